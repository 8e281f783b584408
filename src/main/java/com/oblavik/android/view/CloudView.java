/*
 * Draws one cloud drawable and scrolls it sideways across the view in a loop. startScrolling sets
 * the step per frame and posts scrollRunnable, which adds speed to the offset and invalidates the
 * view. Each onDraw then wraps the offset, draws the drawable shifted by it and posts the runnable
 * again about 16 ms later, so the loop runs until the view is detached.
 */
package com.oblavik.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;

/**
 * 云朵效果
 */
public class CloudView extends View {

    private int offset;
    private int speed;

    private int screenWidth;
    private int defaultHeight;
    private Drawable cloud;

    public CloudView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public CloudView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        screenWidth = AppUtils.getDisplayMetrics(getContext()).widthPixels;
        defaultHeight = DensityUtil.dp2px(context, 77.0f);
        // Reads the first attribute of the CloudView styleable as a drawable id; when it is absent
        // the id stays 0 and the default cloud drawable is used.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CloudView);
        int id = array.getResourceId(0, 0);
        array.recycle();
        if (id == 0)
            id = R.drawable.ic_cloud;
        cloud = context.getResources().getDrawable(id);
    }

    public void startScrolling(int speed) {
        this.speed = speed;
        // Removing any queued step first keeps repeated calls from running two loops at once and
        // so doubling the effective speed.
        removeCallbacks(scrollRunnable);
        post(scrollRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact size, the view and its drawable span the screen width and 77 dp of
        // height.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = screenWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = defaultHeight;
        }
        cloud.setBounds(0, 0, widthSize, heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once the drawable has moved wholly past the right edge, it restarts one width to the
        // left: with a width of 1080, an offset of 1085 becomes -1080.
        if (offset > getWidth())
            offset = -getWidth();
        canvas.save();
        canvas.translate(offset, 0);
        cloud.draw(canvas);
        canvas.restore();
        // Posting from onDraw ties the loop to drawing, giving one step per frame at roughly 60
        // steps per second.
        postDelayed(scrollRunnable, 16);
    }

    private final Runnable scrollRunnable = new Runnable() {
        @Override public void run() {
            offset += speed;
            invalidate();
        }
    };

    @Override protected void onDetachedFromWindow() {
        // Stops the loop, so a detached view no longer queues steps.
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

}
