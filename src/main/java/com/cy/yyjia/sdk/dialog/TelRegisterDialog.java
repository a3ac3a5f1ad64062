/*
 * A phone register form. The back icon returns to login. Send-code asks the server for a code for
 * the typed phone. The account link swaps to CommonRegisterDialog. Submit checks only the password
 * and then calls submit(). ResetPasswordDialog overrides submit and reuses the protected fields
 * for a password reset.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.Utils;

/**
 * Registers a phone with the code the server sends to it.
 */
public class TelRegisterDialog extends BaseDialog implements View.OnClickListener {
    protected EditText etPhone, etCode, etPassword;
    protected TextView tvTitle, tvAccountRegister;

    @Override
    protected void initView(View view) {
        tvTitle = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        etPhone = view.findViewById(ResourceUtils.getIdById(mActivity, "et_phone"));
        etCode = view.findViewById(ResourceUtils.getIdById(mActivity, "et_code"));
        etPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        tvAccountRegister = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_account_register"));
        // Reads the static flag once, when the view is built, so changing it later does not affect
        // a form that is already open.
        tvAccountRegister.setVisibility(Constants.isCanAccountRegister ? View.VISIBLE : View.GONE);

        // The listener is set even when the link is hidden. A view set to GONE gets no clicks.
        tvAccountRegister.setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_phone";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, because each branch below needs different fields.
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();

        if (id == ResourceUtils.getIdById(mActivity, "iv_back")) {
            backToLogin();
        } else if (id == ResourceUtils.getIdById(mActivity, "btn_send_code")) {
            // The phone is not checked locally. The server's message is shown on success and on
            // failure.
            HttpModel.sendCode(mActivity, phone, new ToastResult());
        } else if (id == ResourceUtils.getIdById(mActivity, "tv_account_register")) {
            // The account form opens before this dialog is dismissed, and both use the same
            // activity.
            new CommonRegisterDialog().showDialog(mActivity);
            dismissDialog();
        } else if (!Utils.validatePass(password)) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_password_input_tip"));
        } else {
            submit(phone, etCode.getText().toString(), password);
        }
    }

    protected void submit(String phone, String code, String password) {
        // The phone number doubles as the user name that backToLoginResult saves.
        HttpModel.register(mActivity, phone, password, Constants.REGISTER_PHONE, code, backToLoginResult(phone, password));
    }
}
