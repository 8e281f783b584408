/*
 * Stand-in for the danmaku library DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not
 * served here): only the members the app calls, drawing plain scrolling text.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Draws a danmaku as one line of text inside its padding. */
public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.paintHeight = metrics.descent - metrics.ascent + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
            boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        TextPaint paint = displayerConfig.getPaint(danmaku, !fromWorkerThread);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        canvas.drawText(text, left + danmaku.padding, top + danmaku.padding - paint.getFontMetrics().ascent, paint);
    }
}
