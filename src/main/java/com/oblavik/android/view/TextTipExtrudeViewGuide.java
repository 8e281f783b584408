package com.oblavik.android.view;

import android.app.Activity;
import android.view.View;

/**
 * Guide tip for one target view: a tip bubble with a text above the target. A tap on the bubble
 * closes it; the dismiss listener hears every close of a showing guide.
 */
public class TextTipExtrudeViewGuide {

    private final TipPopup popup;
    private View target;
    private GuideDismissListener dismissListener;
    private boolean showing;

    public TextTipExtrudeViewGuide(Activity activity) {
        popup = new TipPopup(activity);
        popup.setOnTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTarget(View target, String tip) {
        this.target = target;
        popup.setTipText(tip);
    }

    public void setDismissListener(GuideDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        if (target != null) {
            popup.showAt(target);
            showing = true;
        }
    }

    public void dismiss() {
        popup.dismiss();
        if (showing) {
            showing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * Told when a showing guide closes.
     */
    public interface GuideDismissListener {
        void onDismiss();
    }
}
