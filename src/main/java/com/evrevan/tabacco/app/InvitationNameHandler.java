/*
 * Shows a posted message's text in activity.codeText on the handler's thread; msg.obj must be a
 * String, as InvitationMessageHandler sends, or the cast fails.
 */
package com.evrevan.tabacco.app;

import android.os.Handler;
import android.os.Message;

final class InvitationNameHandler extends Handler {

    /**
     * 页面
     */
    final MyInvitationInformationActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    InvitationNameHandler(MyInvitationInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        activity.codeText.setText((String)msg.obj);
    }

}
