/*
 * Shows one product of the current pick order. onCreate reads the product code from the intent and
 * loads that product's stored row through OrderHelper. It fills the header tags, the limit and the
 * quantity fields from that row, requests the product's packaging data from the server and builds
 * the image pager. The pager adapter, page listener, response handler and dialog listeners all
 * receive this activity, so they share its fields such as article, the text views and dotViews.
 * Clicking the adjust-number field opens a dialog for entering a new quantity, unless the
 * product's chaparm forbids it.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Product;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 配货-当前订单详情页
 */
public class PickDetailActivity extends Activity implements View.OnClickListener {
	TobaccoApplication app;
	CustomProgressDialog progressDialog;
	LinearLayout imageLayout;
	private TextView tab1Text, tab2Text, tab3Text, tab4Text;
	private TextView productNameText;
	private TextView limitNumText;
	TextView cgtCodeText, cgtNameText, shortNameText,
			cartonCodeText, packetCodeText, filterColorText, tarValText,
			gasNicotineText, coContText, colorText, pakKindText, typeNameText,
			brandNameText, mfrNameText, priceText, rtlPriceText, descText;// 编码、包装信息
	TextView adjustNumText, realPickNumText;
	private TextView pickNumText;
	private TextView tab0Text;
	TextView realityText;

