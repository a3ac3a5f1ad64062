/*
 * The password-reset form. It keeps the parent's checks and only changes the submit step.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.http.result.CodeMsgResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * The phone form again: a code sent to the phone sets a new password.
 */
public class ResetPasswordDialog extends TelRegisterDialog {

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle.setText(ResourceUtils.getStringByString(mActivity, "yyj_sdk_reset_password"));
        // The account-register link is hidden here whatever isCanAccountRegister is set to.
        tvAccountRegister.setVisibility(View.GONE);
    }

    @Override
    protected void submit(String phone, String code, String password) {
        // Built first so that, on success, it can save the phone as the user name and the new
        // password, then return to login.
        final CodeMsgResult backToLogin = backToLoginResult(phone, password);
        HttpModel.resetPassword(mActivity, phone, code, password, new ToastResult() {
            @Override
            public void onSuccess(String msg) {
                // This replaces the super call. backToLogin shows the message itself, so the
                // message appears only once.
                backToLogin.onSuccess(msg);
                // Runs after the return to login. A change-password listener must already be
                // registered with SdkCenter. Errors use ToastResult's message display.
                SdkCenter.getInstance().getChangePasswordListener().onSuccess();
            }
        });
    }
}
