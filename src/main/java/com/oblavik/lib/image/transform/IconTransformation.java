package com.oblavik.lib.image.transform;

import android.content.Context;

/**
 * Glide transformation for list icons: corners rounded by 8 dp.
 */
public class IconTransformation extends RoundedCornersTransform {

    public IconTransformation(Context context) {
        super(context, 8);
    }
}
