/*
 * Shows two pages in a ViewPager: a fast-order list and an order-history list, each taken from a
 * child activity run inside a LocalActivityManager. onCreate starts both child activities, keeps
 * their decor views as the pages, and looks up their list and count views. It then registers with
 * the application, computes a date window ending today, and calls loadProducts. loadProducts and
 * loadHistoryTemplates each show a progress dialog and start work whose handler or task receives
 * this activity. loadCurrentOrders refreshes the history adapter and count once that adapter
 * exists.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.tabacco.app.adapter.HistoryAdapter;
import com.evrevan.tabacco.app.adapter.HistoryOrderAdapter;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.CouponInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageActivity extends Activity implements View.OnClickListener{
	
	ListView historyList;
	ListView fastOrderList;
	
	TobaccoApplication app;
	HistoryAdapter historyAdapter;
	List historyOrders;
	
	HistoryOrderAdapter orderAdapter;
	List orderItems;
	private final String tag = "OrderManageActivity";
	CustomProgressDialog progressDialog;
	LocalActivityManager tabManager;
    /**
     * Page order is fixed by the add order in onCreate: index 0 is the fast-order view and index 1
     * is the history view. onClick relies on those indexes.
     */
    ArrayList pageViews;
    /**
     * Static, so these values are shared by all instances and are not reset when the activity is
     * recreated.
     */
    static int pageCount = 0;
    static int selectedPage = -1;
    private static boolean pageFlag = false;
    private CouponInfo orderCache; 
	private ViewPager viewPager;  
	
	TextView historyCountText;
	TextView fastOrderCountText;
	
	boolean loading ;
	HistoryLoadTask pagerAdapter;
	
	/**
	 * 最近三个月的历史数据
	 */
	StringBuffer startDate = new StringBuffer();
	/**
	 * Both dates are appended as yyyyMMdd text once in onCreate. A second append would extend the
	 * buffers, not replace their contents.
	 */
	StringBuffer endDate = new StringBuffer();
	
	private Button currentButton;// 本次
	private Button historyButton;// 历史
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		    setContentView(R.layout.activity_order_manage);
		    currentButton = (Button)findViewById(R.id.ordermanage_btnCurrent);
		    currentButton.setOnClickListener(this);
		    historyButton = (Button)findViewById(R.id.ordermanage_btnHistroy);
		    historyButton.setOnClickListener(this);
		    pageViews =new ArrayList(); 
		    
			getLayoutInflater();  
		    
            // Passing true makes the manager single-mode, keeping only one hosted activity resumed
            // at a time. dispatchCreate hands it the saved state before any child is started.
            tabManager = new LocalActivityManager(this, true);
            tabManager.dispatchCreate(savedInstanceState);
            
            Intent fastorderIntent = new Intent(this,FastOrderActivity.class);
        
            // The child is started right away and its decor view becomes page 0. Its views can be
            // looked up immediately, so fastorder_listview and fastorder_list_number must exist in
            // that child's layout.
            Window w = tabManager.startActivity("activity_fast_order", fastorderIntent);
            View v = w.getDecorView();
            pageViews.add(v);
    	    fastOrderList = (ListView)v.findViewById(R.id.fastorder_listview);
    	    fastOrderCountText = (TextView)v.findViewById(R.id.fastorder_list_number);
    	    
            Intent historyIntent = new Intent(this,HistoryOrdersActivity.class);
            // Same pattern for page 1: history_listview and history_list_number must exist in the
            // history child's layout.
            w = tabManager.startActivity("historyView", historyIntent);
            v = w.getDecorView();
            pageViews.add(v);
            historyList = (ListView)v.findViewById(R.id.history_listview);
            historyCountText = (TextView)v.findViewById(R.id.history_list_number);
            orderCache = new CouponInfo();
     		viewPager = (ViewPager) findViewById(R.id.ordermanage_viewpager);  
    		viewPager.setAdapter(new OrderPagerAdapter(this));  
    		viewPager.setOnPageChangeListener(new OrderManagePageListener(this));  
    		
    		 app = (TobaccoApplication)getApplication();
    	 		app.pushActivity(this);
    		
    		//近三个月的日期范围
			Time nowtime=new Time("GMT+8");
            // The Time is read in "GMT+8", so year, month and monthDay below are taken in that
            // zone. Time.month is 0-based (0 = January).
            nowtime.setToNow(); 
            
            int year = nowtime.year;
            int month = nowtime.month;
            int monthDay =  nowtime.monthDay;
            
            //数据加载的endDate
            if((month+1) < 10) {
               // month+1 turns the field into a calendar month padded to two digits. With month
               // field 2 and day 5, endDate ends in "0305".
               endDate.append(new StringBuilder(String.valueOf(year)).append("0").append(month+1).toString());
            }else {
            	endDate.append(new StringBuilder(String.valueOf(year)).append(month+1).toString());
            }
            if(monthDay < 10){
            	endDate.append("0"+monthDay);
            }else{
            	endDate.append(monthDay);
            }
            // startDate is yyyyMM01 three months back: month field (0-based) - 2. When that is 0 or
            // less, it wraps into the previous year by adding 12; for example month field 1
            // (February) gives month 11 of year - 1, "...1101".
            if((month-2) <= 0){
            	//需要到上一年去找去
            	int historyMonth = (month-2) + 12;
            	int historyYear = year - 1;
            	if(historyMonth < 10) {
            		startDate.append(new StringBuilder(String.valueOf(historyYear)).append("0").append(historyMonth).append("01").toString());
            	}else{
            		startDate.append(new StringBuilder(String.valueOf(historyYear)).append(historyMonth).append("01").toString());
            	}
            }else {
            	// This branch runs for month fields 3 to 11, so month-2 is 1 to 9. For example,
            	// month field 5 appends "03" and then "01".
            	if((month-2) < 10) {
            		startDate.append(new StringBuilder(String.valueOf(year)).append("0").append(month-2).append("01").toString());
            	}else {
            		startDate.append(new StringBuilder(String.valueOf(year)).append(month-2).append("01").toString());
            	}
            	
            }
    		// Called last, after the list and count views of both pages have been looked up.
    		loadProducts();
	}

	@Override
	public void onClick(View v) {
         switch(v.getId()) {
         case R.id.ordermanage_btnCurrent:
        	 // Page 0 is the fast-order view, page 1 the history view, matching the order they
        	 // were added to pageViews.
        	 viewPager.setCurrentItem(0);
        	 break;
         case R.id.ordermanage_btnHistroy:
        	 viewPager.setCurrentItem(1);
        	 break;
         }
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public final void loadProducts(){
		// Each call creates a new dialog and stores it in progressDialog. The dialog is left
		// showing when the method returns.
		progressDialog =  CustomProgressDialog.create(this);
		progressDialog.setMessage("正在加载烟品数据");
		progressDialog.show();
        
		ScRequests.getInstance();
		PreferenceStore.getInstance();
		String sc =  PreferenceStore.loadLoginResult(this).getSecurityCode();
		OrderManageResponseHandler orderResponse = new OrderManageResponseHandler(this);
		Map map = new HashMap();
		map.put("sc", sc);
		// The request body carries only the login security code as "sc". The reply goes to
		// OrderManageResponseHandler built around this activity.
		String url = ServerUrls.buildUrl(23);
        HttpClientUtils.requestPost(url, map,this,orderResponse);
	}
	
	//加载历史模版数据
	public final void loadHistoryTemplates(){
		progressDialog =  CustomProgressDialog.create(this);
		progressDialog.setMessage("正在获取历史模版数据");
		progressDialog.show();
		
		OrderManageLoadTask orderManageLoadTask = new OrderManageLoadTask(this);
		// Executed with an empty argument array, so the activity passed to the constructor is the
		// task's only input shown here.
		orderManageLoadTask.execute(new String[0]);
	}
	
	//回到快速订货页时刷新已加载的模版列表
	public final void loadCurrentOrders(){
		// Does nothing until historyAdapter has been assigned. Once it is set, the fast-order
		// count shows the size of historyOrders; for example, 12 entries display "12条".
		if(historyAdapter != null){
			historyAdapter.notifyDataSetChanged();
			fastOrderCountText.setText(historyOrders.size() + "条");
		}
	}
	
 
	 
}
