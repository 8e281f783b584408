package com.oblavik.android;

/**
 * The ids of the data-binding variables and bindable properties (what the data-binding compiler
 * generates as BR). The callers pass the numbers themselves: 1, 3, 5, 8, 10, 11.
 */
public class BR {
    public static final int _all = 0;
    /** The row's section flag: upcoming (open-live list) or live (VIP list). */
    public static final int flag = 1;
    public static final int activity = 2;
    public static final int size = 3;
    public static final int controller = 4;
    public static final int holder = 5;
    public static final int fullscreen = 6;
    public static final int info = 7;
    /** The row's data (class, course, record bag, header text or chat message). */
    public static final int item = 8;
    public static final int listener = 9;
    /** The screen, fragment or adapter that formats the row and takes its clicks. */
    public static final int ui = 10;
    /** CourseInfo's bindable status. */
    public static final int status = 11;
    public static final int state = 12;
    public static final int title = 13;
    public static final int videoHeight = 14;
    public static final int videoWidth = 15;
    public static final int itemHeight = 16;
    public static final int itemWidth = 17;
}
