/*
 * Declares the Retrofit endpoints for the OAuth flow as GET calls that return Flowable streams.
 * OAuthPresenterImpl gets an implementation through RetrofitUtils and uses getCode to request an
 * authorization code.
 */
package com.veldevia.lib.oauth.api;

import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.oauth.bean.OAuthCodeResultBean;
import com.veldevia.lib.oauth.bean.ThirdPartyIds;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface OAuthApiService {
    @GET("api/oauth/user/grant")
    Flowable<OAuthCodeResultBean> getCode(@QueryMap Map<String, String> map);

    @GET("api/user/oauth/updateprofilebymobile")
    Flowable<UserBean> updateUserInfo(@QueryMap Map<String, String> map);

    @GET("api/user/profile/getthirdopenid")
    Flowable<ThirdPartyIds> getUserThirdPartyId();
}
