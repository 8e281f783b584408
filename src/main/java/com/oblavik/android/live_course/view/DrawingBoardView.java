/*
 * Renders the items of one drawing board onto an offscreen 800x600 bitmap, then stretches that
 * bitmap to the view's size. The board is identified by an id read from layout attributes. While
 * attached, the view listens to the shared drawing board under that id. Each change stores the
 * latest board state, toggles visibility and requests a redraw. Every draw pass clears the bitmap
 * and repaints all items from scratch.
 */
package com.oblavik.android.live_course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.live_course.manager.DrawingBoard;
import com.oblavik.android.live_course.manager.LiveCourseManager;

import java.util.Map;

public class DrawingBoardView extends View implements DrawingBoard.BoardListener {
    private final Paint paint = new Paint();
    /**
     * The source rectangle is fixed at the bitmap size, and viewRect is the destination set in
     * onLayout. A 1600x1200 view therefore doubles every stroke, and a 400x300 view halves it.
     */
    private final Rect canvasRect = new Rect(0, 0, 800, 600);
    private final Rect viewRect = new Rect(0, 0, 0, 0);
    /**
     * Stays -1 when the code-only constructor is used or the attribute is absent. The listener is
     * still registered under -1.
     */
    private int boardId = -1;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Null until the first onBoardChanged call; draw then paints only the cleared bitmap.
     */
    private DrawingBoard.BoardState boardState;

    public DrawingBoardView(Context context) {
        super(context);
        initBoard(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBoard(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveCourseManager.getInstance().drawingBoard.addListener(boardId, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveCourseManager.getInstance().drawingBoard.removeListener(boardId, this);
    }

    private void initBoard(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.DrawingBoardView, 0, 0);
            boardId = typedArray.getInt(R.styleable.DrawingBoardView_board_id, -1);
            typedArray.recycle();
        }
        paint.setAntiAlias(true);
        // strokes are drawn on a fixed 800x600 bitmap and scaled to the view
        bitmap = Bitmap.createBitmap(canvasRect.right, canvasRect.bottom, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Turns on anti-aliasing and bitmap filtering for every paint drawn into the offscreen
        // canvas, without clearing any flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are relative to this view, so the destination rectangle always starts at 0,0
        // whatever the view's position in its parent.
        viewRect.right = right - left;
        viewRect.bottom = bottom - top;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Wipes the offscreen bitmap to fully transparent on every pass, so an item removed from
        // the state disappears instead of lingering from the previous frame.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (boardState != null) {
            for (Map.Entry<String, DrawingBoard.BoardItem> entry : boardState.getItems().entrySet()) {
                entry.getValue().draw(this.canvas, paint);
            }
        }
        // Before the first layout viewRect is empty, so nothing is drawn to the screen.
        canvas.drawBitmap(bitmap, canvasRect, viewRect, paint);
    }

    @Override
    public void onBoardChanged(DrawingBoard.BoardState boardState, int boardId) {
        this.boardState = boardState;
        boolean wasShown = getVisibility() == View.VISIBLE;
        if (boardState.isShowing()) {
            if (!wasShown) {
                setVisibility(VISIBLE);
            }
            // A hidden board is not invalidated. The stored state is drawn once a later change
            // shows the board again.
            invalidate();
        } else {
            if (wasShown) {
                setVisibility(GONE);
            }
        }
    }
}
