/*
 * One drawn shape. Its keys match SVG attribute names such as d, cx, rx, fill, stroke and
 * transform, plus the keys __ID__, __TYPE__ and __TEXT__. Every field, coordinates and sizes
 * included, is a String, so callers must parse numbers themselves and handle null for any key a
 * shape lacks.
 */
package com.oblavik.android.api.model.live_course.socket.data;

import com.google.gson.annotations.SerializedName;

public class DrawingPath {
    @SerializedName("__ID__")
    private String id;

    /**
     * Coordinates stay strings such as "12.5"; no parsing happens here.
     */
    @SerializedName("x")
    private String x;

    @SerializedName("y")
    private String y;

    @SerializedName("d")
    private String d;

    @SerializedName("fill")
    private String fill;

    @SerializedName("__TYPE__")
    private String type;

    @SerializedName("stroke")
    private String stroke;

    @SerializedName("style")
    private String style;

    @SerializedName("rx")
    private String rx;

    @SerializedName("ry")
    private String ry;

    @SerializedName("cx")
    private String cx;

    @SerializedName("cy")
    private String cy;

    /**
     * Width and height are strings too, like every other field.
     */
    @SerializedName("width")
    private String width;

    @SerializedName("height")
    private String height;

    /**
     * Text keyed by __TEXT__; null for shapes that lack it.
     */
    @SerializedName("__TEXT__")
    private String text;

    @SerializedName("transform")
    private String transform;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getD() {
        return d;
    }

    public String getFill() {
        return fill;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getStroke() {
        return stroke;
    }

    public String getStyle() {
        return style;
    }

    public String getRx() {
        return rx;
    }

    public String getRy() {
        return ry;
    }

    public String getCx() {
        return cx;
    }

    public String getCy() {
        return cy;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public String getTransform() {
        return transform;
    }
}
