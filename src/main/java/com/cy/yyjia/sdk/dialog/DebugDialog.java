/*
 * A dialog with a close button that shows diagnostic text. The text holds the game and channel
 * ids, the base URL, and the stored uid, user name and session id, formatted into a string
 * resource.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.constants.Config;
import com.cy.yyjia.sdk.constants.Globals;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

public class DebugDialog extends BaseDialog {

    @Override
    protected void initView(View view) {
        TextView tvInfo = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_info"));
        // The six arguments fill the resource's format specifiers in this order. GAME_ID is an
        // int, so its specifier must accept an int.
        tvInfo.setText(String.format(ResourceUtils.getStringByString(mActivity, "yyj_sdk_debug_info"), Globals.GAME_ID, Globals.CHANNEL_ID,
                Config.API_URL, SPModel.getUid(mActivity), SPModel.getUserName(mActivity), SPModel.getSessionId(mActivity)));
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    protected String inflateLayoutName() {
        return "yyj_sdk_dialog_debug";
    }
}
