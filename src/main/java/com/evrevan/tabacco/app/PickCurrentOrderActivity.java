/*
 * Builds the current pick order screen. It sets up a product list, two totals fields and a bottom
 * sliding drawer with six summary fields. It then asks the server for the order detail, using the
 * security code from the stored login result. The list, the drawer and their listeners each get
 * this activity. The loaded data goes to PickOrderLoadHandler while a progress dialog covers the
 * wait.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.evrevan.tabacco.app.adapter.PickCurrentOrderAdapter;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 配货-当前订单列表页
 */
public class PickCurrentOrderActivity extends Activity {
	TobaccoApplication app;
	CustomProgressDialog progressDialog;
	PickCurrentOrderAdapter adapter;
	ListView listView;
	private SlidingDrawer drawer;// 拉板
	TextView panelHandleText;
	TextView typeCountText, countText;// 品种数目，总数量
	TextView leftText1, leftText2, leftText3, rightText1, rightText2, rightText3;// 拉板的汇总信息
	protected final String tag = "PickCurrentOrderActivity";
	/**
	 * Raw list that starts empty; onCreate never adds to it.
	 */
	List items = new ArrayList();
	/**
	 * Always two decimals with at least one integer digit, e.g. 5 prints as 5.00 and 0.5 as 0.50.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_current_order);
		app = (TobaccoApplication) this.getApplication();
		app.pushActivity(this);

		progressDialog = CustomProgressDialog.create(this);
		typeCountText = (TextView) findViewById(R.id.pickcurrentorder_typecount);
		countText = (TextView) findViewById(R.id.pickcurrentorder_count);
		listView = (ListView) findViewById(R.id.pickcurrentorder_listview);
		listView.setOnItemClickListener(new PickCurrentOrderItemClickListener(this));

		drawer = (SlidingDrawer) findViewById(R.id.pickcurrentorder_sd);
		panelHandleText = (TextView) findViewById(R.id.pickcurrentorder_panelHandle_text);
		// The drawer starts closed, so the handle begins with the collapsed image; the open and
		// close listeners below receive this activity to react to later changes.
		panelHandleText
				.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		drawer.setOnDrawerOpenListener(new PickDrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new PickDrawerCloseListener(this));
		leftText1 = (TextView) findViewById(R.id.panel_pickcurrentorder_lefttext1);
		leftText2 = (TextView) findViewById(R.id.panel_pickcurrentorder_lefttext2);
		leftText3 = (TextView) findViewById(R.id.panel_pickcurrentorder_lefttext3);
		rightText1 = (TextView) findViewById(R.id.panel_pickcurrentorder_righttext1);
		rightText2 = (TextView) findViewById(R.id.panel_pickcurrentorder_righttext2);
		rightText3 = (TextView) findViewById(R.id.panel_pickcurrentorder_righttext3);

		// The dialog is shown before the request is sent, so it is already up while the response
		// is pending.
		progressDialog.setMessage("正在加载数据");
		progressDialog.show();

		ScRequests.getInstance();
		// The security code from the stored login result goes with every request made in these
		// screens.
		String sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
		ScRequests.queryScDetail(this, sc, new PickOrderLoadHandler(this));
	}
}
