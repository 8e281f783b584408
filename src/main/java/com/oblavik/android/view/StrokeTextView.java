/*
 * Draws outlined text by painting it twice: first as a stroke in the configured stroke color, then
 * filled in the normal text colors. The stroke width and color come from the StrokeTextView
 * attributes at indices 1 and 0, defaulting to 6 px and white. After each setText the view
 * measures the text and, just before the next draw, sets its width to that measurement plus 3 dp.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;

/**
 * 可设置描边颜色的
 */
public class StrokeTextView extends AppCompatTextView {
    private final float strokeWidth;
    private final int strokeColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StrokeTextView, 0, 0);
        // getDimension returns pixels, so the 6.0 default is 6 px.
        this.strokeWidth = a.getDimension(1, 6.0f);
        this.strokeColor = a.getColor(0, 0xFFFFFFFF);
        a.recycle();

        TextPaint textPaint = this.getPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeMiter(10);
        textPaint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        //获取textview实际宽度（文字占用宽度）
        final float textWidth = getPaint().measureText(getText().toString());
        //实现预绘制监听，当绘制时直接设置需要的宽度
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the width is set a single time per setText.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        setWidth((int)(textWidth + DensityUtil.dpToPx(getContext(), 3.0f)));
                        return true;
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        ColorStateList cslText = getTextColors();
        TextPaint textPaint = this.getPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        // The original colors are saved above because the stroke pass borrows the text color.
        setTextColor(this.strokeColor);
        super.onDraw(canvas);
        textPaint.setStyle(Paint.Style.FILL);
        // Restores the saved color list so the fill pass and later draws use the normal colors.
        setTextColor(cslText);
        super.onDraw(canvas);
        canvas.restore();
    }
}
