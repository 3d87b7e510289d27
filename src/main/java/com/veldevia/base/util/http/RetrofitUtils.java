/*
 * Builds one Retrofit for the API server from the settings and unwraps every JSON answer through a
 * custom converter placed ahead of Gson. init must run once, with the app's OkHttpClient, before
 * getApiService creates any interface; until then the Retrofit is null. The converter checks errno
 * and either throws a ResultException, which reaches the caller as the call's error, or parses the
 * data field into the declared return type.
 */
package com.veldevia.base.util.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.util.UrlUtil;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit of the app's API server (server_http://server_host/ of the settings).
 * Every answer is an envelope {"errno": 0, "errmsg": "...", "data": ...}: errno 0 hands data to
 * the caller (CallBackResult gets the envelope itself), any other errno fails the call with a
 * ResultException(errno, errmsg).
 */
public class RetrofitUtils {

    private static RetrofitUtils mInstance;

    private Retrofit mRetrofit;

    public static synchronized RetrofitUtils getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitUtils();
        }
        return mInstance;
    }

    public void init(OkHttpClient client) {
        Gson gson = new Gson();
        // Converter factories are asked in order, so the envelope converter takes every type
        // except the one it declines.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(UrlUtil.getPropertiesValue("server_http") + "://" + UrlUtil.getPropertiesValue("server_host") + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new EnvelopeConverterFactory(gson))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static <T> T getApiService(Class<T> service) {
        return getInstance().mRetrofit.create(service);
    }

    public static MultipartBody.Part getFilePart(String path, String name) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

    private static class EnvelopeConverterFactory extends Converter.Factory {

        private final Gson gson;

        EnvelopeConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<okhttp3.ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == CallBackResult.class) {
                // Returning null passes CallBackResult on to the Gson factory, which parses the
                // whole envelope so callers see errno themselves.
                return null;
            }
            return body -> {
                try {
                    JsonObject envelope = new JsonParser().parse(body.charStream()).getAsJsonObject();
                    // A missing errno counts as success.
                    int errno = envelope.has("errno") ? envelope.get("errno").getAsInt() : 0;
                    if (errno != 0) {
                        JsonElement msg = envelope.get("errmsg");
                        // An absent or null errmsg becomes an empty message.
                        throw new ResultException(errno, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    JsonElement data = envelope.get("data");
                    if (data == null || data.isJsonNull()) {
                        // Rx streams carry no null: an empty answer becomes an empty object or list
                        boolean list = Collection.class.isAssignableFrom(TypeToken.get(type).getRawType());
                        // Example: a List<BannerBean> answer with null data yields an empty list,
                        // and a BannerBean answer yields one with default fields.
                        return gson.fromJson(list ? "[]" : "{}", type);
                    }
                    return gson.fromJson(data, type);
                } finally {
                    // Closing in finally frees the connection even when an error is thrown.
                    body.close();
                }
            };
        }
    }
}
