/*
 * Builds styled quotation text on top of ColoredTextBuilder. createQuote chains a large light
 * opening quote mark, the content in a darker color, and a large light closing mark. appendSpans
 * attaches every given span to exactly the text just appended.
 */
package com.oblavik.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.oblavik.android.R;
import com.quabevik.util.extra.ColoredTextBuilder;

/**
 * quote builder
 */

public class QuoteBuilder  extends ColoredTextBuilder {

    /**
     * The parent's colored append is routed through appendSized, which calls super directly, so
     * the two methods do not call each other in a loop.
     */
    @Override
    public ColoredTextBuilder appendWithColor(CharSequence text, int color) {
        return appendSized(text, color);
    }

    public static QuoteBuilder createQuote(Context context, String content){
        final Resources resources = context. getResources();
        final int color1 = resources.getColor(R.color.c_c7cbd2);
        final int color2 = resources.getColor(R.color.c_5e5e5e);
        return new QuoteBuilder()
                .appendColored("\u201c",24, color1)
                .appendSized("  " + content, color2 )
                .appendColored("\u201d", 24, color1);
    }

    public QuoteBuilder appendSized(CharSequence text , int color) {
        // The cast holds only while the parent method returns this builder.
        return (QuoteBuilder) super.appendWithColor(text, color);
    }

    /**
     * 追加字体大小 与 颜色的span.
     * @param text the text .
     * @param size the font size
     * @param color the color
     * @return this builder
     */
    public QuoteBuilder appendColored(CharSequence text, int size, int color) {
        // The true flag makes the size count in density-independent pixels, so 24 means 24dp.
        return  appendSpans(text,new AbsoluteSizeSpan(size, true), new ForegroundColorSpan(color));
    }


    public QuoteBuilder appendSpans(CharSequence text,Object... spans) {
        if (!TextUtils.isEmpty(text)) {
            append(text);
            if(spans != null && spans.length > 0 ) {
                int end = length();
                for (Object span : spans) {
                    // Each span starts text.length() characters before the new end. With
                    // EXCLUSIVE_EXCLUSIVE, text appended later does not pick up the span.
                    setSpan(span, end - text.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return this;
    }
}
