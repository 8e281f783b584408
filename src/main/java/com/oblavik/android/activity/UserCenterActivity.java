/*
 * Shows and edits the signed-in user's profile as a list of tappable rows plus a round avatar.
 * onLaunch builds seven PreferItemTextView rows into mContainer, and each opens an editor activity
 * with the shared requestCode. loadUserInfo fetches the profile, caches it in userInfo and fills
 * the rows through bindItem. onActivityResult reloads the profile after a successful edit and
 * sends every other result to the ImagePicker. The picker hands the cropped file to
 * AvatarUploader, which uploads it and reloads the profile. infoChanged records whether anything
 * changed, so onBackPressed can report RESULT_OK to the caller.
 */
package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.AppGlobals;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.UserInfoApi;
import com.oblavik.android.api.interfaces.ApiChangeAvatar;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.UserInfoData;
import com.oblavik.android.view.CircleImageView;
import com.oblavik.android.view.PreferItemTextView;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.android.util2.ImagePicker;
import com.quabevik.core.util.BundleBuilder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserCenterActivity  extends BaseActivity{

    /**
     * Request code shared by every row editor; onActivityResult compares against it to separate
     * editor results from avatar-picker results.
     */
    private static int requestCode = 1001;
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatar;
    @BindView(R.id.ll_container)
    LinearLayout mContainer;
    /**
     * Row views created in onLaunch; loadUserInfo rebinds their right-hand text after each fetch.
     */
    private PreferItemTextView realNameView, englishNameView, schoolPositionView, classNameView, materialView, ageView, genderView;

    private UserInfoApi userApi;
    private ImagePicker avatarPicker;
    /**
     * Profile from the latest successful load, null until the first one finishes; the click
     * handlers read it when they open an editor.
     */
    private UserInfoData userInfo;
    /**
     * Set when an editor returns RESULT_OK or an avatar upload succeeds; never reset, and
     * onBackPressed turns it into the result code.
     */
    private boolean infoChanged = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_user_center;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {

        userApi = new UserInfoApi(this);
        // The picker gets the cache directory and an AvatarUploader callback, which receives the
        // cropped image.
        avatarPicker = new ImagePicker(AppGlobals.cacheDir, this, new AvatarUploader());
        realNameView = new PreferItemTextView(this);
        realNameView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Both name rows open InputUserInfoActivity and differ only in this value (1 here,
                // 2 for the English name); if the profile has not loaded yet, key_data is null.
                i.putExtra("key_type_change_name", 1);
                i.putExtra("key_is_register", false);
                i.putExtra("key_data", (Parcelable) userInfo);
                i.setClass(UserCenterActivity.this, InputUserInfoActivity.class);
                startActivityForResult(i, requestCode);
            }
        });
        realNameView.setContent(R.string.real_name);
        mContainer.addView(realNameView.getRootView());

        englishNameView = new PreferItemTextView(this);
        englishNameView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("key_type_change_name", 2);
                i.putExtra("key_is_register", false);
                i.putExtra("key_data", (Parcelable) userInfo);
                i.setClass(UserCenterActivity.this, InputUserInfoActivity.class);
                startActivityForResult(i, requestCode);
            }
        });
        englishNameView.setContent(R.string.english_name);
        mContainer.addView(englishNameView.getRootView());

        schoolPositionView = new PreferItemTextView(this);
        schoolPositionView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("key_type", 6);
                i.setClass(UserCenterActivity.this, ListSelectUserInfoActivity.class);
                startActivityForResult(i, requestCode);
            }
        });
        schoolPositionView.setContent(R.string.school_position);
        mContainer.addView(schoolPositionView.getRootView());

        classNameView = new PreferItemTextView(this);
        classNameView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Grades are offered only when a loaded profile has a non-negative school id and a
                // non-empty grade list; otherwise the row sends the same key_type 6 request as the
                // school-position row.
                if (userInfo != null
                        && userInfo.getSchoolId() >= 0
                        && userInfo.getGradeList() != null
                        && !userInfo.getGradeList().isEmpty()) {
                    i.putExtra("key_type", 1);
                    i.putParcelableArrayListExtra("key_grade_list", userInfo.getGradeList());
                    i.putExtra("key_school_id", userInfo.getSchoolId());
                } else {
                    i.putExtra("key_type", 6);
                }
                i.setClass(UserCenterActivity.this, ListSelectUserInfoActivity.class);
                startActivityForResult(i, requestCode);
            }
        });
        classNameView.setContent(R.string.class_name);
        mContainer.addView(classNameView.getRootView());

        materialView = new PreferItemTextView(this);
        materialView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("key_type", 3);
                i.setClass(UserCenterActivity.this, ListSelectUserInfoActivity.class);
                startActivityForResult(i, requestCode);
            }
        });
        materialView.setContent(R.string.material);
        mContainer.addView(materialView.getRootView());

        ageView = new PreferItemTextView(this);
        ageView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // Unlike the other list rows, age also passes the current profile, which is null
                // before the first load completes.
                i.putExtras(new BundleBuilder()
                        .put("key_type", 4)
                        .put("key_data", userInfo).build());
                i.setClass(UserCenterActivity.this, ListSelectUserInfoActivity.class);
                startActivityForResult(i, requestCode);
            }
        });
        ageView.setContent(R.string.age);
        mContainer.addView(ageView.getRootView());

        genderView = new PreferItemTextView(this);
        genderView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("key_type", 5);
                i.setClass(UserCenterActivity.this, ListSelectUserInfoActivity.class);
                startActivityForResult(i, requestCode);
            }
        });
        genderView.setContent(R.string.gender);
        mContainer.addView(genderView.getRootView());

        // Only the two name rows are pre-bound, so they show the "not written" placeholder until
        // the fetch returns.
        bindItem(realNameView, "", true);
        bindItem(englishNameView, "", true);

        /*
         * load user info
         */
        loadUserInfo();
    }

    /**
     * Fetches the profile and fills every row; it runs on launch, after each successful edit and
     * after an avatar upload.
     */
    private void loadUserInfo() {
        this.userApi.loadUserInfo(new TokenCheckCallback<UserInfoData>() {
            @Override
            public void onSuccess(UserInfoData result) {
                // A null body is routed into onResult below, so it shows the same failure message
                // as a failed request.
                if (result == null) {
                    onResult((Response<Result<UserInfoData>>) null);
                    return;
                }
                // The profile is stored app-wide first and then kept locally for the row click
                // handlers.
                getApp().saveUserInfo(result);
                userInfo = result;
                // Decodes the avatar as a 60 dp square bitmap and shows the placeholder drawable
                // until it arrives.
                Glide.with(UserCenterActivity.this)
                        .load(result.getAvatar())
                        .asBitmap()//ensure only static image
                        .placeholder(R.drawable.home_myphoto_big)
                        .into(new SimpleTarget<Bitmap>(DensityUtil.dp2px(UserCenterActivity.this, 60), DensityUtil.dp2px(UserCenterActivity.this, 60)) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                mAvatar.setImageBitmap(bitmap);
                            }
                        });
                bindItem(realNameView, result.getRealname(), true);
                bindItem(englishNameView, result.getEnglishName(), true);
                bindItem(schoolPositionView, result.getSchoolName(), false);
                bindItem(classNameView, result.getClassName(), false);
                bindItem(materialView, result.getTextbookVersion(), false);
                // An age of 0 or less becomes an empty string, so bindItem shows the "not chosen"
                // placeholder instead of "0"; an age of 12 shows "12".
                bindItem(ageView, result.getAge() > 0 ? result.getAge() + ""
                        : "", false);
                // Gender codes other than 1 and 2 leave the text empty, which produces the
                // placeholder.
                String gender = "";
                if (result.getGender() == 1) {
                    gender = getResources().getString(R.string.man);
                } else if (result.getGender() == 2) {
                    gender = getResources().getString(R.string.male);
                }
                bindItem(genderView, gender, false);
            }

            @Override
            public void onResult(Response<Result<UserInfoData>> response) {
                super.onResult(response);
                getMessageHelper().show("数据获取失败，请检查网络！");
            }
        });
    }

    /**
     * Shows text in the darker colour when it is non-empty. Null or empty text shows grey
     * placeholder text instead. isWrite picks "not written" for free-text rows and "not chosen"
     * for list-selection rows.
     */
    private void bindItem(PreferItemTextView itemView, String text, boolean isWrite) {
        Resources rs = getResources();
        if (TextUtils.isEmpty(text)) {
            itemView.setRightTextColor(rs.getColor(R.color.c_a8a8a8));
            if (isWrite) {
                itemView.setRightText(rs.getString(R.string.not_write));
            } else {
                itemView.setRightText(rs.getString(R.string.not_choice));
            }
        } else {
            itemView.setRightTextColor(rs.getColor(R.color.c_5e5e5e));
            itemView.setRightText(text);
        }
    }

    /**
     * Opens the ImagePicker; the result comes back through onActivityResult and then reaches
     * AvatarUploader.
     */
    @OnClick(R.id.rl_avatar)
    void onAvatatClick() {
        avatarPicker.pick();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Lets the launching screen know whether profile data changed during this visit.
        setResult(infoChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful editor result reloads. A cancelled editor result also falls through to
        // the picker branch, as does any other request code.
        if (requestCode == UserCenterActivity.requestCode
                && resultCode == Activity.RESULT_OK) {
            infoChanged = true;
            // The reload runs through runDelayed instead of being called directly.
            runDelayed(5, new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            });
        } else {
            // Exceptions from the picker are reported through Analyse instead of propagating out
            // of onActivityResult.
            try{
                avatarPicker.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                Analyse.reportError(this,e);
            }
        }
    }

    /**
     * ImagePicker callback that sets the crop size and uploads the cropped avatar.
     */
    private class AvatarUploader extends ImagePicker.Callback {
        @Override
        public void configureCrop(Intent intent) {
            // The crop output is a square of 52 dp converted to pixels, and the same value is used
            // for both dimensions.
            int size = DensityUtil.dp2px(getApplicationContext(), 52f);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }

        @Override
        public void uploadAvatar(final File avatar, Bitmap preview) {
            // Wraps the file as a multipart form field named "avatar-upload" and keeps the file's
            // own name.
            final RequestBody rq = RequestBody.create(MediaType.parse("multipart/form-data"), avatar);
            final MultipartBody.Part part = MultipartBody.Part
                    .createFormData("avatar-upload", avatar.getName(), rq);

            // The activity is set as loading host, and the factory creates the Retrofit call that
            // posts the part.
            ApiRequestBuilder.from2(ApiChangeAvatar.class, EmptyData.class)
                    .setLoadingHost(UserCenterActivity.this)
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiChangeAvatar, EmptyData>() {
                        @Override
                        public Call<Result<EmptyData>> createCall(
                                Class<ApiChangeAvatar> clazz,
                                String hostname) {
                            return RetrofitHelper.create(clazz).getResult(part);

                        }
                    }).setCallback(new TokenCheckCallback<EmptyData>() {
                @Override
                public void onSuccess(EmptyData result) {
                    // A successful upload marks the profile as changed and reloads it so the new
                    // avatar URL is shown.
                    infoChanged = true;
                    loadUserInfo();
                    // The cropped file is deleted whether the upload succeeds or fails, so
                    // temporary files do not accumulate in the cache.
                    avatar.delete();
                }

                @Override
                public void onResult(Response<Result<EmptyData>> response) {
                    getMessageHelper().show(R.string.change_failed);
                    avatar.delete();
                }
            }).execute();
        }
    }
}
