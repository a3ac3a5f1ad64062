package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

/**
 * A dialog that inflates its layout by name. It is not cancelable; the back key reaches onKeyDown().
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Set only by showDialog. A dialog shown any other way has no activity for inflating or for
     * toasts.
     */
    protected Activity mActivity;

    protected abstract void initView(View view);

    protected abstract String inflateLayoutName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns true for back on both key down and key up, so back never closes the dialog.
        // onKeyDown runs once, on key up.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onKeyDown();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        View view = inflater.inflate(ResourceUtils.getIdByLayout(mActivity, inflateLayoutName()), container, false);
        initView(view);
        return view;
    }

    public void showDialog(Activity activity) {
        mActivity = activity;
        // The tag is the simple class name, so two dialogs of the same class share a tag.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    public void dismissDialog() {
        // Does nothing if the dialog is not added. Allowing state loss lets it close even after
        // the state has been saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void onKeyDown() {
    }

    /**
     * Closes this dialog and opens a new login dialog, which shows the saved name and password.
     */
    protected void backToLogin() {
        dismissDialog();
        new LoginDialog(mActivity);
    }

    /**
     * After a register or a password reset: saves the name and password and goes back to login.
     */
    protected CodeMsgResult backToLoginResult(final String userName, final String password) {
        return new ToastResult() {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                // The name and password are saved before backToLogin, so the new login dialog can
                // read them.
                SPModel.setUserName(mActivity, userName);
                SPModel.setPassword(mActivity, password);
                backToLogin();
            }
        };
    }

    /**
     * Shows the server's message, on success and on error.
     */
    protected class ToastResult implements CodeMsgResult {
        @Override
        public void onSuccess(String msg) {
            ToastUtils.showShortToast(mActivity, msg);
        }

        @Override
        public void onError(int code, String msg, Exception e) {
            ToastUtils.showShortToast(mActivity, msg);
        }
    }
}
