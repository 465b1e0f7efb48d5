/*
 * Hosts either the picking tabs or the ordering tabs inside one TabActivity, chosen by the "type"
 * extra. Before branching, the activity registers itself with the application. Either branch then
 * creates one shared checked-change listener that receives this activity, attaches it to the
 * bottom radio buttons, and adds one TabHost tab per child activity intent. setOrderButtonsUp and
 * setPickButtonsUp reset the bottom buttons of the matching layout to their "up" drawables.
 * Pressing back calls the application's finishAllActivities before the default key handling runs.
 */
package com.evrevan.tabacco.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

/**
 * Tab host with two layouts chosen by the "type" extra: "picking" builds the three picking tabs,
 * any other value builds the five ordering tabs (the product list last).
 */
public class OrderActivity extends TabActivity{
	
	TabHost tabHost;
	private Intent favoriteIntent, shopCartIntent, orderManageIntent ,
			currentOrdersIntent,pickOrderIntent,pickCurrentIntent,orderSignIntent,searchIntent;
	RadioButton favoriteButton, shopCartButton, orderManageButton ,fastOrderButton,pickOrderButton,currentOrderButton;
	/**
	 * Precondition: only valid after the ordering layout was built. In picking mode these four
	 * fields are never assigned and stay null. The search button is not reset here.
	 */
	final void setOrderButtonsUp() {
		favoriteButton.setBackgroundResource(R.drawable.favoritebutton_up);
		shopCartButton.setBackgroundResource(R.drawable.shopcartbutton_up);
		orderManageButton.setBackgroundResource(R.drawable.fastorderbutton_up);
		fastOrderButton.setBackgroundResource(R.drawable.pick_current_order_button_up);
	}
	
	/**
	 * Precondition: only valid after the picking layout was built. In ordering mode these two
	 * fields stay null.
	 */
	final void setPickButtonsUp(){
		pickOrderButton.setBackgroundResource(R.drawable.pick_order_button_up);
		currentOrderButton.setBackgroundResource(R.drawable.pick_current_order_button_up);
	}

	ShopTabChangeListener checkedListener;
	PickTabChangeListener pickCheckedListener;

	
	/**
	 * onCreate declares a local tag holding the "type" extra, which shadows this field there.
	 * onKeyDown is the only method shown that logs with this value.
	 */
	private final String tag = "OrderActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	/*********公共模块代码begin******/
		app = (TobaccoApplication)getApplication();
		/*********公共模块代码end******/
		
