/*
 * Second step of the submit flow. SubmitCartResponseHandler creates it, and it reaches the
 * activity only through that owner's activity field. It parses the submit reply with ResultFlag.
 * Both success and failure set a message on CustomProgressDialog, dismiss and cancel the progress
 * dialog, and show a toast; the failure toast shows the reply's flag text and message. A network
 * failure dismisses the dialog and shows a fixed toast.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

// Referenced classes of package com.evrevan.tabacco.app:
//            SubmitCartResponseHandler

final class SubmitOrderResultHandler extends AsyncHttpResponseHandler
{

    /**
     * The owner is held only to reach owner.activity.
     */
    final SubmitCartResponseHandler owner;

    SubmitOrderResultHandler(SubmitCartResponseHandler submitcartresponsehandler)
    {
        super();
        owner = submitcartresponsehandler;
    }

    public final void onFailure(Throwable throwable)
    {
        Log.d("HistoryOrdersActivity", "\u54CD\u5E94\u9519\u8BEF");
        owner.activity.progressDialog.dismiss();
        Toast.makeText(owner.activity, "\u54CD\u5E94\u9519\u8BEF", Toast.LENGTH_SHORT).show();
    }

    public final void onSuccess(String s)
    {
        try
        {
            ResultFlag resultflag = ResultFlag.parse(s);
            Log.d("HistoryOrdersActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultflag.getFlag()).append("msg is ").append(resultflag.getMessage()).toString());
            if (resultflag.isSuccess())
            {
                Log.d("HistoryOrdersActivity", " \u63D0\u4EA4\u8BA2\u5355\u6210\u529F");
                CustomProgressDialog.setMessage("\u63D0\u4EA4\u8BA2\u5355\u6210\u529F");
                owner.activity.progressDialog.dismiss();
                // cancel after dismiss still runs any cancel listener set on the dialog.
                owner.activity.progressDialog.cancel();
                Toast.makeText(owner.activity, "\u63D0\u4EA4\u8BA2\u5355\u6210\u529F", Toast.LENGTH_SHORT).show();
            } else
            {
                Log.d("HistoryOrdersActivity", " \u63D0\u4EA4\u8BA2\u5355\u5931\u8D25");
                CustomProgressDialog.setMessage("\u63D0\u4EA4\u8BA2\u5355\u5931\u8D25");
                owner.activity.progressDialog.dismiss();
                owner.activity.progressDialog.cancel();
                // This toast uses the same flag-text-and-message format as the first step's
                // failure toast.
                Toast.makeText(owner.activity, (new StringBuilder(String.valueOf(resultflag.getFlagText()))).append(": ").append(resultflag.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception exception)
        {
            // A reply that cannot be parsed is only printed, and the dialog stays showing.
            exception.printStackTrace();
        }
    }
}
