/*
 * Drives the sales management screen. Two tab buttons switch a two-page ViewPager, each page holds
 * a list with a hidden load-more footer, and a bottom drawer carries four summary fields. onCreate
 * builds all views before sending the first account detail request, whose handler receives this
 * activity. queryPage1 and queryPage2 each post a paged, filtered query to a different endpoint.
 * Each also rebinds its page's load-more button to a listener carrying the same filters. These
 * methods only read the page1 and page2 counters and never advance them.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.evrevan.tabacco.app.adapter.SaleManageAdapter;
import com.evrevan.tabacco.app.adapter.SaleManageAdapter2;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售管理页
 */
public class SaleManageActivity extends Activity implements View.OnClickListener{
	TobaccoApplication app;
	CustomProgressDialog progressDialog;	
	private TopStatusBar topStatusBar;
	private SlidingDrawer drawer;		//拉板
	TextView panelHandleText;   
	private Calendar calendar;
	/**
	 * Today's date, filled once in onCreate.
	 */
	int year, month, day;
	private Button tab1Button, tab2Button;
	private ViewPager viewPager;
	ArrayList pages;
	View page1View, page2View, footerView1, footerView2;
	ListView listView1, listView2;
	SaleManageAdapter adapter1;
	SaleManageAdapter2 adapter2;
	TextView leftText1, leftText2, rightText1, rightText2;
	List items1, items2, items3;
	Button loadMoreButton1, loadMoreButton2;
	ImageView loadMoreProgress1, loadMoreProgress2;
	/**
	 * Page numbers sent with the queries; both start at 1, and queryPage1 and queryPage2 only read
	 * them.
	 */
	int page1 = 1;
	int page2 = 1;
	/**
	 * Default date filters of "0"; the query methods use their own startDate and endDate
	 * parameters, which shadow these fields.
	 */
	String startDate = "0";
	String endDate = "0";
	int searchMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_manage);
		app = (TobaccoApplication) this.getApplication();
		app.pushActivity(this);
		
		progressDialog = CustomProgressDialog.create(this);
		topStatusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		topStatusBar.setSearchText("筛选");
		topStatusBar.setSearchListener(new SaleSearchClickListener(this));
		calendar = Calendar.getInstance();
		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, so
		// February gives 1 and is stored as 2.
		year = calendar.get(1);
		month = calendar.get(2) + 1;
		day = calendar.get(5);
		tab1Button = (Button) findViewById(R.id.salemanage_btnTop1);
		tab1Button.setOnClickListener(this);
		tab2Button = (Button) findViewById(R.id.salemanage_btnTop2);
		tab2Button.setOnClickListener(this);
		// Order matters: index 0 is page 1 and index 1 is page 2, matching the tab buttons'
		// setCurrentItem(0) and setCurrentItem(1).
		pages = new ArrayList();
		LayoutInflater factory = this.getLayoutInflater();
		page1View = factory.inflate(R.layout.layout_salemanage_page1, null);
		pages.add(page1View);
		page2View = factory.inflate(R.layout.layout_salemanage_page2, null);
		pages.add(page2View);

		viewPager = (ViewPager) findViewById(R.id.salemanage_viewpager);
		// The adapter and page listener both receive this activity, through which they can read
		// pages.
		viewPager.setAdapter(new SaleManagePagerAdapter(this));
		viewPager.setOnPageChangeListener(new SaleManagePageListener(this));
		
		//page1 
		footerView1 = LayoutInflater.from(this).inflate(R.layout.footerview,null);
		loadMoreProgress1 = (ImageView) footerView1.findViewById(R.id.loadmoreprogress);
		loadMoreButton1 = (Button) footerView1.findViewById(R.id.loadmorebutton);
		loadMoreButton1.setFocusable(true);
		
		listView1 = (ListView) page1View.findViewById(R.id.salemanage_page1_listview);
		listView1.setItemsCanFocus(true);
		// The footer is added only when the list has none, so the load-more button is never
		// attached twice; it then starts hidden.
		if (listView1.getFooterViewsCount() == 0){
			listView1.addFooterView(footerView1);	//设置点击加载更多 Button
		}
		footerView1.setVisibility(View.GONE); // 隐藏底部布局
		
		//page2 
		footerView2 = LayoutInflater.from(this).inflate(R.layout.footerview,null);
		loadMoreProgress2 = (ImageView) footerView2.findViewById(R.id.loadmoreprogress);
		loadMoreButton2 = (Button) footerView2.findViewById(R.id.loadmorebutton);
		loadMoreButton2.setFocusable(true);
		
		listView2 = (ListView) page2View.findViewById(R.id.salemanage_page2_listview);
		listView2.setItemsCanFocus(true);
		if (listView2.getFooterViewsCount() == 0){
			listView2.addFooterView(footerView2);	//设置点击加载更多 Button
		}
		footerView2.setVisibility(View.GONE); // 隐藏底部布局

		drawer = (SlidingDrawer) findViewById(R.id.salemanage_sd);
		panelHandleText = (TextView) findViewById(R.id.salemanage_panelHandle_text);
		// The drawer starts closed, so its handle begins with the collapsed image.
		panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		drawer.setOnDrawerOpenListener(new SaleManageDrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new SaleManageDrawerCloseListener(this));
		leftText1 = (TextView) findViewById(R.id.panel_salemanage_lefttext1);
		leftText2 = (TextView) findViewById(R.id.panel_salemanage_lefttext2);
		rightText1 = (TextView) findViewById(R.id.panel_salemanage_righttext1);
		rightText2 = (TextView) findViewById(R.id.panel_salemanage_righttext2);
		
		// The first load fetches the category list (API 32); its handler then starts queryPage1,
		// which chains into queryPage2.
		progressDialog.setMessage("正在加载数据");
		progressDialog.show();
		
		String sc;
		AccountRequests.getInstance();
		sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
		// Sent last, so every view, list and footer is already built when the handler gets this
		// activity.
		AccountRequests.queryAccountDetail(this, sc, new SaleManageInitResponseHandler(this));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.salemanage_btnTop1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.salemanage_btnTop2:
			viewPager.setCurrentItem(1);
			break;
		}
	}
	
	 /**
	  * Posts one page of the first list's query with typeId, the product name or barcode text and
	  * a date range; bool is passed to the handler unchanged.
	  */
	 public final void queryPage1(String typeId, String productOrbarcode, String startDate, String endDate, boolean bool) {
		/* 监听加载更多事件 */
	    loadMoreButton1.setOnClickListener(new PageLoadClickListener(this, typeId, productOrbarcode, startDate, endDate));
		
        String sc;
	    AccountRequests.getInstance();
	    sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
        // Reflects the field's current value, so page1 must hold the wanted page before the call.
        String page=String.valueOf(page1);
        // Unlike the second list's handler, this one also receives all four filters.
        ProductListResponseHandler h = new ProductListResponseHandler(this,
									bool, typeId, productOrbarcode, startDate, endDate);

        // 设置请求参数
        Map params = new HashMap();
        params.put("sc", sc);
        params.put("typeId", typeId);
	    params.put("page",page);
        params.put("startTime",startDate);
        params.put("endTime", endDate);
        // productOrbarcode is sent under the key productName, and the date parameters go under
        // startTime and endTime.
        params.put("productName",productOrbarcode);
 
        //设置请求的url
        String url = ServerUrls.buildUrl(37);
        HttpClientUtils.requestPost(url, params, this, h);
    }
	 
	/**
	 * Mirrors queryPage1 for the second list, reading page2 and rebinding its own load-more
	 * button; its handler receives only this activity and bool.
	 */
	public final void queryPage2(String typeId,String productOrbarcode,String startDate,String endDate,boolean bool) {
        /* 监听加载更多事件 */
        loadMoreButton2.setOnClickListener(new SecondPageLoadClickListener(this, typeId, productOrbarcode, startDate, endDate));
        String sc;
		AccountRequests.getInstance();
		sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
        String page=String.valueOf(page2);
        SecondListResponseHandler h = new SecondListResponseHandler(this,bool);

        // 设置请求参数
        Map params = new HashMap();
        params.put("sc", sc);
        params.put("typeId", typeId);
	    params.put("page",page);
        params.put("startTime",startDate);
        params.put("endTime", endDate);
        params.put("productName",productOrbarcode);
 
        //设置请求的url
        String url = ServerUrls.buildUrl(36);
        HttpClientUtils.requestPost(url, params, this, h);
    }
}
