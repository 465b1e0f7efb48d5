/*
 * Turns a JSON order reply into the locally known articles and fills CurrentOrdersActivity's order
 * screen. doInBackground parses on a worker thread and writes orderItems, itemList, orderNumber
 * and orderDate straight into the activity. onPostExecute then builds the adapter on the UI
 * thread, adds quantities and amounts into the activity's running totals and fills the summary
 * labels. Whatever the result, it ends by requesting the account balance with a
 * BankBalanceResponseHandler2. Totals are added with +=, so they accumulate across runs unless the
 * activity resets them first.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.CurrentAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrentOrdersLoadTask extends AsyncTask {

    /**
     * Raw JSON reply from the caller; parseOrders reads it twice, once for the item list and once
     * for the order header under "data".
     */
    String json;
    final CurrentOrdersActivity activity;

    public CurrentOrdersLoadTask(CurrentOrdersActivity cOPA, String json) {
        this.activity = cOPA;
        this.json = json;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled run drops any partly built list, leaving orderItems null just as a null
        // reply does.
        activity.orderItems = null;
    }


    /**
     * Returns false only when json is null. Otherwise it matches each parsed OrderItem by its
     * order code against the local "code" column. When a match is found, the first Article gets
     * its quantities from the item and joins orderItems. Items with no local match are skipped, so
     * orderItems can be shorter than itemList.
     */
    private Boolean parseOrders() {

        if ("".equals("response") || json == null) {
            activity.orderItems = null;
            return false;
        }

        // A fresh list on each run, so articles from an earlier parse are not carried over.
        activity.orderItems = new ArrayList<Article>();

        // The String[] is passed as the whole varargs array, so onProgressUpdate receives that
        // same array on the UI thread.
        publishProgress(new String[]{"\u6b63\u5728\u89e3\u6790\u70df\u54c1\u6570\u636e"});
        activity.itemList = OrderItem.parseOrderItems(json);
        for (OrderItem ri : (List<OrderItem>) activity.itemList) {
            List<Article> result = activity.orderHelper.queryByColumn("code", ri.getOrderCode());
            if (result.isEmpty()) {
                continue;
            }
            Article article = result.get(0);
            // Integer.valueOf throws NumberFormatException on non-numeric quantity text, which
            // ends doInBackground with an exception instead of returning false.
            article.quantityDemanded = Integer.valueOf(ri.getReqQty()); //需求量
            article.orderQuantity = Integer.valueOf(ri.getOrdQty()); //订购量
            // buyNumber starts equal to the ordered quantity from the server.
            article.buyNumber = Integer.valueOf(ri.getOrdQty()); //购买数
            activity.orderItems.add(article);
        }
        Log.d("CurrentOrdersActivity", "currentOrderList:" + activity.itemList.size());

        //解析订单号与订单日期
        try {
            // A JSONException here is only printed; orderNumber and orderDate keep their previous
            // values and the method still returns true.
            JSONObject objectParent = new JSONObject(json);    //最外层json数据
            JSONObject objectSon = objectParent.optJSONObject("data");    //data 数据

            // optString gives "" for a missing key and the text "null" for a JSON null, which is
            // why onPostExecute tests for "null".
            activity.orderNumber = objectSon.optString("co_num");    //订单号
            activity.orderDate = objectSon.optString("crt_date");    //订单日期

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected Object doInBackground(Object... param) {
        return parseOrders();
    }

    @Override
    protected void onProgressUpdate(Object... obj) {
        // The cast holds because the only publishProgress call passes a String[].
        String[] values = (String[]) obj;
        CustomProgressDialog.setMessage(values[0]);
    }

    @Override
    protected void onPostExecute(Object result) {

        Boolean success = (Boolean) result;
        if (success) {
            activity.orderAdapter = new CurrentAdapter(activity, activity.orderItems, activity.getParent(),
                    activity.app);
            activity.orderListView.setAdapter(activity.orderAdapter);

            // Each article adds orderQuantity to orderCount and price times quantity to
            // totalAmount. An article whose trimmed isCoMulti equals the is_co_multi resource also
            // adds to totalCount. Example: 3 flagged at 10.0 and 2 unflagged at 5.0 give
            // orderCount 5, totalAmount 40.0 and totalCount 3, so tab2 shows 2.
            for (Article a : (List<Article>) activity.orderItems) {
                //今日订购量
                int orderQuantity = a.orderQuantity;
                //多盒转单盒标识
                String isCoMolti = a.isCoMulti.trim();
                //批发价
                Double price = a.price;
                if (!"".equals(orderQuantity)) {
                    activity.orderCount += Integer.valueOf(orderQuantity);
                    //总金额
                    activity.totalAmount += price * Integer.valueOf(orderQuantity);

                    if (isCoMolti != null && activity.getResources().getString(R.string.is_co_multi).equals(isCoMolti)
                            && !"".equals(isCoMolti)) {
                        activity.totalCount += Integer.valueOf(orderQuantity);
                        Log.d("CurrentOrdersActivity", "panel_yxnumbercount is " + activity.totalCount);
                    }
                }
            }

            //解析订单号
            if (activity.orderNumber != null && !"null".equals(activity.orderNumber)) {
                activity.listNumberText.setText(activity.orderNumber);
            } else {
                activity.listNumberText.setText("");
            }
            // Counts every parsed entry in itemList, including items that had no local article.
            activity.zhongNumberText.setText(activity.itemList.size() + "\u79cd");
            Log.d("CurrentOrdersActivity", "toTime is " + activity.orderDate);
            // orderDate must hold at least eight characters laid out as year, month and day;
            // "12345678" is shown as "1234-56-78", and a shorter value makes substring throw.
            if (activity.orderDate != null && !activity.orderDate.equals("")) {
                Log.d("CurrentOrdersActivity", "dddddddddddddddddddddddd");
                activity.dataNumberText
                        .setText(new StringBuilder(String.valueOf(activity.orderDate.substring(0, 4))).append("-")
                                .append(activity.orderDate.substring(4, 6)).append("-")
                                .append(activity.orderDate.substring(6, 8)).toString());
            }

            // With items, tab2 shows orderCount minus totalCount and tab4 shows monRemainQty minus
            // orderCount. With no items, both show 0, the delete button is disabled and a toast is
            // shown.
            if (activity.orderItems != null && activity.orderItems.size() > 0) {
                activity.nullLayout.setVisibility(View.GONE);
                activity.deleteButton.setEnabled(true);
                activity.tab1Text.setText(activity.getResources().getString(R.string.shop_cart_sdl) + ShopCartActivity.monRemainQty
                        + "\u6761");//生单量
                activity.tab2Text.setText(activity.getResources().getString(R.string.shop_cart_fyxydgl)
                        + (activity.orderCount - activity.totalCount) + "\u6761");//非易销订单个量
                activity.tab3Text.setText(activity.getResources().getString(R.string.shop_cart_jezj)
                        + activity.priceFormat.format(activity.totalAmount) + "\u5143");//金额总计
                activity.tab4Text.setText(activity.getResources().getString(R.string.shop_cart_syl)
                        + (ShopCartActivity.monRemainQty - activity.orderCount) + "\u6761");//剩余量
                activity.tab5Text.setText(activity.getResources().getString(R.string.shop_cart_dglhj) + activity.orderCount
                        + "\u6761");//订购量合计
                activity.tab6Text.setText(R.string.shop_cart_zhye);

            } else {

                activity.nullLayout.setVisibility(View.VISIBLE);
                activity.deleteButton.setEnabled(false);
                activity.tab1Text.setText(activity.getResources().getString(R.string.shop_cart_sdl) + ShopCartActivity.monRemainQty
                        + "\u6761");//生单量
                activity.tab2Text.setText(activity.getResources().getString(R.string.shop_cart_fyxydgl) + "0\u6761");
                activity.tab3Text.setText(activity.getResources().getString(R.string.shop_cart_jezj)
                        + activity.priceFormat.format(activity.totalAmount) + "\u5143");
                activity.tab4Text.setText(activity.getResources().getString(R.string.shop_cart_syl) + "0\u6761");
                activity.tab5Text.setText(activity.getResources().getString(R.string.shop_cart_dglhj) + "0\u6761");
                activity.tab6Text.setText(R.string.shop_cart_zhye);
                Toast.makeText(activity, "\u672c\u671f\u8ba2\u5355\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            }

            activity.progressDialog.dismiss();
            activity.progressDialog.cancel();
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT)
                    .show();
        }

        //获取银行余额信息
        AccountRequests.getInstance().queryScAccount(activity,
                PreferenceStore.getInstance().loadLoginResult(activity).getSecurityCode(), new BankBalanceResponseHandler2(activity));
    }

}
