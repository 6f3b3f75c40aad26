/*
 * Creates the device store and one API client when the process starts, and keeps the client in a
 * field. Screens read it through the getter by casting their application context.
 */
package com.syvimex.syvimex.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.syvimex.syvimex.R;
import com.syvimex.syvimex.retro.ApiInterface;

import io.realm.Realm;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Opens the device store and builds the one Retrofit client every screen uses. Callbacks run on
 * the main thread.
 */
public class MyApplication extends Application {

    private ApiInterface apiInterface;

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm needs this call before any store is opened, and application onCreate runs before
        // any screen.
        Realm.init(this);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base URL comes from a string resource. Gson maps each JSON reply onto the bean type
        // named in ApiInterface.
        apiInterface = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);
    }

    public ApiInterface getApiInterface() {
        return apiInterface;
    }
}
