/*
 * Receives the reply to the request sent by CloseSignClickListener and updates that listener's
 * activity. A transport failure and a ResultFlag that is not successful both dismiss the progress
 * dialog and show the same failure toast. On success it sets confirmStatus to "1", disables the
 * three action buttons and shows a success toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class CloseSignResponseHandler extends AsyncHttpResponseHandler {

	
	final CloseSignClickListener parent;
	CloseSignResponseHandler(CloseSignClickListener closesignclicklistener)
	{
		super();
		parent = closesignclicklistener;
	}

	@Override
	public final void onFailure(Throwable throwable, String s)
	{
		 super.onFailure(throwable, s); 
		 parent.activity.progressDialog.dismiss();
		 Toast.makeText(parent.activity, "\u63d0\u4ea4\u8bf7\u6c42\u5931\u8d25\uff0c\u8be5\u8ba2\u5355\u672a\u80fd\u6210\u529f\u5173\u95ed\u7b7e\u6536", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(String s)
	{
		 // The flag and message are only logged; isSuccess() alone picks the branch below.
		 ResultFlag resultFlag = ResultFlag.parse(s);
	        Log.d("OrderSignDetailActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultFlag.getFlag()).append("msg is ").append(resultFlag.getMessage()).toString());
	        if (resultFlag.isSuccess()) {
	                // After this, leftButton, rightButton and bigButton are all disabled, so none
	                // of them can be pressed again on this screen.
	                parent.activity.confirmStatus = "1";
	                parent.activity.leftButton.setEnabled(false);
	                parent.activity.rightButton.setEnabled(false);
	                parent.activity.bigButton.setEnabled(false);
	                parent.activity.progressDialog.dismiss();
	                Toast.makeText(parent.activity, "\u5173\u95ed\u7b7e\u6536\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
	        } else {
	                // The progress dialog is dismissed in this branch too, so it closes whichever
	                // branch runs.
	                parent.activity.progressDialog.dismiss();
	                Toast.makeText(parent.activity, "\u63d0\u4ea4\u8bf7\u6c42\u5931\u8d25\uff0c\u8be5\u8ba2\u5355\u672a\u80fd\u6210\u529f\u5173\u95ed\u7b7e\u6536", Toast.LENGTH_SHORT).show();
	        }
	}
}
