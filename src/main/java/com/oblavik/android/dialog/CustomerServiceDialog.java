/*
 * Customer-service dialog that shows the service phone number and either places a call or closes.
 * The number is read from resources in initWindow, which BaseDialog's constructor calls after the
 * views are bound. OnClick later uses the same value to build the call intent.
 */
package com.oblavik.android.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class CustomerServiceDialog extends BaseDialog {
    @BindView(R.id.phone_number)
    TextView mTvPhone;
    private String phoneNumber;


    public CustomerServiceDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.dialog_forget_passport;
    }

    @Override
    public void initWindow(Context context) {
        super.initWindow(context);

        // This runs during the base constructor. phoneNumber has no field initializer, so the
        // value set here is not overwritten when this class's constructor continues.
        phoneNumber = context.getString(R.string.customer_service_phone_number);
        mTvPhone.setText(phoneNumber);
    }

    @OnClick
    void OnClick(View view) {
        // The call and cancel buttons both arrive here, so the view id decides which action runs.
        switch (view.getId()) {
            case R.id.bt_call:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                // ACTION_CALL requires the CALL_PHONE permission. Without it, a short toast is
                // shown and no call is started.
                if (ActivityCompat.checkSelfPermission(
                        getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast toast= Toast.makeText(getContext(),"请赋予打电话权限！",Toast.LENGTH_SHORT);
                    // GrowingIO instrumentation hook for toasts
                    if(!(toast instanceof Toast)){
                        toast.show();                    }else {
                        VdsAgent.showToast(toast);                    }
                } else {
                    getContext().startActivity(intent);
                }
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }
}
