/*
 * OkHttp interceptor that appends twelve device and app query parameters to each request it
 * handles. Each call builds a fresh UserDeviceInfo from the stored Context, reads its values,
 * rebuilds the URL with them and forwards a copy of the request with the same method and body.
 */
package com.veldevia.lib.base.http;

import android.content.Context;

import com.veldevia.base.bean.UserDeviceInfo;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor extends BaseInterceptor {
    private Context mContext;

    public CommonParamsInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response doIntercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // A new UserDeviceInfo is created and invoked for each request rather than cached.
        UserDeviceInfo deviceInfo = new UserDeviceInfo().invoke(mContext);
        String device_id = deviceInfo.getDevice_id();
        String device_type = deviceInfo.getDevice_type();
        String device_model =deviceInfo.getDevice_model();
        String platform = deviceInfo.getPlatform();
        String os_version = deviceInfo.getOs_version();
        String app_id = deviceInfo.getApp_id();
        String app_version = deviceInfo.getApp_version();
        String app_version_name = deviceInfo.getApp_version_name();
        String screen_width =deviceInfo.getScreen_width();
        String screen_height = deviceInfo.getScreen_height();
        String screen_dpi = deviceInfo.getScreen_dpi();
        // The token query parameter is filled from getGetui_token().
        String token = deviceInfo.getGetui_token();

        // Scheme and host are set to their own current values, so only the query changes.
        // addQueryParameter appends, so a name already in the URL ends up repeated.
        HttpUrl httpUrl = request.url()
                .newBuilder()
                .scheme(request.url().scheme())
                .host(request.url().host())
                .addQueryParameter("device_id", device_id)
                .addQueryParameter("device_type", device_type)
                .addQueryParameter("device_model", device_model)
                .addQueryParameter("platform", platform)
                .addQueryParameter("os_version", os_version)
                .addQueryParameter("app_id", app_id)
                .addQueryParameter("app_version", app_version)
                .addQueryParameter("app_version_name", app_version_name)
                .addQueryParameter("screen_width", screen_width)
                .addQueryParameter("screen_height", screen_height)
                .addQueryParameter("screen_dpi", screen_dpi)
                .addQueryParameter("token", token)
                .build();
        // Only the URL differs from the incoming request; the method and body are carried over.
        request = request.newBuilder().method(request.method(),request.body()).url(httpUrl).build();
        return chain.proceed(request);
    }
}
