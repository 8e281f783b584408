/*
 * Saves a successful login's data in the app object and then navigates. Failed responses and
 * network errors show a message unless silent is set. Each callback first resolves the weakly held
 * activity. If that activity has been collected, the callback logs a warning and returns, so
 * nothing is stored, shown or started.
 */
package com.oblavik.android.api;

import android.app.Activity;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Response;

/**
 * After each login outcome, opens the target activity chosen for success or failure. silent only
 * hides the messages in onFailResponse and onFailure. The null-data notice in onSuccess is always
 * shown.
 */
public abstract class LoginCallback extends ApiCallback<LoginData> {

    private final boolean silent;
    private final WeakReference<BaseActivity> activityRef;

    public LoginCallback(BaseActivity activity, boolean silent) {
        this.activityRef = new WeakReference<>(activity);
        this.silent = silent;
    }

    /**
     * May return null once the activity has been collected, so callers must check the result.
     */
    public final BaseActivity getActivity(){
        return activityRef.get();
    }

    @Override
    public void onSuccess(LoginData data) {
        BaseActivity activity = getActivity();
        if (activity == null){
            com.quabevik.core.util.Logger.warn("LoginCallback", "onSuccess", " activity = null");
            return;
        }
        if(data != null){
            // Login data is saved before navigating, so the target activity that starts next can
            // already read it.
            activity.getApp().setLoginData(data);
            navigateAfterLogin(activity, true);
        }else{
            //服务器异常
            activity.getMessageHelper().show(R.string.notice_unexpect_error);
            navigateAfterLogin(activity, false);
        }
    }

    protected abstract Class<? extends Activity> getTargetActivity(boolean success);

    /**
     * getTargetActivity decides where each outcome leads. Returning null keeps the user on the
     * current screen. A target equal to the current activity's class is skipped as well, so a
     * screen is never restarted over itself and then finished. In every other case the target is
     * started and the current activity is finished.
     */
    protected void navigateAfterLogin(BaseActivity activity, boolean success){
        Class<? extends Activity> target = getTargetActivity(success);
        if(activity == null || target == null || target == activity.getClass()){
            return;
        }
        activity.getNavigator().start(target);
        activity.finish();
    }

    @Override
    public void onFailResponse(Call<Result<LoginData>> call, Response<Result<LoginData>> response) {
        BaseActivity activity = getActivity();
        if (activity == null){
            com.quabevik.core.util.Logger.warn("LoginCallback", "onFailed", "activity = null");
            return;
        }
        if(!silent){
            Result<LoginData> result = response.body();
            //服务器异常
            if(result != null){
                activity.getMessageHelper().show(result.getMessage());
            }else {
                activity.getMessageHelper().show(R.string.net_error);
            }
        }
        // Navigation on failure runs whether or not silent is set.
        navigateAfterLogin(activity, false);
    }

    @Override
    public void onFailure(Call<Result<LoginData>> call) {
        BaseActivity activity = getActivity();
        if (activity == null){
            com.quabevik.core.util.Logger.warn("LoginCallback", "onNetworkError", "activity = null");
            return;
        }
        if(!silent){
            activity.getMessageHelper().show(R.string.net_error);
        }
        navigateAfterLogin(activity, false);
    }
}
