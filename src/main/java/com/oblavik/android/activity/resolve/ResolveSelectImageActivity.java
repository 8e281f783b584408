/*
 * Shows a question's subject text and a list of image options, each outlined by its option state.
 * onSetupContent reads the target image size from dimension resources. onSubjectReady then
 * installs an adapter over getOptionItems2(). Each row draws a rounded stroke and loads the option
 * image through imageLoader. imageLoader resizes to the stored imageSize, center-crops and rounds
 * the corners, so it depends on onSetupContent having set imageSize.
 */
package com.oblavik.android.activity.resolve;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.ShapeBuilder;

public class ResolveSelectImageActivity extends BaseEvaluateResolveActivity {

    @BindView(R.id.tv_content)
    TextView mTv_content;

    /**
     * Set in onSetupContent and read by imageLoader on every load.
     */
    private ImageSize imageSize;

    /**
     * Shared by every row; the override keeps decoded bitmaps at the layout's image dimensions.
     */
    private final com.quabevik.core.util.ViewFinder.ImageLoader imageLoader = new com.quabevik.core.util.ViewFinder.ImageLoader() {
        @Override
        public void load(String url, ImageView iv) {
            final Context context = iv.getContext();
            final Resources res = ResolveSelectImageActivity.this.getResources();
            float dimension = res.getDimension(R.dimen.en_item_round_size);
            // Center-crop runs before rounding, so the corners are cut on the cropped bitmap;
            // source data is cached on disk and the fade-in is skipped.
            Glide.with(context).load(url).override(imageSize.width, imageSize.height).transform(new BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                    new RoundedCornersTransform(context, dimension)
            }).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(iv);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ac_resolve_select_image;
    }

    @Override
    public void onSetupContent(Context context, Bundle savedInstanceState) {
       imageSize = new ImageSize(context);
    }

    @Override
    protected void onSubjectReady(Context context) {
        mTv_content.setText(getSubject().getSubjectText());
        // Radius and stroke width are both 3 dp; at a density of 3.0 that is 9 px each.
        final int radius = DensityUtil.dip2px(context, 3);
        final int strokeWidth = DensityUtil.dip2px(context, 3);

        mRv.setAdapter(new BaseRecyclerAdapter<OptionItem>(R.layout.item_en_select_image, getOptionItems2()) {
            @Override
            protected void onBindItem(Context context, int position, OptionItem element, int layoutId, com.quabevik.core.util.ViewFinder holder) {
                final Resources res = ResolveSelectImageActivity.this.getResources();
                ShapeBuilder sb = ShapeBuilder.from(holder.getRootView(), null).begin();
                sb.setCornerRadius((float) radius);
                // State 0 draws a zero-alpha stroke of the same width, state 2 uses c_1bc47e and
                // state 1 uses c_ff7171; any other state sets no stroke.
                switch (element.getOptionState()){
                    case 0:
                        sb.setStroke(strokeWidth, 0);
                        break;

                    case 2:
                        sb.setStroke(strokeWidth, res.getColor(R.color.c_1bc47e));
                        break;

                    case 1:
                        sb.setStroke(strokeWidth, res.getColor(R.color.c_ff7171));
                        break;

                }
                sb.apply();
                // The image is loaded through the shared imageLoader, so every row gets the same
                // size, crop and corners.
                holder.setImageUrl(R.id.iv_icon, element.getImageUrl(),imageLoader);
            }
        });
    }

    /**
     * Pixel size of one option image, read once from dimension resources.
     */
    private static class ImageSize {
        final int width;
        final int height;

        public ImageSize(Context context) {
            final Resources res = context.getResources();
            this.width = res.getDimensionPixelSize(R.dimen.en_select_image_img_width);
            this.height = res.getDimensionPixelSize(R.dimen.en_select_image_img_height);
        }
    }
}
