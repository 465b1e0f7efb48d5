/*
 * Lists the goods cached on the application object and lets the user edit them before submitting a
 * sale. The submit button and each row button handled here route to onClick. For a row button,
 * onClick finds the item through the integer index in the clicked view's tag, changes the cached
 * list in place and tells the adapter to redraw. Submit flattens the whole cached list into one
 * form-style string and posts it with the login security code. SaleListSubmitResponseHandler
 * receives the reply.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.SaleListAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Goods;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//销售列表页
public class SaleListActivity extends Activity implements View.OnClickListener {
	TobaccoApplication app;
	TextView typeText, priceText;
	Button submitButton;
	ListView listView;
	SaleListAdapter adapter;
	// 添加标题
	private TopStatusBar topStatusBar = null;
	/**
	 * One decimal place with at least one integer digit; prices are stored back as these strings,
	 * e.g. 13 becomes 13.0.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	private final String tag = "SaleListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salelist);
		app = (TobaccoApplication) getApplication();

		topStatusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		topStatusBar.setTitle("购物销售列表");

		typeText = (TextView) findViewById(R.id.salelist_type);
		priceText = (TextView) findViewById(R.id.salelist_price);
		submitButton = (Button) findViewById(R.id.salelist_button);
		submitButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.salelist_listview);
		adapter = new SaleListAdapter(this, typeText, priceText);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.salelist_button:// 提交销售
			StringBuffer data = new StringBuffer();
			int start = 0;
			// A null or empty list falls through to the toast, so nothing is posted.
			List<Goods> list = app.getCachedItems();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Goods item = list.get(i);
					// Each item adds four keys suffixed with its position; start always equals i.
					data.append("&product_id_" + start + "=" + item.getId()
							+ "&count_" + start + "=" + item.getCount()
							+ "&cost_price_" + start + "=" + item.getCostPrice()
							+ "&price_" + start + "=" + item.getPrice());
					start++;
				}
				// For two items this reads
				// list_cgt_count=2&sale_source=10&product_id_0=…&count_0=…&cost_price_0=…&price_0=…&product_id_1=…
				// and so on.
				String reqStr = "list_cgt_count=" + list.size()
						+ "&sale_source=10" + data;
				Log.d(tag, "reqStr is " + reqStr);
				AccountRequests.getInstance();
				String sc = PreferenceStore.getInstance().loadLoginResult(this)
						.getSecurityCode();
				SaleListSubmitResponseHandler h = new SaleListSubmitResponseHandler(
						this);
				Map params = new HashMap();
				params.put("sc", sc);
				params.put("reqStr", reqStr);
				String url = ServerUrls.buildUrl(49);
				// The security code and the whole string travel as two POST parameters, sc and
				// reqStr.
				HttpClientUtils.requestPost(url, params, this, h);
			} else {
				Toast.makeText(this, "商品不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.salelist_item_delete:// 删除
			// The tag must hold an Integer index into the cached list; removing shifts every later
			// item down by one, and the refresh redraws the rows from the shifted list.
			int deleteIndex = ((Integer) view.getTag()).intValue();
			app.getCachedItems().remove(deleteIndex);
			adapter.notifyDataSetChanged();
			break;
		case R.id.salelist_item_count_plus:// 销售数量+1
			int plusIndex = ((Integer) view.getTag()).intValue();
			// Increment has no upper bound.
			int count = app.getCachedItems().get(plusIndex).getCount() + 1;
			app.getCachedItems().get(plusIndex).setCount(count);
			adapter.notifyDataSetChanged();
			break;
		case R.id.salelist_item_count_minus:// 销售数量-1
			int minusIndex = ((Integer) view.getTag()).intValue();
			Integer integer = Integer.valueOf(app.getCachedItems()
					.get(minusIndex).getCount() - 1);
			// Count never drops below 1: from 1 the minus button gives 0, which is raised back to
			// 1.
			integer = Integer.valueOf(integer.intValue() <= 0 ? 1 : integer
					.intValue());
			app.getCachedItems().get(minusIndex)
					.setCount(integer.intValue());
			adapter.notifyDataSetChanged();
			break;
		case R.id.salelist_item_price_plus:// 售价+3
			int plusPriceIndex = ((Integer) view.getTag()).intValue();
			// The stored price is parsed, raised by 3 and formatted back, e.g. 10.0 becomes 13.0.
			Double price = Double.valueOf(Double
					.valueOf(app.getCachedItems().get(plusPriceIndex)
							.getPrice()).doubleValue() + 3.0D);
			app.getCachedItems().get(plusPriceIndex)
					.setPrice(new StringBuilder(String.valueOf(decimalFormat
							.format(price))).toString());
			adapter.notifyDataSetChanged();
			break;
		case R.id.salelist_item_price_minus:// 售价-0.1
			int minusPriceIndex = ((Integer) view.getTag()).intValue();
			Double price2 = Double.valueOf(Double.valueOf(
					app.getCachedItems().get(minusPriceIndex).getPrice())
					.doubleValue() - 0.1D);
			// Price is clamped at zero: 0.05 minus 0.1 is -0.05, which becomes 0.0.
			price2 = Double.valueOf(price2.doubleValue() < 0.0D ? 0.0D : price2
					.doubleValue());
			app.getCachedItems().get(minusPriceIndex)
					.setPrice(new StringBuilder(String.valueOf(decimalFormat
							.format(price2))).toString());
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
