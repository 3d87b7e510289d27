/*
 * Parameter holder for the invitation-code check: getParams returns an empty map and ignores the
 * response, so the caller supplies the map that getFlowable posts to the invitation endpoint.
 */
package com.veldevia.user.beans;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.user.apiservice.UserApiService;

import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MobileLoginBean extends BaseParamsBean implements Serializable {

    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public Flowable getFlowable(Map<String, String> paramsMap) {
        // 验证邀请码
        return RetrofitUtils.getApiService(UserApiService.class)
                .regSendVcode(paramsMap);
    }
}
