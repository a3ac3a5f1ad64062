/*
 * A base activity whose subclasses get a window with no title bar.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass's setContentView, which is required for window features to
        // apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
