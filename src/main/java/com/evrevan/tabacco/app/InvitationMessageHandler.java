/*
 * Fetches a single text value for the invitation page. When the response passes the ResultFlag
 * check and has flag "1", its data string is posted to activity.uiHandler as the message obj; any
 * other response, or JSON that does not parse, sends nothing.
 */
package com.evrevan.tabacco.app;

import android.os.Message;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class InvitationMessageHandler extends AsyncHttpResponseHandler
{

    /**
     * 页面
     */
    final MyInvitationInformationActivity activity;

    /**
     * 构造
     *
     * @param activity
     */
    InvitationMessageHandler(MyInvitationInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String content)
    {
    	if (ResultFlag.parse(content).isSuccess())
    	{
    		
    		try
    		{
    			JSONObject jsonObj = new JSONObject(content);
    			if ("1".equals(jsonObj.optString("flag"))) 
    			{ // 获取成功时交给界面显示
                    Message msg = Message.obtain();
    				// what and arg1 stay at 0, and optString yields an empty string when data is
    				// missing.
    				msg.obj = jsonObj.optString("data");
                    activity.uiHandler.sendMessage(msg);
                }
    		}
    		catch (JSONException e) 
    		{
                e.printStackTrace();
            }
    		
    	}
    }
}
