/*
 * Shows the entry screen for an evaluation. Every onResume shows a blocking loading dialog and
 * asks EvaluateUtils for the evaluation info; EvaluateInfoCallback then fills the labels, enables
 * or disables start and records the state code. Pressing start shows a PreEvaluateNoticeDialog for
 * state 10001 or 10002, or reloads the info if none has arrived. Otherwise it runs a chain of
 * prepareEvaluate then openEvaluate, reported through listeners registered with the task manager,
 * and the chain ends in EvaluateActivity. The dialogs and both listeners are fields, so onDestroy
 * can close or cancel them.
 */
package com.oblavik.android.evaluate.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.UserCenterActivity;
import com.oblavik.android.api.model.new_evaluate.EvaluateInfoData;
import com.oblavik.android.common.dialog.CommonDialogFragment;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.android.evaluate.util.EvaluateTaskListener;
import com.oblavik.android.evaluate.util.EvaluateUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.android.util2.LauncherIntent;
import com.quabevik.core.util.j;

public class EnEvaluateHomeActivity extends BaseActivity {

  @BindView(R.id.tv_evaluate_name) TextView mTv_evaluate_name;
  @BindView(R.id.tv_evaluate_count) TextView mTv_evaluate_count;
  @BindView(R.id.tv_evaluate_right_now) TextView mTv_evaluate_start;
  @BindView(R.id.tv_look_evaluate_record) TextView mTv_look;
  @BindView(R.id.rl_paper) View mPaperLayout;
  @BindView(R.id.iv_paper) View mPaperLine;

  private PreEvaluateNoticeDialog noticeDialog;
  private LoadingDialog loadingDialog;
  private LoadingDialog downloadDialog;
  private EvaluateTaskListener prepareListener;
  private EvaluateTaskListener openListener;

  /**
   * State code from the last onEvaluateState call. It starts at 0, which takes the default branch
   * of onClickEvaluateRightNow.
   */
  private int evaluateState;
  /**
   * Set only by onEvaluateInfo. While it is null, the start button reloads the info instead of
   * starting the chain.
   */
  private EvaluateInfoData evaluateInfo;

  @Override public int getLayoutId() {
    return R.layout.ac_en_evaluate_home;
  }

  /**
   * Sizes the paper card and its line as fractions of the screen. On a 1080x1920 screen the card
   * is 777 by 892 px and the line is 864 by 172 px, with the int casts dropping the fractions. The
   * existing LayoutParams objects are changed in place.
   */
  @Override public void initViews(Context context, Bundle state) {
    DisplayMetrics dm = AppUtils.getDisplayMetrics(context);
    ViewGroup.LayoutParams params = mPaperLayout.getLayoutParams();
    params.height = (int) (dm.heightPixels * 0.465f);
    params.width = (int) (dm.widthPixels * 0.72f);

    ViewGroup.LayoutParams params2 = mPaperLine.getLayoutParams();
    params2.height = (int) (dm.heightPixels * 0.090f);
    params2.width = (int) (dm.widthPixels * 0.80f);
  }

  /**
   * Runs each time the screen comes back to the front, so the labels and the state are fetched
   * again every time, not only on first start.
   */
  @Override protected void onResume() {
    super.onResume();
    loadEvaluateInfo();
  }

  /**
   * Closes each dialog this screen may have open and cancels both task listeners before the
   * activity goes away. Each field is null-checked because any of them may never have been
   * created.
   */
  @Override protected void onDestroy() {
    if (noticeDialog != null) {
      noticeDialog.dismiss();
    }
    dismissLoading();
    if (downloadDialog != null) {
      downloadDialog.dismiss();
    }
    if (prepareListener != null) {
      prepareListener.cancel();
    }
    if (openListener != null) {
      openListener.cancel();
    }
    super.onDestroy();
  }

  @OnClick(R.id.iv_tips) public void onClickTip(View view) {
    showNoticeDialog((byte) 3);
  }

