/*
 * Maps numeric tags, subjects, results and scores to Android color or drawable resources, so
 * screens style them the same way. Most methods return resource ids, but getSolidColorOfSubject
 * returns a resolved color value instead. Unknown codes are logged and fall back to a default
 * rather than failing.
 */
package com.oblavik.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.oblavik.android.R;
import com.quabevik.core.util.Logger;

/**
 * 计算资源工具类
 */
public class ResourceMapper {

    //========================颜色计算=============================


    public static int getTextColorRes(int lottieTag) {
        // Tags 1 and 2 give white text. Tag -1 and any unknown tag keep the grey default.
        int resId = R.color.c_5e5e5e;
        switch (lottieTag) {
            case 1:
            case 2:
                resId = android.R.color.white;
                break;

            case -1:
                resId = R.color.c_5e5e5e;
                break;

            default:
                Logger.warn("ResourceUtils", "getTextColorRes", "unknown lottie tag = " + lottieTag);
        }
        return resId;
    }
    public static int getSolidColorOfSubject(Context context,int subject) {
        Resources resources = context.getResources();
        // -1 is returned for subject -1 and for unknown subjects. As a color value, -1 is opaque
        // white.
        int color = -1;
        switch (subject) {
            case 2:
                color = resources.getColor(R.color.c_ff7171);
                break;

            case 1:
                color = resources.getColor(R.color.c_55e49f);
                break;

            case -1:
                color = -1;
                break;
            default:
                Logger.warn("ResourceUtils", "getSolidColorOfSubjectNew2","unknown lottie tag = " + subject);
        }
        return color;
    }

    /**
     * icons must hold at least two slots: index 0 gets the play-record icon and index 1 the stop
     * icon. A score of 85 gives green, 70 gives yellow and 59 gives red.
     */
    public static void fillRecordIcons(int score, int[] icons){
        if(score >= 80){
            icons[0] = R.drawable.icon_play_record_green;
            icons[1] = R.drawable.icon_stop_green;
        }
        else if(score >= 60){
            //score >= 60
            icons[0] = R.drawable.icon_play_record_yellow;
            icons[1] = R.drawable.icon_stop_yellow;
        }
        else{
            //<60
            icons[0] = R.drawable.icon_play_record_red;
            icons[1] = R.drawable.icon_stop_red;
        }
    }
    public static int getScoreBackground(int score) {
        // Uses the same 80 and 60 cut-offs as fillRecordIcons, so backgrounds match the icons.
        return score >= 80 ? R.drawable.bg_score_green
                : score >= 60 ? R.drawable.bg_score_yellow
                : R.drawable.bg_score_red;
    }

    public static int getScoreTextColor(int score){
        // The same cut-offs choose the score text color.
        return score >= 80 ? R.color.c_1bc47e
                : score >= 60 ? R.color.c_ffb64d
                : R.color.c_ff7171;
    }

    /**
     * Result 1 is green, 2 is red and 3 is white. transparent chooses the small variant of each
     * shape.
     */
    public static int getSubjectItemBackground(int result,boolean transparent){
        int bgRes = R.drawable.shape_round_white_small;
        switch (result){
            case 3:
                bgRes = transparent ?
                        R.drawable.shape_round_white_small :
                        R.drawable.shape_round_white;
                break;

            case 1:
                bgRes = transparent ?
                        R.drawable.shape_round_green_small :
                        R.drawable.shape_round_green;
                break;

            case 2:
                bgRes = transparent ?
                        R.drawable.shape_round_red_small :
                        R.drawable.shape_round_red;
                break;
            default:
                Logger.warn("ResourceUtils","getSubject4ItemBackground" ,"wrong result = " + result);
                // An unknown result falls back to white: the small shape when transparent, the
                // full shape otherwise.
                if(!transparent) {
                    bgRes = R.drawable.shape_round_white;
                }
        }
        return bgRes;
    }

    public static int getSubjectTextColor(int result){
        // Text colors pair with the backgrounds above: 3 is grey, 1 green, 2 red, and unknown
        // results get grey.
        int textRes = R.color.c_5e5e5e;
        switch (result){
            case 3:
                textRes = R.color.c_5e5e5e;
                break;

            case 1:
                textRes = R.color.c_1bc47e;
                break;

            case 2:
                textRes = R.color.c_ff7171;
                break;
            default:
                Logger.warn("ResourceUtils", "getSubject4TextColor","wrong result = " + result);
        }
        return textRes;
    }



}
