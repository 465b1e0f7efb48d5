/*
 * Handles the response to the sign request sent from SignClickListener and updates the activity
 * that listener holds. A success flag sets confirmStatus to 2, disables the left, right and big
 * buttons, and shows one toast. A failed flag or a transport failure shows a different toast
 * instead. The progress dialog is dismissed in all three of these paths.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class SignOrderResponseHandler extends AsyncHttpResponseHandler {
    final SignClickListener host;

    SignOrderResponseHandler(SignClickListener host) {
        this.host = host;
    }

    public final void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
        host.activity.progressDialog.dismiss();
        Toast.makeText(host.activity, "\u63D0\u4EA4\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BE5\u8BA2\u5355\u672A\u80FD\u6210\u529F\u7B7E\u6536", Toast.LENGTH_SHORT).show();
    }

    public final void onSuccess(String s)
    {
        ResultFlag resultFlag = ResultFlag.parse(s);
        Log.d("OrderSignDetailActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultFlag.getFlag()).append("msg is ").append(resultFlag.getMessage()).toString());
        if(resultFlag.isSuccess())
        {
            host.activity.confirmStatus = "2";
            // Disabling all three buttons after success stops another sign request from being sent
            // through them.
            host.activity.leftButton.setEnabled(false);
            host.activity.rightButton.setEnabled(false);
            host.activity.bigButton.setEnabled(false);
            host.activity.progressDialog.dismiss();
            Toast.makeText(host.activity, "\u7B7E\u6536\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            host.activity.progressDialog.dismiss();
            Toast.makeText(host.activity, "\u63D0\u4EA4\u8BF7\u6C42\u5931\u8D25\uFF0C\u8BE5\u8BA2\u5355\u672A\u80FD\u6210\u529F\u7B7E\u6536", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
