package com.oblavik.android.api;

import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback over the server's envelope: a success body goes to onSuccess, any other
 * response to onFailResponse, a network failure to onFailure(call); onFinish follows each.
 */
public abstract class ApiCallback<T> implements Callback<Result<T>> {

    @Override
    public final void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        Result<T> body = response.body();
        if (body != null && body.isSuccess()) {
            onSuccess(body.getData());
        } else {
            onFailResponse(call, response);
        }
        onFinish();
    }

    @Override
    public final void onFailure(Call<Result<T>> call, Throwable t) {
        onFailure(call);
        onFinish();
    }

    public abstract void onSuccess(T data);

    public void onFailure(Call<Result<T>> call) {
    }

    public void onFailResponse(Call<Result<T>> call, Response<Result<T>> response) {
    }

    public void onFinish() {
    }
}
