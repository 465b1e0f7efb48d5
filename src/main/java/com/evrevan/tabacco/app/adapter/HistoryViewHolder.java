/*
 * Holds one fast-order row's views, which HistoryAdapter fills on each bind, together with that
 * adapter.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class HistoryViewHolder {
    LinearLayout secondRow;
    TextView titleText;
    TextView kindText;
    TextView countText;
    TextView priceText;
    final HistoryAdapter owner;

    public HistoryViewHolder(HistoryAdapter owner) {
        this.owner = owner;
    }
}
