/*
 * Bridge object exposed to page JavaScript through @JavascriptInterface. The WebView invokes such
 * methods on a thread of its own, so each method posts to the Activity's UI thread and forwards
 * its arguments unchanged to the SdkCenter singleton. Arguments arrive as strings, prices and
 * levels included.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.center.SdkCenter;

/**
 * The "SDK" object of the pay page and of the game's own page; each call runs on the UI thread.
 */
public class SdkJs {
    /**
     * The hosting Activity; its UI thread runs every call, and paySuccess finishes it.
     */
    private Activity mActivity;

    public SdkJs(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void paySuccess() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pay listener is told before the Activity finishes, so success is reported
                // even though the page then goes away.
                SdkCenter.getInstance().getPayListener().onSuccess();
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void login() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCenter.getInstance().login();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCenter.getInstance().logout();
            }
        });
    }

    /**
     * The seven values keep their order when handed to SdkCenter.pay.
     */
    @JavascriptInterface
    public void pay(final String serverId, final String roleId, final String productId, final String orderName,
                    final String orderPrice, final String orderId, final String ext) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCenter.getInstance().pay(serverId, roleId, productId, orderName, orderPrice, orderId, ext);
            }
        });
    }

    @JavascriptInterface
    public void uploadRole(final String roleId, final String roleName, final String roleLevel, final String server) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCenter.getInstance().uploadRole(roleId, roleName, roleLevel, server);
            }
        });
    }
}
