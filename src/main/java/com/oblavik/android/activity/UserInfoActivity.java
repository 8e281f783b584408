/*
 * Shows the signed-in user's class card and a horizontal strip of classmates. onLaunch fills the
 * school, class, teacher and class-avatar views from the cached login data. It then calls
 * loadClassmates, which requests the classmate list and passes it to showClassmates.
 * showClassmates both binds the adapter and stores the list in classmates. The "more" button
 * forwards that stored list to MyClassmatesActivity, so it passes null until a load with a
 * non-null list has succeeded.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiClassmates;
import com.oblavik.android.api.model.ClassmatesData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.image.option.ImageOptions;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.core.util.BundleBuilder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoActivity extends BaseAnalyseActivity {

    @BindView(R.id.tv_teacher_name)
    TextView mTv_teacher_name;
    @BindView(R.id.tv_class_name)
    TextView mTv_class_name;
    @BindView(R.id.tv_school_name)
    TextView mTv_school_name;
    @BindView(R.id.rv_classmates)
    RecyclerView mRv_classmates;
    @BindView(R.id.iv_head_icon)
    ImageView mIv_head;

    /**
     * Last list shown in the strip; it stays null if loading fails or returns no list.
     */
    private ArrayList<ClassmatesData.Classmate> classmates;

    @Override
    public int getLayoutId() {
        return R.layout.ac_user_info;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mRv_classmates.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        // Login data may be absent, and then the header views keep their layout defaults while
        // classmates are still requested.
        LoginData data = getApp().getLoginData();
        if (data != null) {
            mTv_school_name.setText(data.getSchoolName());
            mTv_class_name.setText(data.getClassName());
            Glide.with(this).load(data.getClassAvatar()).asBitmap()
                    .placeholder(R.drawable.ic_myclass_classmate).into(new SimpleTarget<Bitmap>(DensityUtil.dp2px(this, 60),
                    DensityUtil.dp2px(this, 60)) {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mIv_head.setImageBitmap(resource);
                }
            });
            mTv_teacher_name.setText(data.getTeacher());
        }
        loadClassmates();
    }

    /**
     * The request shows a loading state on this activity, and a CommonDialogHelper is attached as
     * listener. The failure path shows the notice_get_info_failed message.
     */
    private void loadClassmates() {
        ApiRequestBuilder
                .from2(ApiClassmates.class, ClassmatesData.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiClassmates, ClassmatesData>() {

                    @Override
                    public Call<Result<ClassmatesData>> createCall(Class<ApiClassmates> clazz,
                                                                   String hostname) {
                        return RetrofitHelper.create(clazz).getClassmates();
                    }
                }).setCallback(new TokenCheckCallback<ClassmatesData>() {

                    @Override
                    public void onSuccess(ClassmatesData result) {
                        // A null list leaves the strip empty and classmates null.
                        if (result.getClassmates() != null) {
                            showClassmates(result.getClassmates());
                        }
                    }

                    @Override
                    public void onResult(Response<Result<ClassmatesData>> response) {
                        getMessageHelper().show(R.string.notice_get_info_failed);
                    }
                }).execute();
    }

    private void showClassmates(ArrayList<ClassmatesData.Classmate> lists) {
        this.classmates = lists;
        // One options object is built and shared by every row the adapter binds.
        final com.quabevik.core.util.ViewFinder.ImageLoader options = buildImageOptions();
        mRv_classmates
                .setAdapter(new BaseRecyclerAdapter<ClassmatesData.Classmate>(R.layout.item_my_classmate1,
                        lists) {

                    @Override
                    protected void onBindItem(Context context, int position,
                                        ClassmatesData.Classmate item,
                                        int adapterPosition, com.quabevik.core.util.ViewFinder helper) {
                        // Each row shows the classmate's avatar, using the shared border and
                        // placeholder options, and the classmate's name.
                        helper.setImageUrl(R.id.iv_head_icon, item.getAvatar(), options).setText(R.id
                                .tv_name, item.getName());
                    }
                });
    }

    /**
     * Builds image options with a white border of width 1 and the default profile drawable as
     * placeholder, and returns them as the ViewFinder.ImageLoader type.
     */
    private com.quabevik.core.util.ViewFinder.ImageLoader buildImageOptions() {
        ImageOptions options = new ImageOptions();
        options.setBorderColor(Color.WHITE);
        options.setBorderWidth(1);
        options.setPlaceholder(R.drawable.home_myphoto_big);
        return options;
    }

    @OnClick(R.id.iv_back)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_classmate_detail)
    public void onClickMoreClassmates(View view) {
        getNavigator().start(MyClassmatesActivity.class, new BundleBuilder().putParcelableList("key_parcelable_list", classmates).build());
    }
}
