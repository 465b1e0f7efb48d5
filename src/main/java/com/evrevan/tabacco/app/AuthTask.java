/*
 * Runs the login request for an AuthActivity off the UI thread and hands the returned data back to
 * that activity. doInBackground calls requestAuthData, which parses the reply into the shared
 * response field and pulls out its "data" string. onPostExecute then either returns that string
 * and finishes the activity, or dismisses the dialog and shows a toast. onPostExecute reads
 * response, so it relies on requestAuthData having run first.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.ResultFlag;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthTask extends AsyncTask {
	final AuthActivity activity;
    ResultFlag response;
    
    public AuthTask(final AuthActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * The string returned by buildLoginUrl is parsed as the reply. The method returns "data" only
     * when the flag reports success and that key is present, and returns null in every other case.
     */
    private String requestAuthData() {
        String dataStr = null;
        final String loginUrl = AccountRequests.getInstance().buildLoginUrl(
				this.activity.appId, this.activity.account,
				this.activity.password);
        
        response = ResultFlag.parse(loginUrl);
        Log.d("AuthActivity", "content is " + loginUrl + "Flag is " + response.getFlag() + "msg is " + response.getMessage());
    	if(response.isSuccess()){
    		// User info is saved before the JSON is read, so it stays stored even if getString
    		// then throws.
    		AuthActivity.saveUserInfo(this.activity);
        try {
        	JSONObject rootObj = new JSONObject(loginUrl);
        	dataStr = rootObj.getString("data");
        } catch (JSONException e) {
        	Log.e("AuthActivity", "JSONException", e);
        }
    	}
        return dataStr;
    }
    
    @Override
    protected final Object doInBackground(Object... arg0) {
        return requestAuthData();
    }
    
	@Override
	protected final void onPostExecute(Object dataObj) {
		String data = (String)dataObj;
		// A non-null value means success. It is sent back under "data" with result code 0.
		if (data!= null) {
			activity.progressDialog.setMessage("授权成功");
			final Intent returnIntent = new Intent();
			returnIntent.putExtra("data", data);
			this.activity.setResult(0, returnIntent);
			this.activity.finish();
			activity.progressDialog.dismiss();
        } else {
        	activity.progressDialog.dismiss();
            // A failure that carries both a flag text and a message gives a generic failure toast.
            // Otherwise a network type of -1 gives a connection hint, and if neither holds, no
            // toast appears.
            if (response.getFlagText()!= null && response.getMessage()!=null) {
                Toast.makeText(this.activity, "验证失败",
                         Toast.LENGTH_SHORT).show();            
                 
            } else if (AppUtil.getNetworkType(activity)==-1){
            	Toast.makeText(this.activity, "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
            }
        }
	}
    
	@Override
	protected final void onProgressUpdate(final Object... values) {
        // Only the first value becomes the dialog message.
        String[] array = (String[])values;
        activity.progressDialog.setMessage(array[0]);
    }

}
