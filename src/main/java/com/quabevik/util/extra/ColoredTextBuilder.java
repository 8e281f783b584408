package com.quabevik.util.extra;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A SpannableStringBuilder that appends text in a given colour.
 */
public class ColoredTextBuilder extends SpannableStringBuilder {

    /** Appends text coloured with color (ARGB). */
    public ColoredTextBuilder appendWithColor(CharSequence text, int color) {
        int start = length();
        append(text);
        setSpan(new ForegroundColorSpan(color), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
