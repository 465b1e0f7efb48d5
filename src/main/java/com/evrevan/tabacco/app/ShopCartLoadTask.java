/*
 * Loads the shopping cart in the background from a coupon code string. Parsed coupons update the
 * stored articles' demanded and order quantities. Articles are then queried by the "restrict"
 * column with value 0, and their quantities and prices are added into the activity's totals.
 * onPostExecute writes these totals into the cart labels, in the formats that
 * CheckoutClickListener parses back, then calls loadLimits and closes the progress dialog. Totals
 * are added to the activity's existing values and are not reset here.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Coupon;

import java.util.List;

public final class ShopCartLoadTask extends AsyncTask {
    
    public ShopCartLoadTask(ShopCartActivity activity, String couponCodes) {
        this.activity = activity;
        this.couponCodes = couponCodes;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        // A null or empty code string skips all loading: searchResults becomes null and the task
        // reports failure.
        if (couponCodes != null && !couponCodes.equals("")) {
            activity.pendingItems = Coupon.parseCoupons(couponCodes);
            Log.d("ShopCartActivity", "couponlist:" + activity.pendingItems.size());
            if (activity.pendingItems.size() > 0) {
                for (Coupon coupon : (List<Coupon>) activity.pendingItems) {
                    // Only the first article that matches each coupon code is updated; codes with
                    // no match are skipped.
                    List<Article> articles = activity.orderHelper.queryByColumn("code", coupon.code);
                    if (articles.size() > 0) {
                        Article article = articles.get(0);
                        // When showCart is "1", the coupon always sets the demanded quantity, and
                        // the order quantity is capped at the article's restrict value. Example:
                        // restrict 10 with coupon quantity 15 gives 10, while quantity 8 gives 8.
                        // The continue skips the branch below.
                        if ("1".equals(activity.showCart)) {
                            article.quantityDemanded = Integer.valueOf(coupon.quantityDemanded);
                            Log.d("ShopCartActivity", "articlegetRestrict is  " + article.restrict);
                            int showQty;
                            if (article.restrict >= Integer.valueOf(coupon.orderQuantity).intValue()) {
                                showQty = Integer.valueOf(coupon.orderQuantity).intValue();
                                article.orderQuantity = showQty;
                            } else {
                                showQty = article.restrict;
                                article.orderQuantity = showQty;
                            }
                            Log.d("ShopCartActivity", "shopcart article name is " + article.name + "  getReq_qty is " + coupon.quantityDemanded);
                            activity.orderHelper.updateArticle(article);
                            continue;
                        }
                        // Otherwise a coupon only fills articles that have no order yet; a
                        // non-zero order quantity is kept.
                        if (article.orderQuantity == 0) {
                            // 把需求量放入
                            article.quantityDemanded = Integer.valueOf(coupon.quantityDemanded);
                            Log.d("ShopCartActivity", "getReq_qty is " + coupon.quantityDemanded);
                            article.orderQuantity = Integer.valueOf(coupon.orderQuantity).intValue();
                            activity.orderHelper.updateArticle(article);
                        }
                    }
                }
            }
            activity.searchResults = activity.orderHelper.queryFromValue("restrict", Integer.valueOf(0), activity.sortType, activity.sortOrder);            
            Log.i("ShopCartActivity", "articlelist:" + activity.searchResults.size());
            for (int i = 0; i < activity.searchResults.size(); i++) {
                Article article = (Article)activity.searchResults.get(i);
                // Each article adds its quantity to the ordered total and qty × price to the
                // amount. For example, qty 5 at 20.0 adds 5 and 100.0. When isCoMulti matches the
                // is_co_multi string, the quantity is also added to coMultiQuantity.
                int qty = article.orderQuantity;
                String coMultiText = article.isCoMulti.trim();
                Double price = article.price;

                if (!"".equals(qty)) {
                    activity.orderTotalQuantity = activity.orderTotalQuantity + Integer.valueOf(qty).intValue();
                    PreferenceStore.getInstance();
                    // The running total is saved after every article, so the stored preference
                    // ends up holding the final sum.
                    PreferenceStore.setIntPref(activity, "panel_ordernumbercount", activity.orderTotalQuantity);
                    activity.totalAmount = activity.totalAmount + price * Integer.valueOf(qty).intValue();
                    if (coMultiText != null
                            && activity.getResources().getString(R.string.is_co_multi).equals(coMultiText)
                            && !"".equals(coMultiText)) {
                        activity.coMultiQuantity = activity.coMultiQuantity + Integer.valueOf(qty).intValue();
                    }
                    // nonEmptyItemCount counts only articles with a positive quantity; the item
                    // count label shows this number.
                    if (Integer.valueOf(qty).intValue() > 0) {
                        activity.nonEmptyItemCount = activity.nonEmptyItemCount + 1;
                    }
                }
            }
            return true;
        } else {
            activity.searchResults = null;
            return false;
        }
    }
    
    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Cancelling drops the parsed coupon list.
        activity.pendingItems = null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // The result is the Boolean returned by doInBackground.
        if (((Boolean)result)) {
            if (activity.searchResults != null) {
                activity.shopNumberText.setText(new StringBuilder(String.valueOf(activity.nonEmptyItemCount)).toString());
                
                activity.cartAdapter.setActivity(activity);
                activity.cartList.clear();
                activity.cartList.addAll(activity.searchResults);
                activity.cartAdapter.setListView(activity.cartList);
                activity.cartAdapter.notifyDataSetChanged();
                // 商定条
                activity.articleCountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_sdl))).append(ShopCartActivity.monRemainQty).append("条").toString());
                // Non-special quantity = total − co-multi quantity. For example, 30 − 10 gives 20,
                // shown as the prefix followed by "20条"; CheckoutClickListener checks this value
                // for multiples of 5.
                activity.remainingCountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_fyxydgl))).append(activity.orderTotalQuantity - activity.coMultiQuantity).append("条").toString());
                // When df formats the amount as ".00", "0.00元" is shown instead of the bare
                // formatted text.
                if (!".00".equals(activity.df.format(activity.totalAmount))) {
                    activity.totalAmountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_jezj))).append(activity.df.format(activity.totalAmount)).append("元").toString());
                } else {
                    activity.totalAmountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_jezj))).append("0.00元").toString());
                }
                // Left quantity = monRemainQty − ordered total. It goes negative when the order is
                // larger than the agreed amount, and CheckoutClickListener then refuses to check
                // out.
                activity.leftQuantityText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_syl))).append(ShopCartActivity.monRemainQty - activity.orderTotalQuantity).append("条").toString());
                activity.orderedTotalText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_dglhj))).append(activity.orderTotalQuantity).append("条").toString());
            } else {
                activity.articleCountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_sdl))).append("0条").toString());
                activity.remainingCountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_fyxydgl))).append("0条").toString());
                activity.totalAmountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_jezj))).append("0.00元").toString());
                activity.leftQuantityText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.shop_cart_syl))).append("0条").toString());
                activity.orderedTotalText.setText("21312963920条");
            }
            // loadLimits runs only after the labels are filled, and only on success.
            activity.loadLimits();
            activity.progressDialog.dismiss();
            activity.progressDialog.cancel();
        } else {
            // On failure the dialog is dismissed and a toast with the loading_data_failed string
            // is shown.
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected final void onProgressUpdate(Object... params) {
        String[] args = (String[])params;
        // The first progress argument becomes the progress dialog's message.
        activity.progressDialog.setMessage(args[0]);
    }
    
    final ShopCartActivity activity;
    /**
     * Comma-separated coupon codes given to Coupon.parseCoupons; null or empty means there is
     * nothing to load.
     */
    String couponCodes;
}
