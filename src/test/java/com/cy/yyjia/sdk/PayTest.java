/*
 * Checks the pay flow: SdkCenter.pay starts SdkPayActivity, whose web view posts the order form to
 * the pay URL with the session cookie and exposes an SdkJs bridge named SDK. Further tests cover
 * the back key, the bridge's pay success, hand-off of app links and the bridge on a game's own web
 * view. PostRecordingWebView replaces Robolectric's web view shadow for this class so the posted
 * URL and body can be read. openPay, web and page reach the pay screen, its web view and that
 * view's shadow.
 */
package com.cy.yyjia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.constants.HttpConstants;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = PayTest.PostRecordingWebView.class)
public class PayTest extends SdkTestBase {
    /** Records what a page is posted, which Robolectric's web view drops. */
    @Implements(android.webkit.WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static so tests can read them without the shadow instance; each postUrl overwrites both,
         * so they hold only the latest post.
         */
        static String sUrl;
        static String sBody;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            sUrl = url;
            // Decoded with the platform's default charset; the form is percent-encoded, so its
            // bytes are plain ASCII.
            sBody = new String(postData);
        }
    }

    private Activity openPay() throws Exception {
        Activity game = startLoggedIn();
        sdk.pay("s1", "r1", "p1", "钻石", "6.00", "o1", "x");
        // pay only asks the game to start the activity, so the test builds SdkPayActivity from
        // that recorded intent and runs it up to resumed.
        return Robolectric.buildActivity(SdkPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static WebView web(Activity pay) {
        return pay.findViewById(ResourceUtils.getIdById(pay, "web_view"));
    }

    private static ShadowWebView page(WebView web) {
        // The SDK's WebView wraps an Android web view, reached through getView, and that inner
        // view carries the Robolectric shadow.
        return shadowOf((android.webkit.WebView) web.getView());
    }

    @Test
    public void payPostsTheOrderToThePayPage() throws Exception {
        Activity pay = openPay();
        assertEquals(HttpConstants.URL_PAY, PostRecordingWebView.sUrl);
        // account_id is empty, time must be exactly ten digits, and the goods name arrives
        // percent-encoded as UTF-8 bytes.
        assertTrue(PostRecordingWebView.sBody.matches("game_id=1001&channel=yyj&account_id=&time=\\d{10}&server=s1&role=r1"
                + "&goods_id=p1&goods_name=%E9%92%BB%E7%9F%B3&money=6.00&cp_order_id=o1&ext=x"));
        assertTrue(CookieManager.getInstance().getCookie(HttpConstants.URL_PAY).contains("auth=" + sdk.getSessionId()));
        assertTrue(page(web(pay)).getJavascriptInterface("SDK") instanceof SdkJs);
        // Posting the same body back with the saved cookies returns the server's order page, which
        // always shows the order as unpaid.
        assertTrue(fetch(HttpConstants.URL_PAY, PostRecordingWebView.sBody).contains("o1：钻石 ￥6.00</p><p>状态：未支付"));
    }

    @Test
    public void backGoesBackInThePageThenCancels() throws Exception {
        Activity pay = openPay();
        // With page history, back steps back in the page and keeps the activity open; without it,
        // back finishes the screen and reports a pay cancel.
        page(web(pay)).setCanGoBack(true);
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, page(web(pay)).getGoBackInvocations());
        assertFalse(pay.isFinishing());
        page(web(pay)).setCanGoBack(false);
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // remove takes the cancel event out, so the later check proves the back arrow reports it
        // again.
        assertTrue(pay.isFinishing() && EVENTS.remove("pay cancel"));
        // Rebuilt from the same intent because the first instance has finished.
        pay = Robolectric.buildActivity(SdkPayActivity.class, pay.getIntent()).setup().get();
        pay.findViewById(ResourceUtils.getIdById(pay, "iv_back")).performClick();
        assertTrue(pay.isFinishing() && EVENTS.contains("pay cancel"));
    }

    @Test
    public void pagePaySuccessReachesTheGame() throws Exception {
        Activity pay = openPay();
        ((SdkJs) page(web(pay)).getJavascriptInterface("SDK")).paySuccess();
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing() && EVENTS.contains("pay success"));
    }

    @Test
    public void payAppLinksLeaveThePage() throws Exception {
        Activity pay = openPay();
        // Installs a package with that name so the weixin link has an app to go to.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        WebView web = web(pay);
        // The client takes over the app link by starting an activity with that URI, while a plain
        // address under the pay URL stays in the page and returns false.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay_id=1"));
        assertEquals("weixin://wap/pay?prepay_id=1", shadowOf(pay).getNextStartedActivity().getDataString());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, HttpConstants.URL_PAY + "/next"));
    }

    @Test
    public void gamePageReachesTheSdk() throws Exception {
        Activity game = startLoggedIn();
        // A web view made by the game; addJavaScript installs an SdkJs bridge on it under the name
        // SDK.
        WebView web = new WebView(game);
        sdk.addJavaScript(web);
        SdkJs js = (SdkJs) page(web).getJavascriptInterface("SDK");
        js.uploadRole("r1", "剑客", "10", "s1");
        waitFor("角色信息已提交");
        js.pay("s1", "r1", "p1", "钻石", "6.00", "o1", "x");
        ShadowLooper.idleMainLooper();
        assertEquals(SdkPayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        js.logout();
        ShadowLooper.idleMainLooper();
        assertTrue(EVENTS.contains("logout"));
        // Logout made the SDK ask for the login screen; openLogin consumes that intent, so the
        // next one read is the one js.login starts.
        openLogin();
        js.login();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameUrlServesTheGamePage() throws Exception {
        startGame(true);
        // The game URL is the fixed game address with the init game id appended, and the server
        // answers it with a page naming that id.
        assertEquals(HttpConstants.URL_GET_GAME_URL + "&id=1001", sdk.getGameUrl());
        assertTrue(fetch(sdk.getGameUrl(), null).contains("游戏 1001"));
    }
}
