package com.oblavik.lib.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblavik.lib.image.transform.RoundedCornersTransform;

/**
 * Loads an image URL into an ImageView with Glide, corners rounded by the given dp.
 */
public class ImageLoader {

    public static void display(ImageView imageView, String url, int radiusDp) {
        Glide.with(imageView.getContext())
                .load(url)
                .transform(new RoundedCornersTransform(imageView.getContext(), radiusDp))
                .into(imageView);
    }
}
