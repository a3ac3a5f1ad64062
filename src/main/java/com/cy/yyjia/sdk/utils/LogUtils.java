/*
 * Writes debug logs under the tag "yyj_sdk", only while showBack or sDebug is true.
 */
package com.cy.yyjia.sdk.utils;

import android.util.Log;

public class LogUtils {
    public static boolean showBack = false;
    public static boolean sDebug = false;

    public static void D(String msg) {
        if (showBack || sDebug) {
            Log.d("yyj_sdk", msg);
        }
    }
}
