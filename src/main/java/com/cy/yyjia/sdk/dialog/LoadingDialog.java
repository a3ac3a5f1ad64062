/*
 * Keeps at most one progress dialog, in a static field shared across the whole app.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cy.yyjia.sdk.utils.ResourceUtils;

public class LoadingDialog {
    private static ProgressDialog sDialog;

    public static void startDialog(Activity activity) {
        // Closes any earlier dialog first, so no dialog is left showing once its reference is
        // overwritten.
        stopDialog();
        sDialog = ProgressDialog.show(activity, null, ResourceUtils.getStringByString(activity, "yyj_sdk_loading"));
    }

    public static void stopDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            // Clearing the field makes a second stopDialog call do nothing.
            sDialog = null;
        }
    }
}
