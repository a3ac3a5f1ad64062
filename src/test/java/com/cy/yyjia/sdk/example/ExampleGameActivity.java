/*
 * Plays the game's side of the SDK. onCreate registers a listener for each SDK callback, each
 * appending a short event string to the static EVENTS list the tests read, and then calls init and
 * onCreate. Lifecycle calls and permission results are forwarded to SdkCenter. Init success chains
 * into login, and a change-account request opens the sub-account view, so those flows continue
 * without the test's help.
 */
package com.cy.yyjia.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: sets every listener, forwards its lifecycle to the SDK, inits it and logs in.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Static and never cleared here; SdkTestBase clears it before each test and reads it while
     * polling.
     */
    public static final List<String> EVENTS = new ArrayList<>();
    private final SdkCenter mSdk = SdkCenter.getInstance();

    private static void print(String event) {
        System.out.println("game: " + event);
        EVENTS.add(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every listener is registered before init, so callbacks from init onward reach this
        // activity.
        mSdk.setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                print("init success");
                mSdk.login();
            }

            @Override
            public void onError(String msg) {
                print("init error " + msg);
            }
        });
        mSdk.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                // The user name is read when the callback fires, giving events such as login
                // success player1.
                print("login success " + mSdk.getUserName());
            }

            @Override
            public void onError(String msg) {
                print("login error " + msg);
            }

            @Override
            public void onCancel() {
                print("login cancel");
            }
        });
        mSdk.setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                print("logout");
            }
        });
        mSdk.setPayListener(new PayListener() {
            @Override
            public void onSuccess() {
                print("pay success");
            }

            @Override
            public void onCancel() {
                print("pay cancel");
            }
        });
        mSdk.setExitGameListener(new ExitGameListener() {
            @Override
            public void onSuccess() {
                print("exit");
            }
        });
        mSdk.setChangePasswordListener(new ChangePasswordListener() {
            @Override
            public void onSuccess() {
                print("password changed");
            }
        });
        // Reacts to a change-account request by opening the sub-account view right away, which is
        // why CoreTest finds that dialog after pressing change.
        mSdk.setSwitchAccountListener(new ChangeAccountListener() {
            @Override
            public void changeSmallAccount() {
                print("change account");
                mSdk.showSubsidiaryView();
            }
        });
        mSdk.setExtraListener(new ExtraListener() {
        });
        mSdk.init(this);
        mSdk.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdk.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdk.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result straight to the SDK, which is how CoreTest's call to this method lets
        // init resume after the permission request.
        mSdk.requestPermission(requestCode, permissions, grantResults);
    }
}
