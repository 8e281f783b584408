/*
 * Turns request outcomes into notices in the bound activity: a no-network text for a transport
 * failure, a generic network-error text when a failed response has no body, the server's own
 * message otherwise, and an unexpected-error text for a successful but empty payload. A failed
 * response carrying result code 401 goes through handleTokenInvalid, which restarts at the login
 * screen instead of showing a message.
 */
package com.oblavik.android.api;

import android.content.Intent;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.api.model.Result;
import com.quabevik.android.util2.WeakHolder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base callback bound to a BaseActivity through WeakHolder. Every notice is skipped when get()
 * returns null. Subclasses only ever receive non-null data through onData.
 */
public abstract class ActivityApiCallback<T> extends ApiCallback<T> {
    private final WeakHolder<BaseActivity> activityRef;

    public ActivityApiCallback(BaseActivity activity) {
        activityRef = new WeakHolder<>(activity);
    }

    protected abstract void onData(T data);
    @Override
    public void onFailure(Call<Result<T>> call) {
        BaseActivity ac = activityRef.get();
        if (ac != null) {
            ac.getMessageHelper().show(R.string.notice_no_network);
        }
    }

    @Override
    public void onFailResponse(Call<Result<T>> call, Response<Result<T>> response) {
        BaseActivity ac = activityRef.get();
        if (ac != null) {
            Result<T> result = response.body();
            if (result == null) {
                ac.getMessageHelper().show(R.string.notice_net_error);
            } else if (!this.handleTokenInvalid(ac, result)) {
                ac.getMessageHelper().show(result.getMessage());
            }
        }
    }

    /**
     * handle 401
     *
     * @param ac     the activity
     * @param result the result
     * @return true if handle 401(access token invalid)
     */
    protected boolean handleTokenInvalid(BaseActivity ac, Result<T> result) {
        // Returns true only for code 401, and then onFailResponse shows no message. Any other code
        // returns false and falls back to result.getMessage(). Subclasses can override this to
        // claim more codes.
        boolean handle = true;
        switch (result.getResult()) {
            case 401:
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot return
                // to the screens that were open before the login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("key_is_token_invalid", true);
                intent.setClass(ac, LoginActivity.class);
                ac.startActivity(intent);
                break;

            default:
                handle = false;
                break;
        }
        return handle;
    }

    @Override
    public void onSuccess(final T data) {
        // onData is called without looking up the activity, so it still runs after the activity
        // has been collected. Only the null-data notice depends on the activity.
        if (data == null) {
            BaseActivity ac = activityRef.get();
            if (ac != null) {
                ac.getMessageHelper().show(R.string.notice_unexpect_error);
            }
        } else {
            this.onData(data);
        }
    }
}
