package com.nhncorp.nelo2.android.errorreport;

import android.app.Application;

/**
 * The platform's callbacks under the name that CrashHandler registers.
 */
public interface ActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
