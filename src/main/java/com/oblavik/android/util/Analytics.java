/*
 * Wraps the analytics library so that each call takes effect only in release builds and does
 * nothing otherwise. init must run first to start the tracker with the app's channel and debug
 * flag. The other methods then tag views, pages and the signed-in user through the library's
 * shared instance.
 */
package com.oblavik.android.util;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.api.model.LoginData;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;

public class Analytics {

    public static void init(Application app) {
        if (AppGlobals.release) {
            GrowingIO.startWithConfiguration(app, new Configuration()
                    .useID()
                    .trackAllFragments()
                    .setChannel(AppGlobals.getChannel(app))
                    .setDebugMode(AppGlobals.debug));
        }
    }

    /**
     * Labels a view with a tab name for the tracker.
     */
    public static void setViewTabName(View v, String tabName) {
        if (AppGlobals.release) {
            GrowingIO.setTabName(v, tabName);
        }
    }

    /**
     * Fills ten custom user slots from the login data. Passing null writes null into the same ten
     * keys, which clears the user's values.
     */
    public static void setUserTags(LoginData data) {
        if (AppGlobals.release) {
            if (data != null) {
                GrowingIO gio = GrowingIO.getInstance();
                // Concatenating with an empty string turns the uid into text, because the slot
                // takes a string value.
                gio.setCS1("id", "" + data.getUid());
                gio.setCS2("username", data.getUsername());
                gio.setCS3("realname", data.getRealname());
                gio.setCS4("english_name", data.getEnglishName());
                gio.setCS5("school_name", data.getSchoolName());
                gio.setCS6("grade_name", data.getGradeName());
                gio.setCS7("class_id", data.getClassId());
                gio.setCS8("class_name", data.getClassName());
                gio.setCS9("number", data.getNumber());
                gio.setCS10("teacher_name", data.getTeacher());
            } else {
                GrowingIO gio = GrowingIO.getInstance();
                gio.setCS1("id", null);
                gio.setCS2("username", null);
                gio.setCS3("realname", null);
                gio.setCS4("english_name", null);
                gio.setCS5("school_name", null);
                gio.setCS6("grade_name", null);
                gio.setCS7("class_id", null);
                gio.setCS8("class_name", null);
                gio.setCS9("number", null);
                gio.setCS10("teacher_name", null);
            }

        }
    }

    /**
     * Sets the page name the tracker reports for this activity.
     */
    public static void setPageName2(Activity activity, String pageName) {
        if (AppGlobals.release) {
            GrowingIO.getInstance().setPageName(activity, pageName);
        }

    }

}
