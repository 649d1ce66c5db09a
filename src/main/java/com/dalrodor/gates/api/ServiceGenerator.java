package com.dalrodor.gates.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalrodor.gates.commons.GatesConstants;
import com.dalrodor.gates.commons.Utils;
import com.dalrodor.gates.managers.PrefsWrapper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the upload API. The saved token is sent as the authorization
 * header on every request that does not already carry one, and callbacks run on the main thread.
 */
public class ServiceGenerator {

    public ServiceGenerator() {
    }

    public ApiInterface getClient(Context context) {
        return build(context).create(ApiInterface.class);
    }

    /**
     * Same client; the multipart call gets its authorization header from the interceptor.
     */
    public ApiInterface getClientMultipart(Context context) {
        return build(context).create(ApiInterface.class);
    }

    private Retrofit build(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        if (request.header(GatesConstants.PARAM_HEADER_TOKEN) == null) {
                            request = request.newBuilder()
                                    .header(GatesConstants.PARAM_HEADER_TOKEN, PrefsWrapper.with(context).getString(GatesConstants.TOKEN, ""))
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Utils.server(GatesConstants.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
