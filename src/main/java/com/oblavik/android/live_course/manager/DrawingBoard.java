/*
 * Keeps, for each board id, its listeners and its last built state. dispatch() turns a pushed
 * BoardStatus into a State, whose constructor parses each graph-list string with Gson into a
 * DrawingPath and wraps it in a Shape. The Shape parses its path, transform and style once, so
 * drawing only issues canvas calls. The state is stored before any listener is called, so a
 * listener added later is replayed that same state. The static helpers turn SVG path data,
 * transforms, styles, colours and numbers into Android graphics values, and fall back to empty,
 * null or default values on input they cannot read.
 */
package com.oblavik.android.live_course.manager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.oblavik.android.api.model.live_course.socket.data.DrawingPath;
import com.oblavik.android.api.model.live_course.socket.status.BoardStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The teacher's drawing boards: board 0 is the whiteboard (whiteboard_status), board 1 the pen
 * drawn over the slide (drawpen_status). Each push replaces the board's items, built from the
 * SVG shapes of its graph lists (paths, rectangles, ellipses and texts in 800x600 units), and is
 * handed to the board's listeners; a listener added later gets the board's last state at once.
 */
public class DrawingBoard {

    public static final int WHITEBOARD = 0;
    public static final int DRAWPEN = 1;

    public interface BoardListener {
        void onBoardChanged(BoardState boardState, int boardId);
    }

    public interface BoardState {
        /** The shapes by id, in drawing order. */
        Map<String, BoardItem> getItems();

        boolean isShowing();
    }

    public interface BoardItem {
        void draw(Canvas canvas, Paint paint);
    }

    /**
     * Listener lists by board id; addListener creates a board's list on first use, and any int is
     * accepted as a board id.
     */
    private final Map<Integer, List<BoardListener>> listeners = new HashMap<>();
    /**
     * The last State of each board, replaced on every dispatch and replayed to listeners added
     * afterwards.
     */
    private final Map<Integer, BoardState> states = new HashMap<>();
    private final Gson gson = new Gson();

