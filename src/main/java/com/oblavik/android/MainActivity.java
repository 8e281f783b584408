/*
 * Drives the home screen: a drawer listing functions, a ViewPager of home fragments, and a header
 * with the user's avatar, name and grade. onLaunch sends the user to login when there is no login
 * data. Otherwise it builds the drawer list, fills the header and pager, locks the drawer closed,
 * checks for updates, prepares the speech cloud and fetches the home popups. The server's popups
 * are filtered by the time since each type was last dismissed and are shown one at a time through
 * dialogQueue. Each dismissal shows the next popup and records the time. navigate maps FuncItem
 * type bytes to target screens, and a successful return from the user center refreshes the header
 * and the pager.
 */
package com.oblavik.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tordaro.analyse.Analyse;
import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.util.AppPreferences;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.activity.BaseAnalyseActivity;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.activity.FeedBackActivity;
import com.oblavik.android.activity.HelpPageActivity;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.MyReportActivity;
import com.oblavik.android.activity.SettingActivity;
import com.oblavik.android.activity.SyllabusActivity;
import com.oblavik.android.activity.UserCenterActivity;
import com.oblavik.android.activity.UserInfoActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;
import com.oblavik.android.adapter.HomeFragmentPagerAdapter;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiLoadInfo;
import com.oblavik.android.api.model.LoadData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.util.UpdateManager;
import com.oblavik.android.dialog.BaseDialog;
import com.oblavik.android.dialog.ImgEvaluateDialog;
import com.oblavik.android.dialog.UpdateGradeDialog;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.adapter.BaseSelectableItem;
import com.quabevik.android.util2.LauncherIntent;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainActivity extends BaseAnalyseActivity implements HomeFragmentPagerAdapter.Refreshable {

    /**
     * Both openUserCenter and onActivityResult read this field, so the request and the result
     * check always use the same value.
     */
    public static int userCenterRequestCode = 201;

    @BindView(R.id.id_drawerlayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_user_center)
    TextView mTv_userCenter;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.grade)
    TextView mGrade;
    @BindView(R.id.rv_functions)
    RecyclerView mRv_funcs;
    private HomeFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the popups that are waiting to be shown. It is rebuilt on each successful load, and
     * its head is removed as each popup is shown.
     */
    private ArrayList<Dialog> dialogQueue;

    @Override
    protected boolean useStatusBarColor() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_main_root;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        LoginData loginData = getLoginData();
        // Returns right after starting login, so none of the setup below runs and pagerAdapter
        // stays null.
        if (loginData == null) {
            // 去登录
            LoginActivity.start(this);
            return;
        }
        mRv_funcs.setLayoutManager(new LinearLayoutManager(context));
        initFunctionList();

        showUserInfo(loginData);
        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // Locked closed so the user cannot swipe it open. refresh() still opens it from code,
        // which a locked-closed drawer allows.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // 检测更新
        UpdateManager.checkUpdate();
        // 预连接讯飞语音
        IseHelperFactory.prepareCloud(null);

        // 加载首页弹窗
        loadHomeDialogs();
    }

    /**
     * Requests the home popups through ApiRequestBuilder with this activity as the loading host.
     * The queue only starts showing popups when the call succeeds.
     */
    private void loadHomeDialogs() {
        ApiRequestBuilder.<ApiLoadInfo, List<LoadData>>from3(ApiLoadInfo.class)
                .setLoadingHost(this)
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiLoadInfo, List<LoadData>>() {
                    @Override
                    public Call<Result<List<LoadData>>> createCall(Class<ApiLoadInfo> cls, String token) {
                        return RetrofitHelper.create(cls).getHomePageLoadData();
                    }
                }).setCallback(new TokenCheckCallback<List<LoadData>>() {
            @Override
            public void onSuccess(List<LoadData> data) {
                // A null list leaves dialogQueue as it was and shows nothing.
                if (data == null) {
                    return;
                }
                dialogQueue = new ArrayList<>(data.size());
                for (final LoadData loadData : data) {
                    long now = System.currentTimeMillis();
                    long last = AppPreferences.getInstance().getEvaluateHomepageDuration(loadData.getType());
                    // A popup qualifies when the server flags it with isLoad and the milliseconds
                    // since its type was last dismissed exceed getDuration. For example, with a
                    // duration of 86400000 and a dismissal 10 hours ago (36000000 ms), the popup
                    // is skipped.
                    if (loadData.isLoad() && now - last > loadData.getDuration()) {
                        BaseDialog dialog = null;
                        // Only types 1 and 2 build a dialog. Any other type leaves dialog null and
                        // is dropped.
                        switch (loadData.getType()) {
                            case 1: {
                                // update grade dialog
                                UpdateGradeDialog gradeDialog = new UpdateGradeDialog(MainActivity.this);
                                dialog = gradeDialog;
                                gradeDialog.setGrade(loadData.getContent());
                                break;
                            }
                            case 2: {
                                ImgEvaluateDialog evaluateDialog = new ImgEvaluateDialog(MainActivity.this);
                                dialog = evaluateDialog;
                                evaluateDialog.setImageUrl(loadData.getLoadingImg());
                                break;
                            }
                        }
                        if (dialog != null) {
                            // Copied into a final local so each listener records the time under
                            // its own item's type.
                            final int type = loadData.getType();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Showing the next queued popup from inside the dismissal
                                    // keeps the chain going until the queue is empty.
                                    if (dialogQueue != null && !dialogQueue.isEmpty()) {
                                        dialogQueue.remove(0).show();
                                    }
                                    // Records the dismissal time, which the age check above
                                    // compares against on the next load.
                                    AppPreferences.getInstance()
                                            .setEvaluateHomepageDuration(type, System.currentTimeMillis());
                                }
                            });
                            dialogQueue.add(dialog);
                        }
                    }
                }
                // Starts the chain by showing the first popup; the rest appear only as each one is
                // dismissed. If types 1 and 2 are both due, the grade dialog shows first and the
                // image dialog follows when it closes.
                if (!dialogQueue.isEmpty()) {
                    dialogQueue.remove(0).show();
                }
            }
        }).execute();
    }


    /**
     * Builds five rows. Their order here is the drawer order, and each row's type is what navigate
     * switches on when the row is tapped.
     */
    private void initFunctionList() {
        List<FuncItem> list = new ArrayList<>();

        FuncItem it = new FuncItem();
        it.title = getString(R.string.my_syllabus);
        it.iconRes = R.drawable.my_icon_kechengbiao;
        it.type = FuncItem.TYPE_MY_LESSON;
        list.add(it);

        it = new FuncItem();
        it.title = getString(R.string.english_evaluate);
        it.iconRes = R.drawable.my_icon_test;
        it.type = FuncItem.TYPE_ENGLISH_EVALUATE;
        list.add(it);

        it = new FuncItem();
        it.title = getString(R.string.help);
        it.iconRes = R.drawable.my_icon_suggest;
        it.type = FuncItem.TYPE_HELP_SUGGEST;
        list.add(it);

        it = new FuncItem();
        it.title = getString(R.string.feedback);
        it.iconRes = R.drawable.my_icon_fankui;
        it.type = FuncItem.TYPE_FEED_BACK;
        list.add(it);

        it = new FuncItem();
        it.title = getString(R.string.setting);
        it.iconRes = R.drawable.my_icon_setting;
        it.type = FuncItem.TYPE_SETTING;
        list.add(it);

        // Each row gets a debounced click listener, so rapid repeated taps do not start the same
        // screen twice.
        mRv_funcs.setAdapter(new com.quabevik.adapter.BaseRecyclerAdapter<FuncItem>(R.layout.item_main, list) {
            @Override
            protected void onBindItem(Context context, int position, final FuncItem item, int i, com.quabevik.core.util.ViewFinder helper) {
                helper.setText(R.id.tv_text, item.title)
                        .setImageResource(R.id.iv_icon, item.iconRes)
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                navigate(item.type);
                            }
                        });
            }
        });
    }

    private void showUserInfo(LoginData data) {
        // The target is sized 52dp on both sides, so Glide decodes the avatar at that size. mIcon
        // only changes when the bitmap is ready.
        Glide.with(this).load(data.getAvatar()).asBitmap()
                .placeholder(R.drawable.home_myphoto_big)
                .into(new SimpleTarget<Bitmap>(DensityUtil.dp2px(this, 52.0F), DensityUtil.dp2px(this, 52.0F)) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        mIcon.setImageBitmap(bitmap);
                    }
                });
        mName.setText(data.getRealname());
        mGrade.setText(data.getGradeName());
    }

    /**
     * Bound to both the header text and the whole user row.
     */
    @OnClick({R.id.tv_user_center, R.id.ll_user})
    void openUserCenter() {
        Intent intent = new Intent();
        intent.setClass(this, UserCenterActivity.class);
        startActivityForResult(intent, userCenterRequestCode);
    }

    @Override
    public void refresh() {
        // The HomeFragmentPagerAdapter.Refreshable callback opens the locked drawer from the left.
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /** Opens the pupil's timetable (this home has no timetable page: the syllabus screen). */
    public void onMyTimetable() {
        navigate(FuncItem.TYPE_MY_LESSON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the user center refreshes the screen. The login data is reread
        // from the app, where saveUserInfo may have replaced it with the latest profile.
        if (requestCode == userCenterRequestCode && resultCode == RESULT_OK) {
            LoginData loginData = getApp().getLoginData();
            if (loginData != null) {
                showUserInfo(loginData);
                pagerAdapter.updateHome(loginData.getAvatar());
            }
        }
    }

    /**
     * The eight type bytes are distinct (1 to 8) and drive navigate. Only five of them appear in
     * the drawer list; navigate still handles the other three when called directly.
     */
    static class FuncItem extends BaseSelectableItem {
        static final byte TYPE_MY_LESSON = 8;
        static final byte TYPE_BOOK_VIP = 3;
        static final byte TYPE_MY_MESSAGE = 1;
        static final byte TYPE_MY_REPORT = 4;
        static final byte TYPE_HELP_SUGGEST = 5;
        static final byte TYPE_FEED_BACK = 6;
        static final byte TYPE_SETTING = 7;
        static final byte TYPE_ENGLISH_EVALUATE = 2;
        String title;
        int iconRes;
        byte type;
    }

    /**
     * Chooses the target screen by type. Three cases log an analytics event first. English
     * evaluate starts through LauncherIntent and returns early. An unmatched type leaves cls null
     * and does nothing.
     */
    public void navigate(byte type) {
        Intent intent = new Intent();
        Class<?> cls = null;
        switch (type) {
            case FuncItem.TYPE_BOOK_VIP:
                Analyse.onEvent(this, "home_vip_class");
                cls = CommonWebActivity.class;
                // The web page address travels as the "key_web_url" extra on the same intent that
                // starts CommonWebActivity.
                intent.putExtra("key_web_url", "https://wx.learning.example/course");
                break;

            case FuncItem.TYPE_MY_REPORT:
                Analyse.onEvent(this, "my_report");
                cls = MyReportActivity.class;
                break;

            case FuncItem.TYPE_MY_MESSAGE:
                Analyse.onEvent(this, "my_class");
                cls = UserInfoActivity.class;
                break;

            case FuncItem.TYPE_HELP_SUGGEST:
                cls = HelpPageActivity.class;
                break;

            case FuncItem.TYPE_FEED_BACK:
                cls = FeedBackActivity.class;
                break;

            case FuncItem.TYPE_SETTING:
                cls = SettingActivity.class;
                break;

            case FuncItem.TYPE_MY_LESSON:
                cls = SyllabusActivity.class;
                break;

            case FuncItem.TYPE_ENGLISH_EVALUATE:
                LauncherIntent.of(this, EnEvaluateHomeActivity.class).start();
                return;
        }
        if (cls != null) {
            intent.setClass(this, cls);
            startActivity(intent);
        }
    }

}
