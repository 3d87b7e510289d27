/*
 * Turns a QQ sign-in response into QQ registration parameters: getParams reads the access token,
 * pay token and openid from the stored JSON, and getFlowable posts a given map to the QQ
 * registration request.
 */
package com.veldevia.user.beans;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.user.apiservice.UserApiService;

import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQParamsBean extends BaseParamsBean implements Serializable {

    public QQParamsBean(String response) {
        super(response);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // If the response is not JSON or a field is missing, the error is printed and only the
        // keys put before it remain, e.g. a missing pay_token leaves just qq_access_token.
        try {
            JSONObject json = new JSONObject(response);
            paramsMap.put("qq_access_token", json.getString("access_token"));
            paramsMap.put("qq_pay_token", json.getString("pay_token"));
            paramsMap.put("qq_openid", json.getString("openid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsMap;
    }

    @Override
    public Flowable<Object> getFlowable(Map<String, String> paramMap) {
        //重新请求接口,完成注册
        return RetrofitUtils.getApiService(UserApiService.class)
                .qqReg(paramMap);
    }
}
