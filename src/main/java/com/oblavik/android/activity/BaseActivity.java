/*
 * Common base for the app's screens. onCreate locks portrait, registers the activity in
 * ActivityStack, lets subclasses run preInit, inflates getLayoutId into rootView, binds views,
 * then calls onLaunch. On Lollipop and later it may also append a status-bar-height view to the
 * content container. A lifecycle component manager holds delayed tasks and the toast helper and
 * cancels them in onDestroy, before the activity leaves the stack. Navigator wraps startActivity
 * so that prepareLaunch runs before each launch.
 */
package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.ActivityStack;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.common.CommonToast;
import com.oblavik.android.design.ComponentHost;
import com.oblavik.android.design.LayoutHandler;
import com.oblavik.android.design.LifecycleComponentManager;
import com.oblavik.android.design.LifecycleComponentManagerImpl;
import com.oblavik.android.design.LifecycleRunnable;
import com.oblavik.android.design.disposable.CommonComponent;
import com.quabevik.core.util.d;

public abstract class BaseActivity extends AppCompatActivity implements LayoutHandler, ComponentHost{

    /**
     * Holds the delayed tasks and helpers tied to this activity; cancelAll in onDestroy releases
     * them together.
     */
    private final LifecycleComponentManagerImpl callbackRegistry = new LifecycleComponentManagerImpl();
    /**
     * Tracks destruction for API levels below 17, where the platform isDestroyed is not available.
     */
    private boolean destroyed;
    private CommonToast messageHelper;
    /**
     * Package-visible so that runWithRootView, getRootView and same-package screens reach the
     * inflated layout.
     */
    View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActivityStack.getInstance().register(this);

        // preInit runs before inflation, so subclasses can create objects that onLaunch will need;
        // BaseControllerActivity creates its controller here.
        preInit();

        // Inflating with a null parent means the root element's layout attributes from the file
        // are not applied as layout params.
        rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(rootView);

        // Binding must follow setContentView so that the views exist, and must precede onLaunch,
        // which reads the bound fields.
        ButterKnife.bind(this);

        onLaunch(this, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(useStatusBarColor()){
                int statusHeight = AppGlobals.getStatusBarHeight(this);
                ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
                // The view is added only when a height is known and the content container exists.
                // It is appended after the layout, so it draws over the top strip.
                if (statusHeight > 0 && parent != null) {
                    View statusView = new View(this);
                    ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
                    statusView.setBackgroundResource(R.drawable.shape_status_bar_color);
                    parent.addView(statusView, lParams);
                }
            }

        }
    }

    /**
     * Runs the action on rootView immediately; a null action is ignored.
     */
    protected void runWithRootView(ViewAction action){
        if(action != null){
            action.onViewReady(rootView);
        }
    }

    /**
     * use the colored status bar background or not.
     *
     * @return true to add the status bar background view.
     */

    protected boolean useStatusBarColor() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Set before components are cancelled, so on API levels below 17 isDestroyed already
        // returns true during cleanup.
        destroyed = true;
        callbackRegistry.cancelAll();
        super.onDestroy();

        ActivityStack.getInstance().unregister(this);
    }

    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= 17) {
            return super.isDestroyed();
        } else {
            return destroyed;
        }
    }

    @Optional
    @OnClick(R.id.iv_back)
    protected void onBackClick() {
        finish();
    }

    @Override
    public final LifecycleComponentManager getManager() {
        return callbackRegistry;
    }


    /**
     * Returns a new Navigator on each call; it keeps no state of its own.
     */
    public final Navigator getNavigator() {
        return new Navigator();
    }

    /**
     * this is called in onCreate() before the content view is inflated.
     */
    protected void preInit() {
    }

    /**
     * before {@link AppCompatActivity#startActivity(Intent)}
     *
     * @param data   the extras, may be null
     * @param addDiv the flag passed by the navigator
     */
    protected void prepareLaunch(Bundle data, boolean addDiv) {

    }

    public final void runDelayed(long delayMillis, Runnable r) {
        // A runnable already registered is not scheduled again, so repeated calls while one is
        // pending keep a single run. Otherwise r is wrapped in a LifecycleRunnable, and that
        // wrapper is both registered and scheduled.
        if (getManager().findComponent(r) == null) {
            LifecycleRunnable task = new LifecycleRunnable(getManager(), r);
            getManager().registerComponent(task);
            d.a(delayMillis, task);
        }
    }

    public final void post(Runnable r) {
        // Uses zero delay, so the same de-duplication and cancel rules apply.
        runDelayed(0, r);
    }

    public final void cancel(Runnable r) {
        // Looks up the component by the original runnable as passed to runDelayed, not by its
        // wrapper.
        getManager().disposeComponentByTag(r);
    }

    public final LoginData getLoginData() {
        return getApp().getLoginData();
    }

    public final Class100App getApp() {
        return Class100App.getInstance();
    }

    public final CommonToast getMessageHelper() {
        // Created lazily once and registered, so the manager releases it along with the activity.
        if (messageHelper == null) {
            messageHelper = CommonToast.create(this);
            getManager().registerComponent(new CommonComponent(messageHelper));
        }
        return messageHelper;
    }


    public class Navigator {
        public void start(Class<? extends Activity> aClass) {
            // No extras, so prepareLaunch gets null; both launch paths pass false for addDiv.
            prepareLaunch(null, false);
            startActivity(new Intent(BaseActivity.this, aClass));
        }

        public void start(Class<? extends Activity> aClass, Bundle arg) {
            startWithFlags(aClass, arg, 0);
        }

        /**
         * flags are added to the intent; for example, the 0 passed by start(Class, Bundle) adds
         * none.
         */
        public void startWithFlags(Class<? extends Activity> aClass, Bundle arg, int flags) {
            prepareLaunch(arg, false);
            startActivity(new Intent(BaseActivity.this, aClass)
                    .putExtras(arg)
                    .addFlags(flags));
        }
    }

    public View getRootView() {
        return rootView;
    }

    public interface ViewAction{
        void onViewReady(View root);
    }
}
