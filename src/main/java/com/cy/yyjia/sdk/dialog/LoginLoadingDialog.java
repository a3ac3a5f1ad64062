/*
 * Shows a "logging in" message with the user's name and a switch-account button. Pressing the
 * button closes this dialog and then calls the caller's switchAccount, which hands the flow back
 * to the caller.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

public class LoginLoadingDialog extends BaseDialog {
    private String mUserName;
    /**
     * Must be set before the button is pressed, because the click calls it without a null check.
     */
    private SwitchAccountListener mSwitchAccountListener;

    public interface SwitchAccountListener {
        void switchAccount();
    }

    /**
     * The annotation silences Android lint's check on fragment constructors that take arguments.
     */
    @SuppressLint("ValidFragment")
    public LoginLoadingDialog(String userName) {
        mUserName = userName;
    }

    public void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        mSwitchAccountListener = switchAccountListener;
    }

    @Override
    protected void initView(View view) {
        TextView tvUserName = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_user_name"));
        // The string resource's single format specifier receives the user name.
        tvUserName.setText(String.format(ResourceUtils.getStringByString(mActivity, "yyj_sdk_logging_in"), mUserName));
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_switch_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so anything the listener shows
                // is not covered by this dialog.
                dismissDialog();
                mSwitchAccountListener.switchAccount();
            }
        });
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_login_loading";
    }
}
