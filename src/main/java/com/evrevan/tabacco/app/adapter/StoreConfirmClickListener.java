/*
 * Applies the store-edit dialog. It reads the product's current stock and cost, copies each
 * changed numeric field from the adapter's three edit boxes into the ProductRecord and flags it,
 * then recomputes the row total and shifts the adapter's running totals by the change.
 * StoreEditClickListener puts the edit boxes on StoreManageAdapter when it opens this dialog, so
 * this listener depends on that setup having run first. It ends by refreshing the list and closing
 * the dialog.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;

import java.text.DecimalFormat;

final class StoreConfirmClickListener implements View.OnClickListener {
    final StoreEditClickListener holder;
    private final Dialog dialog;

    StoreConfirmClickListener(StoreEditClickListener holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Throws NumberFormatException if the stored stock or the brand field is not a number,
        // before any total is touched.
        Double productCount = Double.valueOf(holder.product.getProductStock());
        // The cost box below writes into the brand field, so that field is used as the unit cost
        // here.
        Double productCostPrice = Double.valueOf(holder.product.getProductBrand());
        Log.d("StoreManageAdapter", "product_cost_price is " + String.valueOf(holder.adapter.lowerLimit));

        if (AppUtil.isNumeric(holder.adapter.priceEdit.getText().toString().trim())
                && AppUtil.isNumeric(holder.adapter.stockEdit.getText()
                .toString().trim())){
            if (AppUtil.isNumeric(holder.adapter.costEdit.getText().toString().trim())){

            }
        }


        // A price is applied only when it is non-empty, differs from the current one, and is
        // numeric; otherwise the product keeps its old price.
        if (!"".equals(holder.adapter.priceEdit.getText().toString().trim())
                && !holder.product.getProductPrice().equals(
                holder.adapter.priceEdit.getText().toString().trim())) {
            if (AppUtil.isNumeric(holder.adapter.priceEdit.getText().toString()
                    .trim())) {

                holder.priceHint
                        .setBackgroundResource(R.drawable.detail_editview_order_num);
                // Flag one marks the price as edited, and the text is stored without trimming.
                holder.product.setFlagOne(1);
                holder.product.setProductPrice(holder.adapter.priceEdit
                        .getText().toString());

            }

        }
        if (!"".equals(holder.adapter.stockEdit.getText().toString().trim())
                && !holder.product.getProductStock().equals(
                holder.adapter.stockEdit.getText().toString().trim())) {
            if (AppUtil.isNumeric(holder.adapter.stockEdit.getText().toString()
                    .trim())) {
                holder.countHint
                        .setBackgroundResource(R.drawable.detail_editview_order_num);
                // Stock is stored untrimmed; Double.valueOf below ignores leading and trailing
                // spaces, so " 12" still reads as 12.
                holder.product.setFlagTwo(1);
                holder.product.setProductStock(holder.adapter.stockEdit
                        .getText().toString());
            }
        }

        Log.d("StoreManageAdapter", "storeManageBean.getCost_price_original() is "
                + holder.product.getBrandCopy()
                + " eidtext_cost_price.getText is "
                + holder.adapter.costEdit.getText().toString());

        if (!"".equals(holder.adapter.costEdit.getText().toString().trim())) {
            if (!holder.product.getProductBrand().equals(
                    holder.adapter.costEdit.getText().toString().trim())) {
                if (AppUtil.isNumeric(holder.adapter.costEdit.getText().toString()
                        .trim())) {

                    holder.costHint
                            .setBackgroundResource(R.drawable.detail_editview_order_num);
                    // Flag three marks a cost edit, the same way flags one and two mark price and
                    // stock.
                    holder.product.setFlagThree(1);
                    holder.product.setProductBrand(holder.adapter.costEdit
                            .getText().toString());

                }
            }

        }
        // The row's new value is its stock times its cost as they now stand; the totals change
        // by the difference to the old value, and the count total only for cigarette rows.
        Double productTotal = Double.valueOf(holder.product.getProductStock())
                * Double.valueOf(holder.product.getProductBrand());
        // Example: an old stock of 10 at cost 2.5 and a new stock of 12 at cost 3 give a total of
        // 36, so lowerLimit grows by 36 - 25 = 11. If nothing changed, the shift is 0.
        holder.adapter.lowerLimit += productTotal - productCount * productCostPrice;
        // The row total is kept on the record as a string.
        holder.product.setProductImage(String.valueOf(productTotal));
        // The "#0.0" pattern shows 36 as "36.0".
        holder.totalView.setText(String.valueOf(new DecimalFormat("#0.0").format(productTotal)));
        if ("1".equals(holder.product.getProductName())) {
            // In the same example, the count total grows by 12 - 10 = 2; the "#.00" pattern prints
            // 0 as ".00".
            holder.adapter.upperLimit += Double.valueOf(holder.product.getProductStock()) - productCount;
            holder.adapter.totalView.setText(String.valueOf(new DecimalFormat(
                    "#.00").format(holder.adapter.upperLimit))
                    + "条");
        }
        // "#0.00" prints 0 as "0.00".
        holder.adapter.countView.setText(String.valueOf(new DecimalFormat("#0.00")
                .format(holder.adapter.lowerLimit))
                + "元");

        // Refreshes the rows so they show the updated record before the dialog closes.
        holder.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
