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
            apiService = create(new OkHttpClient());
        }
        return apiService;
    }

    /** A new ApiService on the backend's base URL whose calls go through this client. */
    public static ApiService create(OkHttpClient client) {
        // Calls run on the thread that subscribes; the callers move them to Schedulers.io().
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /** The backend's base URL, ending with "/". */
    public static String getBaseUrl() {
        return App.getInstance().getString(R.string.api_base_url);
    }
}
