/*
 * Bottom-anchored dialog fragment that shows an ErrorResolveData passed in the arguments: the
 * word, phonetic, translation and a sentence image, then its options in a list. It spans the full
 * screen width and 60% of the height, and it slides up on show and down on hide over 500 ms. It
 * closes on back, on an outside touch or on the drop-down icon. Scroll focus moves to and from the
 * NestedScrollView with id nsv.
 */
package com.oblavik.android.activity.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.R;
import com.oblavik.android.common.SpringAnimator;
import com.oblavik.android.common.dialog.BaseDialogFragment;
import com.oblavik.android.common.dialog.CommonDialogFragment;
import com.oblavik.android.common.dialog.DialogAnimator;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.core.util.ViewFinder;

import java.util.List;

/**
 * the error resolve dialog.
 */

public class ErrorResolveDialog extends BaseDialogFragment{

    /**
     * Filled by applyWindowParams; getMaxHeight returns 0 if it is asked before the window params
     * are applied.
     */
    private int contentHeight;

    @Override
    public SpringAnimator getDialogConfig() {
        return null;
    }

    @Override
    protected int getMaxHeight(View decorView) {
        return contentHeight;
    }

    @Override
    public void applyWindowParams(Window window, DisplayMetrics dm) {
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = dm.widthPixels;
        lp.width = width;
        // Truncated to int: a 1920 px tall screen gives 1152 px, used both as the window height
        // and the max height.
        contentHeight = lp.height = (int) (0.6f * dm.heightPixels);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void configureDialog(Dialog dialog) {
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void releaseScrollFocus(View root) {
        if(root != null) {
            NestedScrollView nsv_tips = (NestedScrollView) root.findViewById(R.id.nsv);
            // Clearing the child focus and making the scroll view unfocusable stops it from
            // holding focus; requestScrollFocus below asks the parent to give focus back to it.
            nsv_tips.getParent().clearChildFocus(nsv_tips);
            nsv_tips.setFocusable(false);
        }
    }

    @Override
    public void requestScrollFocus(View root) {
        NestedScrollView nsv_tips = (NestedScrollView) root.findViewById(R.id.nsv);
        nsv_tips.getParent().requestChildFocus(nsv_tips, nsv_tips);
    }

    @Override
    protected DialogAnimator createShowAnimator() {
        return new DialogAnimator() {
            @Override
            public void setup(AnimatorSet set, View contentView, int animHeight, int offset) {
                // Slides from the given offset up to 0 at constant speed.
                ObjectAnimator va = ObjectAnimator.ofFloat(contentView, "translationY", offset, 0);
                set.play(va);
                set.setDuration(500).setInterpolator(new LinearInterpolator());
            }
        };
    }

    @Override
    protected DialogAnimator createHideAnimator() {
        return new DialogAnimator() {
            @Override
            public void setup(AnimatorSet set, View contentView, int animHeight, int endOffset) {
                // Ends 100 px past the given offset, e.g. an offset of 1152 ends at 1252.
                ObjectAnimator va = ObjectAnimator.ofFloat(contentView, "translationY", 0, endOffset + 100);
                set.play(va);
                set.setDuration(500).setInterpolator(new LinearInterpolator());
            }
        };
    }

    @Override
    public void bindContent(final Context context, View contentView, Bundle args, final CommonDialogFragment.DialogDismisser dismisser) {
        ViewFinder helper = new ViewFinder(contentView);
        // Images are requested at 160 by 120 dp with a corner radius of 6.
        GlideImageLoader loader = new GlideImageLoader(160, 120);
        loader.setRoundRadius(6);
        // The arguments must hold an ErrorResolveData under key_data; getSentence is used as the
        // image URL, not as text.
        final ErrorResolveData data = (ErrorResolveData) args.getParcelable("key_data");
        helper.setText(R.id.tv_word, data.getWord())
                .setText(R.id.tv_pronounce, data.getPhonetic())
                .setText(R.id.tv_desc, AppUtils.toSpanned(data.getTranslation()))
                .setImageUrl(R.id.iv, data.getSentence(), loader)
                .setOnClickListener(R.id.iv_drop_down, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // VdsAgent.onClick reports the click to the GrowingIO SDK before the
                        // dialog is dismissed.
                        VdsAgent.onClick(this, v);
                        dismisser.dismiss();
                    }
                });
        List options = data.getOptions();
        RecyclerView rv_items = (RecyclerView) helper.findView(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off for the option list, so it does not dispatch nested
        // scroll events to a parent.
        rv_items.setNestedScrollingEnabled(false);
        rv_items.setAdapter(new com.quabevik.adapter.BaseRecyclerAdapter<ErrorResolveData.ErrorResolveItem>(R.layout.item_error_resolve, options) {
            @Override
            protected void onBindItem(Context context, int position, ErrorResolveData.ErrorResolveItem item, int bindPos, ViewFinder holder) {
                    // Titles are shown as plain text and contents go through AppUtils.toSpanned,
                    // the same as the translation above.
                    holder.setText(R.id.tv_title, item.getTitle())
                            .setText(R.id.tv_content, AppUtils.toSpanned(item.getContent()));
            }
        });
    }

}
