/*
 * Handles the server's reply to a barcode lookup started by CaptureActivity. A failed flag shows a
 * toast naming the scanned barcode and restarts scanning. A found product is added to the cart.
 * Products whose type id is "1" are first checked against stock: the handler sums how much of the
 * product is already in the application's cached items, and refuses the add with a toast if one
 * more scan would exceed the total stock. The activity and barcode are fixed at construction, and
 * the barcode is used only in the not-found message.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.DecimalMath;
import com.evrevan.tabacco.app.model.Goods;
import com.evrevan.tabacco.app.model.ResultFlag;

import java.util.List;

final class CaptureProductHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    CaptureProductHandler(CaptureActivity captureactivity, String s) {
        activity = captureactivity;
        barcode = s;
    }

    @Override
    public final void onSuccess(String s) {
        Goods product;
        // The same response string is parsed twice: first here as a result flag, then on success
        // as the product itself.
        ResultFlag resultflag = ResultFlag.parse(s);
        Log.d("CaptureActivity", (new StringBuilder("response is ")).append(s).append("Flag is ").append(resultflag.getFlag()).append("msg is ").append(resultflag.getMessage()).toString());
        if (resultflag.isSuccess()) {
            product = Goods.parse(s);
            // Only type "1" products are stock-checked; every other type goes straight to the
            // cart.
            if (product.getTypeId().equals("1")) {
                List list = activity.application.getCachedItems();
                // saleStock collects how much of the scanned product the cached cart items already
                // use, in the scanned product's units.
                double saleStock = 0.0D;
                for (java.util.Iterator iterator = list.iterator(); iterator.hasNext();) {
                    Goods goods = (Goods)iterator.next();
                    // When the product's barcode equals its refer barcode, identical cached items
                    // add their full count. Cached items that share only the refer barcode are
                    // converted by dividing count by number; for example, count 5 with number 10
                    // adds 0.5.
                    if (product.getBarCode().equals(product.getReferBarCode())) {
                        if (product.getBarCode().equals(goods.getBarCode()))
                            saleStock += goods.getCount();
                        else if (product.getReferBarCode().equals(goods.getReferBarCode()))
                            saleStock += goods.getCount() / goods.getNumber();
                        continue;
                    }
                    // Otherwise the barcode match is tested first, so a cached item matching both
                    // barcodes adds count divided by number and never also its full count.
                    if (product.getBarCode().equals(goods.getBarCode())) {
                        saleStock += goods.getCount() / goods.getNumber();
                        Log.d("CaptureActivity", (new StringBuilder("我有包saleStock is ")).append(saleStock).toString());
                        continue;
                    }
                    if (product.getReferBarCode().equals(goods.getReferBarCode())) {
                        saleStock += goods.getCount();
                        Log.d("CaptureActivity", (new StringBuilder("我有条saleStock is ")).append(saleStock).toString());
                    }
                }

                Log.d("CaptureActivity", (new StringBuilder("findProductBean.getTotalStock() is ")).append(product.getTotalStock()).append("saleStock is ").append(saleStock).toString());
                // For a product that is its own refer, one more whole unit must fit. With total
                // stock 10 and saleStock 9.5, 10 - 10.5 < 0 and the add is refused.
                if (product.getBarCode().equals(product.getReferBarCode())) {
                    if (product.getTotalStock().doubleValue() - (saleStock + 1.0D) < 0.0D) {
                        Toast toast = new Toast(activity);
                        toast.setGravity(Gravity.NO_GRAVITY, 1, -252);
                        TextView textview = new TextView(activity);
                        textview.setBackgroundColor(activity.getResources().getColor(R.color.background));
                        textview.setText("库存不足");
                        toast.setView(textview);
                        toast.setDuration(2000);
                        toast.show();
                        // After a refusal the activity is paused and scanning restarted so the
                        // next barcode can be read.
                        activity.onPause();
                        activity.startScanning();
                    } else {
                        activity.addToCart(product);
                    }
                } else
                if (product.getTotalStock() - DecimalMath.add2(saleStock, 1.0D / product.getNumber()) < 0.0D) {
                    Toast toast = new Toast(activity);
                    toast.setGravity(Gravity.NO_GRAVITY, 1, -252);
                    TextView textview = new TextView(activity);
                    textview.setBackgroundColor(activity.getResources().getColor(R.color.background));
                    textview.setText("库存不足");
                    toast.setView(textview);
                    toast.setDuration(2000);
                    toast.show();
                    activity.onPause();
                    activity.startScanning();
                } else {
                    activity.addToCart(product);
                }
            } else {
                activity.addToCart(product);
            }
        } else {
            Toast toast = new Toast(activity);
            toast.setGravity(Gravity.NO_GRAVITY, 1, -252);
            TextView textview = new TextView(activity);
            textview.setBackgroundColor(activity.getResources().getColor(R.color.background));
            textview.setText((new StringBuilder("没有条形码为")).append(barcode).append("的商品").toString());
            toast.setView(textview);
            toast.setDuration(2000);
            toast.show();
            activity.onPause();
            activity.startScanning();
        }
    }

    final CaptureActivity activity;
    private final String barcode;
}
