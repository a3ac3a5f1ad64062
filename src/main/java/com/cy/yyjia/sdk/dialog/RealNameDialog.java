/*
 * Collects a real name and an ID card number and sends them to realName. On success it stores the
 * verified flag, the name, the ID card and the age the server returns, all under the saved user
 * name, then shows a message and closes. On error it only shows the server's message and stays
 * open.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.google.gson.JsonParser;

public class RealNameDialog extends BaseDialog implements View.OnClickListener {
    private EditText etRealName, etIdCard;

    @Override
    protected void initView(View view) {
        etRealName = view.findViewById(ResourceUtils.getIdById(mActivity, "et_real_name"));
        etIdCard = view.findViewById(ResourceUtils.getIdById(mActivity, "et_id_card"));
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_close")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_real_name";
    }

    @Override
    public void onClick(View v) {
        // Trimming means input made only of spaces counts as empty. Both fields are read even when
        // the user taps close.
        final String realName = etRealName.getText().toString().trim();
        final String idCard = etIdCard.getText().toString().trim();
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_close")) {
            dismissDialog();
        } else if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_real_name_empty"));
        } else {
            HttpModel.realName(mActivity, realName, idCard, new CodeDataResult() {
                @Override
                public void onSuccess(String data) {
                    // The user name is read when the answer arrives, and all four values below are
                    // stored under that name.
                    String userName = SPModel.getUserName(mActivity);
                    SPModel.setAuthentication(mActivity, true, userName);
                    SPModel.setRealName(mActivity, realName, userName);
                    SPModel.setIDCard(mActivity, idCard, userName);
                    // data must be a JSON object with an "age" member. getAsString also accepts a
                    // number, so {"age":18} stores "18". This line runs after the other three
                    // setters, so if parsing throws, those values have already been stored.
                    SPModel.setAge(mActivity, JsonParser.parseString(data).getAsJsonObject().get("age").getAsString(), userName);
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "yyj_sdk_real_name_success"));
                    dismissDialog();
                }

                @Override
                public void onError(int code, String msg, Exception e) {
                    // Only the server's message is shown. The fields keep their text so the user
                    // can retry.
                    ToastUtils.showShortToast(mActivity, msg);
                }
            });
        }
    }
}
