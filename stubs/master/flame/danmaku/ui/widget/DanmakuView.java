/*
 * Stand-in for the danmaku library DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not
 * served here): only the members the app calls, drawing plain scrolling text.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A transparent view that scrolls each danmaku from the right edge to the left one in
 * {@link #DURATION} ms, starting at its time, one line per danmaku in turn.
 */
public class DanmakuView extends View {

    /** How long a danmaku takes to cross the view, in ms. */
    public static final long DURATION = 4000;
    private static final int LINES = 4;

    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private final Danmakus danmakus = new Danmakus();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    /** The line each danmaku on screen is drawn on. */
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private boolean prepared;
    private boolean started;
    private long startUptime;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's danmaku and the settings, then reports prepared() on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        IDanmakus initial = parser.getDanmakus();
        if (initial != null) {
            for (BaseDanmaku danmaku : initial.getCollection()) {
                danmakus.addItem(danmaku);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Starts the clock. */
    public void start() {
        if (!started) {
            started = true;
            startUptime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public boolean isStarted() {
        return started;
    }

    /** Ms since start(), 0 before. */
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startUptime : 0;
    }

    /** Adds a danmaku; may be called from any thread. */
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        postInvalidate();
    }

    /** The danmaku not yet scrolled out (including those still to come). */
    public IDanmakus getCurrentVisibleDanmakus() {
        return danmakus;
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Stops and drops every danmaku. */
    public void release() {
        started = false;
        for (BaseDanmaku danmaku : danmakus.getCollection()) {
            danmakus.removeItem(danmaku);
        }
        shown.clear();
        lines.clear();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || context == null) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        AndroidDisplayer.DisplayerConfig config = context.getDisplayer().getConfig();
        boolean waiting = false;
        for (BaseDanmaku danmaku : danmakus.getCollection()) {
            long elapsed = now - danmaku.getTime();
            if (elapsed < 0) {
                waiting = true;
                continue;
            }
            if (elapsed > DURATION) {
                danmakus.removeItem(danmaku);
                shown.remove(danmaku);
                lines.remove(danmaku);
                continue;
            }
            context.getCacheStuffer().measure(danmaku, config.getPaint(danmaku, true), false);
            Integer line = lines.get(danmaku);
            if (line == null) {
                line = nextLine++ % LINES;
                lines.put(danmaku, line);
            }
            float left = getWidth() - (getWidth() + danmaku.paintWidth) * elapsed / DURATION;
            float top = line * danmaku.paintHeight;
            context.getCacheStuffer().drawDanmaku(danmaku, canvas, left, top, false, config);
            if (shown.add(danmaku) && callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
        if (danmakus.isEmpty()) {
            if (callback != null) {
                callback.drawingFinished();
            }
        } else {
            postInvalidateDelayed(waiting ? 100 : 16);
        }
    }
}
