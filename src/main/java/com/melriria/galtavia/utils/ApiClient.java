package com.melriria.galtavia.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The app-list server's address is a setting: the system property below, else this machine.
     */
    public static final String BASE_URL_PROPERTY = "applist.base.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8089/";

    /**
     * A new client is built on every call, so a changed base-URL property takes effect on the next
     * request.
     */
    public static AppListApi getApiService() {
        // Callbacks run on the main thread, as Retrofit does on Android, since they touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit only accepts a base URL that ends in a slash, as the default does.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AppListApi.class);
    }
}
