/*
 * Shows the practice start screen for the package held by LevelManager: a header with subject,
 * title, description and a darkened cover image, a list of levels, and a start button. onLaunch
 * fills the header and the list from the shared package data, then builds a cancelable progress
 * dialog whose dismissal stops the LevelManager helper. Tapping a row or the button logs an
 * analytics event and asks LevelManager to open that level (null from the button), with results
 * coming back through the LevelCallback methods. onResume refreshes the list and relabels the
 * button from the current level states.
 */
package com.oblavik.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.PackageLevels;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.lib.image.option.ImageOptions;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.core.util.ShortToast;

import java.util.ArrayList;

/**
 * 答题主页面<br>
 *
 */
public class StartPracticeActivity extends BaseAnalyseActivity implements LevelManager.LevelCallback {

    private static final String TAG = StartPracticeActivity.class.getSimpleName();

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fl_top)
    ViewGroup mVg_top;
    @BindView(R.id.tv_subject)
    TextView mTv_subject;
    @BindView(R.id.tv_title)
    TextView mTv_title;
    @BindView(R.id.tv_desc)
    TextView mTv_desc;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.bt_start_practice)
    Button mButton;

    /**
     * Read once from LevelManager in loadPackageInfo. It stays null when none is set, which leaves
     * the header and the list empty and makes onResume start from flag 0.
     */
    private PackageData packageData;
    /**
     * Created at the end of onLaunch and handed to every openLevel call inside a ProgressLoading
     * wrapper.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.ac_begin_practice;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mRv.setLayoutManager(new LinearLayoutManager(context));

        // Must run before setupLevelAdapter, which reads the packageData field this call assigns.
        loadPackageInfo(context);
        setupLevelAdapter();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Because the dialog is cancelable, a cancel also dismisses it, so either path tells
        // LevelManager to stop its helper.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LevelManager.getInstance().stopHelper();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the shared cache before the base class teardown runs.
        CacheManager.release();
        super.onDestroy();
    }

    private void loadPackageInfo(Context context) {
        packageData = LevelManager.getInstance().getPackageData();
        if (packageData == null) {
            com.quabevik.core.util.Logger.warn(TAG, "onHandleIntent", "mPackageData = null");
        } else {
            mTv_subject.setText(packageData.getUnit_name());
            mTv_title.setText(packageData.getName());
            mTv_desc.setText(packageData.getLabel());

            // The cover is sized to the full screen width at a 5:3 ratio using integer math. For
            // example, 1080 px wide gives 1080*3/5 = 648 px high.
            int screenWidth = AppUtils.getDisplayMetrics(context).widthPixels;
            int screenHeight = screenWidth * 3 / 5;
            // The height is changed on the view's existing layout params, so the image view
            // reserves that space before the image arrives.
            mIvBg.getLayoutParams().height = screenHeight;
            Glide.with(context)
                    .load(packageData.getCover())
                    .override(screenWidth, screenHeight)
                    .into(new SimpleTarget<GlideDrawable>(screenWidth, screenHeight) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Darkens the loaded cover with a colour filter, then clears the top
                            // container's background resource so the image view carries the
                            // header.
                            resource.setColorFilter(new PorterDuffColorFilter(
                                    getResources().getColor(R.color.c_33000000),
                                    PorterDuff.Mode.DARKEN)
                            );
                            mVg_top.setBackgroundResource(0);
                            mIvBg.setImageDrawable(resource);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //此时的职责是 刷新Adapter
        if (mRv != null && mRv.getAdapter() != null) {
            mRv.getAdapter().notifyDataSetChanged();
        }

        // 更新按钮
        int levelSize  = 0;
        // The button state starts from the package's own type, or from 0 when there is no package
        // data.
        int flag  = packageData != null ? packageData.getType() : 0;
        int[] states = LevelManager.getInstance().getLevelStates();
        // A null or empty states array keeps that starting flag unchanged.
        if (states != null && states.length > 0) {
            levelSize = states.length;
            int doneCount = 0, yetCount = 0;
            for (int state : states) {
                // State 1 counts as done, and states 2 and 3 count toward yetCount. Any other
                // value counts toward neither.
                if (state == 1) {
                    doneCount++;
                } else if (state == 2 || state == 3) {
                    yetCount++;
                }
            }
            // When every level is done the flag becomes 3 (redo). Otherwise, any done level or
            // more than one level in state 2 or 3 gives 2 (continue). For example, states {1,0,0}
            // give 2, while {2,0,0} leave the starting flag.
            if (doneCount == levelSize) {
                flag = 3;
            } else if (yetCount > 1 || doneCount > 0) {
                flag = 2;
            }
        }

        String str;
        // Flag 1 and any value outside 1 to 3 both show the start label.
        switch (flag) {
            case 1:
                str = getResources().getString(R.string.start_practice);
                break;
            case 2:
                str = getResources().getString(R.string.continue_practice);
                break;
            case 3:
                str = getResources().getString(R.string.rework);
                break;
            default:
                str = getResources().getString(R.string.start_practice);
                break;
        }
        mButton.setText(str);
    }

    private void setupLevelAdapter() {
        ArrayList<PackageLevels> levels = null;
        if (packageData != null) {
            levels = packageData.getLevels();
        }
        if (levels == null) {
            com.quabevik.core.util.Logger.warn(TAG, "setAdapter", "levels = null");
        } else {
            // Lets each bound row hide the connector line below the last item. With one level both
            // lines are hidden; with an empty list no row is bound.
            final int lastIndex = levels.size() - 1;
            // 设置适配器
            mRv.setAdapter(
                    new BaseRecyclerAdapter<PackageLevels>(R.layout.item_start_practice, levels) {
                        @Override
                        protected void onBindItem(Context context, int position, final PackageLevels item, int viewType, com.quabevik.core.util.ViewFinder helper) {
                            helper
                                    .setImageUrl(R.id.iv_icon, item.getIcon(), ImageOptions.getDefault())
                                    .setImageResource(R.id.iv_level_state, item.getStateImageRes())
                                    .setText(R.id.tv_name, item.getName())
                                    .setText(R.id.tv_desc, item.getDesc())
                                    .setVisibility(R.id.line_top, position == 0 ? View.INVISIBLE : View.VISIBLE)
                                    .setVisibility(R.id.line_bottom, position == lastIndex ? View.INVISIBLE : View.VISIBLE)
                                    .setOnClickListener(new butterknife.a.a() {
                                        @Override
                                        public void a(View v) {
                                            startLevel(item);
                                        }
                                    });
                        }
                    }
            );
        }
    }

    @OnClick(R.id.bt_start_practice)
    public void onClickStartPractice(View view) {
        Analyse.onEvent(this, "continue_practice");
        // Passes a null level, so startLevel logs no per-type event and openLevel receives null.
        startLevel((PackageLevels) null);
    }

    void startLevel(PackageLevels level) {
        // Analyse 点击课程, 开始做题
        if (level != null) {
            // Only types 1, 2, 4 and 5 log a click event. Any other type logs nothing before the
            // level is opened.
            switch (level.getType()) {
                case 1:// 有标准发音
                    Analyse.onEvent(this, "click_pronunciation");
                    break;
                case 2:// 连词速成
                    Analyse.onEvent(this, "click_complete");
                    break;
                case 5:// 听句选词(闯关)
                    Analyse.onEvent(this, "click_listening");
                    break;
                case 4:// 角色扮演
                    Analyse.onEvent(this, "click_roleplay");
                    break;
                default:

                    break;
            }
        }

        // The activity serves as both the context and the LevelCallback that receives onFailed and
        // the other results.
        LevelManager.getInstance()
                .openLevel(this, level, this, new LevelManager.ProgressLoading(progressDialog));
    }

    @OnClick(R.id.iv_back)
    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onFailed(String msg) {
        // Shows a short toast with a fixed failure prefix followed by the message from
        // LevelManager.
        ShortToast.show(this, "启动关卡失败！" + msg);
    }

    /**
     * No action is taken when LevelManager reports that the levels are finished.
     */
    @Override
    public void onLevelsFinished() {

    }

    /**
     * No action is taken on this callback either.
     */
    @Override
    public void onFinished() {

    }
}
