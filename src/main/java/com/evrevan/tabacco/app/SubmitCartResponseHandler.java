/*
 * First step of a two-step submit. It handles the reply to sending the cart, and only when that
 * flag reports success does it send the stored payload through ScRequests.submitScWithLog with a
 * SubmitOrderResultHandler. That handler reaches the activity through this object. A network
 * failure or a failed flag dismisses the progress dialog and shows a toast. In the flag case, the
 * toast combines the flag text and the message from the reply.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

// Referenced classes of package com.evrevan.tabacco.app:
//            SubmitOrderResultHandler

final class SubmitCartResponseHandler extends AsyncHttpResponseHandler
{

    final HistoryOrderDetailsActivity activity;
    /**
     * Text passed to the constructor and forwarded unchanged as an argument of submitScWithLog.
     */
    private final String payload;

    SubmitCartResponseHandler(HistoryOrderDetailsActivity historyorderdetailsactivity, String s)
    {
        super();
        activity = historyorderdetailsactivity;
        payload = s;
    }

    public final void onFailure(Throwable throwable)
    {
        Log.d("HistoryOrdersActivity", "\u54CD\u5E94\u9519\u8BEF");
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "\u63D0\u4EA4\u8BA2\u5355\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    public final void onSuccess(String s)
    {
        Log.d("HistoryOrdersActivity", (new StringBuilder("response is")).append(s).toString());
        try
        {
            Log.d("HistoryOrdersActivity", (new StringBuilder("response is ")).append(s).toString());
            ResultFlag resultflag = ResultFlag.parse(s);
            Log.d("HistoryOrdersActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultflag.getFlag()).append("msg is ").append(resultflag.getMessage()).toString());
            if (resultflag.isSuccess())
            {
                Log.d("HistoryOrdersActivity", " \u63D0\u4EA4\u8D2D\u7269\u8F66\u6210\u529F");
                // The message is changed and the dialog shown again before the second request, so
                // the dialog stays visible until SubmitOrderResultHandler closes it.
                CustomProgressDialog.setMessage(activity.getString(R.string.commit_order));
                activity.progressDialog.show();
                ScRequests.getInstance();
                PreferenceStore.getInstance();
                // The sc comes from the stored login result, which is read again on every
                // call.
                ScRequests.submitScWithLog(activity, PreferenceStore.loadLoginResult(activity).getSecurityCode(), payload, new SubmitOrderResultHandler(this));
            } else
            {
                Log.d("HistoryOrdersActivity", " \u63D0\u4EA4\u8D2D\u7269\u8F66\u5931\u8D25");
                CustomProgressDialog.setMessage("\u63D0\u4EA4\u8BA2\u5355\u5931\u8D25");
                activity.progressDialog.dismiss();
                // The toast joins getFlagText and getMessage with a colon, so the user sees the
                // server's own reason.
                Toast.makeText(activity, (new StringBuilder(String.valueOf(resultflag.getFlagText()))).append(": ").append(resultflag.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exception)
        {
            // A reply that ResultFlag cannot parse is only printed, and the dialog stays as it
            // was.
            exception.printStackTrace();
        }
    }
}
