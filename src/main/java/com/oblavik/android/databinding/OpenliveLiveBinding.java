package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.oblavik.android.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Binding of layout openlive_live (the live player stub of activity_openlive): the video view and
 * the danmaku over it. No variables.
 */
public class OpenliveLiveBinding extends ViewDataBinding {

    public final TXCloudVideoView videoView;
    public final DanmakuView danmakuView;

    private OpenliveLiveBinding(View root) {
        super(root);
        videoView = (TXCloudVideoView) root.findViewById(R.id.video_view);
        danmakuView = (DanmakuView) root.findViewById(R.id.danmaku_view);
    }

    public static OpenliveLiveBinding bind(View root) {
        return new OpenliveLiveBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
