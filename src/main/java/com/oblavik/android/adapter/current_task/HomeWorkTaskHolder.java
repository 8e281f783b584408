/*
 * Shows one homework package as a list row. bind picks a rounded-corner background and a badge by
 * course type, loads the icon, and fills in the new marker, name and progress. The view fields are
 * filled by HomeWorkTaskHolder_ViewBinding, and a click on the row passes the last bound
 * PackageData to startPractice.
 */
package com.oblavik.android.adapter.current_task;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.oblavik.android.R;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.lib.image.transform.IconTransformation;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HomeWorkTaskHolder extends BaseTaskHolder implements View.OnClickListener {
    @BindView(R.id.layout_homework)
    View      mView;
    @BindView(R.id.homework_icon)
    ImageView icon;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.homework_name)
    TextView  name;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.homework_type)
    ImageView   state;
    /**
     * Set on every bind and read by onClick, so a click always acts on the item currently shown.
     */
    PackageData packageData;
    /**
     * Keeps the current background request so the next bind can cancel it. Without this, a
     * recycled row could receive a late background meant for an older item.
     */
    private SimpleTarget<GlideDrawable> bgTarget;
    
    HomeWorkTaskHolder(View view) {
        super(view);
        // Registered once here. onClick then uses whatever packageData the latest bind stored.
        view.setOnClickListener(this);
    }
    
    @Override
    public void bind(PackageData data) {
        this.packageData = data;
        // Null only on the first bind of this holder.
        if (bgTarget != null) {
            Glide.clear(bgTarget);
        }
        // course types above 20000 get the VIP background and badge
        if (data.getCourseType() > 20000) {
            // The check is strict: 20001 gets the VIP branch, while 20000 falls through to the
            // group-class branch.
            Glide.with(getContext())
                    .load(Integer.valueOf(R.drawable.bg_homeworklist_vip))
                    .transform(new BitmapTransformation[]{new RoundedCornersTransform(getContext(), 4)})
                    .into(bgTarget = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                      GlideAnimation<? super GlideDrawable> transition) {
                            mView.setBackground(resource);
                        }
                    });
            state.setImageResource(R.drawable.image_vip);
        } else {
            Glide.with(getContext())
                    .load(Integer.valueOf(R.drawable.bg_homeworklist_groupclass))
                    .transform(new BitmapTransformation[]{new RoundedCornersTransform(getContext(), 4)})
                    .into(bgTarget = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                      GlideAnimation<? super GlideDrawable> transition) {
                            mView.setBackground(resource);
                        }
                    });
            state.setImageResource(R.drawable.image_groupclass);
        }
        // The icon is decoded at a square size taken from a dimension resource. The same default
        // image stands in while loading and when the load fails.
        int size = getContext().getResources()
                .getDimensionPixelSize(R.dimen.item_homework_icon_length);
        Glide.with(getContext())
                .load(data.getIcon())
                .override(size, size)
                .placeholder(R.drawable.image_homework_default)
                .error(R.drawable.image_homework_default)
                .transform(new BitmapTransformation[]{new IconTransformation(getContext())})
                .into(icon);
        // Only type 1 shows the new marker. GONE also frees the marker's space in the layout.
        ivNew.setVisibility(data.getType() == 1 ? View.VISIBLE : View.GONE);
        name.setText(data.getName());
        // The same study progress value fills both the formatted label and the bar.
        tvProgress.setText(getContext().getResources()
                .getString(R.string.finish_progress, data.getStudyProgress()));
        progress.setProgress(data.getStudyProgress());
    }
    
    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to the GrowingIO agent before startPractice is called.
        VdsAgent.onClick(this, v);
        startPractice("study_homepage", packageData);
    }
}
