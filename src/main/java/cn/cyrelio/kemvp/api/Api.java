/*
 * One service proxy is built here and kept, so every getApiService call returns the same object.
 * Timeouts and base URL are fixed when it is built. The interceptor reads the config again on each
 * request, so headers, the debug flag and the code check follow the config's current answers.
 */
package cn.cyrelio.kemvp.api;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service T on the config's server: JSON through Gson, calls as RxJava2
 * Observables, the config's headers on each request and its checkCodeStatus on each response.
 */
public class Api<T> {

    private static final String TAG = "Api";

    private final T apiService;

    public Api(Class<T> service, IApiConfig config) {
        // The single timeout applies to each phase on its own; for example 15000 gives 15 seconds
        // to connect, 15 to each read and 15 to each write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.getTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getTimeOut(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getTimeOut(), TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    // header() replaces any value of the same name already on the request instead
                    // of adding a second one, and the map is asked for anew with each request's
                    // full URL.
                    for (Map.Entry<String, String> head : config.getHeadMap(request.url().toString()).entrySet()) {
                        builder.header(head.getKey(), head.getValue());
                    }
                    Response response = chain.proceed(builder.build());
                    if (config.getDebug()) {
                        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                    }
                    // Runs for each response before Retrofit converts it; the response is passed
                    // on unchanged whatever its code.
                    config.checkCodeStatus(response.code(), response.message());
                    return response;
                })
                .build();
        // Retrofit requires the base URL to end with "/", or build throws.
        apiService = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public T getApiService() {
        return apiService;
    }
}
