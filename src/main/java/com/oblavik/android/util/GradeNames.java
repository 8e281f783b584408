/*
 * Maps a grade number to its Chinese display label. Grades 1 to 9 give the numbered grade labels,
 * 10 to 12 give the three senior high school years, and any other number gives "??".
 */
package com.oblavik.android.util;

/**
 * some grade names
 */

public final class GradeNames {

    public static String gradeName(int grade){
        String name ;
        switch (grade){
            case 1:
                name= "一年级";
                break;

            case 2:
                name= "二年级";
                break;

            case 3:
                name= "三年级";
                break;

            case 4:
                name = "四年级";
                break;

            case 5:
                name = "五年级";
                break;

            case 6:
                name = "六年级";
                break;

            case 7:
                name = "七年级";
                break;

            case 8:
                name= "八年级";
                break;

            case 9:
                name = "九年级";
                break;

            // Grade 10 maps to the first senior high year rather than to a tenth numbered grade.
            case 10:
                name= "高一";
                break;

            case 11:
                name = "高二";
                break;

            case 12:
                name = "高三";
                break;
            // Covers 0, negative numbers and anything above 12, so callers always get a non-null
            // string.
            default:
                name = "??";
        }
        return name;
    }
}