    public void addListener(int boardId, BoardListener listener) {
        List<BoardListener> list = listeners.get(boardId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(boardId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        // The replay runs on every call, even when the listener was already in the list.
        BoardState state = states.get(boardId);
        if (state != null) {
            listener.onBoardChanged(state, boardId);
        }
    }

    public void removeListener(int boardId, BoardListener listener) {
        List<BoardListener> list = listeners.get(boardId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Replaces the board's items with the pushed ones; returns whether the board shows. */
    boolean dispatch(int boardId, BoardStatus status) {
        State state = new State(status);
        states.put(boardId, state);
        List<BoardListener> list = listeners.get(boardId);
        if (list != null) {
            // A copy is iterated, so a listener may add or remove listeners from inside its
            // callback without a ConcurrentModificationException.
            for (BoardListener listener : new ArrayList<>(list)) {
                listener.onBoardChanged(state, boardId);
            }
        }
        return state.showing;
    }

    /**
     * After this, a new listener gets no replay until the next dispatch.
     */
    void clear() {
        listeners.clear();
        states.clear();
    }

    /**
     * An inner class, not static, so that it can reach the outer board's Gson instance.
     */
    private final class State implements BoardState {
        /**
         * LinkedHashMap keeps insertion order, which is the drawing order; a repeated id replaces
         * the earlier shape but keeps the earlier position.
         */
        final Map<String, BoardItem> items = new LinkedHashMap<>();
        /** Status 1 shows the board. */
        final boolean showing;

        State(BoardStatus status) {
            // Read before the null check, so a status without data still reports whether it shows,
            // with no items.
            showing = status.getStatus() == 1;
            if (status.getData() == null) {
                return;
            }
            for (BoardStatus.Data data : status.getData()) {
                if (data.getGraphList() == null) {
                    continue;
                }
                for (String json : data.getGraphList()) {
                    DrawingPath path;
                    try {
                        // Gson may also return null, for example for the JSON literal null, which
                        // the check below skips.
                        path = gson.fromJson(json, DrawingPath.class);
                    } catch (RuntimeException e) {
                        // A shape that is not valid JSON is left out.
                        continue;
                    }
                    if (path != null) {
                        // A shape without an id gets the data id, a slash and the count of items
                        // built so far across all data; for data id 7 with 3 items already built,
                        // the id is "7/3".
                        String id = path.getId() != null ? path.getId() : data.getId() + "/" + items.size();
                        items.put(id, new Shape(path));
                    }
                }
            }
        }

        @Override
        public Map<String, BoardItem> getItems() {
            // A read-only view, so listeners cannot change the items.
            return Collections.unmodifiableMap(items);
        }

        @Override
        public boolean isShowing() {
            return showing;
        }
    }

    /**
     * One SVG shape: fill first, then stroke, through its transform. "none" or no colour skips
     * that part; a text without colours is drawn black.
     */
    private static final class Shape implements BoardItem {
        private final DrawingPath shape;
        /**
         * Null for texts; also null when the type is text, since a text is drawn from its string.
         */
        private final Path path;
        /**
         * Null when the shape has no transform, in which case draw skips the concat.
         */
        private final Matrix matrix;
        private final Map<String, String> style;

        Shape(DrawingPath shape) {
            this.shape = shape;
            this.style = parseStyle(shape.getStyle());
            this.matrix = parseTransform(shape.getTransform());
            Path p = null;
            String type = shape.getType();
            if ("rect".equals(type)) {
                p = new Path();
                // Corner plus size; missing values count as 0. With x 10, y 20, width 30 and
                // height 40 the rectangle spans 10..40 by 20..60.
                RectF rect = new RectF(num(shape.getX()), num(shape.getY()),
                        num(shape.getX()) + num(shape.getWidth()), num(shape.getY()) + num(shape.getHeight()));
                p.addRoundRect(rect, num(shape.getRx()), num(shape.getRy()), Path.Direction.CW);
            } else if ("ellipse".equals(type) || "circle".equals(type)) {
                p = new Path();
                float rx = num(shape.getRx());
                // With no ry, rx serves for both radii, so cx 50, cy 50, rx 10 gives the oval
                // 40..60 on both axes.
                float ry = shape.getRy() != null ? num(shape.getRy()) : rx;
                p.addOval(new RectF(num(shape.getCx()) - rx, num(shape.getCy()) - ry,
                        num(shape.getCx()) + rx, num(shape.getCy()) + ry), Path.Direction.CW);
            } else if (!"text".equals(type)) {
                // Any other type, null included, is read as path data from d; a null d gives an
                // empty path.
                p = parsePath(shape.getD());
            }
            this.path = p;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // A key present in the style attribute wins over the fill or stroke attribute, even
            // when its value is "none".
            Integer fill = color(style.containsKey("fill") ? style.get("fill") : shape.getFill());
            Integer stroke = color(style.containsKey("stroke") ? style.get("stroke") : shape.getStroke());
            // Saving and restoring the canvas keeps this shape's transform from reaching the next
            // shape.
            canvas.save();
            if (matrix != null) {
                canvas.concat(matrix);
            }
            if ("text".equals(shape.getType())) {
                if (shape.getText() != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(fill != null ? fill : stroke != null ? stroke : Color.BLACK);
                    // Default size 20 when the style gives none; "14px" gives 14.
                    paint.setTextSize(num(style.get("font-size"), 20f));
                    // Canvas.drawText places the text's baseline, not its top, at y.
                    canvas.drawText(shape.getText(), num(shape.getX()), num(shape.getY()), paint);
                }
            } else if (path != null) {
                // Fill is drawn before stroke, so the outline lies on top.
                if (fill != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(fill);
                    canvas.drawPath(path, paint);
                }
                if (stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(stroke);
                    paint.setStrokeWidth(num(style.get("stroke-width"), 2f));
                    // These settings stay on the caller's paint after the call; each shape sets
                    // style and colour itself before drawing.
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    canvas.drawPath(path, paint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * One token is a command letter or a number with optional sign, decimals and exponent;
     * "M10-5.5" gives M, 10, -5.5, and "1.5.5" gives 1.5 and .5, while commas and spaces only
     * separate.
     */
    private static final Pattern PATH_TOKEN =
            Pattern.compile("[MmLlHhVvCcSsQqTtAaZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
    /**
     * A transform name and the text inside its parentheses; "translate(10,20) scale(2)" gives two
     * matches.
     */
    private static final Pattern TRANSFORM = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)");

    /**
     * An SVG path ("M10 10 L20 20 ..."), absolute and relative commands; arcs are drawn as a
     * straight line to their end point.
     */
    static Path parsePath(String d) {
        Path path = new Path();
        if (d == null) {
            return path;
        }
        List<String> tokens = new ArrayList<>();
        Matcher m = PATH_TOKEN.matcher(d);
        while (m.find()) {
            tokens.add(m.group());
        }
        // Starting as M makes numbers before any letter a move.
        char cmd = 'M';
        // The previous command, which S and T read to decide whether to reflect the last control
        // point.
        char last = ' ';
        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        int i = 0;
        while (i < tokens.size()) {
            String token = tokens.get(i);
            // A number where a letter could be repeats the current command with the next numbers.
            if (Character.isLetter(token.charAt(0))) {
                cmd = token.charAt(0);
                i++;
                // Z takes no numbers and returns the current point to the start of the subpath.
                if (cmd == 'Z' || cmd == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                    last = cmd;
                    continue;
                }
            }
            boolean rel = Character.isLowerCase(cmd);
            // Relative commands add the current point: at (10,10), "l5 0" ends at (15,10).
            float ox = rel ? x : 0;
            float oy = rel ? y : 0;
            try {
                switch (Character.toUpperCase(cmd)) {
                    case 'M':
                        x = ox + num(tokens.get(i++));
                        y = oy + num(tokens.get(i++));
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        // More pairs after a move are lines.
                        cmd = rel ? 'l' : 'L';
                        break;
                    case 'L':
                        x = ox + num(tokens.get(i++));
                        y = oy + num(tokens.get(i++));
                        path.lineTo(x, y);
                        break;
                    case 'H':
                        x = ox + num(tokens.get(i++));
                        path.lineTo(x, y);
                        break;
                    case 'V':
                        y = oy + num(tokens.get(i++));
                        path.lineTo(x, y);
                        break;
                    case 'C': {
                        float x1 = ox + num(tokens.get(i++));
                        float y1 = oy + num(tokens.get(i++));
                        ctrlX = ox + num(tokens.get(i++));
                        ctrlY = oy + num(tokens.get(i++));
                        x = ox + num(tokens.get(i++));
                        y = oy + num(tokens.get(i++));
                        path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'S': {
                        // After a C or S the first control point is the previous second one
                        // reflected through the current point: at (10,10) with control (5,5) it is
                        // (15,15); otherwise it is the current point itself.
                        boolean after = "CcSs".indexOf(last) >= 0;
                        float x1 = after ? 2 * x - ctrlX : x;
                        float y1 = after ? 2 * y - ctrlY : y;
                        ctrlX = ox + num(tokens.get(i++));
                        ctrlY = oy + num(tokens.get(i++));
                        x = ox + num(tokens.get(i++));
                        y = oy + num(tokens.get(i++));
                        path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'Q':
                        ctrlX = ox + num(tokens.get(i++));
                        ctrlY = oy + num(tokens.get(i++));
                        x = ox + num(tokens.get(i++));
                        y = oy + num(tokens.get(i++));
                        path.quadTo(ctrlX, ctrlY, x, y);
                        break;
                    case 'T': {
                        // The reflected point becomes the new control point, so a chain of T
                        // commands keeps reflecting.
                        boolean after = "QqTt".indexOf(last) >= 0;
                        ctrlX = after ? 2 * x - ctrlX : x;
                        ctrlY = after ? 2 * y - ctrlY : y;
                        x = ox + num(tokens.get(i++));
                        y = oy + num(tokens.get(i++));
                        path.quadTo(ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'A':
                        // Skips the five arc parameters before the end point.
                        i += 5;
                        x = ox + num(tokens.get(i++));
                        y = oy + num(tokens.get(i++));
                        path.lineTo(x, y);
                        break;
                    // Reached by a number following Z, which has no command to go with and is
                    // skipped.
                    default:
                        i++;
                        break;
                }
            } catch (IndexOutOfBoundsException e) {
                // A command cut short ends the path.
                break;
            }
            // After M this records L or l, since cmd was switched above.
            last = cmd;
        }
        return path;
    }

    /** "translate(x,y)", "scale(s[,t])", "rotate(a[,cx,cy])" and "matrix(a,b,c,d,e,f)", in order. */
    static Matrix parseTransform(String transform) {
        // No transform gives null rather than an identity matrix, and draw then skips the concat.
        if (transform == null || transform.trim().isEmpty()) {
            return null;
        }
        Matrix matrix = new Matrix();
        Matcher m = TRANSFORM.matcher(transform);
        while (m.find()) {
            // Arguments are split on spaces or commas: "rotate(45 10 10)" gives 45, 10 and 10.
            String[] parts = m.group(2).trim().split("[\\s,]+");
            float[] v = new float[parts.length];
            for (int i = 0; i < parts.length; i++) {
                v[i] = num(parts[i]);
            }
            Matrix step = new Matrix();
            String name = m.group(1);
            if ("translate".equals(name) && v.length >= 1) {
                step.setTranslate(v[0], v.length > 1 ? v[1] : 0);
            } else if ("scale".equals(name) && v.length >= 1) {
                step.setScale(v[0], v.length > 1 ? v[1] : v[0]);
            } else if ("rotate".equals(name) && v.length >= 1) {
                if (v.length >= 3) {
                    // Angle in degrees, turned about the point (cx, cy).
                    step.setRotate(v[0], v[1], v[2]);
                } else {
                    step.setRotate(v[0]);
                }
            } else if ("matrix".equals(name) && v.length >= 6) {
                // SVG's matrix(a,b,c,d,e,f) placed in Android's row-major order as a c e / b d f /
                // 0 0 1.
                step.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
            }
            // preConcat makes later transforms act first on points, as SVG nests them:
            // translate(10,0) scale(2) maps (1,0) to (2,0), then to (12,0). An unknown name or too
            // few arguments leaves the step as identity.
            matrix.preConcat(step);
        }
        return matrix;
    }

    /** "stroke-width:3;stroke:#f00" as a map of names to values. */
    static Map<String, String> parseStyle(String style) {
        Map<String, String> map = new HashMap<>();
        if (style != null) {
            // Parts without a colon, or starting with one, are ignored; a later repeat of a name
            // overwrites the earlier value.
            for (String part : style.split(";")) {
                int colon = part.indexOf(':');
                if (colon > 0) {
                    map.put(part.substring(0, colon).trim(), part.substring(colon + 1).trim());
                }
            }
        }
        return map;
    }

    /** An SVG colour (#rgb, #rrggbb, rgb(r,g,b) or a name); null for none or one not understood. */
    static Integer color(String value) {
        if (value == null || value.isEmpty() || "none".equals(value) || "transparent".equals(value)) {
            return null;
        }
        try {
            if (value.startsWith("#") && value.length() == 4) {
                // The short form doubles each digit: "#f00" becomes "#ff0000".
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                        + value.charAt(3) + value.charAt(3);
            }
            if (value.startsWith("rgb(")) {
                // Drops "rgb(" and the last character, then reads three integers: "rgb(255, 0, 0)"
                // is red; fewer parts or non-integers throw and yield null.
                String[] rgb = value.substring(4, value.length() - 1).split(",");
                return Color.rgb(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
                        Integer.parseInt(rgb[2].trim()));
            }
            // Color.parseColor takes #rrggbb, #aarrggbb and its known colour names, and throws
            // IllegalArgumentException otherwise, which yields null.
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static float num(String value) {
        return num(value, 0f);
    }

    /** A number, ignoring a unit after it ("3px"); def when absent or not a number. */
    static float num(String value, float def) {
        if (value == null) {
            return def;
        }
        // Only a trailing unit is stripped, so "50%" reads as 50 and "1e5" keeps its exponent.
        String digits = value.trim().replaceAll("[a-zA-Z%]+$", "");
        try {
            return Float.parseFloat(digits);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
