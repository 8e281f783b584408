/*
 * Retrofit interface for three GET endpoints relative to the client's base URL. They exchange an
 * authorization code for an access token, check an access token against an openid, and fetch user
 * info. Each method returns an unexecuted Call that the caller must run.
 */
package com.quabevik.third.share.api;

import com.quabevik.third.share.model.WeixinAccessToken;
import com.quabevik.third.share.model.WeixinUserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeixinApi {

    @GET("sns/oauth2/access_token")
    Call<WeixinAccessToken> getAccessToken(@Query("appid") String appid,
                                           @Query("secret") String secret,
                                           @Query("code") String code,
                                           @Query("grant_type") String grantType);
    /**
     * The response is declared as Object, so its body maps to no model class.
     */
    @GET("sns/auth")
    Call<Object> getAuth(@Query("access_token") String accessToken, @Query("openid") String openid);

    @GET("sns/userinfo")
    Call<WeixinUserInfo> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
}
