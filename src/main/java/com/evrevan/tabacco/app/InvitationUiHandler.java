/*
 * Drives the invitation page from status messages. A message with arg1 other than 0 opens a
 * progress dialog. A message with arg1 0 closes it and applies the result by its what code: 1
 * shows the records list, -1 hides the list in favour of the no-record text, and anything else
 * shows a toast.
 */
package com.evrevan.tabacco.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.CustomProgressDialog;

import java.util.List;

final class InvitationUiHandler extends Handler {

    /**
     * 页面
     */
    final MyInvitationInformationActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    InvitationUiHandler(MyInvitationInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (msg.arg1 == 0) 
        {
        	// progressDialog must already be set, e.g. by an earlier message with non-zero arg1,
        	// or this dismiss fails.
        	activity.progressDialog.dismiss();
        	if(msg.what == 1)
        	{
	        	activity.records = (List)msg.obj;
	        	// A new adapter is built over the replaced records each time, rather than
	        	// notifying the old one.
	        	activity.adapter = new InvitationListAdapter(activity);
	        	activity.invitationList.setAdapter(activity.adapter);
        	}
        	else
        	{
        		if (msg.what == -1)
        		{
        			activity.recordTitleLayout.setVisibility(View.GONE);
        			activity.invitationList.setVisibility(View.GONE);
        			activity.noRecordText.setVisibility(View.VISIBLE);
        		}
        		else 
        		{
        			Toast.makeText(activity, "查无邀请记录！", Toast.LENGTH_LONG).show();
        		}
        	}
        } 
        else 
        {
            activity.progressDialog = CustomProgressDialog.create(activity);
            activity.progressDialog.setMessage("正在获取记录");
            activity.progressDialog.show();
        }
    }
}
