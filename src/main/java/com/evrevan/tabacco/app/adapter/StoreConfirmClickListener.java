package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;

import java.text.DecimalFormat;

/**
 * Applies the dialog's input to the product and keeps the adapter's running totals in step with
 * the change.
 */
final class StoreConfirmClickListener implements View.OnClickListener {
    final StoreEditClickListener holder;
    private final Dialog dialog;

    StoreConfirmClickListener(StoreEditClickListener holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // Throws NumberFormatException if the stored stock is not an integer, or the brand field
        // is not a number, before any total is touched.
        int productCount = Integer.valueOf(holder.product.getProductStock());
        Double productCostPrice = Double.valueOf(holder.product.getProductBrand());
        Log.d("StoreManageAdapter", "product_cost_price is " + String.valueOf(holder.adapter.lowerLimit));
        // The row's old contribution is removed first; each branch below adds back its new value.
        // With stock 10 and cost 5, 50 is subtracted and 10 is taken from upperLimit.
        holder.adapter.lowerLimit -= productCount * productCostPrice;
        holder.adapter.upperLimit -= productCount;

        if (AppUtil.isNumeric(holder.adapter.priceEdit.getText().toString().trim())
                && AppUtil.isNumeric(holder.adapter.stockEdit.getText()
                .toString().trim())){
            if (AppUtil.isNumeric(holder.adapter.costEdit.getText().toString().trim())){

            }
        }


        // A price is applied only when it is non-empty, differs from the copy, and is numeric;
        // otherwise the product keeps its old price.
        if (!"".equals(holder.adapter.priceEdit.getText().toString().trim())
                && !holder.product.getPriceCopy().equals(
                holder.adapter.priceEdit.getText().toString().trim())) {
            if (AppUtil.isNumeric(holder.adapter.priceEdit.getText().toString()
                    .trim())) {

                holder.priceHint
                        .setBackgroundResource(R.drawable.detail_editview_order_num);
                holder.product.setFlagOne(1);
                holder.product.setProductPrice(holder.adapter.priceEdit
                        .getText().toString());

            }

        }
        // The row's new value is the new stock times the old cost. With stock 12 and cost 5,
        // lowerLimit gains 60 and the row shows 60.0.
        if (!"".equals(holder.adapter.stockEdit.getText().toString().trim())
                && !holder.product.getStockCopy().equals(
                holder.adapter.stockEdit.getText().toString().trim())) {
            if (AppUtil.isNumeric(holder.adapter.stockEdit.getText().toString()
                    .trim())) {
                holder.countHint
                        .setBackgroundResource(R.drawable.detail_editview_order_num);
                holder.product.setFlagTwo(1);
                holder.product.setProductStock(holder.adapter.stockEdit
                        .getText().toString());

                holder.adapter.lowerLimit += Double.valueOf(holder.adapter.stockEdit
                        .getText().toString())
                        * productCostPrice;
                holder.product.setProductImage(String.valueOf(Double
                        .valueOf(holder.adapter.stockEdit.getText().toString())
                        * productCostPrice));
                holder.totalView.setText(String.valueOf(Double
                        .valueOf(holder.adapter.stockEdit.getText().toString())
                        * productCostPrice));
                holder.adapter.countView.setText(String.valueOf(new DecimalFormat(
                        "#0.00").format(holder.adapter.lowerLimit))
                        + "元");
                // The count total changes only for products whose name is "1"; other rows leave
                // upperLimit lowered by the old stock.
                if ("1".equals(holder.product.getProductName())) {
                    holder.adapter.upperLimit += Double.valueOf(
                            holder.adapter.stockEdit.getText().toString());
                    holder.adapter.totalView.setText(String.valueOf(new DecimalFormat(
                            "#.00").format(holder.adapter.upperLimit))
                            + "条");
                }
            }
        }

        Log.d("StoreManageAdapter", "storeManageBean.getCost_price_original() is "
                + holder.product.getBrandCopy()
                + " eidtext_cost_price.getText is "
                + holder.adapter.costEdit.getText().toString());

        // The row's new value is the new cost times the old stock. With cost 6 and stock 10,
        // lowerLimit gains 60 and the row shows "60.0".
        if (!"".equals(holder.adapter.costEdit.getText().toString().trim())) {
            if (!holder.product.getBrandCopy().equals(
                    holder.adapter.costEdit.getText().toString().trim())) {
                if (AppUtil.isNumeric(holder.adapter.costEdit.getText().toString()
                        .trim())) {

                    holder.costHint
                            .setBackgroundResource(R.drawable.detail_editview_order_num);
                    holder.product.setFlagThree(1);
                    holder.product.setProductBrand(holder.adapter.costEdit
                            .getText().toString());

                    holder.adapter.lowerLimit += Double.valueOf(holder.adapter.costEdit
                            .getText().toString())
                            * productCount;
                    holder.product.setProductImage(String.valueOf(new DecimalFormat(
                            "#0.0").format(Double.valueOf(holder.adapter.costEdit
                            .getText().toString())
                            * productCount)));
                    holder.totalView.setText(String.valueOf(new DecimalFormat(
                            "#0.0").format(Double.valueOf(holder.adapter.costEdit
                            .getText().toString())
                            * productCount)));

                }
            }

        }
        // The total is printed again here, so it is refreshed even when no branch above ran.
        // "#0.00" prints 0 as "0.00".
        holder.adapter.countView.setText(String.valueOf(new DecimalFormat("#0.00")
                .format(holder.adapter.lowerLimit))
                + "元");

        // The dialog is closed only after the totals are updated. A parse failure above leaves it
        // open.
        holder.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
