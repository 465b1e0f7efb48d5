/*
 * Turns the invitation-list response into a message for activity.refreshHandler, collecting the
 * JSONObject entries of the data array into a list. Every message has arg1 0 and a what code
 * matching those InvitationUiHandler reads: 1 with a non-empty list, -1 with an empty one, and 0
 * for any failure.
 */
package com.evrevan.tabacco.app;

import android.os.Message;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InvitationListResponseHandler extends AsyncHttpResponseHandler {

    /**
     * 页面
     */
    final MyInvitationInformationActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    InvitationListResponseHandler(MyInvitationInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String content)
    {
    	
		System.out.println("content--dev:---->" + content);    
		// The response must pass the ResultFlag check and also carry flag "1" in its own JSON
		// before any records are read.
		ResultFlag rf = ResultFlag.parse(content);
		List records = new ArrayList();
		if (rf.isSuccess())
		{
			
			try
			{
				JSONObject jsonObj = new JSONObject(content);
				// getString throws when flag is absent, which lands in the catch and reports code
				// 0.
				if ("1".equals(jsonObj.getString("flag"))) 
				{
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					for (int index = 0; index < jsonArray.length(); index++) 
					{
						records.add(jsonArray.getJSONObject(index));
					}
					
				    // A successful response whose data array is empty, e.g. [], is reported as -1
				    // rather than 1.
				    if (records.size() > 0) 
				    {// 如果获取到的列表信息如果不为空
				    	Message msg = Message.obtain();
	                    msg.what = 1;
	                    msg.arg1 = 0;
	                    msg.obj = records;
	                    activity.refreshHandler.sendMessage(msg);
				    }
					else
					{
						Message msg = Message.obtain();
	                    msg.what = -1;
	                    msg.arg1 = 0;
	                    msg.obj = records;
	                    activity.refreshHandler.sendMessage(msg);
					}
				}
				else
				{
					Message msg = Message.obtain();
                    msg.what = 0;
                    msg.arg1 = 0;
                    activity.refreshHandler.sendMessage(msg);
				}
			}
			catch (JSONException e) 
    		{
                // Malformed JSON or a missing data array is reported with the same code 0 as a
                // server failure.
                e.printStackTrace();
                
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = 0;
                activity.refreshHandler.sendMessage(msg);
            }
		}
		else
		{
			Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = 0;
            activity.refreshHandler.sendMessage(msg);
		}

    }
}
