/*
 * Toggles the attachment panel (R.id.search_attach) in a clicked row of the fast order detail
 * list, switching it between VISIBLE and GONE on each click.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

final class AttachToggleListener implements AdapterView.OnItemClickListener {
    final FastOrderDetailLoadTask task;

    AttachToggleListener(FastOrderDetailLoadTask  task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
                                  int position, long id) {
        LinearLayout attach = (LinearLayout) view
                .findViewById(R.id.search_attach);
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the click shows
        // the panel.
        if (attach.getVisibility() == View.VISIBLE) {
            attach.setVisibility(View.GONE);
        } else {
            attach.setVisibility(View.VISIBLE);
        }
    }

}
