/*
 * Background task that turns the history order reply into the list on screen. parseOrders matches
 * each HistoryOrderDetail to a local Article by code, overwrites the article's name, code, price
 * and quantities from the detail, and adds to activity.total, totalCount and checkedCount as it
 * goes. onPostExecute then builds an ArticleListAdapter from those fields, fills the summary tabs
 * and dismisses the progress dialog. In both of its branches it also sends the account query whose
 * reply AccountBalanceResponseHandler writes into tab6. OrderListResponseHandler starts the task
 * with the reply as its only parameter.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.ArticleListAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.HistoryOrderDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Referenced classes of package com.evrevan.tabacco.app:
//            HistoryOrderDetailsActivity

public final class OrderAdapter extends AsyncTask
{

    final HistoryOrderDetailsActivity activity;

    public OrderAdapter(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    /**
     * Returns activity.orderItems: null for an empty reply, otherwise a new list of the matched
     * articles. The totals are added onto whatever the activity already holds and are not reset
     * here.
     */
    private List parseOrders(String params[])
    {
        String json = params[0];
        if (json.equals("") || json == null)
        {
            activity.orderItems = null;
        } else
        {
            publishProgress(new String[] {
                "\u6B63\u5728\u52A0\u8F7D\u70DF\u54C1\u6570\u636E"
            });
            activity.orderItems = new ArrayList();
            activity.historyItems = HistoryOrderDetail.parseDetails(json);
            activity.removedItems = new ArrayList();
            for (Iterator iterator = activity.historyItems.iterator(); iterator.hasNext();)
            {
                HistoryOrderDetail historyorderdetail = (HistoryOrderDetail)iterator.next();
                Article article;
                String coMulti;
                int quantity;
                try
                {
                    Log.d("HistoryOrdersActivity", (new StringBuilder("historyOrderDetailsBean.getOrder_cgt_code() is ")).append(historyorderdetail.getCode()).toString());
                    // Any exception from the lookup, including IndexOutOfBoundsException when no
                    // article has the code, yields null. Such details are skipped and do not
                    // change the totals.
                    article = (Article)activity.orderHelper.queryByColumn("code", historyorderdetail.getCode()).get(0);
                }
                catch (Exception exception)
                {
                    article = null;
                }
                if (article == null)
                    continue;
                article.name = historyorderdetail.getName();
                article.code = historyorderdetail.getCode();
                // In these fields an empty string counts as zero. Other text goes through
                // Double.valueOf or Integer.valueOf, which throw NumberFormatException on
                // non-numeric text, and that exception is not caught inside the loop.
                if ("".equals(historyorderdetail.getPrice()))
                    article.price = Double.valueOf(0.0D);
                else
                    article.price = Double.valueOf(historyorderdetail.getPrice());
                if ("".equals(historyorderdetail.getQuantityDemanded()))
                    article.quantityDemanded = Integer.valueOf(0);
                else
                    article.quantityDemanded = Integer.valueOf(historyorderdetail.getQuantityDemanded());
                if ("".equals(historyorderdetail.getOrderQuantity()))
                    article.orderQuantity = Integer.valueOf(0);
                else
                    article.orderQuantity = Integer.valueOf(historyorderdetail.getOrderQuantity());
                // quantity keeps the unboxed order quantity for the checkedCount step below.
                quantity = article.orderQuantity;
                // total and totalCount come from the detail's amount and count fields, not from
                // price times quantity. Example: amounts 120.5 and 80 with counts 3 and 2 add
                // 200.5 to total and 5 to totalCount.
                activity.total = activity.total + ("".equals(historyorderdetail.getAmount()) ? 0.0D : Double.valueOf(historyorderdetail.getAmount()).doubleValue());
                activity.totalCount = Integer.valueOf(activity.totalCount + ("".equals(historyorderdetail.getCount()) ? 0 : Integer.valueOf(historyorderdetail.getCount()).intValue()));
                // checkedCount grows by the order quantity only when the trimmed isCoMulti equals
                // the is_co_multi resource string. Example: order quantities 3 and 2 where only
                // the first article matches add 3.
                if (article.isCoMulti != null && !"".equals(article.isCoMulti))
                {
                    coMulti = article.isCoMulti.trim();
                    if (coMulti != null && activity.getResources().getString(R.string.is_co_multi).equals(coMulti) && !"".equals(coMulti))
                    {
                        activity.checkedCount = Integer.valueOf(activity.checkedCount + quantity);
                    }
                }
                activity.orderItems.add(article);
            }

            Log.d("HistoryOrdersActivity", (new StringBuilder("couponlist:")).append(activity.orderItems.size()).toString());
            Log.d("HistoryOrdersActivity", (new StringBuilder("cutList:")).append(activity.removedItems.size()).toString());
        }
        return activity.orderItems;
    }

    protected final Object doInBackground(Object params[])
    {
        // The cast works because OrderListResponseHandler executes the task with a String array
        // holding the reply.
        return parseOrders((String[])params);
    }

    protected final void onCancelled()
    {
        super.onCancelled();
        // Cancelling drops orderItems, and onPostExecute does not run, so the tabs keep their
        // previous text.
        activity.orderItems = null;
    }

    protected final void onPostExecute(Object result)
    {
        List list = (List)result;
        if (list != null)
        {
            // The adapter receives the tab views, the totals as they stand at this moment, the
            // string hod and activity.app.
            activity.dataSource = new ArticleListAdapter(activity, activity.orderItems, activity, activity.tab2, activity.tab3, activity.tab4, activity.tab5, activity.totalCount, activity.checkedCount, activity.total, "hod", activity.app);
            activity.orderListView.setAdapter(activity.dataSource);
            // Tapping a row toggles that row's search_attach panel through
            // ToggleAttachClickListener.
            activity.orderListView.setOnItemClickListener(new ToggleAttachClickListener(this));
            if (activity.orderItems != null)
            {
                activity.tab1.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_sdl)))).append(ShopCartActivity.monRemainQty).append("\u6761").toString());
                // tab2 shows totalCount minus checkedCount; for example, 5 and 3 give 2.
                activity.tab2.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_fyxydgl)))).append(activity.totalCount - activity.checkedCount).append("\u6761").toString());
                activity.tab3.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_jezj)))).append(activity.priceFormat.format(activity.total)).toString());
                // tab4 subtracts totalCount from ShopCartActivity.monRemainQty; for example, 30
                // and 5 give 25.
                activity.tab4.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_syl)))).append(ShopCartActivity.monRemainQty - activity.totalCount).append("\u6761").toString());
                activity.tab5.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_dglhj)))).append(activity.totalCount).append("\u6761").toString());
                // tab6 shows only the shop_cart_zhye label until AccountBalanceResponseHandler
                // adds the account value.
                activity.tab6.setText(R.string.shop_cart_zhye);
            } else
            {
                activity.tab1.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_sdl)))).append("0\u6761").toString());
                activity.tab2.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_fyxydgl)))).append("0\u6761").toString());
                activity.tab3.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_jezj)))).append(0).toString());
                activity.tab4.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_syl)))).append("0\u6761").toString());
                activity.tab5.setText((new StringBuilder("21312963920\u6761")).toString());
                activity.tab6.setText(R.string.shop_cart_zhye);
            }
            activity.progressDialog.dismiss();
            // The toast text comes from activity.buffer and is shown only when unusedCount is
            // exactly 1.
            if (activity.unusedCount == 1)
            {
                String message = activity.buffer.toString();
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } else
        {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
        }
        com.evrevan.tabacco.app.biz.AccountRequests.getInstance();
        PreferenceStore.getInstance();
        // The account query is sent after both branches, so it goes out whether or not the list
        // loaded. Its security code is read from the stored login result.
        com.evrevan.tabacco.app.biz.AccountRequests.queryScAccount(activity, PreferenceStore.loadLoginResult(activity).getSecurityCode(), new AccountBalanceResponseHandler(activity));
    }

    protected final void onProgressUpdate(Object values[])
    {
    }
}
