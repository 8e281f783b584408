/*
 * Adds a CourseDetailActivity's own views to the bindings made by the base activity binding. It
 * binds header, class, package, teacher and student views from the source view, plus three
 * clickable controls. Each clickable view is found once, cast into the activity's typed field,
 * kept in a private field of this binding, and given a debounced listener that calls the matching
 * activity method. The super constructor runs first, so the base bindings exist before these are
 * made.
 */
package com.oblavik.android.live_course.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * These hold the three clickable views whose listeners the constructor sets.
     */
    private View previewView;
    private View operateView;
    private View assessOperateView;

    public CourseDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // mHeaderRoot and mPackageIcon are bound as plain View, with no type check.
        target.mHeaderRoot = Utils.findRequiredView(source, R.id.fl_header_root, "field 'mHeaderRoot'");
        target.mClassImg = Utils.findRequiredViewAsType(source, R.id.iv_class_image, "field 'mClassImg'", ImageView.class);
        target.mClassStateTv = Utils.findRequiredViewAsType(source, R.id.tv_class_state, "field 'mClassStateTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time_start_to, "field 'mTimeTv'", TextView.class);
        target.mPackageIcon = Utils.findRequiredView(source, R.id.v_package_icon, "field 'mPackageIcon'");
        target.mPackageName = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'mPackageName'", TextView.class);
        target.mLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'mLessonName'", TextView.class);
        target.mTeacherIcon = Utils.findRequiredViewAsType(source, R.id.iv_teacher_icon, "field 'mTeacherIcon'", ImageView.class);
        target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTeacherName'", TextView.class);
        // findRequiredViewAsType fails if the id is missing or the view is not a RecyclerView, and
        // its message names the field.
        target.mStudentRv = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'mStudentRv'", RecyclerView.class);
        // The description names both the field and the method, so a missing id reports what
        // depended on it.
        View view1 = Utils.findRequiredView(source, R.id.bt_preview, "field 'mPreViewBt' and method 'onClickPreview'");
        // castView reuses the view already found and only checks that it is a Button.
        target.mPreViewBt = Utils.castView(view1, R.id.bt_preview, "field 'mPreViewBt'", Button.class);
        this.previewView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPreview(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bt_operate, "field 'mOperateBt' and method 'onEnterClass'");
        target.mOperateBt = Utils.castView(view2, R.id.bt_operate, "field 'mOperateBt'", Button.class);
        this.operateView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onEnterClass takes no argument, so the clicked view is not passed on, unlike the
                // other two handlers.
                target.onEnterClass();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.assess_operate, "field 'mOperateAssess' and method 'onAssessOperate'");
        // The assess control is typed as a TextView, not a Button.
        target.mOperateAssess = Utils.castView(view3, R.id.assess_operate, "field 'mOperateAssess'", TextView.class);
        this.assessOperateView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAssessOperate(v);
            }
        });
    }

}
