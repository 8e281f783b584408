/*
 * Builds an image view for one slide content item: Glide loads the item's URL at screen size and
 * stretches it to fill, and the item's style places it relative to the parent's size.
 */
package com.oblavik.android.live_course.view.pptcontent;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.live_course.view.PPTLayout;

public class Image extends AppCompatImageView {


    public Image(Context context, PPTData.Page.Content content,
                 int screenWidth, int screenHeight,
                 float parentWidth, float parentHeight) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        // override caps the decoded size at the screen dimensions, and RESULT caching keeps that
        // resized image on disk rather than the source file.
        Glide.with(getContext())
            .load(content.getUrl())
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .override(screenWidth, screenHeight)
            .into(this);
        setLayoutParams(PPTLayout.createLayoutParams(content.getStyle(), parentWidth, parentHeight));
    }

}
