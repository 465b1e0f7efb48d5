/*
 * Handles the order list reply by starting an OrderAdapter with the raw reply as its single
 * parameter and storing the task in activity.adapter. A network failure only dismisses the
 * progress dialog. No flag is checked here, so any reply that reaches onSuccess is handed to the
 * parser.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

// Referenced classes of package com.evrevan.tabacco.app:
//            OrderAdapter

final class OrderListResponseHandler extends AsyncHttpResponseHandler
{

    final HistoryOrderDetailsActivity activity;

    OrderListResponseHandler(HistoryOrderDetailsActivity historyorderdetailsactivity)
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
        activity.adapter = new OrderAdapter(activity);
        activity.adapter.execute(new String[] {
            s
        });
        Log.d("HistoryOrdersActivity", (new StringBuilder("response is ")).append(s).toString());
    }
}