		String tag = getIntent().getStringExtra("type");
		 ((TobaccoApplication) this.getApplication()).pushActivity(this);
		// The intent must carry "type": getStringExtra returns null when it is absent, and this
		// call would then throw. Any value other than "picking", including an empty string,
		// selects the ordering layout.
		if(tag.equals("picking")){
			/*****拣货单*****/
			pickCheckedListener = new PickTabChangeListener(this);
            // setContentView has to come before the findViewById and getTabHost calls below,
            // because a TabActivity looks up its TabHost in the layout it was given.
            setContentView(R.layout.activity_picking);
			pickOrderIntent = new Intent(this, PickOrderActivity.class);
			pickCurrentIntent = new Intent(this, PickCurrentOrderActivity.class);
			orderSignIntent = new Intent(this, OrderSignActivity.class);
			/**
			 * 底部tab的变换 
			 */
			pickOrderButton = (RadioButton) findViewById(R.id.pick_order_button);
			pickOrderButton.setOnCheckedChangeListener(pickCheckedListener);

			currentOrderButton = (RadioButton) findViewById(R.id.current_order_button);
			currentOrderButton.setOnCheckedChangeListener(pickCheckedListener);

			
			/**
			 * 标题栏的关联到下部的tab切换变化
			 */
			tabHost = getTabHost();
			
			// Tabs are indexed in the order they are added: PICK_ORDER 0, CURRENT_ORDER 1,
			// ORDER_SIGN 2. Only two radio buttons get the listener in this branch.
			tabHost.addTab(tabHost.newTabSpec("PICK_ORDER")
					.setIndicator("pickorder").setContent(pickOrderIntent));

			tabHost.addTab(tabHost
					.newTabSpec("CURRENT_ORDER").setIndicator("Favorite")
					.setContent(pickCurrentIntent));
			
			tabHost.addTab(tabHost
					.newTabSpec("ORDER_SIGN").setIndicator("ordersign")
					.setContent(orderSignIntent));
			/*****拣货单end******/
		}else{
            // One listener instance is attached to all five radio buttons below, including the
            // search button, which is not kept in a field.
            checkedListener = new ShopTabChangeListener(this);
            setContentView(R.layout.activity_order);
        	/*****导购*****/
    		searchIntent = new Intent(this, SearchActivity.class);
    		favoriteIntent = new Intent(this, FavoriteActivity.class);
    		shopCartIntent = new Intent(this, ShopCartActivity.class);
    		orderManageIntent = new Intent(this, OrderManageActivity.class);
    		currentOrdersIntent = new Intent(this, CurrentOrdersActivity.class);
    		/**
    		 * 底部tab的变换
    		 */
    		favoriteButton = (RadioButton) findViewById(R.id.order_favoritebutton);
    		favoriteButton.setOnCheckedChangeListener(checkedListener);

    		shopCartButton = (RadioButton) findViewById(R.id.order_shopcartbutton);
    		shopCartButton.setOnCheckedChangeListener(checkedListener);

    		orderManageButton = (RadioButton) findViewById(R.id.order_ordermanagebutton);
    		orderManageButton.setOnCheckedChangeListener(checkedListener);

    		fastOrderButton = (RadioButton) findViewById(R.id.order_fastorderbutton);
    		fastOrderButton.setOnCheckedChangeListener(checkedListener);

    		((RadioButton) findViewById(R.id.order_searchbutton)).setOnCheckedChangeListener(checkedListener);
    		
    		/**
    		 * 标题栏的关联到下部的tab切换变化
    		 */
    		tabHost = getTabHost();
    		
    		// The first tab added, SHOP_CART, is the one TabHost shows initially, so its button is
    		// drawn in the pressed state to match. Tab indexes here are SHOP_CART 0, FAVORITE 1,
    		// ORDER_MANAGE 2, FAST_ORDER 3, SEARCH 4.
    		shopCartButton.setBackgroundResource(R.drawable.shopcartbutton_down);// shop cart on top
    		
    		// 加入购物车tab
    		tabHost.addTab(tabHost.newTabSpec("SHOP_CART")
    				.setIndicator("shopCart").setContent(shopCartIntent));

    		// 加入收藏tab
    		tabHost.addTab(tabHost
    				.newTabSpec("FAVORITE").setIndicator("Favorite")
    				.setContent(favoriteIntent));

    		// 加入历史订单tab
    		tabHost.addTab(tabHost
    				.newTabSpec("ORDER_MANAGE").setIndicator("orderManage")
    				.setContent(orderManageIntent));

    		// 加入本次订单tab
    		tabHost.addTab(tabHost
    				.newTabSpec("FAST_ORDER").setIndicator("fastOrder")
    				.setContent(currentOrdersIntent));

    		// 加入商品列表tab
    		tabHost.addTab(tabHost
    				.newTabSpec("SEARCH").setIndicator("search")
    				.setContent(searchIntent));
		}

    }
	
	
	/**
	 * activity创建使用的application对象
	 */
	private TobaccoApplication app;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key gets extra handling. Every key, back included, still reaches
		// super.onKeyDown afterwards, so the default back behaviour also runs.
		switch(keyCode) {
	        case KeyEvent.KEYCODE_BACK :
	        	/*********公共模块代码begin******/
	        	Log.d(tag,"finish orderTab");
	        	// Relies on app, which is assigned at the start of onCreate, where this activity
	        	// was also pushed to it.
	        	app.finishAllActivities();
	        	/*********公共模块代码end******/
	        	break;
	    }
		return super.onKeyDown(keyCode, event);
	}

}
