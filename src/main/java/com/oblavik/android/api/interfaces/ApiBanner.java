/*
 * Retrofit GET on banner/main that returns the home banners wrapped in a Result envelope.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.BannerData;
import com.oblavik.android.api.model.Result;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiBanner {
    
    @GET("banner/main")
    Call<Result<ArrayList<BannerData>>> getHomeBanner();
}
