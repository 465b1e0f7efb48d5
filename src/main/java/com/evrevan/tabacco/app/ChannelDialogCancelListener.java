/*
 * Finishes the main activity when the channel dialog is cancelled, for example by the back key.
 * Cancelling closes the whole screen, not just the dialog.
 */
package com.evrevan.tabacco.app;

import android.content.DialogInterface;

final class ChannelDialogCancelListener implements DialogInterface.OnCancelListener {
    ChannelDialogCancelListener(final DownloadChannelCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.owner.activity.finish();
    }

    final DownloadChannelCallback owner;
}
