/*
 * Collects a URL and form fields in insertion order and hands them to a PostFormRequest with no
 * tag and no headers.
 */
package com.veldevia.http.okhttp.builder;

import com.veldevia.http.okhttp.request.PostFormRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OkHttpUtils.post().url(..).addParams(..).build().execute(callback): a form POST.
 */
public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        // A repeated key replaces the earlier value but keeps that key's first position.
        params.put(key, value);
        return this;
    }

    public PostFormRequest build() {
        return new PostFormRequest(url, null, params, null);
    }
}
