/*
 * Builds and sends one OkHttp request through the shared OkHttpUtils client. The constructor sets
 * the URL, tag and headers on a builder kept in a field. execute asks the subclass for a body,
 * then for the finished Request made from that builder. It enqueues the request and posts every
 * result to the StringCallback through the main-thread Handler.
 */
package com.veldevia.http.okhttp.request;

import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.http.okhttp.callback.StringCallback;
import com.veldevia.http.okhttp.utils.Exceptions;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request of OkHttpUtils: subclasses give the body and the method.
 */
public abstract class OkHttpRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader keeps earlier values of the same name instead of replacing them.
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    /**
     * Sends the request with the app's client; the callback runs on the main thread.
     */
    public void execute(final StringCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(buildRequest(buildRequestBody())).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.getDelivery().post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx code goes to onError with the code in the message; a 404, for
                        // example, gives an IOException ending in 404.
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // The body is read here on the network thread, before the finally closes the
                    // response, and only the text is posted.
                    final String body = response.body().string();
                    utils.getDelivery().post(() -> callback.onResponse(body));
                } catch (final Exception e) {
                    utils.getDelivery().post(() -> callback.onError(call, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
