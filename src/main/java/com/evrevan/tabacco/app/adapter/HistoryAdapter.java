/*
 * Shows FastOrderBean summaries as rows, each with a title, kind count, total count and total
 * price; every row after the first also shows a second line. getView inflates a new row on each
 * call and stores the views it looks up in one HistoryViewHolder shared by all rows.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.FastOrderBean;

import java.util.List;

public final class HistoryAdapter extends BaseAdapter {
    private String tag = "HistoryAdapter";
    private List items;
    private LayoutInflater inflater;
    /**
     * There is one holder for the whole adapter, and each getView overwrites its fields, so they
     * always point at the most recently bound row.
     */
    HistoryViewHolder viewHolder;

    public HistoryAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.viewHolder = new HistoryViewHolder(this);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the raw element, which callers cast to FastOrderBean as getView does.
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        FastOrderBean fastOrderBean = (FastOrderBean) items.get(position);
        Log.d(this.tag, "position is " + position);
        // The passed-in view is replaced by a fresh inflation, so a recycled row is never reused.
        view = this.inflater.inflate(R.layout.listview_item_fastorder, null);

        this.viewHolder.titleText = (TextView) view.findViewById(R.id.fastorder_listitem_title);
        this.viewHolder.kindText = (TextView) view.findViewById(R.id.fastorder_listitem_kind);
        this.viewHolder.countText = (TextView) view.findViewById(R.id.fastorder_listitem_count);
        this.viewHolder.priceText = (TextView) view.findViewById(R.id.fastorder_listitem_price);
        this.viewHolder.secondRow = (LinearLayout) view.findViewById(R.id.fastorder_item_second);

        Log.d(this.tag, "fastOrderBean text is " + fastOrderBean.getTitle());

        // For positions 0, 1 and 2, the second row is hidden, shown and shown.
        if (position == 0) {
            this.viewHolder.secondRow.setVisibility(View.GONE);
        } else {
            this.viewHolder.secondRow.setVisibility(View.VISIBLE);
        }

        this.viewHolder.titleText.setText(fastOrderBean.getTitle());
        // A kind count of 3 and a total count of 20 read "3种" and "20条".
        this.viewHolder.kindText.setText(fastOrderBean.getKindCount() + "种");
        this.viewHolder.countText.setText(fastOrderBean.getTotalCount() + "条");
        this.viewHolder.priceText.setText(fastOrderBean.getTotalPrice());

        return view;
    }
}
