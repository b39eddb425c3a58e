/*
 * Sends asynchronous GET requests with one shared OkHttpClient and passes the outcome to onSuccess
 * with the body, or to onFaileure with a status code. A transport failure reports -1. A response
 * outside the 2xx range reports its status after its body has been read.
 */
package org.cocos2dx.javascript.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends GET requests off the main thread. The callback runs on OkHttp's thread.
 */
public class HttpUtil {
    /**
     * One client is shared, so all requests reuse its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        void onSuccess(String body);

        /** code is the HTTP status, or -1 when no answer came. */
        void onFaileure(int code, Exception e);
    }

    public static void get(String url, final Callback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFaileure(-1, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFaileure(response.code(), new IOException("HTTP " + response.code()));
                }
            }
        });
    }
}
