/*
 * Shared Robolectric setup for the SDK tests. Before each test it reads BASE_HOST_NAME from the
 * app's manifest meta-data, starts a PlatformServer on that URL's port and clears the shared event
 * list; after each test it exits the game and stops the server. startGame and startLoggedIn build
 * the example game with its float service bound by hand. The other helpers find dialogs by
 * fragment tag and views by resource name, type, click and poll; the polling ones sleep between
 * looper idles so server replies have time to arrive.
 */
package com.cy.yyjia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.example.ExampleGameActivity;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import platform.PlatformServer;

/**
 * Starts the stand-in server on the manifest's port and does the Android host's part for the example game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The same list the example game's listeners append to; being static, it outlives each test,
     * so startServer clears it.
     */
    protected static final List<String> EVENTS = ExampleGameActivity.EVENTS;
    protected Application app;
    protected PlatformServer server;
    protected ActivityController<ExampleGameActivity> game;
    protected FloatViewService floatService;
    protected final SdkCenter sdk = SdkCenter.getInstance();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String base = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BASE_HOST_NAME");
        server = new PlatformServer(URI.create(base).getPort());
        EVENTS.clear();
    }

    /** The SDK is a process-wide singleton: each test's game exits, so the next one binds its own float service. */
    @After
    public void stopServer() {
        if (game != null) {
            sdk.exitGame(game.get());
        }
        server.stop();
    }

    protected Activity startGame(boolean grantPermissions) throws Exception {
        if (grantPermissions) {
            // Granting both up front lets init run without a permission request; without them, the
            // test must feed the permission result back itself.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        // Robolectric binds no real service, so the service is created and its binder registered
        // for the FloatViewService component before the game starts and the SDK binds it.
        floatService = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), floatService.onBind(null));
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        if (grantPermissions) {
            // Only with permissions granted does init finish on its own, so only then is init
            // success awaited.
            waitFor("init success");
        }
        return game.get();
    }

    protected Activity startLoggedIn() throws Exception {
        server.createAccount("player1", "secret1", "");
        Activity activity = startGame(true);
        loginAs("player1", "secret1");
        // Drops the init and login events so each test sees only its own.
        EVENTS.clear();
        return activity;
    }

    /** The login screen that the SDK asked the game to start. */
    protected Activity openLogin() {
        // Consumes the game's next started intent, so each call reads a newer one; fails unless
        // that start is LoginActivity.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Idles so work posted while the login screen starts runs before the caller looks up its
        // dialog.
        ShadowLooper.idleMainLooper();
        return login;
    }

    protected Activity loginAs(String userName, String password) throws Exception {
        return loginAs(openLogin(), userName, password);
    }

    protected Activity loginAs(Activity login, String userName, String password) throws Exception {
        View view = dialog(login, "LoginDialog");
        type(view, "et_account", userName);
        type(view, "et_password", password);
        click(view, "btn_login");
        // Blocks until the game's login listener reports this user, or fails once waitFor gives
        // up.
        waitFor("login success " + userName);
        return login;
    }

    /** The view of the dialog shown under that tag, or null when none is. */
    protected static View dialog(Activity activity, String tag) {
        // Pending fragment transactions and posted clicks run first, so a dialog just opened or
        // dismissed is seen as such.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    protected static View find(View root, String id) {
        return root.findViewById(ResourceUtils.getIdById(root.getContext(), id));
    }

    protected static void click(View root, String id) {
        find(root, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    protected static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    protected static ListView waitForRows(View root, String id) throws InterruptedException {
        ListView list = (ListView) find(root, id);
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, until the list has rows; it
        // returns the list even if it is still empty.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    /** What the stand-in server answers to that form, posted with the SDK's saved cookies. */
    protected String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The SDK saves cookies as name=value;& pairs; replacing ;& with a semicolon and space
        // makes a Cookie header, so auth=abc;& becomes auth=abc; followed by a space.
        connection.setRequestProperty("Cookie", SPModel.getCookies(app).replace(";&", "; "));
        if (form != null) {
            // Any form makes this a POST with a UTF-8 body; a null form sends a plain GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until the game heard that event or the latest toast says it. */
    protected static void waitFor(String expected) throws InterruptedException {
        // Checks after each idle, then sleeps 25 ms, for up to 200 rounds, about 5 seconds, before
        // failing with the events and last toast seen.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (EVENTS.contains(expected) || expected.equals(ShadowToast.getTextOfLatestToast())) {
                return;
            }
            Thread.sleep(25);
        }
        fail("no " + expected + " in " + EVENTS + ", toast " + ShadowToast.getTextOfLatestToast());
    }
}
