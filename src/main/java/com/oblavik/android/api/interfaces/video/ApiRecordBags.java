package com.oblavik.android.api.interfaces.video;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.video.RecordBagData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Two GETs, record/bags and record/bag, both declared to return a Result-wrapped list of
 * RecordBagData.
 */
public interface ApiRecordBags {
    
    @GET("record/bags")
    Call<Result<List<RecordBagData>>> getRecordList();
    
    @GET("record/bag")
    Call<Result<List<RecordBagData>>> getRecordBags();
}
