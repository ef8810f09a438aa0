/*
 * Hands the library's lifecycle callbacks to the Application, which then calls them for every
 * activity.
 */
package com.nhncorp.nelo2.android.errorreport;

import android.app.Application;

public class ReportRegistry {
    public static void register(Application application, ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
