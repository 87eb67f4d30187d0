package com.nornerel.jfwyapp.service;

import com.google.gson.Gson;
import com.nornerel.jfwyapp.MyApplication;
import com.nornerel.jfwyapp.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one RetrofitService of the app: OkHttp, RxJava 1 call adapter and Gson converter.
 * The base URL is the setting R.string.base_url, so a deployment changes it without code.
 */
public class RetrofitHelper {

    /**
     * volatile, so the double-checked lock never hands out a half-built instance.
     */
    private static volatile RetrofitHelper instance;

    private final RetrofitService mServer;

    private RetrofitHelper() {
        // Needs MyApplication.onCreate to have run, because getInstance is null before that.
        String baseUrl = MyApplication.getInstance().getString(R.string.base_url);
        // Retrofit rejects a base URL whose path does not end in "/", so base_url must end with
        // one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        mServer = retrofit.create(RetrofitService.class);
    }

    public static RetrofitHelper getInstance() {
        if (instance == null) {
            // Checked again inside the lock, because two threads can both pass the first check.
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The same server object on every call.
     */
    public RetrofitService getServer() {
        return mServer;
    }
}
