package com.easefun.polyvsdk;

import com.veldevia.base.util.UrlUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Polyv SDK's video-information lookup (a closed vendor SDK, not on Maven
 * Central). The video service is the stand-in server, at the API host of the app's settings file:
 * it gives a vid's duration and its file size for each bit rate; null for a vid it doesn't know
 * (or when it can't be reached). It blocks, so callers ask off the main thread.
 */
public final class PolyvSDKUtil {
    private PolyvSDKUtil() {
    }

    public static Video loadVideoJSON2Video(String vid) {
        try {
            HttpURLConnection c = open("polyv/video?vid=" + URLEncoder.encode(vid, "UTF-8"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("errno") != 0 || data == null) {
                return null;
            }
            JSONArray sizes = data.getJSONArray("filesize");
            long[] fileSizes = new long[sizes.length()];
            for (int i = 0; i < fileSizes.length; i++) {
                fileSizes[i] = sizes.getLong(i);
            }
            return new Video(data.getString("vid"), data.getString("duration"), fileSizes, false);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** A request to the video service for the path (with its query). */
    static HttpURLConnection open(String path) throws IOException {
        return (HttpURLConnection) new URL(UrlUtil.getPropertiesValue("server_http") + "://"
                + UrlUtil.getPropertiesValue("server_host") + "/" + path).openConnection();
    }
}
