/*
 * Handles the server's reply to a barcode lookup. It fills the product fields on the scanning
 * screen, then adds the item to the cart unless stock would run short. For goods of type "1", it
 * adds up how much of the same product the cached cart already holds. Entries are matched by
 * barcode or by reference barcode, and some are converted by dividing by getNumber. That sum plus
 * one more scan is compared with the total stock. A failed reply shows a toast naming the scanned
 * barcode.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.DecimalMath;
import com.evrevan.tabacco.app.model.Goods;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

final class BarcodeLookupCallback extends AsyncHttpResponseHandler {
    BarcodeLookupCallback(final BarcodeGunActivity activity, final String barCode) {
        this.activity = activity;
        this.barCode = barCode;
    }

    @Override
    public final void onSuccess(final String content) {
        final ResultFlag findResult = ResultFlag.parse(content);
        Log.d("BarcodeGunActivity", "response is " + content + "Flag is " + findResult.getFlag() + "msg is " + findResult.getMessage());
        if (findResult.isSuccess()) {
            final Goods findProductBean = Goods.parse(content);
            this.activity.productName.setText(findProductBean.getName());
            AppUtil.setCategoryLabels(this.activity.productFlag, this.activity.productUnit, findProductBean);
            this.activity.productSpecification.setText(findProductBean.getSpecifics());
            this.activity.productPrice.setText(new StringBuilder(String.valueOf(findProductBean.getPrice())).toString());
            this.activity.productStock.setText(findProductBean.getStock());
            this.activity.productItemLayout.setVisibility(View.VISIBLE);
            // Only goods with type id "1" get a stock check. Other goods are added directly below.
            if (findProductBean.getTypeId().equals("1")) {
                final List list = this.activity.application.getCachedItems();
                Double saleStock = 0.0D;
                for (final Goods shoppingCartBase : (List<Goods>) list) {
                    // The scanned item is its own reference item. A cart entry with the same
                    // barcode counts whole. An entry that shares only the reference barcode counts
                    // as count / number: count 10 with number 10 adds 1.
                    if (findProductBean.getBarCode().equals(findProductBean.getReferBarCode())) {
                        if (findProductBean.getBarCode().equals(shoppingCartBase.getBarCode())) {
                            saleStock += shoppingCartBase.getCount();
                        } else if (findProductBean.getReferBarCode().equals(shoppingCartBase.getReferBarCode())) {
                            saleStock += shoppingCartBase.getCount() / shoppingCartBase.getNumber();
                        }
                    } else if (findProductBean.getBarCode().equals(shoppingCartBase.getBarCode())) {
                        saleStock += shoppingCartBase.getCount() / shoppingCartBase.getNumber();
                        Log.d("BarcodeGunActivity", "我有包saleStock is " + saleStock);
                    } else if (findProductBean.getReferBarCode().equals(shoppingCartBase.getReferBarCode())) {
                        saleStock += shoppingCartBase.getCount();
                        Log.d("BarcodeGunActivity", "我有条saleStock is " + saleStock);
                    }
                }
                Log.d("BarcodeGunActivity", "findProductBean.getTotalStock() is " + findProductBean.getTotalStock() + "saleStock is " + saleStock + " findProductBean.getBarCode()  is " + findProductBean.getBarCode());
                // In the reference case, one more scan needs 1 unit. With total stock 5 and
                // saleStock 4.5, 5 - 5.5 < 0, so the toast shows and nothing is added.
                if (findProductBean.getBarCode().equals(findProductBean.getReferBarCode())) {
                    if (findProductBean.getTotalStock().doubleValue() - (saleStock + 1.0D) < 0.0D) {
                        Toast.makeText(this.activity, "库存不足", 100).show();
                        return;
                    }
                    this.activity.animateToCart(findProductBean);
                    return;
                } else if (findProductBean.getTotalStock() - DecimalMath.add2(saleStock, 1.0D / findProductBean.getNumber()) < 0.0D) {
                    Toast.makeText(this.activity, "库存不足", 100).show();
                    return;
                } else {
                    this.activity.animateToCart(findProductBean);
                    return;
                }
            }
            // Reached only for goods whose type id is not "1".
            this.activity.animateToCart(findProductBean);
        } else {
            Toast.makeText(this.activity, "没有条形码为" + this.barCode + "的商品", Toast.LENGTH_SHORT).show();
        }
    }

    private final String barCode;
    final BarcodeGunActivity activity;
}
