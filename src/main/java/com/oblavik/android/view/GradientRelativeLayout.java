/*
 * Paints a RelativeLayout's background with one GradientDrawable whose fill, stroke, dash and
 * corners come from XML attributes, and switches it between a normal and a selected look.
 * initAttributes reads the attributes once, builds the drawable and applies the normal look.
 * applyState then changes that same drawable and sets it as the background again. Touches drive
 * the switch: a press shows the selected look and any other touch action restores the normal one.
 * setSelection lets callers force either look.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.oblavik.android.R;
import com.quabevik.core.util.Views;

public class GradientRelativeLayout extends RelativeLayout{

    private GradientDrawable drawable;

    /**
     * Throughout applyState, 0 means "not set", so a fully transparent color cannot be used as a
     * selected fill or as a stroke color.
     */
    private int solidColor = 0;
    private int normalStrokeColor = 0;
    private int solidColorSelected = 0;
    private int strokeColorSelected = 0;
    private int strokeWidth = 0;

    private int shape = GradientDrawable.RECTANGLE;
    float dashWidth =0, dashGap = 0;

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public GradientRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr){

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.GradientRelativeLayout, defStyleAttr, 0);

        // Attributes are read by position in R.styleable.GradientRelativeLayout, so these indices
        // must follow the order in which the attributes are declared.
        solidColor = a.getColor(0, 0);
        normalStrokeColor = a.getColor(1, 0);

        solidColorSelected = a.getColor(2, 0);
        strokeColorSelected = a.getColor(3, 0);
        // The stroke width is read as a plain integer, not a dimension, so it is used as pixels
        // without density scaling.
        strokeWidth = a.getInteger(4, 0);

        float radius = a.getDimension(5, 0);
        float radiusTopLeft = a.getDimension(6, 0);
        float radiusTopRight = a.getDimension(7, 0);
        float radiusBottomLeft = a.getDimension(8, 0);
        float radiusBottomRight= a.getDimension(9, 0);
        dashWidth = a.getDimension(10, 0);
        dashGap = a.getDimension(11, 0);

        // The default 0 equals GradientDrawable.RECTANGLE, so a layout without a shape attribute
        // gets a rectangle with corner handling.
        shape = a.getInt(12, 0);
        a.recycle();

        drawable = new GradientDrawable();
        drawable.setShape(shape);

        if(shape == GradientDrawable.RECTANGLE){
            drawable.setShape(GradientDrawable.RECTANGLE);
            // A non-zero uniform radius wins over the four per-corner radii; for example, radius 8
            // with radiusTopLeft 20 gives four 8-pixel corners.
            if(radius != 0){
                drawable.setCornerRadius(radius);
            }else {
                // setCornerRadii takes x/y pairs clockwise from the top-left: top-left, top-right,
                // bottom-right, bottom-left.
                float[] outerR = new float[]{
                        radiusTopLeft, radiusTopLeft,//左上角
                        radiusTopRight, radiusTopRight,//右上角
                        radiusBottomRight, radiusBottomRight,//右下角
                        radiusBottomLeft, radiusBottomLeft//左下角
                };
                drawable.setCornerRadii(outerR);
            }
        }
        applyState(false);
    }

    public void setSelection(boolean selected){
        this.applyState(selected);
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        this.drawable.setColor(solidColor == 0 ? 0: solidColor);
        this.drawable.invalidateSelf();
    }

    private void applyState(boolean pressed){
        if(pressed){
            if(solidColorSelected != 0){
                drawable.setColor(solidColorSelected);
            }
            // When the selected colors are zero, the selected look keeps the fill and stroke the
            // drawable already had, so the normal look shows through.
            if(strokeWidth != 0 && strokeColorSelected != 0){
                if(dashWidth != 0){
                    drawable.setStroke(strokeWidth, strokeColorSelected, dashWidth, dashGap);
                } else {
                    drawable.setStroke(strokeWidth, strokeColorSelected);
                }
            }
        }else {
            if(solidColor != 0){
                drawable.setColor(solidColor);
            }else {
                drawable.setColor(0);
            }
            if(strokeWidth != 0 && normalStrokeColor != 0){
                if(dashWidth != 0){
                    drawable.setStroke(strokeWidth, normalStrokeColor, dashWidth, dashGap);
                } else {
                    drawable.setStroke(strokeWidth, normalStrokeColor);
                }
            }else {
                // Clears any stroke left over from the selected look when no normal stroke is
                // configured.
                drawable.setStroke(0,0);
            }
        }
        Views.setBackground(this, drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Only ACTION_DOWN selects; MOVE, UP and CANCEL all restore the normal look, so the
        // pressed look lasts only until the finger first moves.
        if(action == MotionEvent.ACTION_DOWN){
            applyState(true);
        }else {
            applyState(false);
        }
        return super.onTouchEvent(event);
    }
}
