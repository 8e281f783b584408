/*
 * Wraps the register and profile endpoints for one activity. Each public method first checks the
 * activity. It then configures an ApiRequestBuilder with the activity as loading host, a fresh
 * CommonDialogHelper as request listener, an anonymous factory and the caller's callback, and
 * calls execute. The factory runs inside execute, builds the Retrofit service with
 * RetrofitHelper.create and calls one endpoint with the method's arguments; those arguments are
 * final because the anonymous class captures them. Results, failures and the listener's start and
 * end all flow through the builder's proxy to the given callback.
 */
package com.oblavik.android.api;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.interfaces.ApiUserInfo;
import com.oblavik.android.api.interfaces.register.ApiGetCities;
import com.oblavik.android.api.interfaces.register.ApiGetProvince;
import com.oblavik.android.api.interfaces.register.ApiGetRegion;
import com.oblavik.android.api.interfaces.register.ApiGetRegisterInfo;
import com.oblavik.android.api.interfaces.register.ApiGetSchool;
import com.oblavik.android.api.interfaces.register.ApiUpdateUserInfo;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.UserInfoData;
import com.oblavik.android.api.model.register.CityData;
import com.oblavik.android.api.model.register.ClassData;
import com.oblavik.android.api.model.register.MaterialData;
import com.oblavik.android.api.model.register.ProvinceData;
import com.oblavik.android.api.model.register.RegionData;
import com.oblavik.android.api.model.register.SchoolData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.android.util2.WeakHolder;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Issues register and user-info requests on behalf of one activity held through WeakHolder. When
 * get() returns null, a call sends nothing and its callback never fires.
 */
public final class UserInfoApi {
    /**
     * Only a weak hold on the activity is kept, so this helper does not keep a closed screen
     * alive. Each request looks the activity up again.
     */
    private final WeakHolder<BaseActivity> activityRef;

    public UserInfoApi(BaseActivity activity) {
        // The field is final, so a UserInfoApi serves the activity given here for its whole life.
        this.activityRef = new WeakHolder<BaseActivity>(activity);
    }

