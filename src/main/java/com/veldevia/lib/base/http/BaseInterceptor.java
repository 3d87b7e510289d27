/*
 * Routes every OkHttp intercept call to doIntercept, which each subclass implements to pass the
 * request on or answer it itself.
 */
package com.veldevia.lib.base.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The app's interceptors implement doIntercept.
 */
public abstract class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return doIntercept(chain);
    }

    public abstract Response doIntercept(Interceptor.Chain chain) throws IOException;
}
