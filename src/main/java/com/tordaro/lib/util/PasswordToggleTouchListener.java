package com.tordaro.lib.util;

import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// OnTouchListener requires implementing the onTouch method.
public class PasswordToggleTouchListener implements View.OnTouchListener {

    /**
     * true reads the end (right) drawable, false the start (left) one. The no-arg constructor uses
     * the end.
     */
    private final boolean iconAtEnd;

    public PasswordToggleTouchListener() {
        this(true);
    }

    public PasswordToggleTouchListener(boolean iconAtEnd) {
        this.iconAtEnd = iconAtEnd;
    }

    // Android calls onTouch() when the user touches the view.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Check the view to make sure it's an EditText so the cast is safe.
        if (view instanceof EditText) {
            boolean isLegal = false;
            EditText editText = (EditText)view;
            // Get the horizontal padding between the icon and the text so we can more easily compute the touchable area.
            int compoundDrawablePadding = editText.getCompoundDrawablePadding();
            Drawable icon = iconAtEnd ? editText.getCompoundDrawables()[2] : editText.getCompoundDrawables()[0];
            if (icon != null) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Check if the finger actually touched the icon.
                    if (iconAtEnd) {
                        isLegal = motionEvent.getX() > editText.getWidth() - editText.getPaddingRight() -
                                icon.getIntrinsicWidth() - compoundDrawablePadding;
                    } else {
                        // Left hit area lies between paddingLeft and paddingLeft + icon width +
                        // drawable padding. With padding 16, icon 48 and gap 8 that is 16 < x <
                        // 72.
                        if (motionEvent.getX() > editText.getPaddingLeft() && motionEvent.getX() < icon.getIntrinsicWidth() + editText.getPaddingLeft() + compoundDrawablePadding) {
                            isLegal = true;
                        } else {
                            isLegal = false;
                        }
                    }

                    // show the password while the icon is pressed
                    if (isLegal) {
                        // The password is shown only while the icon is held down.
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        editText.postInvalidate();
                        CharSequence text = editText.getText();
                        if (text != null) {
                            // Keeps the cursor at the end of the text after the switch.
                            editText.setSelection(text.length());
                        }

                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Any release or cancel masks the text again, wherever the press started.
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editText.postInvalidate();
                    CharSequence text = editText.getText();
                    if (text != null) {
                        editText.setSelection(text.length());
                    }
                }
            }

        }
        // false keeps the EditText's normal touch handling.
        return false;
    }
}
