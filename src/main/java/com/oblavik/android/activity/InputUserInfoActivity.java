/*
 * Lets the user enter one text value and send it to the server as an update. An int extra chooses
 * the value: 1 is the real name, 2 the English name and 3 another material field. onLaunch reads
 * the extras and sets the button label, tip and hint. onEnsureClick checks the input and skips the
 * request when types 1 or 2 match the current user info; otherwise it builds a request whose
 * factory picks the update call by type. In register mode, success opens
 * SelectRegisterInfoActivity for a result, and onActivityResult passes an OK result back up.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.register.ApiUpdateUserInfo;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.UserInfoData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Response;

public class InputUserInfoActivity extends BaseAnalyseActivity {
    @BindView(R.id.edit_text)
    EditText mEditName;
    @BindView(R.id.tv_tips)
    TextView mTips;
    @BindView(R.id.bt)
    Button mButton;
    /**
     * True when the screen is part of registration; it changes the button label and what a
     * successful update does.
     */
    private boolean isRegister;
    /**
     * Defaults to 1 when the extra is absent. Any value other than 1, 2 or 3 leaves the tip and
     * hint unset, and the request factory returns null.
     */
    private int changeType;
    /**
     * Current user values used to detect an unchanged entry. When null, the comparison is skipped
     * and the request is always sent.
     */
    private UserInfoData userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.ac_change_name;
    }

    @Override
    public void onLaunch(Context context, Bundle bundle) {
        isRegister = getIntent().getBooleanExtra("key_is_register", false);
        changeType = getIntent().getIntExtra("key_type_change_name", 1);
        userInfo = getIntent().getParcelableExtra("key_data");
        if (isRegister) {
            mButton.setText(R.string.next_step);
        } else {
            mButton.setText(R.string.confirm);
        }
        if (changeType == 1) {
            mTips.setText(R.string.change_real_name_tips);
            mEditName.setHint(R.string.please_input_your_real_name);
        } else if (changeType == 2) {
            mTips.setText(R.string.change_english_name_tips);
            mEditName.setHint(R.string.please_input_your_english_name);
        } else if (changeType == 3) {
            mTips.setText("");
            mEditName.setHint(R.string.please_input_your_material_name);
        }
    }

    @OnClick
    void onEnsureClick() {
        final String text = mEditName.getText().toString();
        // Empty input shows the hint set in onLaunch as the message, so the prompt matches the
        // chosen type.
        if (TextUtils.isEmpty(text)) {
            getMessageHelper().show(mEditName.getHint().toString());
        } else {
            if (userInfo != null) {
                boolean changed = true;
                // Only types 1 and 2 are compared; type 3 always counts as changed and is sent.
                switch (changeType) {
                    case 1:
                        if (text.equals(userInfo.getRealname())) {
                            changed = false;
                        }
                        break;
                    case 2:
                        if (text.equals(userInfo.getEnglishName())) {
                            changed = false;
                        }
                        break;
                }
                // Nothing changed: close without sending an update
                if (!changed) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
            }

            // Success either moves on to the next registration step or returns RESULT_OK. Any
            // failure response shows one fixed update-failed message, whatever the server sent.
            TokenCheckCallback<String> callback = new TokenCheckCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (isRegister) {
                        Intent intent = new Intent();
                        intent.setClass(InputUserInfoActivity.this, SelectRegisterInfoActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onResult(Response<Result<String>> response) {
                    getMessageHelper().show("更新失败，请检查网络！");
                }
            };

            // The factory ignores the token id it receives and captures text and changeType to
            // choose which update endpoint to call.
            ApiRequestBuilder.<ApiUpdateUserInfo, String>from3(ApiUpdateUserInfo.class).setLoadingHost(this)
                    .setListener(new CommonDialogHelper(this)).setFactory(new ApiRequestBuilder.RequestFactory<ApiUpdateUserInfo, String>() {
                @Override
                public Call<Result<String>> createCall(Class<ApiUpdateUserInfo> clazz, String tokenId) {
                    if (changeType == 1) {
                        return RetrofitHelper.create(clazz).updateRealName(text);
                    } else if (changeType == 2) {
                        return RetrofitHelper.create(clazz).updateEnglishName(text);
                    } else if (changeType == 3) {
                        return RetrofitHelper.create(clazz).updateOtherMaterial(text);
                    }
                    return null;
                }
            }).setCallback(callback).execute();
        }

    }

    /**
     * The request code is not checked. Only RESULT_OK from the next step closes this screen with
     * OK, which chains the result back to its own caller; a cancel leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
