/*
 * Row click handler that OrderAdapter attaches. It switches the clicked row's search_attach layout
 * between VISIBLE and GONE; a panel that is INVISIBLE becomes VISIBLE.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

final class ToggleAttachClickListener implements
        android.widget.AdapterView.OnItemClickListener
{

    final OrderAdapter owner;

    ToggleAttachClickListener(OrderAdapter orderadapter)
    {
        super();
        owner = orderadapter;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // findViewById searches only the tapped row's view, so other rows' panels are not changed.
        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.search_attach);
        if (linearlayout.getVisibility() == View.VISIBLE)
            linearlayout.setVisibility(View.GONE);
        else
            linearlayout.setVisibility(View.VISIBLE);
    }
}
