/*
 * Full-screen error page laid over an Activity's window. The constructor inflates and sizes it,
 * show() adds it on top of the decor view, and its back button finishes the Activity.
 */
package com.oblavik.android.live_course.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.R;

public class ServerErrorView {

    private final View contentView;
    private final Activity activity;

    @BindView(R.id.image_bg)
    ImageView mImageBg;

    public ServerErrorView(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.view_server_error, null);
        ButterKnife.bind(this, contentView);
        // Keeps the background image 1.048 times the screen width tall: a 1080 px wide screen
        // gives a 1131 px tall image.
        mImageBg.getLayoutParams().height =
                (int) (AppUtils.getDisplayMetrics(this.activity).widthPixels * 1.048F);
    }

    public final void show() {
        final View decor = activity.getWindow().getDecorView();
        if (decor instanceof ViewGroup) {
            ((ViewGroup) decor).addView(contentView);
            contentView.bringToFront();
        }
    }

    @OnClick
    void onBack() {
        activity.finish();
    }
}
