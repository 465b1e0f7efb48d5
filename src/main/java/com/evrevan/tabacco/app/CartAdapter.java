/*
 * Background task that parses a cart reply into Coupon entries and copies each entry's demanded
 * and order quantities onto the local Article with the same code. It then stores, in
 * activity.deleteItems, what orderHelper.queryFromValue returns for order_quantity and 1.
 * CartResponseHandler starts it with the reply. Results travel through fields of
 * HistoryOrderDetailsActivity, and the task result is only a Boolean that onPostExecute uses to
 * choose between activity.deleteCartItems and a failure toast.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Coupon;

import java.util.Iterator;
import java.util.List;

// Referenced classes of package com.evrevan.tabacco.app:
//            HistoryOrderDetailsActivity

public final class CartAdapter extends AsyncTask
{

    final HistoryOrderDetailsActivity activity;
    /**
     * Raw reply text handed over by CartResponseHandler and read in doInBackground instead of the
     * execute parameters.
     */
    String response;

    public CartAdapter(HistoryOrderDetailsActivity historyorderdetailsactivity, String s)
    {
        super();
        activity = historyorderdetailsactivity;
        response = s;
    }

    protected final Object doInBackground(Object aobj[])
    {
        // An empty reply clears orderItems and returns false, which makes onPostExecute dismiss
        // the dialog and show the loading_data_failed toast.
        if (response.equals("") || response == null)
        {
            activity.orderItems = null;
            return Boolean.valueOf(false);
        }
        activity.pendingItems = Coupon.parseCoupons(response);
        Coupon coupon;
        for (Iterator iterator = activity.pendingItems.iterator(); iterator.hasNext();)
        {
            coupon = (Coupon)iterator.next();
            // Coupons whose code has no local article are skipped.
            List found = activity.orderHelper.queryByColumn("code", coupon.code);
            if (found.isEmpty())
                continue;
            // Only the first match for a code is updated; if two local rows share a code, only
            // get(0) receives the coupon's quantities.
            Article article = (Article)found.get(0);
            article.quantityDemanded = Integer.valueOf(coupon.quantityDemanded);
            article.orderQuantity = Integer.valueOf(coupon.orderQuantity);
            // Each article is written back before deleteItems is queried below, so that query sees
            // the quantities copied from the coupons.
            activity.orderHelper.updateArticle(article);
        }

        // ClearOrderResponseHandler later sets these articles' quantities to zero, once the server
        // reports flag 1.
        activity.deleteItems = activity.orderHelper.queryFromValue("order_quantity", Integer.valueOf(1), null, Boolean.valueOf(true));
        Log.d("HistoryOrdersActivity", (new StringBuilder("couponlist:")).append(activity.orderItems.size()).toString());
        return Boolean.valueOf(true);
    }

    protected final void onCancelled()
    {
        super.onCancelled();
        // Cancelling clears orderItems, the same as the empty-reply path, and onPostExecute does
        // not run for a cancelled task.
        activity.orderItems = null;
    }

    protected final void onPostExecute(Object obj)
    {
        // The cast holds because both return paths in doInBackground return a Boolean.
        boolean success = ((Boolean)obj).booleanValue();
        if (success)
            activity.deleteCartItems();
        else
        {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
        }
    }

    protected final void onProgressUpdate(Object aobj[])
    {
    }
}
