/*
 * Image-based evaluation prompt. The caller sets an image URL, and show loads it with Glide at a
 * size derived from the screen width. The image view is then sized to the bitmap's aspect ratio
 * and the evaluate and close buttons are placed relative to the image. Only after that is the
 * dialog displayed.
 */
package com.oblavik.android.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;

public class ImgEvaluateDialog extends BaseDialog {
    @BindView(R.id.iv_content)
    ImageView mIvContent;
    @BindView(R.id.bt_evaluate)
    View mButton;
    @BindView(R.id.iv_close)
    View mCloseBt;

    private String imageUrl;

    public ImgEvaluateDialog(Activity activity) {
        super(activity);
        // This replaces the true set by BaseDialog.initWindow, so touches outside do not close the
        // dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_image_evaluate;
    }

    /**
     * Set the URL before show, because a null or empty URL makes show return without doing
     * anything.
     */
    public void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public void show() {
        // Glide refuses to load for a destroyed activity; the home popup queue shows this dialog
        // from the previous popup's dismissal, which also comes when the activity is destroyed.
        if (TextUtils.isEmpty(imageUrl) || isShowing()
                || (Build.VERSION.SDK_INT >= 17 && getActivity().isDestroyed())) return;
        // The target box is the screen width minus 60dp, and 15dp taller than it is wide. If 60dp
        // is 180px on a 1080px-wide screen, the width is 900 and the height 945.
        DisplayMetrics dm = AppUtils.getDisplayMetrics(getActivity());
        final int width = dm.widthPixels - DensityUtil.dpToPx(getActivity(), 60.0F);
        final int height = width + DensityUtil.dpToPx(getActivity(), 15.0F);

        // The dialog is only shown once the image has been loaded and the layout sized to it
        Glide.with(getActivity())
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
            // Only a non-null bitmap leads to the dialog being shown. If no bitmap is delivered,
            // the dialog stays hidden.
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                            mIvContent.getLayoutParams();
                    // The aspect ratio is kept and the width is capped at the box, with the
                    // multiply done before the divide. A 1200x600 bitmap gives 900 by 900*600/1200
                    // = 450, while a 600x800 bitmap stays 600 by 800. A zero dimension falls back
                    // to the full box.
                    if (resource.getWidth() > 0 && resource.getHeight() > 0) {
                        lp.width = Math.min(width, resource.getWidth());
                        lp.height = lp.width * resource.getHeight() / resource.getWidth();
                    } else {
                        lp.width = width;
                        lp.height = height;
                    }

                    RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) mButton.getLayoutParams();
                    // Offsets scale with the displayed image. For 900 by 450, bottomMargin is
                    // (int)(450*0.152) = 68 and rightMargin is (int)(900*0.063) = 56.
                    buttonLp.bottomMargin = (int) (lp.height * 0.152F);

                    RelativeLayout.LayoutParams closeLp = (RelativeLayout.LayoutParams) mCloseBt.getLayoutParams();
                    closeLp.rightMargin = (int) (lp.width * 0.063F);

                    mIvContent.setImageBitmap(resource);
                    // This calls BaseDialog.show rather than this override, so no second load
                    // starts while the finishing and already-showing checks still apply.
                    ImgEvaluateDialog.super.show();
                }
            }
        });
    }

    @OnClick
    void onEvaluateNow() {
        Intent intent = new Intent();
        intent.setClass(getContext(), EnEvaluateHomeActivity.class);
        getContext().startActivity(intent);
        dismiss();
    }

    @OnClick
    void onCancel() {
        dismiss();
    }
}
