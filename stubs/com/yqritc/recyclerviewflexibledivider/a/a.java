/*
 * Stand-in for yqritc's recyclerview-flexibledivider (HorizontalDividerItemDecoration.Builder),
 * which is not served here, under the short names the app's code calls it by. It builds a
 * decoration that draws one horizontal line of the chosen size and colour under each item.
 */
package com.yqritc.recyclerviewflexibledivider.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider builder: {@code a(int)} colour, {@code b(int)} colour resource, {@code c(int)} and
 * {@code d(int)} size in px, {@code a()} also draws a divider under the last item, {@code c()}
 * builds the decoration.
 */
public class a {

    private final Context context;
    private int color = Color.LTGRAY;
    private int size = 2;
    private boolean showLastDivider;

    public a(Context context) {
        this.context = context;
    }

    public a a(int color) {
        this.color = color;
        return this;
    }

    public a b(int colorResId) {
        this.color = ContextCompat.getColor(context, colorResId);
        return this;
    }

    public a c(int size) {
        this.size = size;
        return this;
    }

    public a d(int size) {
        this.size = size;
        return this;
    }

    public a a() {
        this.showLastDivider = true;
        return this;
    }

    public RecyclerView.ItemDecoration c() {
        return new Divider(color, size, showLastDivider);
    }

    private static final class Divider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();
        private final int size;
        private final boolean showLastDivider;

        Divider(int color, int size, boolean showLastDivider) {
            paint.setColor(color);
            this.size = size;
            this.showLastDivider = showLastDivider;
        }

        private boolean hasDivider(View child, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(child);
            return position != RecyclerView.NO_POSITION
                    && (showLastDivider || position < parent.getAdapter().getItemCount() - 1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hasDivider(child, parent)) {
                    int top = child.getBottom() + (int) child.getTranslationY();
                    c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
                }
            }
        }
    }
}
