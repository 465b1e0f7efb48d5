/*
 * Keeps the activity's sourceId in step with the radio button chosen in the channel dialog.
 * DownloadChannelCallback sets each button's id from the server's "id" value, so checkedId is that
 * server id. The ids 1 through 4 are copied as they are, and any other id falls back to 1.
 */
package com.evrevan.tabacco.app;

import android.widget.RadioGroup;

final class ChannelCheckListener implements RadioGroup.OnCheckedChangeListener {
    ChannelCheckListener(final DownloadChannelCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (checkedId) {
            case 1:
                this.owner.activity.sourceId = 1;
                break;
            case 2:
                this.owner.activity.sourceId = 2;
                break;
            case 3:
                this.owner.activity.sourceId = 3;
                break;
            case 4:
                this.owner.activity.sourceId = 4;
                break;
            default:
                this.owner.activity.sourceId = 1;
                break;
        }
    }

    final DownloadChannelCallback owner;
}
