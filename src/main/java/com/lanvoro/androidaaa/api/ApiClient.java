package com.lanvoro.androidaaa.api;

import com.lanvoro.androidaaa.App;
import com.lanvoro.androidaaa.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ApiService, built on first use. Its host is the api_base_url string resource, the
 * only place that names the backend.
 */
public class ApiClient {
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            // Calls run on the thread that subscribes; the callers move them to Schedulers.io().
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    /** The backend's base URL, ending with "/". */
    public static String getBaseUrl() {
        return App.getInstance().getString(R.string.api_base_url);
    }
}
