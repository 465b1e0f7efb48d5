/*
 * Item click listener that is installed on the pick-order list after a filtered search; it keeps
 * the filter listener that created it and does nothing on a click.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.AdapterView;

final class PickOrderFilterItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    PickOrderFilterItemClickListener(PickOrderFilterClickListener filterclicklistener) {
        parent = filterclicklistener;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
    }

    final PickOrderFilterClickListener parent;
}
