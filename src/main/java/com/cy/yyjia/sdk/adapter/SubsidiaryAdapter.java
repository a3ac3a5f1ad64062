/*
 * Shows a list of SubsidiaryInfo rows in an adapter-backed list view, reusing row views through a
 * ViewHolder kept in each view's tag. Only rows whose status is "no" get a name and two click
 * actions. The modify action opens a rename dialog that shares the caller's AccountMgr. The go
 * action stores the row's id as the current account, reports login success through SdkCenter's
 * login listener, and closes the panel through AccountMgr. The context must be an Activity,
 * because the rename dialog casts it to one.
 */
package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.dialog.ModifySubsidiaryDialog;
import com.cy.yyjia.sdk.interfaces.AccountMgr;
import com.cy.yyjia.sdk.model.SPModel;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.util.List;

public class SubsidiaryAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubsidiaryInfo> list;
    /**
     * Passed to every rename dialog, and closed after a row's go action runs.
     */
    private AccountMgr accountMgr;

    public SubsidiaryAdapter(Context mContext, List<SubsidiaryInfo> list, AccountMgr accountMgr) {
        this.mContext = mContext;
        this.list = list;
        this.accountMgr = accountMgr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The first inflation looks up the three views once and stores them in the holder tag, so
        // recycled views skip the findViewById lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getIdByLayout(mContext, "yyj_sdk_item_subsidiary_account"), parent, false);
            holder.tvName = convertView.findViewById(ResourceUtils.getIdById(mContext, "tv_name"));
            holder.tvModify = convertView.findViewById(ResourceUtils.getIdById(mContext, "tv_modify"));
            holder.tvGo = convertView.findViewById(ResourceUtils.getIdById(mContext, "tv_go"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows whose status is not "no" are left unfilled, so a recycled view is cleared first.
        holder.tvName.setText("");
        holder.tvModify.setOnClickListener(null);
        holder.tvGo.setOnClickListener(null);
        // The check is an exact, case-sensitive match on "no"; rows with any other status keep the
        // cleared state above.
        if (list.get(position).getStatus().equals("no")) {
            // An empty stored name falls back to a 1-based label: position 0 shows 小号1 and
            // position 2 shows 小号3.
            if (list.get(position).getName().equals("")) {
                holder.tvName.setText("小号" + (position+1));
            } else {
                holder.tvName.setText(list.get(position).getName());
            }
            holder.tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the text currently shown, which is the fallback label when
                    // the stored name is empty. The id is read from the list when the click
                    // happens.
                    ModifySubsidiaryDialog modifySubsidiaryDialog = new ModifySubsidiaryDialog(holder.tvName.getText().toString(), list.get(position).getId());
                    modifySubsidiaryDialog.setAccountMgr(accountMgr);
                    modifySubsidiaryDialog.showDialog((Activity) mContext);
                }
            });
            holder.tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up by position at click time, so a list changed after
                    // binding yields whatever entry now sits at that position.
                    String accountId = list.get(position).getId();
                    SPModel.setAccountId(mContext, accountId);
                    // A login listener must already be set on SdkCenter, or this call has no
                    // listener to run.
                    SdkCenter.getInstance().getLoginListener().onSuccess();
                    accountMgr.closeDialog();
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvModify;
        TextView tvGo;
    }
}
