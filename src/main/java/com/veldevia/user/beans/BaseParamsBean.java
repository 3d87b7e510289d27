/*
 * Base for holders that parse a stored raw response into request parameters with getParams, and
 * send a parameter map to their matching request with getFlowable.
 */
package com.veldevia.user.beans;

import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseParamsBean implements Serializable {
    String response;

    public BaseParamsBean(){

    }

    public BaseParamsBean(String response) {
        this.response = response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public abstract Map<String, String> getParams();

    public abstract Flowable getFlowable(Map<String, String> paramMap);
}
