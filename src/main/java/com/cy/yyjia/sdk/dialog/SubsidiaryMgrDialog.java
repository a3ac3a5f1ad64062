/*
 * Each time the view is built, it asks the server for the sub-account list and shows it with
 * SubsidiaryAdapter. It passes itself in as AccountMgr so that row actions can close it.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.ListView;

import com.cy.yyjia.sdk.adapter.SubsidiaryAdapter;
import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.http.result.CodeDataResult;
import com.cy.yyjia.sdk.interfaces.AccountMgr;
import com.cy.yyjia.sdk.model.HttpModel;
import com.cy.yyjia.sdk.utils.JsonUtils;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;

/**
 * The user's sub-accounts, as the server lists them.
 */
public class SubsidiaryMgrDialog extends BaseDialog implements AccountMgr {

    @Override
    protected void initView(View view) {
        // Declared final so the request callback can fill it in once the list arrives.
        final ListView lvSubsidiary = view.findViewById(ResourceUtils.getIdById(mActivity, "lv_subsidiary"));
        view.findViewById(ResourceUtils.getIdById(mActivity, "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // The request starts every time the view is built, so each time the dialog is shown, it
        // fetches the list again.
        HttpModel.getSubsidiaryList(mActivity, new CodeDataResult() {
            @Override
            public void onSuccess(String data) {
                // The answer is parsed as a JSON list of SubsidiaryInfo. The adapter is set only
                // on success, so on error the list stays empty.
                lvSubsidiary.setAdapter(new SubsidiaryAdapter(mActivity, JsonUtils.jsonToList(data, SubsidiaryInfo.class), SubsidiaryMgrDialog.this));
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                ToastUtils.showShortToast(mActivity, msg);
            }
        });
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_subsidiary";
    }

    /**
     * The AccountMgr action. ModifySubsidiaryDialog calls it after a rename so this list closes
     * before a new one opens.
     */
    @Override
    public void closeDialog() {
        dismissDialog();
    }
}
