/*
 * Edits one sub-account's name. The dialog is built with the current name and id, shows the name
 * for editing, and on submit sends the id and the new text to modifySubsidiary. On success it
 * closes itself and the list dialog, then asks SdkCenter to show the sub-account view again.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.interfaces.AccountMgr;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

/**
 * Renames a sub-account, then shows the list again.
 */
public class ModifySubsidiaryDialog extends BaseDialog implements View.OnClickListener {
    private String mName;
    private String mId;
    private EditText etName;
    /**
     * Must be set before a submit succeeds, because the success path calls it without a null
     * check.
     */
    private AccountMgr accountMgr;

    @SuppressLint("ValidFragment")
    public ModifySubsidiaryDialog(String name, String id) {
        mName = name;
        mId = id;
    }

    public void setAccountMgr(AccountMgr accountMgr) {
        this.accountMgr = accountMgr;
    }

    @Override
    protected void initView(View view) {
        etName = view.findViewById(ResourceUtils.getIdById(mActivity, "et_name"));
        etName.setText(mName);
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_close")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_submit")).setOnClickListener(this);
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_modify_subsidiary";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdById(mActivity, "iv_close")) {
            dismissDialog();
        } else {
            // The name is not checked here, not even for being empty; the server decides. Errors
            // only show the server's message and leave the dialog open.
            HttpModel.modifySubsidiary(mActivity, mId, etName.getText().toString(), new ToastResult() {
                @Override
                public void onSuccess(String msg) {
                    // The server's message is shown first, then the dialogs close.
                    super.onSuccess(msg);
                    dismissDialog();
                    // This closes the list dialog that opened this one. SubsidiaryMgrDialog's
                    // closeDialog just dismisses it.
                    accountMgr.closeDialog();
                    SdkCenter.getInstance().showSubsidiaryView();
                }
            });
        }
    }
}