  /**
   * Uses the same state codes as onEvaluateState: 10001 shows notice type 2 and 10002 shows type
   * 1, so a user who closed that notice sees it again.
   */
  @OnClick(R.id.tv_evaluate_right_now) public void onClickEvaluateRightNow(View view) {
    switch (evaluateState) {
      case 10001:
        showNoticeDialog((byte) 2);
        break;

      case 10002:
        showNoticeDialog((byte) 1);
        break;

      default:
        if (evaluateInfo != null) {
          // The download dialog is built once and reused. It is cancelable, so back closes it, and
          // any dismissal, including the ones in openListener, cancels both listeners.
          if (downloadDialog == null) {
            downloadDialog = new LoadingDialog(EnEvaluateHomeActivity.this);
            downloadDialog.setCancelable(true);
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override public void onDismiss(DialogInterface dialogInterface) {
                if (openListener != null) {
                  openListener.cancel();
                }
                if (prepareListener != null) {
                  prepareListener.cancel();
                }
              }
            });
          }
          // Cancels and unregisters the chain from an earlier press before replacing it, so only
          // the newest pair of listeners stays registered.
          if (prepareListener != null) {
            prepareListener.cancel();
            getTaskManager().unregister(prepareListener);
          }
          if (openListener != null) {
            openListener.cancel();
            getTaskManager().unregister(openListener);
          }
          // The prepare step goes on to openEvaluate whether it succeeds or fails. Its callbacks
          // read the openListener field when they run, and by then the field holds the listener
          // assigned below, since prepareEvaluate is called only after both are set.
          prepareListener = new EvaluateTaskListener() {
            @Override public void onStart() {
              if (downloadDialog != null) {
                downloadDialog.show();
              }
            }

            @Override public void onProgress(int percent) {

            }

            @Override public void onSuccess() {
              getTaskManager().register(openListener);
              EvaluateUtils.openEvaluate(evaluateInfo, openListener, true);
            }

            @Override public void onFailure(int error, String extra) {
              getTaskManager().register(openListener);
              EvaluateUtils.openEvaluate(evaluateInfo, openListener, true);
            }
          };
          openListener = new EvaluateTaskListener() {
            @Override public void onStart() {
              if (downloadDialog != null) {
                downloadDialog.show();
              }
            }

            @Override public void onProgress(int percent) {

            }

            // Closes the progress dialog and opens EvaluateActivity with the loaded info under
            // key_evaluate_info_data.
            @Override public void onSuccess() {
              if (downloadDialog != null) {
                downloadDialog.dismiss();
              }
              Intent intent = new Intent();
              intent.setClass(EnEvaluateHomeActivity.this, EvaluateActivity.class);
              intent.putExtra("key_evaluate_info_data", evaluateInfo);
              startActivity(intent);
            }

            // A failed open ends the chain with the question_download_eror toast, and start can be
            // pressed again.
            @Override public void onFailure(int error, String extra) {
              if (downloadDialog != null) {
                downloadDialog.dismiss();
              }
              Toast toast = ToastUtils.makeText(getBaseContext(), R.string.question_download_eror);
              if (!(toast instanceof Toast)) {
                toast.show();
              } else {
                VdsAgent.showToast((Toast) toast);
              }
            }
          };
          // Only the prepare listener is registered up front; the open listener is registered when
          // the prepare step reports back.
          getTaskManager().register(prepareListener);
          EvaluateUtils.prepareEvaluate(evaluateInfo, prepareListener, true);

        } else {
          loadEvaluateInfo();
        }
        break;
    }
  }

  @OnClick(R.id.tv_look_evaluate_record) public void onClickLookEvaluateRecord(View view) {
    LauncherIntent.of(EnEvaluateHomeActivity.this, EnEvaluateRecordActivity.class).start();
  }

  /**
   * Creates the loading dialog once and makes it non-cancelable. Pressing back while it shows
   * finishes the whole activity instead of leaving the screen without data. Each call passes a
   * fresh EvaluateInfoCallback.
   */
  private void loadEvaluateInfo() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this) {
        @Override public void onBackPressed() {
          finish();
        }
      };
      loadingDialog.setCancelable(false);
    }
    loadingDialog.show();
    EvaluateUtils
        .requestEvaluateInfo(EnEvaluateHomeActivity.this, new EvaluateInfoCallback());
  }

  private class EvaluateInfoCallback implements EvaluateUtils.Callback {

    /**
     * An empty or null name leaves the label as it was.
     */
    @Override public void onEvaluateName(String bagName) {
      if (!TextUtils.isEmpty(bagName)) {
        mTv_evaluate_name.setText(bagName);
      }
    }

    /**
     * Shows the reason in the count label and disables start, so no chain can begin.
     */
    @Override public void onEvaluateUnavailable(String errorMessage) {
      dismissLoading();
      mTv_evaluate_count.setText(errorMessage);
      mTv_evaluate_start.setEnabled(false);
    }

    /**
     * Stores the info for the start button and shows the remaining count from getLeftTime through
     * the notice_pre_en_evaluate_count text.
     */
    @Override public void onEvaluateInfo(EvaluateInfoData evaluateInfo) {
      dismissLoading();
      EnEvaluateHomeActivity.this.evaluateInfo = evaluateInfo;
      mTv_evaluate_count.setText(getString(R.string.notice_pre_en_evaluate_count,evaluateInfo.getLeftTime()));
      mTv_evaluate_start.setEnabled(true);
    }

    /**
     * Start stays enabled after an error. Since evaluateInfo may still be null, pressing it then
     * calls loadEvaluateInfo again.
     */
    @Override public void onError(String errorMessage) {
      dismissLoading();
      Toast toast = ToastUtils.makeText(getBaseContext(), errorMessage);
      if (!(toast instanceof Toast)) {
        toast.show();
      } else {
        VdsAgent.showToast((Toast) toast);
      }
      mTv_evaluate_start.setEnabled(true);
    }

    /**
     * Saves the state for later presses of start. Codes 10001 and 10002 hide the count label and
     * open notice type 2 or type 1 at once; any other code shows the label.
     */
    @Override public void onEvaluateState(int state) {
      evaluateState = state;
      dismissLoading();
      switch (state) {
        case 10001:
          mTv_evaluate_count.setVisibility(View.GONE);
          showNoticeDialog((byte) 2);
          break;
        case 10002:
          mTv_evaluate_count.setVisibility(View.GONE);
          showNoticeDialog((byte) 1);
          break;
        default:
          mTv_evaluate_count.setVisibility(View.VISIBLE);
          break;
      }
    }
  }

  /**
   * The null check is needed because onDestroy may run before loadEvaluateInfo has created the
   * dialog.
   */
  private void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /** 显示noticeDialog */
  private void showNoticeDialog(byte type) {
    // Dismisses the previous notice first, so at most one notice fragment is shown. Each call
    // builds a new instance.
    if (noticeDialog != null) {
      noticeDialog.dismiss();
    }
    noticeDialog = new PreEvaluateNoticeDialog(type);
    noticeDialog.show();
  }

  /**
   * Holds one CommonDialogFragment shown with the dialog_pre_en_evaluate layout. The type given at
   * construction, 1, 2 or 3 from this class, decides in onBindData which texts and buttons the
   * dialog gets.
   */
  private class PreEvaluateNoticeDialog extends CommonDialogFragment.DialogCallback {
    CommonDialogFragment dialogFragment;
    final byte type;
    public PreEvaluateNoticeDialog(byte type) {
      this.type = type;
    }

    public void show() {
      dialogFragment = CommonDialogFragment.newInstance()
          .setLayoutId(R.layout.dialog_pre_en_evaluate)
          .setCallback(this)
          .showDialog(getSupportFragmentManager(), "notice");
    }

    /**
     * Acts only while the fragment is added, and then clears the reference, so calling it again
     * does nothing.
     */
    public void dismiss() {
      if (dialogFragment != null && dialogFragment.isAdded()) {
        dialogFragment.dismiss();
        dialogFragment = null;
      }
    }

    /**
     * Makes the window 73.4% of the screen width, centred with wrapped height; for example, a 1080
     * px screen gives 792 px.
     */
    @Override public void onSetWindow(Window window, DisplayMetrics dm) {

      WindowManager.LayoutParams params = window.getAttributes();
      params.width = (int) (dm.widthPixels * 73.4f / 100);
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.CENTER;
      window.setAttributes(params);
    }

    @Override
    public void onBindData(Context context, View view, Bundle savedInstanceState, final CommonDialogFragment.DialogController callback) {

      j helper = new j(view);
      switch (type) {
        // Type 1: the close icon only dismisses, while the action button dismisses, opens
        // MainActivity and finishes this screen.
        case 1: // 正在考试
          helper.a(R.id.vg_warn_tip, false)
              .a(R.id.iv_no_happy, true).a(R.id.tv_action, getString(R.string.back_to_home))
              .a(R.id.tv_tips, getString(R.string.notice_pre_en_evaluate_tips_doing))
              .a(R.id.iv_close, new View.OnClickListener() {
                @Override @Instrumented public void onClick(View view) {
                  // Each click is passed to VdsAgent before the dialog is dismissed.
                  VdsAgent.onClick(this, view);
                  callback.dismiss();
                }
              })
              .a(R.id.tv_action, new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  callback.dismiss();
                  startActivity(new Intent(EnEvaluateHomeActivity.this, MainActivity.class));
                  finish();
                }
              });
          break;

        // Type 2: the action button dismisses, opens UserCenterActivity and finishes this screen.
        case 2: // 未选择年级
          helper.a(R.id.vg_warn_tip, false)
              .a(R.id.iv_no_happy, true).a(R.id.tv_action, getString(R.string.select_gradle))
              .a(R.id.tv_tips, getString(R.string.notice_pre_en_evaluate_tips_no_nograde))
              .a(R.id.iv_close, new View.OnClickListener() {
                @Override @Instrumented public void onClick(View view) {
                  VdsAgent.onClick(this, view);
                  callback.dismiss();
                }
              })
              .a(R.id.tv_action, new View.OnClickListener() {
                @Override @Instrumented public void onClick(View v) {
                  VdsAgent.onClick(this, v);
                  callback.dismiss();
                  startActivity(new Intent(EnEvaluateHomeActivity.this,UserCenterActivity.class));
                  finish();
                }
              });
          break;

        // Type 3, shown from the tips icon, has only a close handler. A type outside 1 to 3 binds
        // nothing.
        case 3:
          helper.a(R.id.vg_warn_tip, true)
              .a(R.id.iv_no_happy, false).a(R.id.tv_action, false)
              .a(R.id.tv_tips, getString(R.string.notice_pre_en_evaluate_tips_warn))
              .a(R.id.iv_close, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                  VdsAgent.onClick(this, view);
                  callback.dismiss();
                }
              });
          break;
      }
    }
  }


}
