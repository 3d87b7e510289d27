/*
 * Fetches a URL with the shared OkHttpUtils client and streams the body into a file at the given
 * path, creating missing parent folders. Every outcome reaches the MCallback through the
 * main-thread Handler. A malformed URL, a network error, a non-2xx code or a write error all end
 * in onFailure, and a finished copy ends in onResponse with the file's path.
 */
package com.veldevia.http.okhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to a path with the app's client; the callback runs on the main thread.
 */
public class DownloadUtils {

    public interface MCallback {
        void onFailure();

        void onResponse(String resPath);
    }

    public static void load(String url, final String path, final MCallback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Request request;
        try {
            // Request.Builder rejects a malformed URL with an exception; the failure is still
            // posted, so onFailure runs on the main thread and never inside load itself.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            utils.getDelivery().post(callback::onFailure);
            return;
        }
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.getDelivery().post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try (InputStream in = response.body().byteStream()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx code is turned into an exception so it takes the same
                        // onFailure path as a write error.
                        throw new IOException("code " + response.code());
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the copy.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    utils.getDelivery().post(() -> callback.onResponse(file.getPath()));
                } catch (Exception e) {
                    utils.getDelivery().post(callback::onFailure);
                } finally {
                    response.close();
                }
            }
        });
    }
}
