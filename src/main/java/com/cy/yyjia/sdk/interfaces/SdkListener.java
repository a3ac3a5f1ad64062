/*
 * Game-facing contract of the SDK. SdkJs forwards page calls for login, logout, pay and uploadRole
 * to the SdkCenter instance that implements it. login and pay return nothing. The interfaces given
 * to the set methods declare the success, error and cancel callbacks.
 */
package com.cy.yyjia.sdk.interfaces;

import android.app.Activity;
import android.content.Context;

import com.cy.yyjia.sdk.constants.ConfigInfo;
import com.cy.yyjia.sdk.dialog.LogoutDialog;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.tencent.smtt.sdk.WebView;

/**
 * What the game calls; SdkCenter implements it.
 */
public interface SdkListener {
    void init(Context context);

    void login();

    void logout();

    String getGameUrl();

    void showFloatView(Activity activity);

    void hideFloatView(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    String getUid();

    String getUserName();

    String getSessionId();

    String getCookies(Context context);

    int getGameId();

    String getSplashUrl();

    void setInitListener(InitListener initListener);

    void setLoginListener(LoginListener loginListener);

    void setLogoutListener(LogoutListener logoutListener);

    void setExitGameListener(ExitGameListener exitGameListener);

    void setChangePasswordListener(ChangePasswordListener changePasswordListener);

    void setPayListener(PayListener payListener);

    void setExtraListener(ExtraListener extraListener);

    /**
     * Takes the WebView type imported here, not android.webkit.WebView.
     */
    void addJavaScript(WebView webView);

    void uploadRole(String roleId, String roleName, String roleLevel, String server);

    /**
     * Parameters come in the same order that SdkJs.pay passes them, with the price as a string.
     */
    void pay(String game_server_id, String role_id, String product_id, String orderName, String orderPrice, String game_order_id, String ext);

    void realNameAuthentication();

    void exitGame(Activity activity);

    void exitDialog();

    /**
     * Takes the same three arguments as Activity.onRequestPermissionsResult.
     */
    void requestPermission(int requestCode, String[] permissions, int[] grantResults);

    ConfigInfo getConfigInfo();

    void setSwitchAccountListener(ChangeAccountListener changeAccountListener);

    void switchAccount(LogoutDialog logoutDialog);

    void test();

    void setDebug(boolean b);
}
