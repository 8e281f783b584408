/*
 * Stand-in for the danmaku library DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not
 * served here): only the members the app calls, drawing plain scrolling text.
 */
package master.flame.danmaku.danmaku.model;

/** One danmaku: a text shown from its time on. */
public abstract class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    /** Sent live (not from a recorded list). */
    public boolean isLive;
    /** Space around the text, in px. */
    public int padding;
    public int textColor;
    public float textSize = 40f;
    /** Free marker for the app. */
    public Object tag;
    /** Size of the drawn box, set when it is measured. */
    public float paintWidth;
    public float paintHeight;

    private long time;

    public abstract int getType();

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
