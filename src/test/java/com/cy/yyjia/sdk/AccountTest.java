/*
 * Robolectric tests that drive the SDK's login dialogs against the server field. They cover phone
 * and name registration, quick play, password reset, the saved account list, auto login, switching
 * accounts mid-login and third-party login. Each test starts the game, opens the login Activity,
 * finds dialogs by tag and views by id name, and calls waitFor with the toast or event text each
 * step should produce. server.createAccount seeds accounts, and server.codeFor returns the code
 * sent to a phone.
 */
package com.cy.yyjia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AccountTest extends SdkTestBase {
    /**
     * Fills in the phone, requests a code and waits for the sent notice before typing the
     * password. The caller can then enter the code that server.codeFor returns.
     */
    private View phoneForm(Activity login, String tag, String phone, String password) throws Exception {
        View view = dialog(login, tag);
        type(view, "et_phone", phone);
        click(view, "btn_send_code");
        waitFor("验证码已发送");
        type(view, "et_password", password);
        return view;
    }

    /**
     * After registering or resetting, the login dialog should be prefilled with the new name and
     * password.
     */
    private void assertLoginFields(Activity login, String userName, String password) {
        View view = dialog(login, "LoginDialog");
        assertEquals(userName, text(view, "et_account"));
        assertEquals(password, text(view, "et_password"));
    }

    @Test
    public void phoneRegisterNeedsTheSentCode() throws Exception {
        startGame(true);
        Activity login = openLogin();
        click(dialog(login, "LoginDialog"), "tv_register_now");
        View view = phoneForm(login, "TelRegisterDialog", "13800000000", "newpass1");
        // A bad code is tried first, so the error path is checked before the real code from
        // server.codeFor is entered.
        type(view, "et_code", "000000x");
        click(view, "btn_submit");
        waitFor("验证码错误");
        type(view, "et_code", server.codeFor("13800000000"));
        click(view, "btn_submit");
        waitFor("注册成功");
        assertLoginFields(login, "13800000000", "newpass1");
        click(dialog(login, "LoginDialog"), "btn_login");
        waitFor("login success 13800000000");
    }

    @Test
    public void accountRegisterRefusesATakenName() throws Exception {
        server.createAccount("taken1", "secret1", "");
        startGame(true);
        Activity login = openLogin();
        click(dialog(login, "LoginDialog"), "tv_register_now");
        click(dialog(login, "TelRegisterDialog"), "tv_account_register");
        View view = dialog(login, "CommonRegisterDialog");
        type(view, "et_account", "taken1");
        type(view, "et_password", "secret2");
        click(view, "btn_submit");
        waitFor("账号已存在");
        // Only the name changes; the password typed earlier stays in its field and is the one
        // expected afterwards.
        type(view, "et_account", "player2");
        click(view, "btn_submit");
        waitFor("注册成功");
        assertLoginFields(login, "player2", "secret2");
    }

    @Test
    public void quickPlayRegistersAGeneratedAccount() throws Exception {
        startGame(true);
        Activity login = openLogin();
        View loginView = dialog(login, "LoginDialog");
        assertEquals(View.VISIBLE, find(loginView, "ll_tourist_login").getVisibility());
        click(loginView, "ll_tourist_login");
        View view = dialog(login, "OneRegisterDialog");
        String userName = text(view, "et_account");
        String password = text(view, "et_password");
        // The generated name starts with "yk", and the name and password shown here are what the
        // login dialog receives.
        assertTrue(userName.startsWith("yk"));
        click(view, "btn_submit");
        waitFor("注册成功");
        assertLoginFields(login, userName, password);
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        server.createAccount("13900000000", "oldpass1", "13900000000");
        startGame(true);
        Activity login = openLogin();
        click(dialog(login, "LoginDialog"), "tv_forget_password");
        View form = phoneForm(login, "ResetPasswordDialog", "13900000000", "newpass1");
        type(form, "et_code", server.codeFor("13900000000"));
        click(form, "btn_submit");
        waitFor("password changed");
        assertLoginFields(login, "13900000000", "newpass1");
        View view = dialog(login, "LoginDialog");
        // The old password must now be refused before the new one logs in.
        type(view, "et_password", "oldpass1");
        click(view, "btn_login");
        waitFor("login error 密码错误");
        type(view, "et_password", "newpass1");
        click(view, "btn_login");
        waitFor("login success 13900000000");
    }

    @Test
    public void savedAccountsPickDeleteAndClear() throws Exception {
        server.createAccount("alpha1", "secret1", "");
        server.createAccount("beta22", "secret2", "");
        startGame(true);
        loginAs("alpha1", "secret1");
        sdk.logout();
        loginAs("beta22", "secret2");
        sdk.logout();
        // Clears recorded events so that only later ones count.
        EVENTS.clear();
        ListView list = (ListView) find(dialog(openLogin(), "LoginDialog"), "lv_account_list");
        // Saved names follow login order, alpha1 at index 0 and beta22 at 1, with a final text row
        // at position 2.
        assertEquals(Arrays.asList("alpha1", "beta22", "清除记录"), Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1), list.getItemAtPosition(2)));
        list.performItemClick(null, 0, 0);
        waitFor("login success alpha1");
        sdk.logout();
        View view = dialog(openLogin(), "LoginDialog");
        click(view, "iv_account_list");
        list = (ListView) find(view, "lv_account_list");
        // Deleting row 0 removes alpha1 and clears the name field, leaving beta22 alone in
        // SPModel's list.
        find(list.getChildAt(0), "iv_delete").performClick();
        assertEquals("", text(view, "et_account"));
        assertEquals(Arrays.asList("beta22"), Arrays.asList(SPModel.getLoginUserList(app).keySet().toArray()));
        // With one name left, position 1 is the final row, and clicking it empties the saved list.
        list.performItemClick(null, 1, 1);
        assertTrue(SPModel.getLoginUserList(app).isEmpty());
    }

    @Test
    public void autoLoginFollowsItsMark() throws Exception {
        server.createAccount("player1", "secret1", "");
        startGame(true);
        Activity login = openLogin();
        // Two clicks return the mark to its starting state, which the check below shows is off.
        click(dialog(login, "LoginDialog"), "iv_auto_login");
        click(dialog(login, "LoginDialog"), "iv_auto_login");
        loginAs(login, "player1", "secret1");
        EVENTS.clear();
        sdk.login();
        login = openLogin();
        // Gives any automatic login time to report before asserting that none happened.
        Thread.sleep(300);
        assertTrue(EVENTS.isEmpty());
        // One more click turns the mark on, so the next sdk.login signs in without input.
        click(dialog(login, "LoginDialog"), "iv_auto_login");
        loginAs(login, "player1", "secret1");
        EVENTS.clear();
        sdk.login();
        openLogin();
        waitFor("login success player1");
    }

    @Test
    public void switchAccountWhileLoggingIn() throws Exception {
        server.createAccount("player1", "secret1", "");
        startGame(true);
        Activity login = openLogin();
        View view = dialog(login, "LoginDialog");
        type(view, "et_account", "player1");
        type(view, "et_password", "secret1");
        click(view, "btn_login");
        // Switching while the login request is in flight must report logout and finish the login
        // Activity; openLogin then shows that login can start again.
        click(dialog(login, "LoginLoadingDialog"), "btn_switch_account");
        assertTrue(EVENTS.contains("logout"));
        assertTrue(login.isFinishing());
        openLogin();
    }

    @Test
    public void thirdPartyLoginThroughTheMediatorApp() throws Exception {
        startGame(true);
        Activity login = openLogin();
        assertEquals(View.VISIBLE, find(dialog(login, "LoginDialog"), "ll_wx_login").getVisibility());
        click(dialog(login, "LoginDialog"), "ll_wx_login");
        // Without the mediator app installed, the click starts an install of the bundled
        // MediatorSDK.apk through the file provider.
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals("content://com.cy.yyjia.sdk.fileprovider/files/MediatorSDK.apk", install.getData().toString());
        PackageInfo mediator = new PackageInfo();
        mediator.packageName = "com.cy.yyjia.mediator";
        shadowOf(app.getPackageManager()).installPackage(mediator);
        click(dialog(login, "LoginDialog"), "ll_wx_login");
        // Once the package exists, the click asks it for a login result, with request code 1000,
        // the way extra and an MD5 sign of a fixed string.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        assertEquals("weixin", request.intent.getStringExtra("way"));
        assertEquals(MD5Util.toMD5("yyjiasdk"), request.intent.getStringExtra("sign"));
        // A canceled result is delivered first; after it, the OK result with action onComplete and
        // uid u123 must still log in as wx_u123.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("action", "onComplete").putExtra("uid", "u123").putExtra("loginWay", "weixin"));
        waitFor("login success wx_u123");
    }
}
