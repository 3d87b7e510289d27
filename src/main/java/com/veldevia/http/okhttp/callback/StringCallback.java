package com.veldevia.http.okhttp.callback;

import okhttp3.Call;

/**
 * The answer of a request as text, delivered on the main thread.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
