/*
 * Handles one page of sale-flow results for SaleManageActivity's first list. On success it may
 * replace the list and adapter, then appends the parsed items. It shows the money and profit
 * totals and stores the page count in the activity's startDate field. It then advances page1 and
 * updates the load-more button. A failing flag or a transport failure restores the load-more
 * controls for paged loads and dismisses the progress dialog. A failing flag also shows a toast.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.SaleManageAdapter2;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.evrevan.tabacco.app.model.SaleFlowItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductListResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final SaleManageActivity activity;
	/**
	 * true means a fresh query: the list is rebuilt and queryPage2 runs afterwards. false means a
	 * load-more page appended to the rows already shown.
	 */
	private final boolean reset;
	/**
	 * These filters are passed unchanged to queryPage2 on a reset. This startDate field is
	 * separate from activity.startDate, which this handler fills with the page count.
	 */
	private final String startDate;
	private final String keyword;
	
	ProductListResponseHandler(SaleManageActivity paramSaleManageActivity, boolean reset, String typeId, String startDate, String endDate, String keyword) {
		activity = paramSaleManageActivity;
		this.reset = reset;
		this.typeId = typeId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.keyword = keyword;
	}

	public final void onFailure(Throwable paramThrowable, String paramString) {
		super.onFailure(paramThrowable, paramString);
		if (!this.reset) {
			this.activity.loadMoreProgress1.setVisibility(View.GONE);
			this.activity.loadMoreButton1.setVisibility(View.VISIBLE);
		}
		this.activity.progressDialog.dismiss();
	}

	public final void onSuccess(String paramString) {
		ResultFlag resultFlag = ResultFlag.parse(paramString);
		if (resultFlag.isSuccess()) {
			// A new ArrayList and a new adapter replace the old pair, so earlier rows are dropped
			// and items1 and adapter2 stay matched.
			if (this.reset) {
				this.activity.items1 = new ArrayList();
				this.activity.adapter2 = new SaleManageAdapter2(
						this.activity, this.activity.items1);
				this.activity.listView1
						.setAdapter(this.activity.adapter2);
			}
			this.activity.items1.addAll(SaleFlowItem.parseList(paramString));
			// The footer hides only when the total after appending is zero, so an empty later page
			// keeps it visible.
			if (this.activity.items1.size() == 0) {
				this.activity.footerView1.setVisibility(View.GONE);
			} else {
				this.activity.footerView1.setVisibility(View.VISIBLE);
			}
			this.activity.adapter2.notifyDataSetChanged();
			JSONObject dataObject;
			// A missing key stops the block at that point: later text views keep their old values,
			// and if pageCount is absent activity.startDate keeps the previous count. Execution
			// continues after the catch.
			try {
				dataObject = new JSONObject(paramString)
						.getJSONObject("data");
				this.activity.startDate = dataObject.getJSONObject(
						"PRODUCT_LIST").getString("pageCount");
				TextView moneyTxView = this.activity.leftText1;
				// "#.##" prints at most two decimals and drops trailing zeros: 12.5 shows as
				// 12.5元, 3.456 as 3.46元, and 7.0 as 7元.
				StringBuilder orderPriceSb = new StringBuilder(String.valueOf(
						new DecimalFormat("#.##").format(dataObject
								.getDouble("MONEY")))).append("元");
				moneyTxView.setText(orderPriceSb.toString());
				TextView profitTxView = this.activity.leftText2;
				StringBuilder profitSb = new StringBuilder(
						String.valueOf(new DecimalFormat("#.##")
								.format(dataObject.getDouble("PROFIT"))))
						.append("元");
				profitTxView.setText(profitSb.toString());
				TextView cgtMoneyTxView = this.activity.rightText1;
				StringBuilder orderPriceSb2 = new StringBuilder(
						String.valueOf(new DecimalFormat("#.##")
								.format(dataObject.getDouble("CGT_MONEY"))))
						.append("元");
				cgtMoneyTxView.setText(orderPriceSb2.toString());
				TextView cgtProfitTxView = this.activity.rightText2;
				StringBuilder cgtProfitSb = new StringBuilder(
						String.valueOf(new DecimalFormat("#.##")
								.format(dataObject.getDouble("CGT_PROFIT"))))
						.append("元");
				cgtProfitTxView.setText(cgtProfitSb.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// page1 is advanced after each successful page, so it names the next page to
			// request.
			this.activity.page1 = 1 + this.activity.page1;
			this.activity.loadMoreProgress1.setVisibility(View.GONE);
			this.activity.loadMoreButton1.setVisibility(View.VISIBLE);
			// With pageCount 3, page1 reaches 4 after the third page and load-more becomes
			// unclickable with the last-page text.
			if (this.activity.page1 > Integer
					.valueOf(this.activity.startDate).intValue()) {
				this.activity.loadMoreButton1.setClickable(false);
				this.activity.loadMoreButton1
						.setText(R.string.store_manage_load_last_button);
			} else {
				this.activity.loadMoreButton1.setClickable(true);
				this.activity.loadMoreButton1
						.setText(R.string.store_manage_load_more_button);
			}
			// A reset load chains into queryPage2 with the same filters, leaving the progress
			// dialog for that call to dismiss; paged loads dismiss it here.
			if (this.reset) {
				this.activity.queryPage2(this.typeId, this.startDate,
						this.endDate, this.keyword, this.reset);
			} else {
				this.activity.progressDialog.dismiss();
			}
		} else {
			if (!this.reset) {
				this.activity.loadMoreProgress1.setVisibility(View.GONE);
				this.activity.loadMoreButton1.setVisibility(View.VISIBLE);
			}
			this.activity.progressDialog.dismiss();
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
		}
	}
	private final String endDate;
	private final String typeId;
}
