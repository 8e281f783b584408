/*
 * First step of password recovery: the user enters a phone number and requests a verification code
 * for it. The text watcher enables the send button only for an 11-character number. The click
 * builds a request through ApiRequestBuilder whose factory reads the current phone text; on
 * success it opens InputValidCodeActivity with that number and closes this screen. The click
 * handlers are attached by SendValidCodeActivity_ViewBinding, which maps each one to its view id.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiVerifyCode;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.android.util2.LauncherIntent;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 完成找回密码的第一步，即发送验证码倒手机
 */
public class SendValidCodeActivity extends BaseAnalyseActivity {
	@BindView(R.id.title) TextView mTitle;
	@BindView(R.id.et_phone) EditText mEtPhone;
	@BindView(R.id.bt) Button mButton;
	@BindView(R.id.ll_bottom_tips) View mBottomTips;

	@Override
	public int getLayoutId() {
		return R.layout.activity_send_validcode;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		mBottomTips.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.find_passport);
		// The button starts disabled until the watcher sees a number of valid length.
		mButton.setClickable(false);
		mEtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Exactly 11 characters enable the button and switch to the active background; any
				// other length, including empty, disables it and shows the gray one. Only the
				// length is checked.
				if (!TextUtils.isEmpty(s) && s.length() == 11) {
					mButton.setClickable(true);
					mButton.setBackgroundResource(R.drawable.selector_home_button);
				} else {
					mButton.setClickable(false);
					mButton.setBackgroundResource(R.drawable.shape_button_gray);
				}
			}
		});
	}
	/**
	 * 点击按钮获取验证码
	 */
	@OnClick
	void onButtonClick() {
		ApiRequestBuilder.from2(ApiVerifyCode.class, EmptyData.class)
				.setLoadingHost(this)
				.setListener(new CommonDialogHelper(this))
				.setFactory(new ApiRequestBuilder.RequestFactory<ApiVerifyCode, EmptyData>() {
					@Override
					public Call<Result<EmptyData>> createCall(Class<ApiVerifyCode> cls, String method) {
						return RetrofitHelper.create(cls)
								.resetPwdGet(mEtPhone.getText().toString());
					}
				})
				.setCallback(new TokenCheckCallback<EmptyData>() {
					@Override
					public void onSuccess(EmptyData data) {
						Intent intent = new Intent();
						intent.setClass(SendValidCodeActivity.this, InputValidCodeActivity.class);
						intent.putExtra("key_phone", mEtPhone.getText()
								.toString());
						startActivity(intent);
						finish();
					}

					@Override
					public void onResult(Response<Result<EmptyData>> response) {
						if(response == null || response.body() == null){
							getMessageHelper().show("获取验证码失败，请检查网络！");
						}else{
							getMessageHelper().show(response.body().getMessage());
						}
					}
				}).execute();
	}

	/**
	 * 注册
	 */
	@OnClick
	void onContactClick() {
		// Switches to registration and removes this screen from the back stack.
		LauncherIntent.of(this, RegisterActivity.class).start();
		finish();
	}

	@OnClick
	public void onClickTopLeft(View view) {
		finish();
	}
}
