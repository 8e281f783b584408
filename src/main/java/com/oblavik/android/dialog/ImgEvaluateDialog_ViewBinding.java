/*
 * Binds ImgEvaluateDialog's image view, evaluate button and close button, and routes taps on the
 * two buttons to onEvaluateNow and onCancel. unbind clears the fields and listeners.
 */
package com.oblavik.android.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ImgEvaluateDialog_ViewBinding<T extends ImgEvaluateDialog> implements Unbinder {
    protected T target;

    private View evaluateView;

    private View closeView;

    public ImgEvaluateDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The image view must exist before show's load callback resizes it and sets the bitmap.
        target.mIvContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
        // The same view goes into the dialog's mButton field, whose margin show adjusts, and into
        // evaluateView here for unbinding.
        view = target.mButton = Utils.findRequiredView(source, R.id.bt_evaluate, "field 'mButton' and method 'onEvaluateNow'");
        evaluateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvaluateNow();
            }
        });
        // The close icon is likewise stored as mCloseBt for its right margin and as closeView for
        // listener removal.
        view = target.mCloseBt = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseBt' and method 'onCancel'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the three view fields that show's image callback reads are null.
        target.mIvContent = null;
        target.mButton = null;
        target.mCloseBt = null;

        evaluateView.setOnClickListener(null);
        evaluateView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
