/*
 * A bound service that owns a single ImageView float ball. init builds the view, showFloat
 * attaches it to an activity's decor view, hideFloat detaches it, and destroyFloat detaches it and
 * drops the reference. Clients reach the instance through FloatViewServiceBinder.getService once
 * they are bound. init must run before showFloat; until then, showFloat does nothing.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.dialog.LogoutDialog;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * Keeps the float ball, which shows over the game's content; tapping it opens LogoutDialog.
 */
public class FloatViewService extends Service {
    private final IBinder mBinder = new FloatViewServiceBinder();
    /**
     * A view can have only one parent. To move the ball to another activity, call hideFloat first,
     * because showFloat skips a ball that is still attached.
     */
    private ImageView mFloatView;
    /**
     * The activity on which a tap opens the dialog. It is set only when showFloat actually
     * attaches the ball.
     */
    private Activity mActivity;

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void init(Activity activity) {
        // The view is created with the init activity's context, even though it may later be added
        // to other activities' windows.
        mFloatView = new ImageView(activity);
        mFloatView.setImageResource(ResourceUtils.getIdByDrawable(activity, "yyj_sdk_ic_float_ball"));
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutDialog logoutDialog = new LogoutDialog();
                // SdkCenter receives the dialog before it is shown on the activity from the last
                // successful showFloat.
                SdkCenter.getInstance().switchAccount(logoutDialog);
                logoutDialog.showDialog(mActivity);
            }
        });
    }

    public void showFloat(Activity activity) {
        if (mFloatView != null && mFloatView.getParent() == null) {
            // The ball is added to the decor view at its natural size, against the left edge and
            // centred vertically.
            mActivity = activity;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mFloatView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void hideFloat(Activity activity) {
        // Removes the ball from whatever parent it has, whichever activity is passed in.
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
    }

    public void destroyFloat(Activity activity) {
        hideFloat(activity);
        // After this, showFloat does nothing until init builds a new view.
        mFloatView = null;
    }
}
