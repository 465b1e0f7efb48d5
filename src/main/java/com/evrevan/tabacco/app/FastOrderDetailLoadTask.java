/*
 * Turns a fast-order detail string into the list on the fast order detail screen. In the
 * background it parses OrderItem2 entries and looks each code up in the local article store. It
 * caps each order quantity at the article's restrict value and saves the article. It also adds to
 * the activity's item count, total amount and is_co_multi count. onPostExecute then builds the
 * ArticleListAdapter, fills the summary tabs from those totals and starts the account balance
 * query with BankBalanceHandler. The totals are added to the activity's running fields, which this
 * task does not reset.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.ArticleListAdapter;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.OrderItem2;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;

import java.util.ArrayList;

public final class FastOrderDetailLoadTask extends AsyncTask {
    final FastOrderDetailActivity activity;
    String data;

    public FastOrderDetailLoadTask(FastOrderDetailActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Returns false only for null or empty data, and true otherwise, even when no code matched a
     * local article.
     */
    private Boolean parseDetails() {
        if(data == null || data.equals("")) {
            activity.goodsList = null;
            return false;
        }
        publishProgress(new String[]{"正在解析烟品数据"});
        activity.goodsList = OrderItem2.parse(data);
        // orderItems is replaced on every run, while the activity's counters keep their earlier
        // values and are added to.
        activity.orderItems = new ArrayList<Article>();
        for (OrderItem2 fastOrderDetail : activity.goodsList) {
            Log.d("FastOrderActivity",
                    "orderHelper.getAllListfastOrderDetail.getCode()):"
                            + activity.orderHelper.queryByColumn("code", fastOrderDetail.code).size() + "code is " + fastOrderDetail.code);
            Article item = null;
            // A code with no local article makes get(0) throw. The exception is logged and the
            // entry is skipped, because item stays null.
            try {
                item = (Article) activity.orderHelper.queryByColumn("code",
                        fastOrderDetail.code).get(0);
            } catch (Exception e) {
                Log.e("FastOrderActivity",
                		"fastOrderDetail.getCode() is "+fastOrderDetail.code, e);
            }
            if (null != item) {
                // Example: with restrict 10, a request for 15 gives orderQuantity 10 and a request
                // for 8 gives 8. In both cases quantityDemanded keeps the requested 15 or 8.
                if (item.restrict >= fastOrderDetail.quantity.intValue()) {
                    item.orderQuantity = Integer
                            .valueOf(fastOrderDetail.quantity.intValue());
                } else {
                    item.orderQuantity = item.restrict;
                }
                item.quantityDemanded=Integer.valueOf(fastOrderDetail.quantity.intValue());
                activity.orderHelper.updateArticle(item);
                activity.orderItems.add(item);
                int orderQuantity = item.orderQuantity;
                String isCoMulti = item.isCoMulti.trim();
                Double price = item.price;
                if (!"".equals(orderQuantity)) {
                    activity.itemCount = activity.itemCount + Integer.valueOf(orderQuantity).intValue();
                    // Example: orderQuantity 10 at price 12.5 adds 10 to itemCount and 125.0 to
                    // totalAmount.
                    activity.totalAmount = activity.totalAmount + price* Integer.valueOf(orderQuantity).intValue();
                    // Only items whose trimmed isCoMulti equals the is_co_multi string resource
                    // add to checkedCount.
                    if (isCoMulti != null
                            && activity.getResources().getString(R.string.is_co_multi).equals(
                            isCoMulti)) {
                        if (!"".equals(isCoMulti)) {
                            activity.checkedCount = activity.checkedCount + Integer.valueOf(orderQuantity).intValue();

                        }
                    }
                }
            }
        }
        Log.d("FastOrderActivity","couponlist:"+activity.goodsList.size());
        return true;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return parseDetails();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            // The adapter receives the tab TextViews, the three totals, the tag "fod" and the
            // application object.
            activity.itemAdapter = new ArticleListAdapter(activity,
                    activity.orderItems, activity, activity.tab2Text,
                    activity.tab3Text, activity.tab4Text, activity.tab5Text,activity.itemCount,
                    activity.checkedCount,activity.totalAmount,"fod",activity.application);
            activity.detailListView.setAdapter(activity.itemAdapter);
            // Clicking a row toggles that row's attachment panel.
            activity.detailListView.setOnItemClickListener(
                    new AttachToggleListener(this));
            if (activity.orderItems != null) {
                activity.tab1Text.setText(activity.getResources().getString(
                        R.string.shop_cart_sdl)
                        + ShopCartActivity.monRemainQty + "条");
                // tab2 shows itemCount minus checkedCount, so 50 ordered with 15 is_co_multi shows
                // 35条. SubmitOrderClickListener later reads this number back from the text.
                activity.tab2Text.setText(activity.getResources().getString(
                        R.string.shop_cart_fyxydgl)
                        + (activity.itemCount-activity.checkedCount) + "条");
                activity.tab3Text.setText(activity.getResources().getString(
                        R.string.shop_cart_jezj) + activity.totalAmount + "元");
                // tab4 is monRemainQty minus itemCount: 100 minus 50 shows 50条. A negative value
                // here later blocks submission.
                activity.tab4Text.setText(activity.getResources().getString(
                        R.string.shop_cart_syl)
                        + (ShopCartActivity.monRemainQty - activity.itemCount)+"条");
                // tab5 shows the full itemCount, which SubmitOrderClickListener reads as the
                // ordered total.
                activity.tab5Text.setText(activity.getResources().getString(
                        R.string.shop_cart_dglhj)
                        + activity.itemCount + "条");
                activity.tab6Text.setText(R.string.shop_cart_zhye);
            } else {
                activity.tab1Text.setText(activity.getResources().getString(
                        R.string.shop_cart_sdl)
                        + 0 + "条");
                activity.tab2Text.setText(activity.getResources().getString(
                        R.string.shop_cart_fyxydgl)
                        + 0 + "条");
                activity.tab3Text.setText(activity.getResources().getString(
                        R.string.shop_cart_jezj) + 0 + "元");
                activity.tab4Text.setText(activity.getResources().getString(
                        R.string.shop_cart_syl)
                        + 0 + "条");
                activity.tab5Text.setText("21312963920条");
                activity.tab6Text.setText(R.string.shop_cart_zhye);
            }
            // The progress dialog is closed before the balance query is sent.
            activity.progressDialog.dismiss();
            AccountRequests.getInstance().queryScAccount(activity, PreferenceStore
                    .getInstance().loadLoginResult(activity).getSecurityCode(), new BankBalanceHandler(activity));
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "获取烟品失败", Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
