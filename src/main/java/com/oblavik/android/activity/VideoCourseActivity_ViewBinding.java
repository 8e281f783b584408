/*
 * Finds each view the activity uses by id in the inflated layout and assigns it to the matching
 * field. The base binding handles its own fields first. Every lookup is required, so a layout
 * lacking any of these ids fails while binding, before onLaunch runs.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.widget.TxVideoController;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoCourseActivity_ViewBinding<T extends VideoCourseActivity> extends BaseActivity_ViewBinding<T> {
  public VideoCourseActivity_ViewBinding(T target, View source) {
    // The superclass constructor binds the base activity's own views from the same source before
    // the fields below are assigned.
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mVideoRoot = Utils.findRequiredViewAsType(source, R.id.video_root, "field 'mVideoRoot'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", TXCloudVideoView.class);
    // list_root is bound as a plain View because the activity only toggles its visibility.
    target.mListRoot = Utils.findRequiredView(source, R.id.list_root, "field 'mListRoot'");
    target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCover'", ImageView.class);
    target.mHandleRoot = Utils.findRequiredViewAsType(source, R.id.video_handle_root, "field 'mHandleRoot'", FrameLayout.class);
    target.mLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'mLessonName'", TextView.class);
    target.mUpdateProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'mUpdateProgress'", TextView.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mProgressTv'", TextView.class);
    target.mProgressTv2 = Utils.findRequiredViewAsType(source, R.id.tv_progress_2, "field 'mProgressTv2'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // The controller must be bound before onLaunch, which sets its binding and player.
    target.mVideoController = Utils.findRequiredViewAsType(source, R.id.controller, "field 'mVideoController'", TxVideoController.class);
  }
}
