/*
 * Binds one course row from variables set through setVariable. Each accepted variable requests a
 * rebind, and executeBindings recomputes the row from the course, the live flag, the cover size
 * and the fragment. The course and the fragment's remainingTime tick are both watched for changes.
 * Clicks on the row, preview and enter buttons reach the fragment only once both the course and
 * the fragment are set.
 */
package com.oblavik.android.databinding;

import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.info.ChapterInfo;
import com.oblavik.android.api.model.live_course.info.CourseInfo;
import com.oblavik.android.api.model.live_course.info.TeacherInfo;
import com.oblavik.android.openlive.fragment.VipItemFragment;
import com.oblavik.android.view.BindingAdapter;
import com.oblavik.android.view.CoverSize;

/**
 * Binding of layout course_item: one VIP course (cover class_image under cover_layer, the shared
 * elements of the detail screen; lesson, teacher, time, state) with its button by status: 1 not
 * started → preview (when the lesson has one) and the countdown to the doors opening, 2 → enter
 * the class, 3 → none. Variables: 8 the course (its status is watched), 1 live section (time as
 * today's range, else date and range), 3 the cover size, 5 the view holder, 10 the fragment
 * that formats the times, keeps the countdown tick and takes the clicks (tap → course detail).
 */
public class CourseItemBinding extends ViewDataBinding {

    private final ImageView classImage;
    private final TextView lessonName;
    private final ImageView teacherAvatar;
    private final TextView teacherName;
    private final TextView time;
    private final TextView state;
    private final TextView countdown;
    private final Button preview;
    private final Button operate;

    private CourseInfo item;
    private boolean live;
    private CoverSize size;
    private BindingAdapter.BindingViewHolder holder;
    private VipItemFragment ui;

    private CourseItemBinding(View root) {
        super(root);
        classImage = (ImageView) root.findViewById(R.id.class_image);
        lessonName = (TextView) root.findViewById(R.id.lesson_name);
        teacherAvatar = (ImageView) root.findViewById(R.id.teacher_avatar);
        teacherName = (TextView) root.findViewById(R.id.teacher_name);
        time = (TextView) root.findViewById(R.id.time);
        state = (TextView) root.findViewById(R.id.state);
        countdown = (TextView) root.findViewById(R.id.countdown);
        preview = (Button) root.findViewById(R.id.bt_preview);
        operate = (Button) root.findViewById(R.id.bt_operate);
        root.setOnClickListener(v -> {
            if (ui != null && item != null) {
                ui.openCourseDetail(v, item);
            }
        });
        // Preview also needs a chapter, since the preview id comes from it.
        preview.setOnClickListener(v -> {
            if (ui != null && item != null && item.getChapter() != null) {
                ui.openMediaPreview(v, item.getChapter().getPreviewId());
            }
        });
        operate.setOnClickListener(v -> {
            if (ui != null && item != null) {
                ui.enterLiveLesson(v, item.getId());
            }
        });
    }

    public static CourseItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new CourseItemBinding(inflater.inflate(R.layout.course_item, parent, attachToParent));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The old course is unwatched before the new one is watched, so a reused row no longer
        // follows the course it showed before.
        switch (variableId) {
            case BR.item:
                unobserve(item);
                item = (CourseInfo) value;
                observe(item);
                break;
            case BR.flag:
                live = (Boolean) value;
                break;
            case BR.size:
                size = (CoverSize) value;
                break;
            case BR.holder:
                holder = (BindingAdapter.BindingViewHolder) value;
                break;
            // The fragment must be non-null, since its remainingTime is read at once; the flag
            // likewise must be a non-null Boolean.
            case BR.ui:
                ui = (VipItemFragment) value;
                observe(ui.remainingTime);
                break;
            // Unknown ids return false before the rebind request, so they cause no rebind.
            default:
                return false;
        }
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        // The cover size is applied even before the course and fragment arrive, so the row takes
        // its size before any content is bound.
        if (size != null) {
            Bindings.size(classImage, size.getWidth(), size.getHeight());
        }
        if (item == null || ui == null) {
            return;
        }
        Resources res = getRoot().getResources();
        // A missing chapter or teacher gives placeholder images and empty texts rather than
        // failing.
        ChapterInfo chapter = item.getChapter();
        TeacherInfo teacher = item.getTeacher();
        Bindings.image(classImage, chapter == null ? null : chapter.getCover(), R.drawable.image_vipclass_default);
        lessonName.setText(chapter == null ? "" : chapter.getName());
        Bindings.image(teacherAvatar, teacher == null ? null : teacher.getAvatar(), R.drawable.image_avatar_teacher_30x30_gray);
        teacherName.setText(teacher == null ? "" : teacher.getNickName());
        time.setText(live ? ui.formatTimeRange(item.getStartTime(), item.getEndTime())
                : ui.formatDateTimeRange(item.getStartTime(), item.getEndTime()));

        int status = item.getStatus();
        // An unset tick reads as 0, which hides the countdown. For example, a not-started course
        // with tick 0 shows only the preview (when its id is above 0) and no countdown.
        long tick = Bindings.get(ui.remainingTime, 0L);
        Bindings.visible(preview, status == CourseInfo.STATE_NOT_START && chapter != null && chapter.getPreviewId() > 0);
        Bindings.visible(countdown, status == CourseInfo.STATE_NOT_START && tick > 0);
        // The countdown text is refreshed whenever the tick is positive, even for courses past
        // not-started, where the view stays hidden.
        if (tick > 0) {
            countdown.setText(res.getString(R.string.until_live_start_time, ui.formatCountdown(tick, item)));
        }
        // The enter button shows only for a started course; its fixed label is reset on every
        // pass.
        Bindings.visible(operate, status == CourseInfo.STATE_START);
        operate.setText(R.string.enter_class);
        // Any status other than started or ended reads as not started.
        state.setText(status == CourseInfo.STATE_START ? R.string.living
                : status == CourseInfo.STATE_END ? R.string.live_end : R.string.live_not_start);
    }
}
