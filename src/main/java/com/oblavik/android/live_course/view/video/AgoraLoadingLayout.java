package com.oblavik.android.live_course.view.video;

import android.content.Context;
import android.view.View;

/**
 * The "Agora" route of a live lesson (Agora RTC); a stand-in, see LoadingLayout.
 */
public class AgoraLoadingLayout extends LoadingLayout {

    public AgoraLoadingLayout(Context context, View localLoading, View teacherLoading, boolean muted) {
        super(context, localLoading, teacherLoading, muted);
    }
}
