package com.oblavik.android.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * An overlay over the whole activity window (added to the decor view) whose views are placed near
 * an anchor view of the screen. Subclasses make the overlay's content and name the RelativeLayout
 * in it that holds the placed views. hideGold shows the overlay, dismissGold removes it. The
 * overlay does not take touches itself, so the screen below stays usable.
 */
public abstract class BasePopView {

    private final Activity activity;
    private final View contentView;
    private final RelativeLayout contentRoot;
    private final int[] anchorLocation = new int[2];
    private boolean showing;

    public BasePopView(Activity activity) {
        this.activity = activity;
        this.contentView = createContentView(activity);
        this.contentRoot = findContentRoot(contentView);
    }

    protected abstract View createContentView(Activity activity);

    protected abstract RelativeLayout findContentRoot(View contentView);

    /**
     * Takes the anchor's place on the screen; call it once the anchor is laid out.
     */
    public void layoutAtAnchor(View anchor) {
        anchor.getLocationInWindow(anchorLocation);
    }

    /**
     * Adds v to the content root just above the anchor (margin px between them), as wide as the
     * anchor and lined up with it.
     */
    public void addViewNearAnchor(View v, View anchor, int margin) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        anchor.getLocationInWindow(anchorLocation);
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anchor.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = anchorLocation[0];
        params.bottomMargin = windowHeight - anchorLocation[1] + margin;
        contentRoot.addView(v, params);
    }

    public void setBackgroundColorRes(int colorRes) {
        contentView.setBackgroundResource(colorRes);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the overlay over the window.
     */
    public void hideGold() {
        if (!showing) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(contentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
        }
    }

    /**
     * Removes the overlay.
     */
    public void dismissGold() {
        if (showing) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(contentView);
            showing = false;
        }
    }
}
