package com.oblavik.android.live_course.view.helper;

/**
 * The video routes of a live lesson that the class screen can play (LiveVideoView): "Tencent"
 * and "Agora".
 */
public class RouteChecker {

    public static boolean isSupported(String route) {
        return "Tencent".equals(route) || "Agora".equals(route);
    }
}
