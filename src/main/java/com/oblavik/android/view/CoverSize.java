package com.oblavik.android.view;

/**
 * The size in px that the course lists give their cover images.
 */
public class CoverSize {

    private final int width;
    private final int height;

    public CoverSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
