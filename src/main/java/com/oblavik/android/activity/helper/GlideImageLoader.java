package com.oblavik.android.activity.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.d;
import com.bumptech.glide.load.resource.bitmap.e;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.quabevik.core.util.j;

/**
 * glide image loader
 */
public class GlideImageLoader implements j.a {

    /**
     * Target size in dp, converted to pixels on each load with the view's context.
     */
    private final float width;
    private final float height;

    private int placeholderRadius;

    public GlideImageLoader(float width, float height) {
        this.width = width;
        this.height = height;
    }
    public void setRoundRadius(int radius) {
        placeholderRadius = radius;
    }

    @Override
    public void a(String url, ImageView iv_pic) {
        Context mContext = iv_pic.getContext();
        c_2<String> gb = g_2.b(mContext)
                .a(url)
                .a(DensityUtil.dpToPx(mContext, width), DensityUtil.dpToPx(mContext, height));
        // A radius above 0 adds rounded corners after the e transform. A radius of 0 or less uses
        // e alone.
        if (placeholderRadius > 0) {
            gb.a(new d[]{new e(mContext), new RoundedCornersTransform(iv_pic.getContext(), placeholderRadius)});
        }else {
            gb.a(new d[]{new e(mContext)});
        }
        // DiskCacheStrategy.SOURCE caches the original download.
        gb.a(DiskCacheStrategy.SOURCE).c().a(iv_pic);
    }
}
