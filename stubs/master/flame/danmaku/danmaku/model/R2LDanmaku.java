/*
 * Stand-in for the danmaku library DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not
 * served here): only the members the app calls, drawing plain scrolling text.
 */
package master.flame.danmaku.danmaku.model;

/** A danmaku that scrolls from right to left. */
public class R2LDanmaku extends BaseDanmaku {

    @Override
    public int getType() {
        return TYPE_SCROLL_RL;
    }
}
