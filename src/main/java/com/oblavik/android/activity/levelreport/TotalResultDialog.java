/*
 * Trophy dialog for a finished package. initialize starts the total-report request and queues
 * message 4 two seconds later, which shows the dialog if the report exists and otherwise requests
 * it again. show queues messages 1 to 3, which reveal the trophy, the rating and the background at
 * 200, 400 and 600 ms. The watch-report button opens TotalReportActivity with the report only
 * once; onFinalClick does the same, or dismisses the dialog and shows it again when the report
 * arrives.
 */
package com.oblavik.android.activity.levelreport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.dialog.BaseDialog;

import retrofit2.Response;

public class TotalResultDialog extends BaseDialog {

	private BaseActivity activity2;

	@BindView(R.id.rl)
	View mBg;

	@BindView(R.id.ib_rating)
	ImageView mIvRating;

	@BindView(R.id.iv)
	ImageView mTrophy;

	private ReportBagData reportBag;
	private volatile boolean  pendingShow = false;
	private volatile boolean  requesting = false;
	private volatile boolean reportOpened = false;
	private Handler handler2 = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
		// The activity is checked first, so delayed messages that arrive after the activity starts
		// finishing touch no views.
		if(activity2 == null || activity2.isFinishing()){
		    return;
        }
		  super.handleMessage(msg);
		  switch (msg.what){
			  case 1:
				  if(mTrophy != null){
					  mTrophy.setVisibility(View.VISIBLE);
				  }
				  break;

			  case 2:
				  if(mIvRating != null){
					  mIvRating.setVisibility(View.VISIBLE);
				  }
				  break;

			  case 3:
				  if(mBg != null){
					  mBg.setBackgroundResource(R.drawable.bg_succes_trophy);
				  }
				  break;

			  case 4: {
				  pendingShow = true;
				  // reportOpened skips the timed show once the report screen has already been
				  // launched.
				  if (!reportOpened) {
					  if (reportBag != null) {
						  show();
					  } else {
						  requestReportBag();
					  }
				  }
			  }
			  break;
		  }
		}
	};

	public TotalResultDialog(BaseActivity activity) {
		super(activity);
		this.activity2 = activity;
	}

	@Override
	public int getLayoutId2() {
		return R.layout.item_report_total_success;
	}

	@Override
	public void initWindow(Context context) {
		super.initWindow(context);

		handler2 = new Handler();
	}

	/**
	 * show the dialog
	 */
	@Override
	public void show() {
		if(activity2 == null || activity2.isFinishing()){
		    return ;
        }
		handler2.sendEmptyMessageDelayed(1,200);
		handler2.sendEmptyMessageDelayed(2,400);
		handler2.sendEmptyMessageDelayed(3,600);

		super.show();
	}

	@OnClick(R.id.bt_watch_report_or_next)
	void watchReportClick(){
		Analyse.onEvent(getContext(),"view_report_trophy");

		openReport();
	}

	private void openReport() {
		// A loaded report is required, and reportOpened makes repeated clicks start the report
		// screen only once.
		if(reportBag != null && !reportOpened){
		    reportOpened = true;
			Intent intent = new Intent();
			intent.setClass(getContext(), TotalReportActivity.class);
			intent.putExtra("key_is_back_to_practice", true);
			intent.putExtra("key_total_result", (Parcelable) reportBag);
			getContext().startActivity(intent);
			onPositiveClick();
		}
	}

	@OnClick(R.id.iv_quit)
	void onQuitClick(){
		dismiss();
	}

	private void requestReportBag() {
		if(requesting){
		    return;
        }
        // Clearing the previous report makes openReport do nothing until this request succeeds.
        reportBag = null;
		requesting = true;
		LevelManager.getInstance().requestTotalReport(activity2, null, new TokenCheckCallback<ReportBagData>() {
			@Override
			public void onSuccess(ReportBagData data) {
				 reportBag = data;
				 //根据show star  到底显示什么样
				 int star ;
				 // Star counts 0 to 5 each pick a matching drawable; any other value gives
				 // resource id 0.
				 switch (data.getStar()) {
					 case 0:
						 star = R.drawable.icon_star_00;

						 break;

					 case 1:
						 star = R.drawable.icon_star_01;

						 break;

					 case 2:
						 star = R.drawable.icon_star_02;

						 break;

					 case 3:
						 star = R.drawable.icon_star_03;

						 break;

					 case 4:
						 star = R.drawable.icon_star_04;

						 break;

					 case 5:
						 star = R.drawable.icon_star_05;

						 break;

					 default:
						 star = 0;

						 break;
				 }

				 mIvRating.setImageResource(star);
				 requesting = false;
				 // pendingShow is set by message 4 or by onFinalClick, so the dialog appears as
				 // soon as the report arrives if one of them has already asked for it.
				 if(pendingShow){
				     show();
                 }
			}

			@Override
			public void onResult(Response<Result<ReportBagData>> response) {
				// On failure only the request flag is reset, so a later message 4 or a final click
				// can request again.
				requesting = false;
				if(activity2 != null) {
					activity2.getMessageHelper().show("获取报告失败，请检查网络！");
				}
			}
		});
	}

	public void initialize() {
		pendingShow = false;
		handler2.sendEmptyMessageDelayed(4, 2000);
		requestReportBag();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping all four queued messages stops the reveal steps and the timed show once the
		// dialog leaves the window.
		handler2.removeMessages(1);
		handler2.removeMessages(2);
		handler2.removeMessages(3);
		handler2.removeMessages(4);
	}

	/**
	 * call this on final level finish click
	 */
	public void onFinalClick() {
		com.tordaro.analyse.Analyse.onEvent(getContext(), "view_final_report");
		// Message 4 is removed first so the timed show cannot also act on the report handled here.
		handler2.removeMessages(4);
		if(reportBag != null) {
			openReport();
		}else{
			if(isShowing()) {
				dismiss();
			}
			pendingShow = true;
			requestReportBag();
		}
	}
}
