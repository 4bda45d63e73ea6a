/*
 * Builds and caches one Retrofit instance that parses replies with Gson and hands callbacks to the
 * main thread. Also turns JSON objects into request bodies for its calls.
 */
package com.jalnoria.eber.driver.parse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The server's address; the system property api.base_url points the app at another one.
     */
    public static final String BASE_URL = "https://app.example/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The property is read on every call, so changing it makes the next call rebuild the
        // client against the new address; the cached client is reused while its base URL text
        // equals the property.
        String baseUrl = System.getProperty("api.base_url", BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Replies are handed to the main thread, where the screens update their views.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }

    public static RequestBody toRequestBody(JSONObject jsonObject) {
        // The body is the object's compact JSON text, sent with a UTF-8 JSON media type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
    }
}
