package com.oblavik.android.live_course.view.video;

import android.content.Context;
import android.view.View;

/**
 * The "Tencent" route of a live lesson (Tencent TRTC); a stand-in, see LoadingLayout.
 */
public class TencentLoadingLayout extends LoadingLayout {

    public TencentLoadingLayout(Context context, View localLoading, View teacherLoading, boolean muted) {
        super(context, localLoading, teacherLoading, muted);
    }
}
