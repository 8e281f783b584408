/*
 * Shows a tip screen for one evaluation type, then moves on to the next question after a delay
 * unless the user taps the right text first. The tips come from a resource array of sub-arrays,
 * parsed once into a static list shared by every instance. The type is matched against that list
 * to set the icon and two descriptions. The delayed task and the tap handler each hand off to the
 * controller and finish, and the tap passes the same task to cancel.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateController;
import com.quabevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvaluateTipsActivity extends BaseActivity {

    @BindView(R.id.iv_top_state)
    View mTv_back;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_right_text)
    TextView mTv_right;
    @BindView(R.id.tv_main_desc)
    TextView mTv_main_desc;
    @BindView(R.id.tv_minor_desc)
    TextView mTv_minor_desc;
    @BindView(R.id.iv_icon)
    ImageView mIv_icon;

    private int evaluateType;
    private EvaluateController.ControllerInfo controllerInfo;
    private Runnable timeoutTask;
    /**
     * Filled lazily on the first showTipForType and held in a static field, so later instances
     * reuse it without parsing again.
     */
    private static List<TipInfo> categories;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_tips;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {

        mTv_back.setVisibility(View.INVISIBLE);
        mTv_right.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which showTipForType treats as invalid and only
        // logs.
        evaluateType = intent.getIntExtra("key_evaluate_type", 0);
        controllerInfo = intent.getParcelableExtra("key_evaluate_controller_info");
        if (controllerInfo == null) {
            getMessageHelper().show("数据异常!");
            finish();
        } else {
            showTipForType(evaluateType);
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Disables the right text so a tap landing after the automatic handover does
                    // not start another one.
                    mTv_right.setClickable(false);
                    controllerInfo.fromQuestion = false;
                    EvaluateController.getInstance().startNextQuestion(EvaluateTipsActivity.this, controllerInfo, false);
                    finish();
                }
            };
            // The same Runnable is kept in timeoutTask because onClickWarmUp passes it to cancel.
            runDelayed(2000L, timeoutTask);
        }
    }

    private void showTipForType(int type) {
        if (categories == null) {
            categories = loadCategories(this);
        }
        // Types of 0 or below are logged and leave the layout's default texts and icon. A positive
        // type with no matching entry also leaves them unchanged, and the first match wins.
        if (type > 0) {
            Iterator<TipInfo> it = categories.iterator();
            while (it.hasNext()) {
                TipInfo tip = it.next();
                if (tip.getType() == type) {
                    mTv_main_desc.setText(getString(tip.getMainDescRes()));
                    mTv_minor_desc.setText(getString(tip.getMinorDescRes()));
                    mIv_icon.setImageResource(tip.getIconRes());
                    break;
                }
            }
        } else {
            Logger.debug("EvaluateTipsActivity", "initByType", "wrong type = " + type);
        }
    }


    @Optional
    @OnClick
    public void onClickWarmUp(View view) {
        cancel(timeoutTask);
        EvaluateController.getInstance().startNext(this, controllerInfo);
        finish();
    }


    /**
     * Each entry of warm_up_descs names a sub-array laid out as type string, icon, main
     * description and minor description; missing resource ids read as 0.
     */
    private static List<TipInfo> loadCategories(Context context) {
        TypedArray array = context.getResources().obtainTypedArray(R.array.warm_up_descs);
        List<TipInfo> list = new ArrayList<TipInfo>();
        try {
            for (int i = 0, count = array.length(); i < count; i++) {
                // get sub array.
                int id = array.getResourceId(i, 0);
                TypedArray subArray = context.getResources().obtainTypedArray(id);
                try {
                    TipInfo temp = new TipInfo();
                    temp.setIconRes(subArray.getResourceId(1, 0));
                    temp.setMainDescRes(subArray.getResourceId(2, 0));
                    temp.setMinorDescRes(subArray.getResourceId(3, 0));

                    // the first is type
                    String typeStr = subArray.getString(0);
                    if (!TextUtils.isEmpty(typeStr)) {
                        // A type string like "3_5" yields two entries, types 3 and 5, each a
                        // separate copy with the same icon and texts. Only the whole string is
                        // trimmed, so a space beside an underscore makes Integer.valueOf throw
                        // NumberFormatException.
                        if (typeStr.contains("_")) {
                            for (String s : typeStr.trim().split("_")) {
                                TipInfo info = new TipInfo(temp);
                                int type = Integer.valueOf(s);
                                info.setType(type);
                                list.add(info);
                            }
                        } else {
                            int type = Integer.valueOf(typeStr);
                            temp.setType(type);
                            list.add(temp);
                        }
                    } else {
                        // An empty type string stops parsing and returns null, dropping the
                        // entries already read.
                        Logger.debug("En_tips", "getCategories", "type load error");
                        return null;
                    }
                } finally {
                    // Recycled in finally, so the sub-array is released even on an early return or
                    // a parse exception.
                    subArray.recycle();
                }
            }
        } finally {
            array.recycle();
        }
        return list;
    }

    /**
     * Holds one type's resource ids; the copy constructor lets one parsed sub-array produce a
     * separate entry for each type.
     */
    private static class TipInfo implements Cloneable {

        private int type;
        private int iconRes;
        private int mainDescRes;
        private int minorDescRes;

        public TipInfo() {
            super();
        }

        public TipInfo(TipInfo other) {
            this.type = other.type;
            this.iconRes = other.iconRes;
            this.mainDescRes = other.mainDescRes;
            this.minorDescRes = other.minorDescRes;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getMainDescRes() {
            return mainDescRes;
        }

        public void setMainDescRes(int mainDescRes) {
            this.mainDescRes = mainDescRes;
        }

        public int getMinorDescRes() {
            return minorDescRes;
        }

        public void setMinorDescRes(int minorDescRes) {
            this.minorDescRes = minorDescRes;
        }

    }
}
