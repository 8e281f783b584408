package com.oblavik.android.util;

import android.content.Context;
import android.content.Intent;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.activity.EnterActivity;

/**
 * the app restarter which use to restart app
 */

public class AppRestarter {

    /**
     * restart app
     * @param context the context
     * @param time not used
     */
    public static void restartApp(Context context , long time){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //restart
        intent.setClass(context, EnterActivity.class);
        context.startActivity(intent);

        Analyse.onKillProcess(context);
        //kill
        System.exit(0);
    }
}
