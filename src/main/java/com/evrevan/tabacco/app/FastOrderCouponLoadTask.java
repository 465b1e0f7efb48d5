/*
 * Applies coupon data to the local article store off the main thread, then passes control back to
 * the activity. For each parsed coupon that matches a local article code, it copies the demanded
 * and order quantities onto that article and saves it. activity.selectedItems is then filled from
 * an order_quantity query on the store.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Coupon;

public final class FastOrderCouponLoadTask extends AsyncTask {

    final FastOrderDetailActivity activity;
    String data;

    public FastOrderCouponLoadTask(FastOrderDetailActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Null or empty data returns false, so onPostExecute shows the failure toast instead of
        // continuing.
        if (data == null || data.equals("")) {
            activity.selectedItems = null;
            return false;
        }
        activity.pendingItems = Coupon.parseCoupons(data);
        for (Coupon coupon : activity.pendingItems) {
            // Coupons whose code has no local article are skipped.
            List<?> found = activity.orderHelper.queryByColumn("code", coupon.code);
            if (found.isEmpty()) {
                continue;
            }
            // Only the first article that matches the code is updated.
            Article article = (Article) found.get(0);
            article.quantityDemanded = Integer.valueOf(coupon.quantityDemanded);
            article.orderQuantity = Integer.valueOf(coupon.orderQuantity);
            activity.orderHelper.updateArticle(article);
        }
        activity.selectedItems = activity.orderHelper.queryFromValue("order_quantity", 1, null, true);
        Log.d("FastOrderActivity","couponlist:"+activity.goodsList.size());
        return true;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Cancelling drops the activity's goodsList.
        activity.goodsList = null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            // On success the activity goes on to deleteCartItems, and the progress dialog is not
            // dismissed here.
            activity.deleteCartItems();
        } else {
            activity.progressDialog.dismiss();
            activity.progressDialog.cancel();
            Toast.makeText(activity, "获取烟品失败", Toast.LENGTH_SHORT).show();
        }
    }


}
