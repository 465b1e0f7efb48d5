/*
 * Handles the reply to the order-clearing request. With flag 1, it sets orderQuantity and
 * quantityDemanded to zero on each article that CartAdapter collected into activity.deleteItems,
 * saves each through orderHelper, and then calls activity.commitOrder. Any other flag shows its
 * number in a toast and dismisses the progress dialog. A network failure shows a fixed toast and
 * also dismisses the dialog.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class ClearOrderResponseHandler extends AsyncHttpResponseHandler
{

    final HistoryOrderDetailsActivity activity;

    ClearOrderResponseHandler(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    public final void onFailure(Throwable throwable)
    {
        Log.d("HistoryOrdersActivity", "\u54CD\u5E94\u9519\u8BEF");
        Toast.makeText(activity, "\u54CD\u5E94\u9519\u8BEF", Toast.LENGTH_SHORT).show();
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
                // deleteItems must already be filled by CartAdapter; with an empty list the loop
                // does nothing and commitOrder still runs.
                int i = 0;
                while (i < activity.deleteItems.size()) 
                {
                    Article article = (Article)activity.deleteItems.get(i);
                    article.orderQuantity = Integer.valueOf(0);
                    article.quantityDemanded = Integer.valueOf(0);
                    activity.orderHelper.updateArticle(article);
                    i++;
                }
                // commitOrder runs only after every article in deleteItems has been reset and
                // saved.
                activity.commitOrder();
            } else
            {
                Toast.makeText(activity, (new StringBuilder("\u72B6\u6001\u7801\u4E3A\uFF1A")).append(resultflag.getFlag()).toString(), Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
            }
        }
        catch (Exception exception)
        {
            // Any exception in this path, including from a null deleteItems, is only printed and
            // leaves the dialog showing.
            exception.printStackTrace();
        }
    }
}
