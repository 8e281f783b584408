/*
 * Holds the settings for showing an image URL in an ImageView and applies them through Glide when
 * load is called. The setters change the instance in place and return it for chaining. load reads
 * the values current at that moment, adds the placeholder when one is set, and attaches a
 * ShapeTransformation only for a circle or a positive border. The nested transformation draws the
 * bitmap through a shader onto a pooled or new ARGB_8888 bitmap, and its id ties Glide's cached
 * results to the shape, border width and colour.
 */
package com.oblavik.lib.image.option;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.quabevik.core.util.ViewFinder;

/**
 * How an image URL is shown in an ImageView: placeholder, shape (0 rectangle, 1 circle) and a
 * border (width in dp). Loads with Glide; it is the image loader that core.util.ViewFinder is
 * given.
 */
public class ImageOptions implements ViewFinder.ImageLoader {

    /**
     * One instance shared by every caller of getDefault(); the setters change it in place, so
     * settings made on it apply to all later loads through it.
     */
    private static final ImageOptions DEFAULT = new ImageOptions();

    private int placeholder;
    private int shape;
    private int borderColor;
    private int borderWidth;
    /** setEnabled(false) turns loading off. */
    private boolean enabled = true;

    public static ImageOptions getDefault() {
        return DEFAULT;
    }

    public ImageOptions setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageOptions setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public ImageOptions setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public ImageOptions setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public ImageOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public void load(String url, ImageView imageView) {
        // When disabled, returns before touching the view, so the view keeps whatever it already
        // shows.
        if (!enabled) {
            return;
        }
        Context context = imageView.getContext();
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // A resource id of 0 is taken as no placeholder.
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        // A plain rectangle with no border needs no transformation, so Glide's own result is used
        // as it is.
        if (shape == 1 || borderWidth > 0) {
            // Converts the border from dp to pixels: 2 dp at density 3 gives a 6 px stroke.
            float density = context.getResources().getDisplayMetrics().density;
            request.transform(new ShapeTransformation(context, shape, borderWidth * density, borderColor));
        }
        request.into(imageView);
    }

    /**
     * Draws the bitmap as a rectangle or as its centre square cut to a circle, with an optional
     * border along the edge.
     */
    private static class ShapeTransformation extends BitmapTransformation {

        private final int shape;
        private final float borderWidth;
        private final int borderColor;

        ShapeTransformation(Context context, int shape, float borderWidth, int borderColor) {
            super(context);
            this.shape = shape;
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // A circle uses the centre square, so a 200x120 bitmap gives a 120x120 output.
            if (shape == 1) {
                width = height = Math.min(width, height);
            }
            // Reuses a pooled bitmap of this size when Glide has one, otherwise allocates a new
            // one.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifts the shader so the middle of the source lands in the output; 200x120 cut to
            // 120x120 gives (-40, 0), and the shift is zero when the sizes match.
            matrix.setTranslate(-(toTransform.getWidth() - width) / 2f, -(toTransform.getHeight() - height) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke straddles its path, so the outline is drawn half a width inside the edge to
            // keep the whole border within the bitmap.
            float half = borderWidth / 2f;
            if (shape == 1) {
                float r = width / 2f;
                canvas.drawCircle(r, r, r, paint);
                if (borderWidth > 0) {
                    canvas.drawCircle(r, r, r - half, border);
                }
            } else {
                canvas.drawRect(0, 0, width, height, paint);
                if (borderWidth > 0) {
                    canvas.drawRect(half, half, width - half, height - half, border);
                }
            }
            return result;
        }

        @Override
        public String getId() {
            // This id keys Glide's cache of transformed images, so it includes every field that
            // changes the drawing.
            return ImageOptions.class.getName() + shape + "," + borderWidth + "," + borderColor;
        }
    }
}
