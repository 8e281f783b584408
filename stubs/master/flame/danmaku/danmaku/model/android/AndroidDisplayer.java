/*
 * Stand-in for the danmaku library DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not
 * served here): only the members the app calls, drawing plain scrolling text.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Holds the paints a danmaku is drawn with. */
public class AndroidDisplayer {

    /** The paints of one displayer. */
    public static class DisplayerConfig {

        private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public DisplayerConfig() {
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        /** The text paint set up for the danmaku's size and colour. */
        public TextPaint getPaint(BaseDanmaku danmaku, boolean quick) {
            textPaint.setTextSize(danmaku.textSize);
            textPaint.setColor(danmaku.textColor);
            return textPaint;
        }

        /** The stroke paint for a border around the danmaku. */
        public Paint getBorderPaint(BaseDanmaku danmaku) {
            return borderPaint;
        }
    }

    private final DisplayerConfig config = new DisplayerConfig();

    public DisplayerConfig getConfig() {
        return config;
    }
}
