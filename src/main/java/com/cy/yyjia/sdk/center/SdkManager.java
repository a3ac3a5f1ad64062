/*
 * A stateless singleton. Each method makes exactly one call on SdkCenter.getInstance() and returns
 * that call's result, so both its behaviour and its threading come from SdkCenter.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;

import com.cy.yyjia.sdk.constants.ConfigInfo;

/**
 * What the SDK's own screens call; it forwards to SdkCenter.
 */
public class SdkManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void showFloatView(Activity activity) {
        SdkCenter.getInstance().showFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        SdkCenter.getInstance().hideFloatView(activity);
    }

    public ConfigInfo getConfigInfo() {
        return SdkCenter.getInstance().getConfigInfo();
    }

    public void logout() {
        SdkCenter.getInstance().logout();
    }

    /**
     * Passes permission results that have already arrived on to SdkCenter's
     * onRequestPermissionsResult. It does not ask for any permission itself.
     */
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        SdkCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
