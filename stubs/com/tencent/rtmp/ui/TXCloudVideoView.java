/*
 * Stand-in for Tencent's player SDK (com.tencent.liteav:LiteAVSDK_Player, not served here): the
 * view a player draws into.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A black frame. The stand-in players write what they play (URL and position) into it, since
 * they decode no picture.
 */
public class TXCloudVideoView extends FrameLayout {

    private final TextView label;
    private int renderMode;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /** Shows what the player plays; called by the stand-in players. */
    public void showPlayState(String text) {
        label.setText(text);
    }

    /** The text the player last showed. */
    public CharSequence getPlayState() {
        return label.getText();
    }

    public void onDestroy() {
        label.setText("");
    }
}
