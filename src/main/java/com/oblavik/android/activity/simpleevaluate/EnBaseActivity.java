/*
 * Base screen for one evaluation question, generic over the model type. onCreate loads the
 * question from EvaluateController using the controller info passed in the intent. onLaunch fills
 * the shared progress header and then calls setupViews, bindContent and onContentReady in that
 * order, skipping all of them if the question is missing or invalid. Subclasses time the answer
 * with markQuestionStart, markAnswerTime and getAnswerDuration, and call scheduleAutoAdvance to
 * move on. During warm-up, showGuideView dims the screen around a target using mask views and a
 * tip popup, clearGuide undoes it, and onBackPressed and onPause show an exit confirmation.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateController;
import com.oblavik.android.api.model.evaluate.BaseModel;
import com.oblavik.android.dialog.EvaluateExitDialog;
import com.oblavik.android.view.TipPopup;

import java.util.ArrayList;
import java.util.List;

public abstract class EnBaseActivity<T extends BaseModel> extends BaseActivity {

	@BindView(R.id.tv_right_text)
	TextView mTv_right;
	@BindView(R.id.tv_progress)
	TextView mTv_progress;
	@BindView(R.id.tv_max)
	TextView mTv_max;
	@BindView(R.id.pb)
	ProgressBar mPb;
	/**
	 * True only for warm-up questions; it shows the skip view and allows the guide overlay.
	 */
	protected boolean guideEnabled;
	/**
	 * Once set, subclasses do not show the guide again on this screen; goToNextQuestion also sets
	 * it.
	 */
	protected boolean guideShown;
	private EvaluateController.ControllerInfo controllerInfo;

	/**
	 * elapsedRealtime stamps in milliseconds; answerTime stays 0 until an answer is marked.
	 */
	private long startTime, answerTime;
	protected RecyclerView.ItemDecoration defaultDivider;
	protected RecyclerView.ItemDecoration guideDivider;
	private EvaluateExitDialog exitDialog;
	protected T question = null;

	private List<View> maskViews;
	private View guideTarget;
	private TipPopup guidePopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this extra, question stays null and onLaunch returns before binding anything.
		controllerInfo = getIntent().getParcelableExtra("key_evaluate_controller_info");
		if (controllerInfo != null) {
			guideEnabled = controllerInfo.isWarmUp();
			question = (T) EvaluateController.getInstance().getModel(controllerInfo);
		}
		com.quabevik.core.util.Logger.info("EnBaseActivity", "onCreate", getClass().getName() + " ,QUESTION = " + question);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (question != null) {
			// The question model and any guide overlay are cleaned up before the base teardown
			// runs.
			question.clearSnapData();
		}
		clearGuide();
		super.onDestroy();
	}

	protected void scheduleAutoAdvance() {
		// Cancelling first restarts the 500 ms delay on a repeated selection, so only one advance
		// runs.
		cancel(autoAdvanceTask);
		runDelayed(500, autoAdvanceTask);
	}

	private final Runnable autoAdvanceTask = new Runnable() {
		@Override
		public void run() {
			// The delayed task may fire after the user has left the screen; in that case it does
			// nothing.
			if (!isDestroyed() && !isFinishing()) {
				goToNextQuestion();
			}
		}
	};

	public void goToNextQuestion() {
		if (guideEnabled && !guideShown) {
			guideShown = true;
		}
		controllerInfo.fromQuestion = true;
		// On success this screen finishes; on failure the skip view disabled during selection
		// becomes clickable again and an error message is shown.
		if (EvaluateController.getInstance().startNextQuestion(this, controllerInfo, true)) {
			finish();
		} else {
			if (mTv_right != null) {
				mTv_right.setClickable(true);
			}
			getMessageHelper().show("题型数据解析失败!");
		}
	}

	@Override
	public final void onLaunch(Context context, Bundle savedInstanceState) {
		if (isQuestionInvalid()) {
			return;
		}
		if (mTv_right != null) {
			mTv_right.setVisibility(guideEnabled ? View.VISIBLE : View.GONE);
		}
		if (mPb != null) {
			// The bar's max is the question count for this mode, and progress is the 1-based
			// index; for example, index 4 of 20 shows 5 / 20.
			int max = EvaluateController.getInstance().getSize(guideEnabled);
			int progressValue = question.getQuestionIndex() + 1;
			mPb.setMax(max);
			mPb.setProgress(progressValue);
			if (mTv_progress != null) {
				mTv_progress.setText("" + (progressValue));
				mTv_max.setText("" + max);
			}
		}
		// The order is fixed: bindContent relies on what setupViews prepared.
		setupViews(context, savedInstanceState);
		bindContent(context);
		onContentReady(context);
	}

	protected void setupViews(Context context, Bundle savedInstanceState) {

	}

	protected void onContentReady(Context context) {

	}

	protected abstract void bindContent(Context context);

	@Override
	@OnClick
	public void onBackPressed() {
		// The dialog and its listeners are built once and reused. The negative button leaves the
		// screen, the positive one only closes the dialog, and any dismissal calls
		// onExitDialogDismissed.
		if (exitDialog == null) {
			exitDialog = new EvaluateExitDialog(this);
			exitDialog.setNegativeListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			exitDialog.setPositiveListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					onExitDialogDismissed();
				}
			});
		}
		// A finishing screen gets no exit prompt; subclasses still stop audio and recording.
		if (!isFinishing()) {
			exitDialog.show();
		}
	}

	protected void onExitDialogDismissed() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground shows the same exit prompt; subclasses that override
		// onBackPressed also pause their media here.
		onBackPressed();
	}

	@Optional
	@OnClick
	public void onClickWarmUp(View v) {
		// Skipping warm-up hands control to the controller and closes this screen.
		EvaluateController.getInstance().startNext(this, controllerInfo);
		finish();
	}

	protected void applyRecyclerStyle(RecyclerView rv) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setAutoMeasureEnabled(true);
		rv.setLayoutManager(layoutManager);
		rv.setNestedScrollingEnabled(false);
		rv.setFocusable(false);
		// The default divider is created once and shared, so clearGuide can restore the same
		// instance it removed.
		if (defaultDivider == null) {
			defaultDivider = new com.yqritc.recyclerviewflexibledivider.a.a_2(this)// default divider paint
					.b(R.color.c_f2f5f9)
					.d(DensityUtil.dpToPx(this, 10))
					.c();
		}
		rv.addItemDecoration(defaultDivider);
	}

	public void showGuideView(View guideTarget, String tip) {
		showGuideView((ViewGroup) getRootView(), guideTarget, tip);
	}

	public void showGuideView(View guideTarget, String tip, DebouncingOnClickListener clickListener) {
		showGuideView((ViewGroup) getRootView(), guideTarget, tip, clickListener);
	}

	public void showGuideView(ViewGroup parent, View guideTarget, String tip) {
		showGuideView(parent, guideTarget, tip, null);
	}

	/**
	 * show the guide view.
	 *
	 * @param parent         the parent
	 * @param guideTarget    the guide target
	 * @param tip            the tip
	 * @param clickListener  the dismiss click listener, default dismiss this guide
	 */
	public void showGuideView(ViewGroup parent, View guideTarget, String tip, DebouncingOnClickListener clickListener) {
		if (parent == null || guideTarget == null) {
			return;
		}
		List<ViewGroup> parents = new ArrayList<>();
		// Collects ancestors from the target's parent upward until parent is reached; success
		// records whether it was reached.
		ViewGroup vg = (ViewGroup) guideTarget.getParent();
		boolean success = false;
		while (true) {
			if (vg == null) {
				break;
			}
			parents.add(vg);
			if (parent == vg) {
				success = true;
				break;
			}
			vg = (ViewGroup) vg.getParent();
		}

		if (!success) {
			// target is not inside the given parent
			return;
		}
		// Only one guide is shown at a time; any existing masks and popup are removed first.
		if (maskViews != null && !maskViews.isEmpty()) {
			clearGuide(); //clear old first
		}
		// By default, tapping a mask or the tip just dismisses the guide.
		if (clickListener == null) {
			clickListener = new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					clearGuide();
				}
			};
		}
		//更新mask
		maskViews = new ArrayList<>();
		// Walks outermost first, bringing each ancestor to the front so the target's branch draws
		// above its siblings at every level.
		for (int i = parents.size() - 1; i >= 0; i--) {
			vg = parents.get(i);
			vg.bringToFront();
			if (vg instanceof RelativeLayout) {
				//必须前一个遮罩layout可见，后一个遮罩才能显示出来
				View v = new View(this);
				//using drawable bg
				if (vg.getBackground() == null) {
					// A group given a background here is tagged on its mask, so clearGuide can
					// reset that background afterwards.
					vg.setBackgroundResource(R.color.c_f3f3f3);
					v.setTag(vg);
				}
				v.setBackgroundColor(getResources().getColor(R.color.c_53000000));
				// The mask takes the group's current size, so the group must already have been
				// laid out for the mask to cover it.
				v.setLayoutParams(new ViewGroup.LayoutParams(vg.getWidth(), vg.getHeight()));
				v.setOnClickListener(clickListener);
				vg.addView(v);
				v.bringToFront();
				maskViews.add(v);
			}
		}
		this.guideTarget = guideTarget;
		guideTarget.bringToFront();

		//recyclerView
		if (guideTarget instanceof RecyclerView) {
			// Guide lists swap the default divider for a guide divider; clearGuide swaps them
			// back.
			if (guideDivider == null) {
				guideDivider = new com.yqritc.recyclerviewflexibledivider.a.a_2(this)
						.c(R.drawable.layer_guide_divider_line)
						.d(DensityUtil.dpToPx(this, 10))
						.c();
			}
			((RecyclerView) guideTarget).removeItemDecoration(defaultDivider);
			((RecyclerView) guideTarget).addItemDecoration(guideDivider);
		}
		// A null or empty tip shows only the masks, with no popup.
		if (!TextUtils.isEmpty(tip)) {
			guidePopup = new TipPopup(this);
			guidePopup.setOnTipClickListener(clickListener);
			guidePopup.setTipText(tip);
			guidePopup.showAt(guideTarget);
		}
	}

	/**
	 * clear guide window and restore all state.
	 */
	public void clearGuide() {
		// Removes each mask from its group and resets any background showGuideView added; with no
		// guide showing, each branch is skipped.
		if (maskViews != null && !maskViews.isEmpty()) {
			for (View v : maskViews) {
				if (v.getParent() != null) {
					((ViewGroup) (v.getParent())).removeView(v);
				}
				//释放背景图
				if (v.getTag() != null && v.getTag() instanceof ViewGroup) {
					((ViewGroup) v.getTag()).setBackgroundResource(0);
					v.setTag(null);
				}
			}
			maskViews.clear();
			maskViews = null;
		}
		if (guideTarget != null) {
			if (guideTarget instanceof RecyclerView) {
				RecyclerView recyclerView = (RecyclerView) guideTarget;
				recyclerView.removeItemDecoration(guideDivider);
				recyclerView.addItemDecoration(defaultDivider);
				guideTarget = null;
			}
		}
		if (guidePopup != null) {
			guidePopup.dismiss();
			guidePopup = null;
		}
	}

	private boolean isQuestionInvalid() {
		// A missing question counts as invalid.
		return question == null ? true : question.isInvalid();
	}

	protected final void markQuestionStart() {
		startTime = SystemClock.elapsedRealtime();
	}

	protected final void markAnswerTime() {
		answerTime = SystemClock.elapsedRealtime();
	}

	protected final int getAnswerDuration() {
		// If no answer was marked after the start (for example, answerTime is still 0), the time
		// runs up to now; otherwise start 10000 and answer 12500 give 2500 ms.
		if (answerTime < startTime) {
			return (int) (SystemClock.elapsedRealtime() - startTime);
		}
		return (int) (answerTime - startTime);
	}
}
