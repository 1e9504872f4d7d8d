package com.qualatia.weatherav.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * The system property that points the app at another weather service, such as one on this machine.
     */
    public static final String URL_SETTING = "weatherav.api.url";
    private static final String BASE_URL = "https://api.openweathermap.org/data/2.5/";

    public static Retrofit createAPI() {
        // Answers are handed to the main thread, where the fragment touches its views.
        Handler main_thread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_SETTING, BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main_thread::post)
                .build();
    }
}
