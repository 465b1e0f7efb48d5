/*
 * Screen that lists tobacco items. Each time it resumes, it turns the saved sort preference into a
 * column name and a direction flag, resets the page to zero, shows a progress dialog and fetches
 * data. When the isGetData preference is set, it sends a status request keyed by the saved login's
 * security code through SearchRequestHandler; otherwise it runs a LoadDataTask. onCreate wires the
 * top bar's search and all buttons to listener objects that hold this activity.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.evrevan.tabacco.app.adapter.SearchAdapter;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.List;

public class SearchActivity extends Activity {

	private final String tag = "SearchActivity";

	CouponUpdateTask adapter;
	ListView couponListView;
	public List coupons;
	List<Article> items;
	private TopStatusBar topStatusBar = null;
	static int selectedIndex = -1;
	public static SearchAdapter currentCart;
	public static int sortMode = 0;
	String deviceId;
	boolean sortOrder;
	int currentPage;
	TobaccoApplication app;
	static boolean dataLoaded = false;
	CustomProgressDialog progressDialog;
	public static String cacheDir;
	OrderHelper orderHelper;
	LoadDataTask loadTask;
	String queryText;
	String searchKeyword;

	/**
	 * Only descending_order sets sortOrder false. An unrecognized preference leaves deviceId null
	 * with sortOrder true. For example, name_sort gives deviceId "name" and sortOrder true.
	 */
	public final void loadCoupons() {
		String order = PreferenceStore.getInstance().getTobaccoOrder(this);
		// The list's ORDER BY column and direction for the sort choice (as ShopCartActivity.reloadCart maps them).
		if (order.equals("default_sort") || order.equals("increments_order")) {
			deviceId = "price";
			sortOrder = true;
		} else if (order.equals("descending_order")) {
			deviceId = "price";
			sortOrder = false;
		} else if (order.equals("name_sort")) {
			deviceId = "name";
			sortOrder = true;
		} else if (order.equals("factory_sort")) {
			deviceId = "company";
			sortOrder = true;
		} else if (order.equals("type_sort")) {
			deviceId = "type";
			sortOrder = true;
		} else {
			deviceId = null;
			sortOrder = true;
		}
		// The page counter restarts at zero on every load, so a reload after a sort change starts
		// from the first page.
		currentPage = 0;

		// A new dialog is built on every call, and onResume calls this method each time, so
		// progressDialog always refers to the latest one.
		progressDialog = CustomProgressDialog.create(this);
		CustomProgressDialog.setMessage("正在加载烟品数据");
		progressDialog.show();
		// Chooses the data source: a server status query with the login security code when
		// isGetData is true, else a LoadDataTask given this activity and the "FormBD" argument.
		if(PreferenceStore.getInstance().getBooleanPref(this, "isGetData"))
			ScRequests.getInstance().queryScStatus(this,
					PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
					new SearchRequestHandler(this));
		else
		{
			loadTask = new LoadDataTask(this, "FormBD");
			loadTask.execute();
		}
	}

	/**
	 * Reuses progressDialog, which is assigned only in loadCoupons, so this method must run after
	 * loadCoupons has run at least once. It then queries cart info with the login security code
	 * and hands the reply to CartRequestHandler.
	 */
	public final void loadCartData() {
		CustomProgressDialog.setMessage("正在获取购物车数据");
		progressDialog.show();
		ScRequests.getInstance().queryScInfo(
				this,
				PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
				new CartRequestHandler(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);		
		app = (TobaccoApplication) getApplication();
		orderHelper = new OrderHelper(this);
		// cacheDir is static, so other code can read it without an instance; it is rewritten each
		// time the activity is created.
		cacheDir = getCacheDir().toString();
		couponListView = (ListView) findViewById(R.id.coupon_listview);
		topStatusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		topStatusBar.setSearchListener(new SearchDialogOpener(this));
		topStatusBar.setAllListener(new SearchButtonListener(this));
		((TobaccoApplication) getApplication()).pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list, and picks up a changed sort
		// preference, whenever the screen returns to the foreground.
		loadCoupons();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
