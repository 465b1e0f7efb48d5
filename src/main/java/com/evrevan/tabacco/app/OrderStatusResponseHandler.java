/*
 * Checks the order status reply before the cart is loaded. The progress dialog stays showing when
 * loadCartData is called, and is dismissed here after a network failure or an unexpected flag. A
 * reply that cannot be parsed is only printed, and the dialog stays showing.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class OrderStatusResponseHandler extends AsyncHttpResponseHandler
{

    final HistoryOrderDetailsActivity activity;

    OrderStatusResponseHandler(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    public final void onFailure(Throwable throwable)
    {
        Log.d("HistoryOrdersActivity", "\u54CD\u5E94\u9519\u8BEF");
        activity.progressDialog.dismiss();
    }

    /**
     * Only flag 1 (the current order, still open) moves on to loading the cart, as in
     * OrderStatusCallback. Any other flag shows its number in a toast and stops the flow.
     */
    public final void onSuccess(String s)
    {
        try
        {
            // ResultFlag.parse sits inside the try block, so a reply it cannot parse ends in the
            // catch block.
            ResultFlag resultflag = ResultFlag.parse(s);
            Log.d("HistoryOrdersActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultflag.getFlag()).append("msg is ").append(resultflag.getMessage()).toString());
            if (resultflag.getFlag() == 1)
            {
                activity.loadCartData();
            } else
            {
                Toast.makeText(activity, (new StringBuilder("\u8BA2\u5355\u72B6\u6001\u7801\u4E3A\uFF1A")).append(resultflag.getFlag()).toString(), Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
