package com.syvimex.syvimex.retro;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A response with a body goes to onSuccess. An HTTP error, an empty body or a network failure
 * goes to onFailure.
 */
public abstract class RestCallback<T> implements Callback<T> {

    public RestCallback(Context context) {
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onFailure();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response);
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure();
    }
}
