/*
 * Generic contract for a service that returns a Flowable of T from a string-keyed parameter map.
 */
package com.veldevia.base.ui;

import io.reactivex.Flowable;

import java.util.Map;

public interface BaseApiService<T> {

    Flowable<T> getList(Map<String, String> map);
}
