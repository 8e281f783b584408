/*
 * Grade-update prompt. setGrade fills the title and hint texts with a grade name. The buttons
 * either open UserCenterActivity for a result on the owning activity or close the dialog.
 */
package com.oblavik.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.UserCenterActivity;
import com.oblavik.android.util.GradeNames;

public class UpdateGradeDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_not_the_grade)
    TextView mTvNotGrade;

    public UpdateGradeDialog(Activity activity) {
        super(activity);
        // This replaces the true set in initWindow, so touches outside do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setGrade(String grade) {
        // Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "7" gives 7 and
        // "010" gives 8. Null or unparsable input is caught, and grade 0 is looked up instead.
        int gradeNum = 0;
        try {
            gradeNum = Integer.decode(grade);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String gradeName = GradeNames.gradeName(gradeNum);
        mTitle.setText(getContext().getResources().getString(R.string.update_to_the_grade, gradeName));
        mTvNotGrade.setText(getContext().getResources().getString(R.string.not_the_grade_student, gradeName));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_update_grade;
    }

    @OnClick
    void onChangeGrade() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserCenterActivity.class);
        // The activity is started from the owning activity, so the result with
        // MainActivity.userCenterRequestCode reaches that activity's onActivityResult.
        getActivity().startActivityForResult(intent, MainActivity.userCenterRequestCode);
        dismiss();
    }

    @OnClick
    void onCancel() {
        dismiss();
    }
}
