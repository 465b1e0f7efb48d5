/*
 * Sets up the favourites view once and reloads its data every time the screen returns to the
 * foreground. onCreate binds the data and empty layouts, the list, the count text and the delete
 * button, and gives both the select-all box and its label a listener. onResume resets the list and
 * the select-all box, reads the stored panel order count, shows a new progress dialog and posts
 * the security code to API 13. The reply is left to FavoriteListResponseHandler.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.tabacco.app.adapter.FavoriteAdapter;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.FavoriteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹: the favourites tab of the order screen. Loads the favourite codes from the server
 * (API 13), shows the local articles with those codes, and deletes the checked or all favourites.
 */
public class FavoriteActivity extends Activity {
	/**
	 * Static, so one adapter is shared by all instances of this activity and outlives any single
	 * one.
	 */
	static FavoriteAdapter favoriteAdapter;
	FavoriteLoadTask itemAdapter;
	CustomProgressDialog progressDialog;

	View threeLayout;
	View layoutFour;

	List<FavoriteItem> allItems;
	/**
	 * onResume replaces this with a new list, so rows from the previous load never carry over; any
	 * holder of the old reference keeps the old rows.
	 */
	List<Article> favoriteItems = new ArrayList<Article>();
	List<Article> selectedItems;

	CheckBox selectAllCheck;
	int orderCount;
	ListView favoriteList;
	TextView numberText;
	OrderHelper orderHelper;

	TobaccoApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		orderHelper = new OrderHelper(this);
		app = (TobaccoApplication) getApplication();
		app.pushActivity(this);

		threeLayout = findViewById(R.id.favorite_layout_data);
		layoutFour = findViewById(R.id.favorite_layout_null);
		favoriteList = (ListView) findViewById(R.id.favorite_listview);
		numberText = (TextView) findViewById(R.id.favorite_list_number);

		// 全选框: the box itself and its label both select or clear every row
		selectAllCheck = (CheckBox) findViewById(R.id.favorite_checkbox_all);
		selectAllCheck.setOnClickListener(new SelectAllClickListener(this));
		TextView selectAllText = (TextView) findViewById(R.id.favorite_text_all);
		selectAllText.setOnClickListener(new FavoriteToggleListener(this));

		Button deleteButton = (Button) findViewById(R.id.favorite_delete);
		deleteButton.setOnClickListener(new DeleteFavoriteClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 获取收藏夹数据
		favoriteItems = new ArrayList<Article>();
		// Cleared so the box does not stay checked from the last visit while the rows reload.
		selectAllCheck.setChecked(false);
		PreferenceStore.getInstance();
		// Read on every resume under panel_ordernumbercount, so a count changed on another screen
		// shows up here.
		orderCount = PreferenceStore.getIntPrefValue(this, "panel_ordernumbercount");

		// A new dialog is created on each resume rather than reused.
		progressDialog = CustomProgressDialog.create(this);
		CustomProgressDialog.setMessage("正在获取收藏夹数据");
		progressDialog.show();

		Map<String, Object> params = new HashMap<String, Object>();
		PreferenceStore.getInstance();
		params.put("sc", PreferenceStore.loadLoginResult(this).getSecurityCode());
		HttpClientUtils.requestPost(ServerUrls.buildUrl(13), params, this, new FavoriteListResponseHandler(this));
	}
}
