/*
 * Turns a WeChat sign-in response into WeChat registration parameters: getParams reads the access
 * token, refresh token and openid from the stored JSON, and getFlowable posts a given map to the
 * WeChat registration request.
 */
package com.veldevia.user.beans;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.user.apiservice.UserApiService;

import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：微信登陆
 */

public class WXParamsBean extends BaseParamsBean implements Serializable {

    public WXParamsBean(String response) {
        super(response);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // If the response is not JSON or a field is missing, the error is printed and only the
        // keys put before it remain, e.g. a missing refresh_token leaves just weixin_access_token.
        try {
            JSONObject json = new JSONObject(response);
            paramsMap.put("weixin_access_token", json.getString("access_token"));
            paramsMap.put("weixin_refresh_token", json.getString("refresh_token"));
            paramsMap.put("weixin_openid", json.getString("openid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsMap;
    }

    @Override
    public Flowable<Object> getFlowable(Map<String, String> paramMap) {
        //重新请求接口,完成注册
        return RetrofitUtils.getApiService(UserApiService.class)
                .weixinReg(paramMap);
    }
}