    /**
     * 获取学校
     *
     * @param provinceId 省份id
     * @param cityId     城市id
     * @param districtId 区县id
     * @param name       名称
     * @param callback   回调
     */
    public void loadSchools(final int provinceId, final String cityId, final String districtId,
                            final String name, ApiCallback<ArrayList<SchoolData>> callback) {
        // from3 takes explicit type arguments here because ArrayList<SchoolData> has no class
        // literal to pass to from2. The province id is an int while the city and district ids are
        // Strings, and all three go to getSchools in that order, together with name, unchanged.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiGetSchool, ArrayList<SchoolData>>from3(ApiGetSchool.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiGetSchool, ArrayList<SchoolData>>() {
                        @Override
                        public Call<Result<ArrayList<SchoolData>>> createCall(Class<ApiGetSchool> apiClass, String methodName) {
                            // apiClass is the ApiGetSchool class given to from3, and methodName is
                            // ignored. RetrofitHelper.create is called again for every request.
                            return RetrofitHelper.create(apiClass).getSchools(provinceId ,cityId, districtId , name);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }

    /**
     * 根据区县ID获取返回该区县下的所有乡镇
     *
     * @param provinceId 省份id
     * @param cityId     城市id
     * @param districtId 区县id
     * @param callback   回调
     */
    public void loadRegions(final int provinceId, final String cityId, final String districtId,
                            final ApiCallback<RegionData> callback) {
        // RegionData has a class literal, so from2 infers both type arguments. The callback
        // receives one RegionData object rather than a list, and the three ids pass through to
        // getRegions unchanged.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.from2(ApiGetRegion.class, RegionData.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiGetRegion, RegionData>() {
                        @Override
                        public Call<Result<RegionData>> createCall(Class<ApiGetRegion> apiClass, String methodName) {
                            // execute invokes this factory synchronously, so the captured ids are
                            // read before loadRegions returns.
                            return RetrofitHelper.create(apiClass).getRegions(provinceId , cityId, districtId);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 根据省份ID获取返回所有城市
     *
     * @param provinceId 省份id
     * @param cityName   城市名称
     * @param callback   回调
     */
    public void loadCities(final int provinceId, final String cityName,
                           ApiCallback<CityData> callback) {
        // Built like loadRegions: from2 with CityData, and only provinceId and cityName reach
        // getCities.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.from2(ApiGetCities.class, CityData.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiGetCities, CityData>() {
                        @Override
                        public Call<Result<CityData>> createCall(Class<ApiGetCities> apiClass, String methodName) {
                            // cityName is sent as given; an empty or null name is not filtered
                            // here.
                            return RetrofitHelper.create(apiClass).getCities(provinceId , cityName);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 根据国家ID获取返回所有省份
     */
    public void loadProvinces(final int countryId, ApiCallback<ProvinceData> callback) {
        // countryId is the only input, and it goes to getProvinces with no range check.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.from2(ApiGetProvince.class, ProvinceData.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiGetProvince, ProvinceData>() {
                        @Override
                        public Call<Result<ProvinceData>> createCall(Class<ApiGetProvince> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).getProvinces(countryId);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 根据材料和年级获取班级列表
     *
     * @param materialId 材料id
     * @param gradeId    年级id
     */
    public void loadClasses(final int materialId, final int gradeId, final ApiCallback<ArrayList<ClassData>> callback) {
        // Shares ApiGetRegisterInfo with loadMaterials. The list type again needs explicit type
        // arguments for from3, and materialId and gradeId go to getClasses in that order.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiGetRegisterInfo, ArrayList<ClassData>>from3(ApiGetRegisterInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiGetRegisterInfo, ArrayList<ClassData>>() {
                        @Override
                        public Call<Result<ArrayList<ClassData>>> createCall(Class<ApiGetRegisterInfo> apiClass, String methodName) {
                            // The returned Call is registered with the activity's component
                            // manager before it is enqueued.
                            return RetrofitHelper.create(apiClass).getClasses(materialId, gradeId);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 获取所有材料列表
     */
    public void loadMaterials(ApiCallback<ArrayList<MaterialData>> callback) {
        // Takes no filter, so every call asks getMaterial for the full list. Each call still opens
        // its own listener and registers its own call with the activity.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiGetRegisterInfo, ArrayList<MaterialData>>from3(ApiGetRegisterInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiGetRegisterInfo, ArrayList<MaterialData>>() {
                        @Override
                        public Call<Result<ArrayList<MaterialData>>> createCall(Class<ApiGetRegisterInfo> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).getMaterial();
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 更新班级
     *
     * @param classId 班级id
     */
    public void updateClass2(final int classId, ApiCallback<String> callback) {
        // This method and the four update methods below share ApiUpdateUserInfo and a String
        // payload. They differ only in the endpoint and its single argument.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiUpdateUserInfo, String>from3(ApiUpdateUserInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiUpdateUserInfo, String>() {
                        @Override
                        public Call<Result<String>> createCall(Class<ApiUpdateUserInfo> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).updateClass(classId);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }

    /**
     * 更新学习材料
     *
     * @param materialId 材料id
     */
    public void updateMaterial2(final int materialId, ApiCallback<String> callback) {
        // Only materialId is passed to updateMaterial; no other profile field is sent with it.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiUpdateUserInfo, String>from3(ApiUpdateUserInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiUpdateUserInfo, String>() {
                        @Override
                        public Call<Result<String>> createCall(Class<ApiUpdateUserInfo> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).updateMaterial(materialId);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 修改其他教材名称
     *
     * @param name 名称
     */
    public void updateOtherMaterial2(final String name, ApiCallback<String> callback) {
        // The name is forwarded to updateOtherMaterial as given, with no trimming or validation
        // here.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiUpdateUserInfo, String>from3(ApiUpdateUserInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiUpdateUserInfo, String>() {
                        @Override
                        public Call<Result<String>> createCall(Class<ApiUpdateUserInfo> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).updateOtherMaterial(name);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 修改年龄
     *
     * @param age 年龄
     */
    public void updateAge2(final int age, ApiCallback<String> callback) {
        // age is sent as a plain int with no range check, so 0 or a negative value reaches the
        // request unchanged.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiUpdateUserInfo, String>from3(ApiUpdateUserInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiUpdateUserInfo, String>() {
                        @Override
                        public Call<Result<String>> createCall(Class<ApiUpdateUserInfo> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).updateAge(age);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }


    /**
     * 修改性别
     *
     * @param gender 性别
     */
    public void updateGender2(final int gender, ApiCallback<String> callback) {
        // gender is an int passed to updateGender unchanged, and this class defines no mapping for
        // its values.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiUpdateUserInfo, String>from3(ApiUpdateUserInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiUpdateUserInfo, String>() {
                        @Override
                        public Call<Result<String>> createCall(Class<ApiUpdateUserInfo> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).updateGender(gender);
                        }
                    })
                    .setCallback(callback).execute();
        }
    }

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    public void loadUserInfo(ApiCallback<UserInfoData> callback) {
        // Uses the separate ApiUserInfo interface and takes no arguments. The UserInfoData result
        // goes straight to the caller's callback, and this class keeps no copy of it.
        BaseActivity activity = getActivity();
        if (activity != null) {
            ApiRequestBuilder.<ApiUserInfo, UserInfoData>from3(ApiUserInfo.class)
                    .setLoadingHost(activity)  //使用activity作为组件调用容器
                    .setListener(new CommonDialogHelper(activity))  //打开对话框 loading
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiUserInfo, UserInfoData>() {
                        @Override
                        public Call<Result<UserInfoData>> createCall(Class<ApiUserInfo> apiClass, String methodName) {
                            return RetrofitHelper.create(apiClass).getUserInfo();
                        }
                    })
                    .setCallback(callback).execute();
        }
    }

    /**
     * Logs and returns null when get() yields nothing. Every public method checks for that null and
     * skips the request.
     */
    private BaseActivity getActivity() {
        // Only a collected activity is filtered out. One that is finishing but still referenced is
        // returned, and its request still goes out.
        BaseActivity ac = activityRef.get();
        if (ac == null) {
            com.quabevik.core.util.Logger.warn("UserCenter", "verifyContext", "activity is finishing...");
        }
        return ac;
    }
}
