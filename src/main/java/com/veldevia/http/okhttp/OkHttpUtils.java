/*
 * Holds one lazily created OkHttpUtils with a main-thread Handler and an OkHttpClient that the
 * request helpers here send through. The client starts with an interceptor that adds the traceId
 * header. addInterceptor, setCookieStore and setCertificates each derive a new client with
 * newBuilder, which keeps everything set before, and swap it into the field.
 */
package com.veldevia.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.veldevia.http.okhttp.builder.PostFormBuilder;
import com.veldevia.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's one OkHttp client. Each setting builds a new client from the last, so the client taken
 * after the setup (Retrofit, Fresco, React Native) has every interceptor and the cookie store.
 * Every request carries the device's traceId in a "traceId" header.
 */
public class OkHttpUtils {

    /**
     * Read by the interceptor on each request rather than when the client is built, so setting it
     * later still takes effect; while it is null, requests go out without the header.
     */
    public static String traceId;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtils mInstance;

    private OkHttpClient okHttpClient;

    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(traceId == null ? chain.request()
                        : chain.request().newBuilder().header("traceId", traceId).build()))
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpUtils addInterceptor(Interceptor interceptor) {
        // Interceptors run in the order they were added, so this one runs after the traceId
        // interceptor and sees the header.
        okHttpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    public OkHttpUtils setCookieStore(PersistentCookieStore cookieStore) {
        okHttpClient = okHttpClient.newBuilder().cookieJar(cookieStore).build();
        return this;
    }

    /**
     * Trusts the given X.509 certificates (PEM or DER) in place of the system's; with none, the
     * system's certificate authorities stay.
     */
    public OkHttpUtils setCertificates(InputStream... certificates) throws Exception {
        if (certificates == null || certificates.length == 0) {
            return this;
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) sets up an empty key store, and each certificate is added with its index as
        // alias: 0, 1 and so on.
        keyStore.load(null);
        for (int i = 0; i < certificates.length; i++) {
            keyStore.setCertificateEntry(String.valueOf(i), factory.generateCertificate(certificates[i]));
            // Each stream is closed once its certificate is read, so the caller hands the streams
            // over.
            certificates[i].close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        // OkHttp needs the X509TrustManager that matches the socket factory's trust managers.
        X509TrustManager trustManager = (X509TrustManager) Arrays.stream(trustManagers)
                .filter(t -> t instanceof X509TrustManager).findFirst().get();
        okHttpClient = okHttpClient.newBuilder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
        return this;
    }
}
