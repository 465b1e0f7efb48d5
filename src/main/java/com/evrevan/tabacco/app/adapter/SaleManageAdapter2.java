/*
 * Binds a list of SaleFlowItem records to rows of the sales-management list, reusing recycled
 * rows. Each row shows name, time, a one-character sale or return badge, and price, money, cost
 * and profit in 元, with the count followed by its unit. Position serves as the item id, and
 * notifyDataSetChanged only forwards to BaseAdapter.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.SaleFlowItem;

import java.util.List;

public final class SaleManageAdapter2 extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;

    /**
     * The list is kept as given, not copied, so changes made to it show up after
     * notifyDataSetChanged.
     */
    public SaleManageAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return (SaleFlowItem) items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SaleFlowItem item = (SaleFlowItem) items.get(position);

        // A row is inflated only when no recycled view is passed; the view lookups below run for
        // reused rows too.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_salemanage_page1, null);
        }

        TextView editText_name = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_name);
        TextView editText_time = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_time);
        TextView textViewType = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_type);
        TextView editText_price = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_price);
        TextView editText_count = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_count);
        TextView editText_money = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_money);
        TextView editText_costing = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_costing);
        TextView editText_profit = (TextView) convertView.findViewById(R.id.salemanage_page1_listitem_profit);

        if (item != null) {
            editText_name.setText(item.getName());
            editText_time.setText(item.getTime());
            // Type "0" marks a sale (售, type0 colour); any other value, including null, is shown
            // as a return (退, type1 colour).
            if ("0".equals(item.getType())) {
                textViewType.setText("售");
                textViewType.setBackgroundColor(context.getResources().getColor(R.color.color_saleflow_type0));
            } else {
                textViewType.setText("退");
                textViewType.setBackgroundColor(context.getResources().getColor(R.color.color_saleflow_type1));
            }
            // Concatenating with "" first turns each value into a String, so setText receives text
            // whatever type the getter returns.
            editText_price.setText("" + item.getPrice() + "元");
            // No currency suffix here; the item's own unit follows the count directly.
            editText_count.setText("" + item.getCount() + item.getUnit());
            editText_money.setText("" + item.getMoney() + "元");
            editText_costing.setText("" + item.getCosting() + "元");
            editText_profit.setText("" + item.getProfit() + "元");
        }
        return convertView;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
