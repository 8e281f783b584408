/*
 * A single GET to an absolute URL, which replaces Retrofit's base URL. The raw body is returned.
 */
package com.oblavik.android.api.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiGetIpAddress {
    
    @GET("https://get-ip.school.example")
    Call<ResponseBody> getIPAddress();
}
