/*
 * Stand-in for the danmaku library DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not
 * served here): only the members the app calls, drawing plain scrolling text.
 */
package master.flame.danmaku.danmaku.model;

/** The time of a danmaku view, in ms since it started. */
public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
