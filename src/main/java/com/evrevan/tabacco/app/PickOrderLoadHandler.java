/*
 * Loads the current order list for PickCurrentOrderActivity and fills its summary panels. When the
 * flag is success, it parses the orders and looks each one up by cigarette code in the local
 * article table to copy its isCoMulti value. It then binds the list to a new
 * PickCurrentOrderAdapter and writes totals from the data object into the count, quantity and
 * amount TextViews. Finally it starts a second request with BalanceLoadHandler. The progress
 * dialog is dismissed at the end of both flag branches and on transport failure.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.PickCurrentOrderAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Order;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class PickOrderLoadHandler extends AsyncHttpResponseHandler {
	final PickCurrentOrderActivity activity;

	PickOrderLoadHandler(PickCurrentOrderActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		activity.progressDialog.dismiss();
	}

	public final void onSuccess(String s) {
		ResultFlag resultFlag = ResultFlag.parse(s);
		Log.d("PickCurrentOrderActivity",
				(new StringBuilder("response is ")).append(s).append("Flag is ")
						.append(resultFlag.getFlag()).append("msg is ")
						.append(resultFlag.getMessage()).toString());
		if (resultFlag.isSuccess()) {
			activity.items = Order.parseList(s);
			OrderHelper orderhelper;
			ArrayList<Order> matchedOrders;
			Iterator<Order> orderIterator;
			orderhelper = new OrderHelper(activity);
			matchedOrders = new ArrayList<Order>();
			orderIterator = activity.items.iterator();
			while (orderIterator.hasNext()) {
				Order order = orderIterator.next();
				// Some orders are logged and left out of matchedOrders: any order whose lookup
				// throws, and any whose lookup returns an empty list, since get(0) then throws.
				try {
					List<Article> list = orderhelper.queryByColumn(
							"code",
							order.getCgtCode());
					order.setIsCoMulti(list.get(0).isCoMulti);
					matchedOrders.add(order);
				} catch (Exception exception) {
					Log.e("PickCurrentOrderActivity", "Exception", exception);
				}

			}
			// The list is replaced only when at least one order matched. For example, 3 orders
			// with 2 matches leave 2 items, while 3 orders with 0 matches keep all 3 with their
			// parsed isCoMulti.
			if (matchedOrders.size() > 0) {
				activity.items.clear();
				activity.items.addAll(matchedOrders);
			}
			activity.adapter = new PickCurrentOrderAdapter(activity, activity.items);
			activity.listView.setAdapter(activity.adapter);
			try {
				JSONObject jsonObject = (new JSONObject(s))
						.getJSONObject("data");

				// Each count is read as text. Empty text or the literal null gives 0, and anything
				// else goes through Integer.valueOf. The same rule repeats below for ord_qty_sum
				// and mon_rem_qty.
				String typeCountValue = jsonObject.getString("order_cgt_count");
				int typeCount = 0;
				if (typeCountValue != null) {
					boolean typeCountEmpty = "".equals(typeCountValue);
					typeCount = 0;
					if (!typeCountEmpty) {
						boolean typeCountNull = "null".equals(typeCountValue);
						typeCount = 0;
						if (!typeCountNull)
							typeCount = Integer.valueOf(typeCountValue).intValue();
					}
				}
				activity.typeCountText.setText((new StringBuilder(String.valueOf(typeCount))).append("种").toString());
				String qtySumValue = jsonObject.getString("ord_qty_sum");
				int qtySum = 0;
				if (qtySumValue != null) {
					boolean qtySumEmpty = "".equals(qtySumValue);
					qtySum = 0;
					if (!qtySumEmpty) {
						boolean qtySumNull = "null".equals(qtySumValue);
						qtySum = 0;
						if (!qtySumNull)
							qtySum = Integer.valueOf(qtySumValue).intValue();
					}
				}
				activity.countText.setText((new StringBuilder(String
						.valueOf(qtySum))).append("条").toString());
				String remainQtyValue = jsonObject.getString("mon_rem_qty");
				int remainQty = 0;
				if (remainQtyValue != null) {
					boolean remainQtyEmpty = "".equals(remainQtyValue);
					remainQty = 0;
					if (!remainQtyEmpty) {
						boolean remainQtyNull = "null".equals(remainQtyValue);
						remainQty = 0;
						if (!remainQtyNull)
							remainQty = Integer.valueOf(remainQtyValue).intValue();
					}
				}
				activity.leftText1.setText((new StringBuilder(String
						.valueOf(remainQty))).append("条").toString());
				// Adds every order's quantity into normalcount. Orders whose trimmed isCoMulti
				// equals the is_co_multi string resource are also added into arcount. Orders with
				// a null or empty quantity are skipped in both.
				Iterator<Order> iterator = activity.items.iterator();
				int normalcount = 0;
				int arcount = 0;
				while (iterator.hasNext()) {
					Order order = iterator.next();
					String ordqty = order.getOrdQty();
					String isreplace = order.getIsCoMulti().trim();
					if ((ordqty == null || "".equals(ordqty)) == false) {
						int quantity = Integer.valueOf(ordqty).intValue();
						normalcount += quantity;						
						if (isreplace != null && activity.getResources().getString(R.string.is_co_multi).equals(isreplace) && !"".equals(isreplace)) {
							arcount += Integer.valueOf(ordqty).intValue();
							Log.d("PickCurrentOrderActivity", (new StringBuilder("yxnumbercount is ")).append(arcount).toString());
						}
					}
				}
				// leftText2 shows the quantity not marked as co-multi. For example, quantities 5
				// and 3 with only the 3 marked give 8 - 3 = 5.
				activity.leftText2.setText((new StringBuilder(String
						.valueOf(normalcount - arcount))).append("条").toString());;
				// The amount follows the same empty-or-null rule but is parsed as a double and
				// formatted with the activity's decimalFormat.
				String amountSumValue = jsonObject.getString("ord_amt_sum");
				double amount = 0;
				if (amountSumValue != null
						&& ("".equals(amountSumValue) == false && "null".equals(amountSumValue) == false))
					amount = Double.valueOf(amountSumValue).doubleValue();
				activity.leftText3
						.setText((new StringBuilder(
								String.valueOf(activity.decimalFormat
										.format(amount)))).append("元")
								.toString());
				// rightText1 shows mon_rem_qty minus ord_qty_sum. For example, 50 and 12 give 38,
				// and a larger sum gives a negative number.
				activity.rightText1
						.setText((new StringBuilder(String
								.valueOf(remainQty - qtySum))).append("条")
								.toString());
				activity.rightText2.setText((new StringBuilder(String
						.valueOf(qtySum))).append("条").toString());
				// The balance request goes out only after every total is written, using the
				// security code from the stored login result. A JSONException thrown above skips
				// it and jumps to the catch.
				AccountRequests.getInstance();
				PreferenceStore.getInstance();
				AccountRequests.queryScAccount(activity,
						PreferenceStore.loadLoginResult(activity).getSecurityCode(),
						new BalanceLoadHandler(activity));
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			activity.progressDialog.dismiss();
			return;
		} else {
			activity.progressDialog.dismiss();
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
