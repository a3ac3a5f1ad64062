/*
 * Asks the player to confirm leaving the game, using an alert that cannot be cancelled. OK calls
 * SdkCenter.exitGame and then the game's exit listener. Cancel only closes the alert.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.utils.ResourceUtils;

public class ExitDialog {

    public void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(ResourceUtils.getStringByString(activity, "yyj_sdk_exit_tip"))
                .setPositiveButton(ResourceUtils.getStringByString(activity, "yyj_sdk_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkCenter.getInstance().exitGame(activity);
                        // Runs after exitGame. Because onSuccess is called directly on the result,
                        // an exit listener must already be registered with SdkCenter.
                        SdkCenter.getInstance().getExitGameListener().onSuccess();
                    }
                })
                .setNegativeButton(ResourceUtils.getStringByString(activity, "yyj_sdk_cancel"), null)
                .setCancelable(false)
                .show();
    }
}
