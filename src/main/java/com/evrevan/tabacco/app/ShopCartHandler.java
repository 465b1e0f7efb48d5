/*
 * Runs on the looper it was created with and turns CartRequestThread's messages into the quantity
 * dialog for the selected row. A message with what 1 carries the JSON body, and its data.qty_lmt
 * string becomes the limit. A message with what -1 opens the dialog with limit "0".
 */
package com.evrevan.tabacco.app;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理服务器返回数据handler
 */
final class ShopCartHandler extends Handler {
    ShopCartHandler(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            try {
                // A body without data or qty_lmt throws JSONException, which is printed, and then
                // no dialog opens.
                JSONObject proObject = new JSONObject(msg.obj.toString());
                proObject = proObject.getJSONObject("data");
                String qty_limit = proObject.getString("qty_lmt");
                activity.showQuantityDialog(activity.selectedIndex, qty_limit);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == -1) {
            activity.showQuantityDialog(activity.selectedIndex, "0");
        }
        super.handleMessage(msg);
    }

}
