package com.garrilin.streannott.application;

import android.app.Application;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.ApiInterface;
import com.squareup.picasso.Picasso;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application. It holds the single API client and the static last-played category.
 */
public class AppController extends Application {

    /**
     * The category of the item last opened, read by the analytics of the next one.
     */
    public static String lastPlayedFromCategory;

    private static AppController instance;
    private ApiInterface apiInterface;

    /**
     * Null until onCreate has run.
     */
    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Picasso's content provider would set its context; set the singleton here instead.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
    }

    /**
     * Synchronized so two threads can't build two clients. The client is built on first use and
     * reused after that.
     */
    public synchronized ApiInterface getApiInterface() {
        if (apiInterface == null) {
            // Retrofit rejects a base URL that doesn't end in "/", so api_base_url must end with
            // one.
            apiInterface = new Retrofit.Builder()
                    .baseUrl(getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
