package com.cy.yyjia.sdk.example;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cy.yyjia.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the example game inits the SDK against the stand-in server and opens the login screen,
 * whose dialog is written to target/login-dialog.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun extends SdkTestBase {

    /**
     * NATIVE graphics mode makes draw produce real pixels in the bitmap.
     */
    @Test
    public void run() throws Exception {
        startGame(true);
        Activity login = openLogin();
        // The dialog's own window is drawn, so the picture holds only the dialog.
        View window = ((DialogFragment) login.getFragmentManager().findFragmentByTag("LoginDialog")).getDialog().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory; FileOutputStream
        // does not create it.
        try (FileOutputStream out = new FileOutputStream("target/login-dialog.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("example: login screen open, its dialog written to target/login-dialog.png");
    }
}
