/*
 * Handles the reply to the cart request. When ResultFlag reports success, it starts a CartAdapter
 * on the same reply string and stores the task in activity.cartAdapter. A failed flag or a network
 * failure dismisses the progress dialog. On success the dialog stays up, and CartAdapter's own
 * failure path dismisses it.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class CartResponseHandler extends AsyncHttpResponseHandler
{

    final HistoryOrderDetailsActivity activity;

    CartResponseHandler(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    public final void onFailure(Throwable throwable)
    {
        Log.d("HistoryOrdersActivity", "\u54CD\u5E94\u9519\u8BEF");
        activity.progressDialog.dismiss();
    }

    public final void onSuccess(String s)
    {
        try
        {
            ResultFlag resultflag = ResultFlag.parse(s);
            Log.d("HistoryOrdersActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultflag.getFlag()).append("msg is ").append(resultflag.getMessage()).toString());
            if (resultflag.isSuccess())
            {
                activity.cartAdapter = new CartAdapter(activity, s);
                // An empty array is passed because CartAdapter reads the reply from its
                // constructor argument, not from the execute parameters.
                activity.cartAdapter.execute(new String[0]);
                Log.d("HistoryOrdersActivity", (new StringBuilder("Flag is ")).append(resultflag.getFlag()).append("msg is ").append(resultflag.getMessage()).toString());
            } else
            {
                activity.progressDialog.dismiss();
            }
        }
        catch (Exception exception)
        {
            // A reply that ResultFlag cannot parse is only printed, and the progress dialog stays
            // showing.
            exception.printStackTrace();
        }
    }
}
