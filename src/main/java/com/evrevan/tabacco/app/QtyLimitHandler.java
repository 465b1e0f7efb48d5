/*
 * Receives the quantity-limit outcome on the main thread and applies it to the row at
 * activity.selectedPosition. Message 1 carries reply text, and its data.qty_lmt is passed to
 * adjustQuantity. Message -1 applies "0". If the JSON cannot be read, nothing changes.
 */
package com.evrevan.tabacco.app;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class QtyLimitHandler extends Handler {
	final PickOrderActivity activity;

	 QtyLimitHandler(PickOrderActivity paramPickOrderActivity) {
		activity = paramPickOrderActivity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what==1) {
			try {
				String resultString = msg.obj.toString();
				JSONObject resultjson = new JSONObject(resultString);
				String qty_limit = resultjson.getJSONObject("data")
						.getString("qty_lmt");
				activity.adjustQuantity(activity.selectedPosition,qty_limit);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(msg.what == (-1)){
			activity.adjustQuantity(activity.selectedPosition,"0");
		}
		super.handleMessage(msg);
	}
}
