/*
 * Feeds a list view with one row per SaleManageItem: getCount and getItem read the held items list
 * directly, and getView reuses or inflates a row layout and fills its five text fields from the
 * item at that position. The list is kept by reference, so changes made to it show once
 * notifyDataSetChanged is called.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.SaleManageItem;

import java.util.List;

/**
 * List adapter for the per-product sales rows; every element of items is a SaleManageItem.
 */
public final class SaleManageAdapter extends BaseAdapter {

    /**
     * Raw list; each element is cast to SaleManageItem when read, so an element of any other type
     * fails with ClassCastException.
     */
    private List items;
    private LayoutInflater inflater;

    public SaleManageAdapter(Context context, List items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return (SaleManageItem) items.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id points to the same item only while the list
        // order stays unchanged.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SaleManageItem item = (SaleManageItem) items.get(position);

        // A recycled row already holds this layout and is refilled as it is; only a missing row is
        // inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_salemanage_page2, null);
        }

        TextView textName = (TextView) convertView.findViewById(R.id.salemanage_page2_listitem_name);
        TextView textCount = (TextView) convertView.findViewById(R.id.salemanage_page2_listitem_count);
        TextView textMoney = (TextView) convertView.findViewById(R.id.salemanage_page2_listitem_money);
        TextView textCosting = (TextView) convertView.findViewById(R.id.salemanage_page2_listitem_costing);
        TextView textProfit = (TextView) convertView.findViewById(R.id.salemanage_page2_listitem_profit);

        // A null element leaves a recycled row showing the values of whatever item it showed
        // before.
        if (item != null) {
            textName.setText(item.getName());
            // Starting from a String literal makes + join the values as text rather than add them,
            // so a count of 12 with unit "box" shows as 12box.
            textCount.setText("" + item.getCount() + item.getUnit());
            // Money, costing and profit each show their value followed by 元, for example 35.5
            // shows as 35.5元.
            textMoney.setText("" + item.getMoney() + "元");
            textCosting.setText("" + item.getCosting() + "元");
            textProfit.setText("" + item.getProfit() + "元");
        }
        return convertView;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
