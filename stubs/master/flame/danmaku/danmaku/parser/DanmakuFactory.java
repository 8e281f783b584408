/*
 * Stand-in for the danmaku library DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not
 * served here): only the members the app calls, drawing plain scrolling text.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.R2LDanmaku;

/** Makes danmaku by type. */
public class DanmakuFactory {

    public static DanmakuFactory create() {
        return new DanmakuFactory();
    }

    /** A new danmaku of {@code type}, or null for a type the stand-in does not draw. */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new R2LDanmaku() : null;
    }
}
