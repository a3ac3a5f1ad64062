/*
 * Drives the SDK through the example game against the local PlatformServer and checks start-up:
 * init reading the manifest meta-data and the server's /sdk/init answer, the permission path,
 * account login and its refusals, the password eye and close buttons, logout and the float ball.
 * Each test starts from SdkTestBase's fresh server and cleared event list and launches the game
 * itself. It then asserts on SdkCenter state, on the events the game's listeners recorded and on
 * the latest toast.
 */
package com.cy.yyjia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class CoreTest extends SdkTestBase {
    @Test
    public void initReadsMetaDataAndServerConfig() throws Exception {
        startGame(true);
        assertEquals(1001, Globals.GAME_ID);
        assertEquals("yyj", Globals.CHANNEL_ID);
        assertEquals("http://127.0.0.1:18080", Config.API_URL);
        assertEquals("com.cy.yyjia.mediator", Config.MEDIATOR_SDK_PACKAGE_NAME);
        // Index 1 because the server's /sdk/init answer lists login types in the order phone,
        // account, try, weixin, qq.
        assertEquals("account", sdk.getConfigInfo().getLoginTypeList().get(1).getType());
        assertEquals("yes", sdk.getConfigInfo().getQuickReg());
        assertEquals("yes", sdk.getConfigInfo().getBindAuthentication());
    }

    @Test
    public void grantedPermissionsContinueInit() throws Exception {
        // Without granted permissions the SDK requests them and init stops there, so no init
        // success event exists until the result is fed back.
        Activity game = startGame(false);
        String[] permissions = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, permissions[1]);
        assertFalse(EVENTS.contains("init success"));
        // Replays the system's answer through the game's onRequestPermissionsResult, which
        // forwards it to SdkCenter.requestPermission; with both entries granted, init goes on.
        game.onRequestPermissionsResult(10002, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("init success");
    }

    @Test
    public void accountLogin() throws Exception {
        server.createAccount("player1", "secret1", "");
        startGame(true);
        Activity login = loginAs("player1", "secret1");
        assertEquals("player1", sdk.getUserName());
        assertFalse(sdk.getSessionId().isEmpty());
        // The session id is the auth token from the /user/login answer, and the saved cookie
        // string holds it in the auth=...;& form.
        assertEquals("auth=" + sdk.getSessionId() + ";&", sdk.getCookies(app));
        assertFalse(login.isFinishing());
        // The login screen finishes only after a delay: it is still open right after the success
        // event and has finished once the main looper has run two seconds ahead.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusals() throws Exception {
        server.createAccount("player1", "secret1", "");
        startGame(true);
        View view = dialog(openLogin(), "LoginDialog");
        type(view, "et_account", "player1");
        type(view, "et_password", "wrong1");
        // A wrong password reaches the server, whose wrong-password error is reported to the
        // game's LoginListener.
        click(view, "btn_login");
        waitFor("login error 密码错误");
        // A three-character password is refused by the dialog with a toast before any request is
        // sent.
        type(view, "et_password", "abc");
        click(view, "btn_login");
        assertEquals("密码须为6-20位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        // A lone space is refused as an empty user name.
        type(view, "et_account", " ");
        click(view, "btn_login");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // Neither local refusal adds an event, so the last one is still the server's earlier
        // error.
        assertEquals("login error 密码错误", EVENTS.get(EVENTS.size() - 1));
    }

    @Test
    public void passwordEyeAndCloseMark() throws Exception {
        startGame(true);
        Activity login = openLogin();
        View view = dialog(login, "LoginDialog");
        // Each click toggles the password field between the two input types and swaps the eye
        // icon; the first click switches to the shown-password drawable.
        click(view, "iv_show_password");
        assertEquals(144, ((EditText) find(view, "et_password")).getInputType());
        assertEquals(ResourceUtils.getIdByDrawable(app, "yyj_sdk_ic_show_password"),
                shadowOf(((ImageView) find(view, "iv_show_password")).getDrawable()).getCreatedFromResId());
        click(view, "iv_show_password");
        assertEquals(129, ((EditText) find(view, "et_password")).getInputType());
        // Closing the dialog reports a login cancel to the game and finishes the login activity.
        click(view, "iv_dismiss");
        assertTrue(EVENTS.contains("login cancel"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        startLoggedIn();
        // Logging out empties the session id and saved cookies and makes the SDK ask the game to
        // start the login screen again, which openLogin checks.
        sdk.logout();
        assertTrue(EVENTS.contains("logout"));
        assertEquals("", sdk.getSessionId());
        assertEquals("", sdk.getCookies(app));
        assertNotNull(openLogin());
    }

    @Test
    public void floatBallShowsOverTheGameAndOpensLogoutDialog() throws Exception {
        Activity game = startLoggedIn();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Pausing leaves the count unchanged, so no ball is present yet; the resume that follows
        // adds it as the next child, and the next pause detaches it.
        int children = decor.getChildCount();
        this.game.pause();
        assertEquals(children, decor.getChildCount());
        this.game.resume();
        View ball = decor.getChildAt(children);
        this.game.pause();
        assertNull(ball.getParent());
        this.game.resume();
        // The ball opens the logout dialog each time: cancel only closes it, change reaches the
        // game's ChangeAccountListener, whose handler opens the sub-account dialog, and ok logs
        // out and detaches the ball.
        ball.performClick();
        click(dialog(game, "LogoutDialog"), "btn_cancel");
        assertNull(dialog(game, "LogoutDialog"));
        ball.performClick();
        click(dialog(game, "LogoutDialog"), "btn_change");
        assertTrue(EVENTS.contains("change account"));
        assertNotNull(dialog(game, "SubsidiaryMgrDialog"));
        ball.performClick();
        click(dialog(game, "LogoutDialog"), "btn_ok");
        assertTrue(EVENTS.contains("logout"));
        assertNull(ball.getParent());
    }
}
