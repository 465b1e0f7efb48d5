/*
 * Inflates a title bar into this RelativeLayout and sets its title from an integer layout
 * attribute, chosen from a fixed table of string resources. By default the back button finishes
 * the hosting Activity. The search, all, share and cart views stay as the layout sets them until a
 * matching set…Listener call makes them visible and attaches a handler. Other setters change texts
 * and the cart count after construction.
 */
package com.evrevan.tabacco.app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.AttributeIdArrays;
import com.evrevan.tabacco.app.R;

/**
 * Top status bar
 */
public class TopStatusBar extends RelativeLayout {

	/**
	 * Package-private, unlike the other views; it wraps the cart count and takes the cart click
	 * handler.
	 */
	LinearLayout cartNumberBg;// 购物车背景
	private TextView cartNumber;// 购物车数量文本控件
	private Context context = null;
	private TextView titleView;
	private Button goBackButton;
	private Button searchButton;
	private Button allButton;
	private Button shareButton;
	private SharedPreferences prefs = null;

	/**
	 * Index into the title table below; 0 marks the main page.
	 */
	private int titleIndex;

	public TopStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				AttributeIdArrays.attrsGroupE);
		// Attribute index 2 of attrsGroupE picks the title; a missing attribute gives 0, the
		// main page.
		titleIndex = styledAttributes.getInt(2, 0);
		
		// Inflating with this as parent attaches the layout's views directly under the bar, so the
		// lookups below search them.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.widget_topstatusbar, this);
		goBackButton = (Button)view.findViewById(R.id.tsb_goback);
		searchButton = (Button) view.findViewById(R.id.topbar_right_button_search);
		allButton = (Button) view.findViewById(R.id.topbar_right_button_all);
		shareButton = (Button) view.findViewById(R.id.topbar_right_button_share);
		cartNumberBg = (LinearLayout) view.findViewById(R.id.shopcart_number_bg);
		cartNumber = (TextView) view.findViewById(R.id.shopcart_number);

		// Default back action; setGoBackListener replaces it.
		goBackButton.setOnClickListener(new BackClickListener(this));

		titleView = (TextView) view.findViewById(R.id.tsb_title);

		// Only case 0 hides the back button; a value outside 0 to 24 leaves the title text as the
		// layout defines it.
		switch (titleIndex) {
		case 0:
			goBackButton.setVisibility(View.GONE);
			titleView.setText(context.getResources().getString(R.string.main_page));
			break;
		case 1:
			titleView.setText(context.getResources().getString(R.string.tobacco_message));
			break;
		case 2:
			titleView.setText(context.getResources().getString(R.string.setting));
			break;
		case 3:
			titleView.setText(context.getResources().getString(R.string.shop_center));
			break;
		case 4:
			titleView.setText(context.getResources().getString(R.string.product_list));
			break;
		case 5:
			titleView.setText(context.getResources().getString(R.string.product_details));
			break;
		case 6:
			titleView.setText(context.getResources().getString(R.string.order_manage));
			break;
		case 7:
			titleView.setText(context.getResources().getString(R.string.shop_car));
			break;
		case 8:
			titleView.setText(context.getResources().getString(R.string.favorites));
			break;
		case 9:
			titleView.setText(context.getResources().getString(R.string.personal_text_changeicon));
			break;
		case 10:
			titleView.setText(context.getResources().getString(R.string.personal_text_basic));
			break;
		case 11:
			titleView.setText(context.getResources().getString(R.string.personal_text_cash));
			break;
		case 12:
			titleView.setText(context.getResources().getString(R.string.personal_text_store));
			break;
		case 13:
			titleView.setText(context.getResources().getString(R.string.personal_text_saledata));
			break;
		case 14:
			titleView.setText(context.getResources().getString(R.string.personal_text_operation));
			break;
		case 15:
			titleView.setText(context.getResources().getString(R.string.personal_text_manage));
			break;
		case 16:
			titleView.setText(context.getResources().getString(R.string.sort_by));
			break;
		case 17:
			titleView.setText(context.getResources().getString(R.string.flow_view));
			break;
		case 18:
			titleView.setText(context.getResources().getString(R.string.change_password));
			break;
		case 19:
			titleView.setText(context.getResources().getString(R.string.quick_order));
			break;
		case 20:
			titleView.setText(context.getResources().getString(R.string.quick_order_detail));
			break;
		case 21:
			titleView.setText(context.getResources().getString(R.string.history_order_detail));
			break;
		case 22:
			titleView.setText(context.getResources().getString(R.string.pick_order_sign_title));
			break;
		case 23:
			titleView.setText(context.getResources().getString(R.string.pick_order));
			break;
		case 24:
			titleView.setText(context.getResources().getString(R.string.pick_order_current));
			break;
		}
		// The TypedArray is handed back to the system here and must not be read afterwards.
		styledAttributes.recycle();
	}
	/**
	 * Inflates nothing, so every view field stays null and the setters below need an instance
	 * built by the attribute constructor.
	 */
	public TopStatusBar(Context context) {
		super(context);
	}
	
	public final Button getGoBackButton() {
		return goBackButton;
	}
	/**
	 * Changes only the text; showing the badge is left to setCartListener or to callers using
	 * getCartNumberBg.
	 */
	public final void setCartNumber(int num) {
		cartNumber.setText(String.valueOf(num));
	}
	/**
	 * Each set…Listener below forces its view visible before attaching the handler, so a screen
	 * shows a right-hand button by wiring it.
	 */
	public final void setSearchListener(View.OnClickListener onclicklistener) {
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(onclicklistener);
	}
	public final void setTitle(String text) {
		titleView.setText(text);
	}
	public final LinearLayout getCartNumberBg() {
		return cartNumberBg;
	}
	public final void setAllListener(View.OnClickListener onclicklistener) {
		allButton.setVisibility(View.VISIBLE);
		allButton.setOnClickListener(onclicklistener);
	}
	public final void setSearchText(String text) {
		searchButton.setText(text);
	}
	public final void setShareListener(View.OnClickListener onclicklistener) {
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(onclicklistener);
	}
	public final void setGoBackText(String text) {
		goBackButton.setText(text);
	}
	public final void setCartListener(View.OnClickListener onclicklistener) {
		cartNumberBg.setVisibility(View.VISIBLE);
		cartNumberBg.setOnClickListener(onclicklistener);
	}
	/**
	 * Replaces the default finish behaviour and shows the button again, even on the main page
	 * where the constructor hid it.
	 */
	public final void setGoBackListener(View.OnClickListener onclicklistener) {
		goBackButton.setVisibility(View.VISIBLE);
		goBackButton.setOnClickListener(onclicklistener);
	}

}
