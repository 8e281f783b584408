/*
 * Draws a horizontal row of level icons, one per entry in an int state array, joined by a thin
 * line through their centers. setLevelState stores the array and requests layout. onMeasure sizes
 * the row from the icon count and computes startOffset to center it. onDraw then draws the line
 * and each state's icon using that offset. Icons are fixed at 30 dp with 8 dp gaps, and each icon
 * drawable is cached after first use.
 */
package com.oblavik.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;

public class LevelReportStateView extends View {


    private int itemSize;
    private int itemSpacing;

    /**
     * One entry per level, in drawing order; 1, 2 and 3 pick the finish, doing and failed icons,
     * and any other value picks the lock icon.
     */
    private int[] levelStates;
    /**
     * The left edge of the first icon, computed in onMeasure and read in onDraw; it is negative
     * when an exact width is narrower than the content.
     */
    private int startOffset;
    private int lineWidth;
    private int measuredWidth;
    private int measuredHeight;

    private Drawable failedIcon;
    private Drawable lockIcon;
    private Drawable finishIcon;
    private Drawable doingIcon;

    private Paint linePaint;

    public LevelReportStateView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public LevelReportStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public LevelReportStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LevelReportStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        itemSize = DensityUtil.dp2px(context, 30);
        itemSpacing = DensityUtil.dp2px(context, 8);
        lineWidth = DensityUtil.dp2px(context, 1);

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.c_10cb88));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int contentWidth = 0;
        if (levelStates != null && levelStates.length > 0) {
            // For example, 4 levels at density 1 give 4*30 + 3*8 = 144 px; null or empty states
            // give 0.
            contentWidth = levelStates.length * itemSize + itemSpacing * (levelStates.length - 1);
        }

        int width = contentWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            // Only an exact width overrides the content width; AT_MOST and UNSPECIFIED both take
            // the content width, even if it exceeds an AT_MOST limit.
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // With an exact width of 200 and content of 144, startOffset below is (200 - 144) / 2 =
        // 28.
        measuredWidth = width;
        // center the icons horizontally
        startOffset = (measuredWidth - contentWidth) / 2;

        int height = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height, the view is one icon tall.
            height = itemSize;
        }
        measuredHeight = height;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 清楚画布
        canvas.drawColor(Color.TRANSPARENT);

        // 画线
        int halfItemSize = itemSize / 2;
        // Draws the line only when the icons span more than one icon width; for example, with no
        // states and a width of 200, startOffset is 100 and no line is drawn.
        if (measuredWidth - startOffset - startOffset > itemSize) {
            // The line runs from the first icon's center to the last one's (x 43 to 157 in the
            // 4-icon, 200-px case) and is 2 * lineWidth tall around mid-height.
            canvas.drawRect(halfItemSize + startOffset, measuredHeight / 2 - lineWidth, measuredWidth - startOffset - halfItemSize, measuredHeight / 2 + lineWidth, linePaint);
        }

        // 准备好画点
        int offset = startOffset;

        // 依次画Icon
        if (levelStates != null) {
            for (int levelState : levelStates) {
                Drawable icon = getStateDrawable(levelState);
                // Icons are centered vertically, so the line at mid-height passes through their
                // centers.
                int top = (measuredHeight - itemSize) / 2;
                // Icons of the same state share one cached Drawable, so the bounds must be set
                // right before each draw.
                icon.setBounds(offset, top, offset + itemSize, top + itemSize);
                icon.draw(canvas);

                offset += itemSize + itemSpacing;
            }
        }

        canvas.save();

    }

    /**
     * Each drawable is loaded from resources on first use and reused for later icons and frames.
     */
    private Drawable getStateDrawable(int levelState) {
        switch (levelState) {
            case 1:
                if (finishIcon == null) {
                    finishIcon = getResources().getDrawable(R.drawable.level_icon_finish);
                }
                return finishIcon;
            case 2:
                if (doingIcon == null) {
                    doingIcon = getResources().getDrawable(R.drawable.level_icon_doing);
                }
                return doingIcon;
            case 3:
                if (failedIcon == null) {
                    failedIcon = getResources().getDrawable(R.drawable.level_icon_failed);
                }
                return failedIcon;
            default:
                if (lockIcon == null) {
                    lockIcon = getResources().getDrawable(R.drawable.level_icon_lock);
                }
                return lockIcon;
        }
    }

    /**
     * Keeps the caller's array without copying it, so later edits to that array appear only on the
     * next measure or draw; requestLayout is needed because the icon count sets the width.
     */
    public void setLevelState(int[] states) {
        this.levelStates = states;
        requestLayout();
    }

}
