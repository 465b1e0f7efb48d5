/*
 * Saves the data string of a successful response into activity.statusText, the text that
 * ShareClickListener later shares. Nothing is sent to the UI, and a failed check, a flag other
 * than "1", or a missing key leaves statusText unchanged.
 */
package com.evrevan.tabacco.app;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class InvitationTextHandler extends AsyncHttpResponseHandler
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
    InvitationTextHandler(MyInvitationInformationActivity activity) {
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
    			// getString throws on a missing flag or data key, so the catch skips the
    			// assignment.
    			if ("1".equals(jsonObj.getString("flag"))) 
    			{ // 保存分享消息内容
    				activity.statusText = jsonObj.getString("data");
                }
    		}
    		catch (JSONException e) 
    		{
                e.printStackTrace();
            }
    		
    	}
    }
}
