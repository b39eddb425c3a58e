/*
 * Implements the update library's GET: it appends each param to the url as a query parameter,
 * sends the request through HttpUtil, and passes the body or the error back to the library's
 * callback.
 */
package org.cocos2dx.javascript.Utils;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The update library's http service, done with OkHttp through HttpUtil: a GET with the params in
 * the query.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Values go through String.valueOf, so a null value is sent as the text "null".
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        HttpUtil.get(builder.build().toString(), new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                callBack.onSuccess(body);
            }

            @Override
            public void onFaileure(int code, Exception e) {
                callBack.onError(e);
            }
        });
    }
}