	/**
	 * Row for productCode from the local order table; every tag, quantity field and the adjust
	 * dialog read from it, and it is set in onCreate before any click can arrive.
	 */
	Article article;
	String productCode;
	int orderNumberCount;
	int quantity;
	OrderHelper orderHelper;
	TopStatusBar topStatusBar;
	/**
	 * Raw list of the six indicator dot views, in the order they were added to imageLayout.
	 */
	List dotViews;
	ViewPager viewPager;
	private final String tag = "DetailActivity";
	Product product = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_detail);
		app = (TobaccoApplication) getApplication();
		app.pushActivity(this);

		topStatusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		progressDialog = CustomProgressDialog.create(this);

		adjustNumText = (TextView) findViewById(R.id.detail_textView_adjustnum);
		// Only this field is clickable here; onClick dispatches on its id.
		adjustNumText.setOnClickListener(this);
		pickNumText = (TextView) findViewById(R.id.detail_textView_picknum);
		realPickNumText = (TextView) findViewById(R.id.detail_textView_realpicknum);

		productNameText = (TextView) findViewById(R.id.detail_productionName);
		tab0Text = (TextView) findViewById(R.id.detail_listview_item_tab0);
		tab1Text = (TextView) findViewById(R.id.detail_listview_item_tab1);
		tab2Text = (TextView) findViewById(R.id.detail_listview_item_tab2);
		tab3Text = (TextView) findViewById(R.id.detail_listview_item_tab3);
		tab4Text = (TextView) findViewById(R.id.detail_listview_item_tab4);
		
		limitNumText = (TextView) findViewById(R.id.detail_limitNum);
		cgtCodeText = (TextView) findViewById(R.id.detail_cgtCode);
		cgtNameText = (TextView) findViewById(R.id.detail_cgtName);
		shortNameText = (TextView) findViewById(R.id.detail_shortName);
		cartonCodeText = (TextView) findViewById(R.id.detail_comCgtCartonCode);
		packetCodeText = (TextView) findViewById(R.id.detail_comCgtPacketCode);
		filterColorText = (TextView) findViewById(R.id.detail_comCgtFilterColor);
		tarValText = (TextView) findViewById(R.id.detail_comCgtTarVal);
		gasNicotineText = (TextView) findViewById(R.id.detail_comCgtGasNicotine);
		coContText = (TextView) findViewById(R.id.detail_comCgtCoCont);
		colorText = (TextView) findViewById(R.id.detail_comCgtColor);
		pakKindText = (TextView) findViewById(R.id.detail_comCgtPakKind);
		typeNameText = (TextView) findViewById(R.id.detail_comCgtTypeName);
		brandNameText = (TextView) findViewById(R.id.detail_comCgtBrandName);
		mfrNameText = (TextView) findViewById(R.id.detail_comCgtMfrName);
		priceText = (TextView) findViewById(R.id.detail_comCgtPrice);
		rtlPriceText = (TextView) findViewById(R.id.detail_comCgtRtlPrice);
		descText = (TextView) findViewById(R.id.detail_desc);

		Intent intent = getIntent();
		productCode = intent.getStringExtra("com_cgt_code");// 商品编码
		// Both counts default to 0 when the extra is missing.
		orderNumberCount = intent.getIntExtra("panel_ordernumbercount", 0);// 显示的总条数
		quantity = intent.getIntExtra("quantitative", 0);
		Log.d(tag, "mCode is " + productCode);

		orderHelper = new OrderHelper(this);
		// Expects at least one stored row whose code column equals productCode; only the first row
		// is used.
		List results = orderHelper.queryByColumn("code", productCode);
		article = (Article) results.get(0);
		// 设置头部信息
		productNameText.setText(article.name);
		// 设置市场状态标签
		String market = article.market.isEmpty() ? "" : article.market.substring(0, 1);// 市场状态为：紧、顺、畅、新
		// market holds at most the first character of the stored state, or an empty string; a
		// value matching no branch leaves the tag's background untouched.
		tab1Text.setText(market);
		if ("紧".equals(market) || "紧俏".equals(market)) {
			tab1Text.setBackgroundColor(this.getResources().getColor(
					R.color.color_tab_jin));
		} else if ("顺".equals(market) || "顺销".equals(market)) {
			tab1Text.setBackgroundColor(this.getResources().getColor(
					R.color.color_tab_shun));
		} else if ("畅".equals(market) || "畅销".equals(market)) {
			tab1Text.setBackgroundColor(this.getResources().getColor(
					R.color.color_tab_shang));
		} else if ("新".equals(market) || "新品".equals(market)) {
			tab1Text.setBackgroundColor(this.getResources().getColor(
					R.color.color_tab_xin));
		}
		if (article.promote == null) {
			tab2Text.setVisibility(View.GONE);// 特别注意，这个地方gone则不占位置。
		} else {
			tab2Text.setVisibility(View.VISIBLE);
		}
		// Exactly one of tab3 and tab4 is visible after this branch.
		if ("1".endsWith(article.isCoMulti.trim())) {// 是否多包装判断
			tab4Text.setVisibility(View.GONE);
			tab3Text.setVisibility(View.VISIBLE);
		} else {
			tab4Text.setVisibility(View.VISIBLE);
			tab3Text.setVisibility(View.GONE);
		}
		//设置是否推荐商品
		if ("1".equals(article.getRecommendFlag())) {
			// tab0 is shown only when the recommend flag equals "1"; comparing from the literal
			// means a null flag simply hides it.
			tab0Text.setVisibility(View.VISIBLE);
		} else {
			tab0Text.setVisibility(View.GONE);
		}
		// 配货订单信息
		limitNumText.setText(article.restrict + "");
		// Appending an empty string turns each number into text: adjust shows getCha, pick shows
		// getNgtyOld and real pick shows getNqty.
		adjustNumText.setText(article.getCha() + "");
		pickNumText.setText(article.getNgtyOld() + "");
		realPickNumText.setText(article.getNqty() + "");

		// 发送查询详细信息的请求
		progressDialog.setMessage("正在加载商品详细信息");
		// The dialog goes up before the pack info request, and the pager is built right after
		// without waiting for the response.
		progressDialog.show();

		String sc;
		ScRequests.getInstance();
		sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
		// The response goes to PickDetailLoadHandler, which is built with this activity.
		ScRequests.queryPackInfo(this, sc, productCode,
				new PickDetailLoadHandler(this));
		
		//初始化ViewPager
		initImageViewPager();		
	}

	private void initImageViewPager() {
		// 往ViewPager中添加滚动提示点
		imageLayout = (LinearLayout) findViewById(R.id.detail_image_linerLayout);
		dotViews = new ArrayList();
		// Always six dots, fixed by the literal; each is 12 by 12 pixels with 5 pixel left and
		// right margins, and all start unfocused.
		for (int i = 0; i < 6; i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					12, 12);
			params.setMargins(5, 0, 5, 0);
			dot.setBackgroundResource(R.drawable.dot_normal);
			imageLayout.addView(dot, params);
			dotViews.add(dot);
		}
		((View) dotViews.get(0))
				.setBackgroundResource(R.drawable.dot_focused);

		// Dot 0 is marked focused before the listener is attached, matching the pager's starting
		// page 0; the adapter and listener can reach dotViews through this activity.
		viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		viewPager.setAdapter(new PickDetailPagerAdapter(this, (byte) 0));
		viewPager.setOnPageChangeListener(new PickDetailPageChangeListener(this, (byte) 0));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_textView_adjustnum:// 设置实配数量
			// 判断商品是否可以调整
			if (article.getChaparm().equals("0")) {
				Toast.makeText(this, "此烟不允许调整", Toast.LENGTH_SHORT).show();
				break;
			}
			LayoutInflater factory = LayoutInflater.from(this);
			final View dialogView = factory.inflate(
					R.layout.dialog_pickorder_adjust, null);
			TextView lt1 = (TextView) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_lefttext1);// 可配数量
			TextView lt2 = (TextView) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_lefttext2);// 官方配
			TextView lt3 = (TextView) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_lefttext3);// 特殊配
			TextView rt1 = (TextView) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_righttext1);// 限购数量
			TextView rt2 = (TextView) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_righttext2);// 起订量
			TextView rt3 = (TextView) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_righttext3);// 特殊限
			// Six summary values from the article, each shown with the suffix 条.
			lt1.setText((article.getWhse()) + "条");
			lt2.setText((article.getSold()) + "条");
			lt3.setText((article.getNgtyOld()) + "条");
			rt1.setText(article.getMsold() + "条");
			rt2.setText(article.getCps() + "条");
			rt3.setText(article.restrict + "条");

			final EditText edittext = (EditText) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_edittext);
			// The hint shows the current cha value, so an untouched field displays it without
			// holding it as text.
			edittext.setHint("" + article.getCha() + "");
			Log.d(tag, "article.getCha() is " + article.getCha());
			edittext.requestFocus();

			// Kept in a package-visible field rather than a local, so the watcher and confirm
			// listener, which receive this activity, can reach it; it starts at getNqty.
			realityText = (TextView) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_reality);
			realityText.setText("" + article.getNqty());

			// The watcher gets both this activity and the edit text it observes.
			edittext.addTextChangedListener(new QuantityTextWatcher(this,
					edittext));// input

			Button sure = (Button) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_sure);
			Button close = (Button) dialogView
					.findViewById(R.id.dialog_pickorder_adjust_btnClose);
			// A new dialog is built on every click; the confirm and close listeners each receive
			// this same instance.
			final Dialog dialogcon = new Dialog(this, R.style.Dialog);
			dialogcon.setContentView(dialogView);
			dialogcon.show();
			// Called after show(), so the keyboard request targets a dialog that is already on
			// screen.
			AppUtil.scheduleShowKeyboard(edittext);

			// 确定调整数量
			sure.setOnClickListener(new QuantityConfirmClickListener(this, edittext, dialogcon));			
			// 点击cancel
			close.setOnClickListener(new PickDetailDismissClickListener(this, dialogcon));			
			break;
		}
	}
}
