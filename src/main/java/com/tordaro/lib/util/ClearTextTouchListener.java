package com.tordaro.lib.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// OnTouchListener requires implementing the onTouch method.
public class ClearTextTouchListener implements View.OnTouchListener {
    /**
     * Records whether the current gesture began on the clear icon. Text is cleared only when both
     * the press and the release land on it.
     */
    boolean touchedClearIcon = false;

    // Android calls onTouch() when the user touches the view.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Check the view to make sure it's an EditText so the cast is safe.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // Get the horizontal padding between the icon and the text so we can more easily compute the touchable area.
            int compoundDrawablePadding = editText.getCompoundDrawablePadding();
            // Index 2 is the end (right) drawable. Without one, touches are ignored.
            Drawable clearIcon = editText.getCompoundDrawables()[2];
            if (clearIcon != null) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Check if the finger actually touched the icon.
                    touchedClearIcon = motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() -
                            clearIcon.getIntrinsicWidth() - compoundDrawablePadding;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) { // Check if the action was to lift the finger off the screen.
                    // Same hit test as on ACTION_DOWN. With width 400, right padding 20, icon 48
                    // and drawable padding 8, x must exceed 324.
                    if (touchedClearIcon && (motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() -
                            clearIcon.getIntrinsicWidth() - compoundDrawablePadding)) {
                        editText.setText("");
                    }
                }
            }
        }

        // Returning false leaves the event unconsumed, so the EditText still handles focus, cursor
        // and typing.
        return false;
    }
}
