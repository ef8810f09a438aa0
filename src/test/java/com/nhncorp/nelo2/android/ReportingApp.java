package com.nhncorp.nelo2.android;

import android.app.Application;

import nelo.android.config.annotation.ResDialogProvider;

/**
 * An app as the tests and the example see it: its crash dialog uses framework resources.
 */
@ResDialogProvider(resDialogIcon = android.R.drawable.ic_dialog_info, resDialogTitle = android.R.string.dialog_alert_title,
        resDialogText = android.R.string.unknownName)
public class ReportingApp extends Application {
}
