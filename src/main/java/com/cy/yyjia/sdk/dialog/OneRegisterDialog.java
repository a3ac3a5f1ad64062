/*
 * The quick-play values stay editable and go through the same checks before submit.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;

import com.cy.yyjia.sdk.constants.Constants;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.util.Random;

/**
 * Quick play: the account form, filled with a generated account and password.
 */
public class OneRegisterDialog extends CommonRegisterDialog {

    @Override
    protected void initView(View view) {
        super.initView(view);
        Random random = new Random();
        tvTitle.setText(ResourceUtils.getStringByString(mActivity, "yyj_sdk_quick_play"));
        // "yk" followed by a random number from 0 to 99999999, padded with zeros to eight digits;
        // for example, 4521 becomes yk00004521.
        etAccount.setText(String.format("yk%08d", random.nextInt(100000000)));
        // Also eight zero-padded digits; for example, 123 becomes 00000123.
        etPassword.setText(String.format("%08d", random.nextInt(100000000)));
    }

    @Override
    protected String registerType() {
        // Quick play registers with the "try" type instead of "account".
        return Constants.REGISTER_TRY;
    }
}
