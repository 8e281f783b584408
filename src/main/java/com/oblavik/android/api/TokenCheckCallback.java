/*
 * Funnels both failure paths into the single onResult hook, which does nothing unless overridden.
 * A network failure passes null, and a failed response passes itself. The exception is a failed
 * response whose body carries result 401: it sends the user to the login screen and never reaches
 * onResult.
 */
package com.oblavik.android.api;

import android.content.Intent;

import com.oblavik.android.Class100App;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.Response;

public abstract class TokenCheckCallback<T> extends ApiCallback<T>{

    @Override
    public final void onFailure(Call<Result<T>> call) {
        onResult(null);
    }

    @Override
    public final void onFailResponse(Call<Result<T>> call, Response<Result<T>> response) {
        if (response != null && response.body() != null &&
                response.body().getResult() == 401) {
            redirectToLogin();
        } else {
            onResult(response);
        }
    }

    /**
     * Static, so code outside a callback can trigger the same redirect to the login screen.
     */
    public static void redirectToLogin() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_is_token_invalid", true);
        intent.setClass(Class100App.getInstance(), LoginActivity.class);
        Class100App.getInstance().startActivity(intent);
    }

    public void onResult(Response<Result<T>> response) {
    }
}
