/*
 * Binds a list of strings to drop-down rows, each with a name and a delete icon. Tapping the icon
 * passes the row position to the listener from setDeleteListener and then refreshes every row. The
 * adapter keeps a reference to the caller's list, so changes the listener makes to that list show
 * on the refresh.
 */
package com.cy.yyjia.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * The saved accounts of the login dialog, each with a delete mark; the last row is "clear record".
 */
public class SpinnerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    /**
     * Must be set before any delete icon is tapped, because the click handler calls it without a
     * null check.
     */
    private MyItemClickListener mDeleteListener;

    public interface MyItemClickListener {
        void onClick(View view, int position);
    }

    public SpinnerListAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setDeleteListener(MyItemClickListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // The count includes the final "clear record" row, so a list of three strings gives three
        // rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every line below must reset its text, visibility
        // and listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getIdByLayout(mContext, "yyj_sdk_item_account"), parent, false);
        }
        ((TextView) convertView.findViewById(ResourceUtils.getIdById(mContext, "tv_name"))).setText(list.get(position));
        View ivDelete = convertView.findViewById(ResourceUtils.getIdById(mContext, "iv_delete"));
        // Only the last row hides the icon. With a list of size 3, positions 0 and 1 show it and
        // position 2 does not.
        ivDelete.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind so that a recycled row reports its current position,
        // not the one it had before.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteListener.onClick(v, position);
                // Runs after the listener so the rows redraw from the list as the listener left
                // it.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
