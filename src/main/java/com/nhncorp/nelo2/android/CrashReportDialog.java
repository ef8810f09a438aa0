/*
 * Shows a yes-or-no dialog for a crash read from the launching Intent. On yes, it sends the crash
 * through NeloLog.reportBrokenInfo with the session id from the same Intent. Closing the dialog
 * any way finishes the activity.
 */
package com.nhncorp.nelo2.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

/**
 * Asks the user whether to send the crash in the BROKEN_INFO extra. It runs in a process of its
 * own, since CrashHandler kills the crashing one.
 */
public class CrashReportDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the launching Intent carries BROKEN_INFO, because info is used below
        // without a null check.
        final BrokenInfo info = (BrokenInfo) getIntent().getSerializableExtra("BROKEN_INFO");
        final String sessionId = getIntent().getStringExtra("SessionID");
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(info.getDialogIcon());
        // An id of 0 is Nelo2Configuration's fallback for no title or text.
        if (info.getDialogTitle() != 0) {
            builder.setTitle(info.getDialogTitle());
        }
        if (info.getDialogText() != 0) {
            builder.setMessage(info.getDialogText());
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the crash and the session id are passed; the other three arguments stay
                // null.
                NeloLog.reportBrokenInfo(info, null, null, sessionId, null);
            }
        }).setNegativeButton(android.R.string.cancel, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        }).show();
    }
}
