/*
 * Handles the reply that carries the period's order number. With flag 1, it stores data.co_num in
 * activity.abc and picks the next load: the cart when the value is empty, the existing order
 * otherwise. Flag 0 only closes the progress dialog. Any other flag first sets a fixed message on
 * CustomProgressDialog and then closes the dialog.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

final class CoNumResponseHandler extends AsyncHttpResponseHandler
{

    final HistoryOrderDetailsActivity activity;

    CoNumResponseHandler(HistoryOrderDetailsActivity historyorderdetailsactivity)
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
            if (resultflag.getFlag() == 1)
            {
                // optString gives an empty string when co_num is missing, which leads to
                // loadCartData. A missing data object makes optJSONObject return null, so the
                // optString call throws and control ends in the catch block.
                activity.abc = (new JSONObject(s)).optJSONObject("data").optString("co_num");
                if ("".equals(activity.abc) || activity.abc == null)
                {
                    activity.loadCartData();
                } else
                {
                    activity.loadOrderData();
                }
            } else
            if (resultflag.getFlag() == 0)
            {
                activity.progressDialog.dismiss();
                // Both dismiss and cancel are called; cancel also runs any cancel listener set on
                // the dialog.
                activity.progressDialog.cancel();
            } else
            {
                CustomProgressDialog.setMessage("\u83B7\u53D6\u672C\u671F\u8BA2\u5355\u53F7\u5931\u8D25");
                activity.progressDialog.dismiss();
                activity.progressDialog.cancel();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
