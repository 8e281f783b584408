/*
 * Runs a multiple-choice question screen: the question text sits above a RecyclerView of options,
 * wrapped in a RotationAnimAdapter that flips items. A tap takes clickLock, submits the answer,
 * plays a sound and hands LogicSteps to the shared logicManager. A wrong pick also opens
 * TipsDialog. When that dialog closes, a ChoiceLogic step clears the picked option's tags, and
 * unlockRunnable goes along as the completion runnable. A right pick runs the answer step together
 * with an AdapterLogic step over the other options and keeps the lock until the next question or
 * onRelease. ItemMeasure must exist before checkRightAnswer runs, because the flip adapter takes
 * its item size from it.
 */
package com.oblavik.android.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.animation.RotationAnimAdapter;
import com.oblavik.android.activity.binder.LottieResultBinder;
import com.oblavik.android.activity.binder.SolidColorBinder;
import com.oblavik.android.activity.helper.AnswerSoundPlayer;
import com.oblavik.android.activity.logic.ILottieBean;
import com.oblavik.android.activity.logic.LottieAction;
import com.oblavik.android.activity.logic.ReversalAction;
import com.oblavik.android.api.model.QuestionItemChoice;
import com.oblavik.android.common.dialog.CommonDialogFragment;
import com.oblavik.android.design.disposable.DialogFragmentComponent;
import com.oblavik.android.design.logic.ChoiceLogicBase;
import com.oblavik.android.design.logic.LogicManager;
import com.oblavik.android.design.logic.LogicManager.LogicStep;
import com.oblavik.android.design.logic.LogicParam;
import com.oblavik.android.util.AdapterIndices;
import com.oblavik.android.util.ResourceMapper;
import com.quabevik.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class SubjectNew2ChoiceAc extends BaseChoiceActivity {

	@BindView(R.id.tv_main_content)
	TextView mTv_main_content;
	@BindView(R.id.rv_options)
	RecyclerView mRv_options;

	/**
	 * Replaced on each question by checkRightAnswer; the flip adapter, answerLogic, AdapterLogic
	 * and ChoiceLogic all read whichever instance is current.
	 */
	private BaseRecyclerAdapter<QuestionItemChoice.Option> optionAdapter;
	private RotationAnimAdapter flipAdapter;
	private AnswerSoundPlayer answerHelper;
	private ItemMeasure itemMeasure;
	/**
	 * Built in onQuestionReady and read by TipsDialog, so the dialog shows the current question's
	 * right label.
	 */
	private String rightAnswerText;

	/** 防止短时间内多次点击相同的item */
	private final com.quabevik.android.util2.FlagManager clickLock = new com.quabevik.android.util2.FlagManager();
	private final LogicManager logicManager = new LogicManager();

	/** 答案反馈的逻辑 */
	private final LottieAction answerLogic = new LottieAction(false) {
		@Override
		protected void updateLottieTag(LogicParam param, int lottieTag) {
			// Sets extraTag 1 before the parent updates the lottie tag; onBindItem then hides the
			// option label (tv_option INVISIBLE) on rebind, and ChoiceLogic sets it back to 0.
			getLottieBean(param.getPosition()).setExtraTag(1);
			super.updateLottieTag(param, lottieTag);
		}
	};
	/** 解锁的 Runnable */
	private final Runnable unlockRunnable = new Runnable() {
		@Override
		public void run() {
			clickLock.removeFlag(1);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.ac_subject_new2;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		// itemMeasure is created here, before super.onLaunch, because checkRightAnswer reads its
		// sizes.
		mRv_options.setLayoutManager(new LinearLayoutManager(context));
		itemMeasure = new ItemMeasure(context);

		answerHelper = new AnswerSoundPlayer(context);
		super.onLaunch(context, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Stops sound and drops pending logic steps before the activity goes away, so no step
		// later touches released views.
		answerHelper.stop();
		logicManager.clear();
		super.onDestroy();
	}

	@Override
	protected void onQuestionReady() {
		// A new question takes taps again; the right answer of the last one kept the lock.
		clickLock.removeFlag(1);
		checkRightAnswer();
		// Formats the right option's label into the string template; this text is what the tips
		// dialog shows as the answer.
		rightAnswerText = getString(R.string.template_right_answer, rightOption.getLabel());
		mTv_main_content.setText(currentChoice.getContent());
	}

	/** Builds the option adapter and binds the answer logic to it. */
	private void checkRightAnswer() {
		optionAdapter = new BaseRecyclerAdapter<QuestionItemChoice.Option>(
				R.layout.item_subject_new2, currentChoice.getOptions()) {
			@Override
			protected void onBindItem(Context context, final int position, final QuestionItemChoice.Option option, int viewType, com.quabevik.core.util.ViewFinder helper) {
				// A fresh binder per bind carries the option's current lottie tag, and its index
				// is the adapter position that the animation callbacks report back through
				// answerLogic.dispatchSuccess.
				ResultAnimation resultAnim = new ResultAnimation(option.getLottieTag());
				resultAnim.setIndex(position);
				// Text colour and background both derive from the option's lottie tag, so changing
				// that tag and notifying the item restyles it; v_cover shows while reversal is
				// enabled for the option.
				helper.setText(R.id.tv_option, option.getLabel())
						.setText(R.id.tv_texts, option.getText())
						.setTextColorRes(R.id.tv_texts, ResourceMapper.getTextColorRes(option.getLottieTag()))
						.setVisible(R.id.v_cover, option.isReversalEnabled())
				        .setVisibility(R.id.tv_option, option.getExtraTag() == 1 ? View.INVISIBLE : View.VISIBLE)
						.bind(R.id.vg_root, new SolidColorBinder(ResourceMapper.getSolidColorOfSubject(context, option.getLottieTag())))
						.bind(R.id.lottie_view, resultAnim)
						.setOnClickListener(new DebouncingOnClickListener() {
							@Override
							public void doClick(View v) {
								if(clickLock.hasFlag(1)){
									com.quabevik.core.util.Logger.warn("SubjectNew2", "doClick", "click item is locked.");
								} else{
									// The lock is taken before any feedback starts; only
									// unlockRunnable (after the tips dialog) and onRelease call
									// clickLock.removeFlag(1).
									clickLock.addFlag(1);
									submitAnswer(option.isAnswer(), 0);
									// 1 = right answer, 2 = wrong answer
									final int actionType = option.isAnswer() ? 1 : 2;
									LogicStep step = LogicManager.createStep(actionType, answerLogic,
											new LogicParam().setPosition(position));

									// Wrong pick: the error sound, the tips dialog and a single
									// answer step with no completion runnable; the lock stays
									// until the dialog is dismissed.
									if(actionType == 2){
										answerHelper.playError();
										populateData(position);
										logicManager.execute(step, null);
									}else {
										answerHelper.playRight();
										// Right pick: the second step runs AdapterLogic over the
										// positions indicesExcept returns for the picked one,
										// executed together with the answer step.
										ArrayList<Integer> indices =
												AdapterIndices.indicesExcept(optionAdapter, position);
										LogicStep step2 = LogicManager.createStep(actionType, new AdapterLogic(),
												new LogicParam().setPositions(indices));
										logicManager.execute(new LogicStep[]{step, step2},null);
									}
								}
							}
						});
			}
		};
		// The flip adapter wraps the option adapter; animations start locked, each item rotates
		// between 0 and 90 degrees, and the measured item size is passed in.
		flipAdapter = new RotationAnimAdapter(optionAdapter);
		flipAdapter.setAnimationsLocked(true);
		flipAdapter.setWidth(itemMeasure.itemWidth);
		flipAdapter.setHeight(itemMeasure.itemHeight);
		flipAdapter.setRotationRange(0.0F, 90.0F);

		mRv_options.setAdapter(flipAdapter);
		// Both adapters must be set on the shared answerLogic after each rebuild, otherwise it
		// would act on the previous question's adapters.
		answerLogic.setAdapter(optionAdapter);
		answerLogic.setRecyclerAdapter(flipAdapter);
	}

	@Override
	public void onRelease() {
		// Releases the tap lock from outside the normal flow, the same as unlockRunnable does.
		clickLock.removeFlag(1);
	}

	private void populateData(int optionIndex) {
		// The dialog is shown with tag "error" and registered with the manager as a
		// DialogFragmentComponent; TipsDialog.onDismiss unregisters it.
		final CommonDialogFragment fragment = new CommonDialogFragment.Builder()
				.layoutId(R.layout.dialog_subject_new2)
				.configurator(new TipsDialog(optionIndex))
				.show(this, "error");
		getManager().registerComponent(new DialogFragmentComponent(fragment));
	}

	/**
	 * Wraps one ChoiceLogic step (filter disabled) for the given position and passes
	 * feedbackRunnable to logicManager.execute as its runnable.
	 */
	private void showFeedback(int logicType, int adapterIndex,Runnable feedbackRunnable){
		LogicManager.LogicStep[] stepAD = {LogicManager.createStep(logicType,
				new ChoiceLogic(false), new LogicParam().setPosition(adapterIndex))};
		logicManager.execute(stepAD, feedbackRunnable);
	}

	@Override
	public String getSubjectName() {
		return getClass().getSimpleName();
	}

	/** Tips dialog shown after a wrong answer. */
	private class TipsDialog extends CommonDialogFragment.DialogConfigurator {

		/**
		 * Adapter position of the wrong option, used on dismiss to reset that item.
		 */
		final int optionIndex;

		public TipsDialog(int optionIndex) {
			this.optionIndex = optionIndex;
		}

		@Override
		public void onBindData(Context context, View root, Bundle savedInstanceState, final CommonDialogFragment.DialogDismisser dismisser) {
			// The same debounced listener is set on tv_continue and through the setOnClickListener
			// call that has no view id, so either one dismisses the dialog.
			final View.OnClickListener dismissClick = new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					dismisser.dismiss();
				}
			};
			new com.quabevik.core.util.ViewFinder(root)
					.setText(R.id.tv_answer, rightAnswerText)
					.setText(R.id.tv_desc, AppUtils.toSpanned(currentChoice.getTip()))
					.bind(R.id.vg_tips_content, new com.quabevik.core.util.a.a.TypedViewBinder<View>() {
						@Override
						public void bind(View view, com.quabevik.core.util.ViewFinder helper) {
							((ViewGroup.MarginLayoutParams)view.getLayoutParams()).topMargin = itemMeasure.topMargin;
						}
			        })
					.setOnClickListener(R.id.tv_continue, dismissClick)
					.setOnClickListener(dismissClick);
		}

		@Override
		public void onSetWindow(Window window, DisplayMetrics metrics) {
			WindowManager.LayoutParams params = window.getAttributes();
			// Full width, wrapped height, anchored to the bottom; the gravity is set both on the
			// params and on the window.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
			window.setGravity(Gravity.BOTTOM);
			window.setAttributes(params);
		}

		@Override
		public void onDismiss(CommonDialogFragment fragment,
							  final DialogInterface dialog) {
			getManager().unregisterComponentByTag(fragment);

			com.quabevik.core.util.Logger.warn("SubjectNew2", "onDismiss", ">>>>>>>>>>");
			// Resets the wrongly picked option (type 2) and passes unlockRunnable to
			// logicManager.execute as its runnable, so the tap lock is not released here directly.
			showFeedback(2, optionIndex, unlockRunnable);
		}

	}

	/** 处理答案LOGIC */
	private class AdapterLogic extends ReversalAction {

		@Override
		protected RotationAnimAdapter getFlipAnimator() {
			// AdapterLogic reads the fields at call time, so it acts on the adapters of the
			// question being shown.
			return flipAdapter;
		}
		@Override
		protected BaseRecyclerAdapter<? extends ILottieBean> getAdapter() {
			return optionAdapter;
		}
	}

	private class ChoiceLogic extends ChoiceLogicBase{

		public ChoiceLogic(boolean filterEnabled) {
			super(filterEnabled);
		}

		@Override
		protected void performLogic(int logicType, int adapterIndex, LogicParam param) {
			// Clears extraTag (the label shows again) and sets the lottie tag to -1, then
			// refreshes only that item; dispatchResult(1, logicType) reports the step to the logic
			// base.
			int index = param.getPosition();
			ILottieBean bean = optionAdapter.getItem(index);
			bean.setExtraTag(0);
			bean.setLottieTag(-1);
			optionAdapter.notifyItemChanged(index);

			dispatchResult(1, logicType);
		}

		@Override
		protected void onCancel(int logicType, boolean immediately) {

		}

	}

	private class ResultAnimation extends LottieResultBinder{

		public ResultAnimation(int resultType) {
			super(resultType, true);
		}

	  @Override
	  protected String getAnimationPath() {
		  String path = null;
		  // Type 1 picks the right-answer animation and 2 the wrong-answer one; any other type
		  // yields a null path.
		  switch (resultType) {
			  case 1:
				  path = "ae/right_small.json";
				  break;
			  case 2:
				  path = "ae/wrong_small.json";
				  break;
			  default:
		  }
		  return path;
	  }

		@Override
		protected void onAnimationStarted(LottieAnimationView view, int index) {
			com.quabevik.core.util.Logger.warn("SubjectNew2", "onPauseAnimation", "");
			// Success for this item is reported as soon as its animation starts, not when it ends.
			answerLogic.dispatchSuccess(index);
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			// The wrong-answer animation ends through the parent's handling; every other type goes
			// straight to onAnimationFinished.
			if (resultType == 2) {
				super.onAnimationEnd(animator);
			} else {
				onAnimationFinished(animator, resultType);
			}
		}

		@Override
		protected void onAnimationFinished(Animator animator, int index) {
			answerLogic.dispatchSuccess(index);
		}
	}

	private class ItemMeasure{
		public final int itemHeight;
		public final int itemWidth;
		public final int topMargin;

		ItemMeasure(Context context) {
			// Measuring an unattached item with UNSPECIFIED specs gives its natural size;
			// inflating with mRv_options as parent but attachToRoot false lets the item's layout
			// params resolve against the list.
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			View inflate = LayoutInflater.from(context).inflate(R.layout.item_subject_new2, mRv_options, false);
			inflate.measure(spec, spec);
			itemHeight = inflate.getMeasuredHeight();
			itemWidth = inflate.getMeasuredWidth();
			com.quabevik.core.util.Logger.debug("SubjectNew2", "item_subject_new2 >>> measure width = " + itemWidth+", height = " + itemHeight);
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_tips);
			// Integer maths multiplies first: an icon 148 px high gives 148 * 64 / 74 = 128 px.
			topMargin = drawable.getIntrinsicHeight() * 64 / 74;
		}
	}

}
