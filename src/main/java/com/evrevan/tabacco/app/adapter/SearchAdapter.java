/*
 * Lists search-result Article products and keeps orderNumber, the running sum of order quantities.
 * The row dialogs adjust that sum, and the watchers cap it against SearchActivity.sortMode. Each
 * bind of a new or recycled row fills the name, price, restrict and tags, starts the icon download
 * and attaches fresh listeners. The order button stores the row quantity, the demand text and its
 * surrounding layout each open a demand dialog, and the favorite and message areas get handlers
 * built from this adapter and the product. Package-private fields let those listeners reach the
 * context, activity, inflater, orderHelper and total.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.TobaccoApplication;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.common.PurchaseClickListener;
import com.evrevan.tabacco.app.database.OrderHelper;

import java.util.List;

public final class SearchAdapter extends ArrayAdapter {	//搜索结果适配器
	Context context;
	Activity activity;
	private List items;	//商品集合
	private PurchaseClickListener cartController;
	private TobaccoApplication application;
	OrderHelper orderHelper;
	LayoutInflater inflater;
	/**
	 * Starts from the constructor's value. QuantityClickListener, AllowNumberClickListener and
	 * their dialog listeners subtract and add row quantities, and DialogSureListener persists the
	 * result.
	 */
	int orderNumber = 0;	// 订购的商品的条目数
 
	/**
	 * One OrderHelper is created per adapter and shared with the row listeners through
	 * orderHelper.
	 */
	public SearchAdapter(Context context, List items,Activity activity,TobaccoApplication application,int orderNumber) {
		super(context, 0, items);
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.application = application;
		orderHelper = new OrderHelper(context);
		this.inflater = LayoutInflater.from(context);
		this.orderNumber = orderNumber;
		cartController = new PurchaseClickListener(context,items,activity,orderHelper);
	}
 
	/**
	 * Each element is cast to Article; any other element type throws ClassCastException.
	 */
	private Article getProduct(int position) {
		return (Article) items.get(position);
	}
 
	public final int getCount() {
		return items.size();
	}
 
	public final Object getItem(int position) {
		return getProduct(position);
	}
 
	/**
	 * The position doubles as the item id.
	 */
	public final long getItemId(int position) {
		return position;
	}
 
	public final View getView(int position, View convertView, ViewGroup parent) {
		Article product = getProduct(position);
		String imgUrl = "http://www.xinshangmeng.com/xsm2/resource/ec/cgtpic/" + product.code + "_middle_left.png";
		// Recycled rows keep their old state, so each visibility and listener below is set in both
		// branches on every bind.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.listview_item_search, null);
		}
		final ImageView productIcon = (ImageView) convertView.findViewById(R.id.search_listitem_image);
		// The icon's tag holds a URL built from the product code.
		productIcon.setTag(imgUrl);

		final TextView productTitle = (TextView) convertView.findViewById(R.id.search_listitem_name);
		TextView search_listview_item_price_number = (TextView) convertView.findViewById(R.id.search_listview_item_price_number);
		TextView search_listview_item_restrict_number = (TextView) convertView.findViewById(R.id.search_listview_item_restrict_number);
		search_listview_item_restrict_number.setText("100");
		TextView search_listview_item_tab1 = (TextView) convertView.findViewById(R.id.search_listview_item_tab1);
		TextView search_listview_item_tab2 = (TextView) convertView.findViewById(R.id.search_listview_item_tab2);
		TextView search_listview_item_tab3 = (TextView) convertView.findViewById(R.id.search_listview_item_tab3);
		TextView search_listview_item_tab4 = (TextView) convertView.findViewById(R.id.search_listview_item_tab4);
		final TextView search_listview_item_order_quantity = (TextView) convertView.findViewById(R.id.search_listview_item_order_quantity);  // 货物数量
		final TextView search_listview_item_editext_allow_number = (TextView) convertView.findViewById(R.id.search_listview_item_editext_allow_number);	// 货物允许订购数量
		final LinearLayout search_listview_item_editext_allow_number_linearlayout = (LinearLayout) convertView.findViewById(R.id.search_listview_item_editext_allow_number_linearlayout);	// 货物允许订购数量的layout
		final LinearLayout searchAttach = (LinearLayout) convertView.findViewById(R.id.search_attach); 
		final LinearLayout item_searchfavorite = (LinearLayout) convertView.findViewById(R.id.item_search_favorite);
		final LinearLayout item_searchorder = (LinearLayout) convertView.findViewById(R.id.item_search_order);
		final LinearLayout item_searchmessage = (LinearLayout) convertView.findViewById(R.id.item_search_message);
		if (product != null) {
			search_listview_item_restrict_number.setText(product.restrict+"条");
			
			// Only the first character of market becomes the tag; an empty market shows an empty tag.
			String tab1Text = product.market.isEmpty() ? "" : product.market.substring(0, 1);
			search_listview_item_tab1.setText(tab1Text);
			productTitle.setText(product.name);
			// With "1".endsWith(flag), a trimmed flag of "1" shows tab3 and hides tab4, while "0"
			// does the reverse.
			if("1".endsWith(product.isCoMulti.trim())){
				search_listview_item_tab4.setVisibility(android.view.View.GONE);
				search_listview_item_tab3.setVisibility(android.view.View.VISIBLE);
			}else{
				search_listview_item_tab4.setVisibility(android.view.View.VISIBLE);
				search_listview_item_tab3.setVisibility(android.view.View.GONE);
			}
			// tab2 is shown whenever promote is non-null, whatever its content.
			if(product.promote==null){
				search_listview_item_tab2.setVisibility(android.view.View.GONE);
			}else{
				search_listview_item_tab2.setVisibility(android.view.View.VISIBLE);
			}
			
			search_listview_item_order_quantity.setText(product.orderQuantity + "");
			search_listview_item_editext_allow_number.setText(product.quantityDemanded + "");
			search_listview_item_price_number.setText(product.price.toString());
			
			
			item_searchfavorite.setTag(product.id);
			item_searchorder.setTag(product.id);
			ImageDownloadTask imagDownTask = new ImageDownloadTask(productIcon, context, true, "52", "78");
			// The task receives the four strings in the order code, image URL, image version,
			// image name.
			String[] strs = new String[4];
			strs[0] = product.code;
			strs[1] = product.getImageUrl();
			strs[2] = product.getImageVersion();
			strs[3] = product.getImageName();
			imagDownTask.execute(strs);
			
			// isVisible 0 hides the attach panel; any other value shows it.
			if(product.isVisible==0){
				searchAttach.setVisibility(android.view.View.GONE);
			}else{
				searchAttach.setVisibility(android.view.View.VISIBLE);
			}
			
			// SearchTouchListener returns false, so the pressed image changes and the click still
			// reaches AddToCartListener.
			item_searchorder.setOnTouchListener(new SearchTouchListener(this));
			item_searchorder.setOnClickListener(new AddToCartListener(this,product,search_listview_item_order_quantity));
			//起订量输入框输入触发事件
			search_listview_item_editext_allow_number_linearlayout.setOnClickListener(new QuantityClickListener(this,search_listview_item_order_quantity,search_listview_item_editext_allow_number,product));
			// The demand has two entry points: the layout opens QuantityClickListener's dialog and
			// this text view opens AllowNumberClickListener's. Both subtract the row quantity from
			// orderNumber on opening.
			search_listview_item_editext_allow_number.setOnClickListener(new AllowNumberClickListener(this,search_listview_item_order_quantity,search_listview_item_editext_allow_number,product));
			item_searchfavorite.setOnTouchListener(new OrderBarTouchListener(this));
			item_searchfavorite.setOnClickListener(new FavoriteClickListener(this,product));
			item_searchmessage.setOnTouchListener(new OrderBarTouchListenerAlt(this));
			item_searchmessage.setOnClickListener(new ItemDetailClickListener(this,product));
		}
		return convertView;
	}
}
