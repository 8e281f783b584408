/*
 * Loads a URL into an ImageView with Glide at a fixed size given in dp, center-cropping it and
 * optionally rounding its corners.
 */
package com.oblavik.android.activity.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.quabevik.core.util.ViewFinder;

/**
 * glide image loader
 */
public class GlideImageLoader implements ViewFinder.ImageLoader {

    private final float width;
    private final float height;

    /**
     * Used as the corner radius of the loaded image's transform; it is 0 by default, which means
     * no rounding.
     */
    private int placeholderRadius;

    public GlideImageLoader(float width, float height) {
        this.width = width;
        this.height = height;
    }
    public void setRoundRadius(int radius) {
        placeholderRadius = radius;
    }

    @Override
    public void load(String url, ImageView iv_pic) {
        Context mContext = iv_pic.getContext();
        // The dp sizes are converted with DensityUtil.dpToPx against this view's context before
        // being passed to override.
        DrawableRequestBuilder<String> gb = Glide.with(mContext)
                .load(url)
                .override(DensityUtil.dpToPx(mContext, width), DensityUtil.dpToPx(mContext, height));
        // A radius above 0 adds rounded corners after the CenterCrop transform. A radius of 0 or less uses
        // CenterCrop alone.
        if (placeholderRadius > 0) {
            gb.transform(new BitmapTransformation[]{new CenterCrop(mContext), new RoundedCornersTransform(iv_pic.getContext(), placeholderRadius)});
        }else {
            gb.transform(new BitmapTransformation[]{new CenterCrop(mContext)});
        }
        // Caches the source image on disk and skips Glide's fade-in, so the image appears at once.
        gb.diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(iv_pic);
    }
}
