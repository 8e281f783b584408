package com.oblavik.android.api;

import android.widget.Toast;

import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback over the server's envelope: a success body goes to onSuccess, any other body
 * to onResult (a 401 opens the login screen, other codes reach onError with the server's
 * message), a network failure to onError(null); onFinish follows each.
 */
public class ApiSubscriber<T> implements Callback<Result<T>> {

    @Override
    public final void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        Result<T> body = response.body();
        if (body != null && body.isSuccess()) {
            onSuccess(body.getData());
        } else {
            onResult(call, body);
        }
        onFinish();
    }

    @Override
    public final void onFailure(Call<Result<T>> call, Throwable t) {
        onError(null);
        onFinish();
    }

    protected void onSuccess(T data) {
    }

    public void onResult(Call<Result<T>> call, Result<T> result) {
        if (!handleResult(result)) {
            onError(result == null ? null : result.getMessage());
        }
    }

    /**
     * Handles a 401 by opening the login screen; returns true when it did.
     */
    protected boolean handleResult(Result<T> result) {
        if (result != null && result.getResult() == Result.TOKEN_INVALID) {
            TokenCheckCallback.redirectToLogin();
            return true;
        }
        return false;
    }

    /**
     * Shows msg, or the network notice when there is none.
     */
    public void onError(String msg) {
        Class100App app = Class100App.getInstance();
        Toast.makeText(app, msg != null ? msg : app.getString(R.string.notice_net_error), Toast.LENGTH_SHORT).show();
    }

    public void onFinish() {
    }
}
