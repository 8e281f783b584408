/*
 * Maps levels 1, 2 and 3 to a circle drawable and a color resource. Any other level gives 0, which
 * is not a valid resource id.
 */
package com.oblavik.android.activity.helper.level2;

import com.oblavik.android.R;

public class LevelResources {

    public static int drawableForLevel(int level) {
        // Stays 0 when no case matches, for example level 0 or 4.
        int drawableId = 0;
        switch (level) {
            case 1:
                drawableId = R.drawable.shape_circle_green;
                break;
            case 2:
                drawableId = R.drawable.shape_circle_yellow;
                break;
            case 3:
                drawableId = R.drawable.shape_circle_red;
                break;
        }
        return drawableId;
    }

    public static int colorForLevel(int level) {
        // Holds a color resource id, not a color value, so callers must resolve it.
        int color = 0;
        switch (level) {
            case 1:
                color = R.color.c_1bc47e;
                break;
            case 2:
                color = R.color.c_ffb64d;
                break;
            case 3:
                color = R.color.c_ff7171;
                break;
        }
        return color;
    }

}
