/*
 * A register form with account and password fields. onClick handles the back icon first; otherwise
 * it checks the name, then the password, and only then sends register with the type from
 * registerType(). On success, backToLoginResult saves the name and password and returns to login.
 * Subclasses reuse the form by overriding registerType and filling the fields in advance.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * Registers an account name with a password.
 */
public class CommonRegisterDialog extends BaseDialog implements View.OnClickListener {
    /**
     * These are protected so subclasses can fill them after super.initView has found them.
     */
    protected EditText etAccount, etPassword;
    protected TextView tvTitle;

    @Override
    protected void initView(View view) {
        tvTitle = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        etAccount = view.findViewById(ResourceUtils.getIdById(mActivity, "et_account"));
        etPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_account";
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including a tap on back, where the values are not
        // used.
        String userName = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_back")) {
            backToLogin();
        } else if (!TextUtils.isEmpty(Utils.checkUserName(mActivity, userName))) {
            ToastUtils.showShortToast(mActivity, Utils.checkUserName(mActivity, userName));
        } else if (!Utils.validatePass(password)) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
        } else {
            // There is no verification code for this kind of register, so an empty code is sent.
            HttpModel.register(mActivity, userName, password, registerType(), "", backToLoginResult(userName, password));
        }
    }

    /**
     * The hook that sets the register type. OneRegisterDialog overrides it.
     */
    protected String registerType() {
        return Constants.REGISTER_ACCOUNT;
    }
}
