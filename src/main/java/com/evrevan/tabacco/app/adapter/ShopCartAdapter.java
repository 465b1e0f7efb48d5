/*
 * Binds a sorted list of Article objects to shopping-cart rows. Each getView inflates a fresh row
 * and fills in the name, limit, price and quantities. It also colors and shows tag labels from the
 * article's flags, starts an image download, and attaches touch and click listeners that act on
 * that article. The listeners reach back into this adapter for its context, activity, application
 * and order helper, so setActivity should be called before rows are bound. The list is sorted in
 * place at construction, in setListView and on every notifyDataSetChanged.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.ShopCartActivity;
import com.evrevan.tabacco.app.TobaccoApplication;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 购物车产品适配器
 * 
 */
public final class ShopCartAdapter extends BaseAdapter {

	/**
	 * 订货辅助类
	 */
	OrderHelper orderHelper;

	/**
	 * Starts as the constructor's context; setContext can replace it, and the listeners use it for
	 * requests and for starting activities.
	 */
	Context context;
	/**
	 * Null unless setApplication is called; SearchFavoriteClickListener checks it before each
	 * favorite request.
	 */
	TobaccoApplication application;
	/**
	 * Used as each row's allow-number click listener and as the toast context in the favorite
	 * listeners.
	 */
	ShopCartActivity activity;

	public TobaccoApplication getApplication() {
		return application;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setActivity(ShopCartActivity activity) {
		this.activity = activity;
	}

	public void setApplication(TobaccoApplication application) {
		this.application = application;
	}

	/**
	 * A raw List of Article elements. Collections.sort needs them to be mutually Comparable, or it
	 * throws ClassCastException.
	 */
	private List items;

	String tag = "ShopCartAdapter";
	private LayoutInflater inflater;
	private DecimalFormat priceFormat = new DecimalFormat("#.00");

	/**
	 * The caller's list is sorted in place, so the caller sees the new order too.
	 */
	public ShopCartAdapter(List aData, Context context) {

		items = aData;
		orderHelper = new OrderHelper(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		Collections.sort(items);
	}

	/**
	 * Shows the given list, sorted in place like the constructor's.
	 */
	public void setListView(List aData) {
		// Does not notify observers; a following notifyDataSetChanged sorts the list again and
		// refreshes the rows.
		items = aData;
		Collections.sort(items);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return (Article) items.get(position);
	}

	/**
	 * Row ids are just positions, so they change whenever the list is re-sorted.
	 */
	public long getItemId(int actualPos) {
		return actualPos;
	}

	/**
	 * Inflates a new row on every call, so convertView is not reused. Any exception is logged and
	 * the row built so far is returned. If inflation itself fails, convertView is returned
	 * instead.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		try {

			final Article product = (Article) items.get(position);

			String pathString = product.getImageUrl();
			Log.d(tag, "path is " + pathString);

			contentView = inflater.inflate(R.layout.listview_item_search,
					null);

			RelativeLayout main = (RelativeLayout) contentView
					.findViewById(R.id.main);

			ImageView imageView = (ImageView) contentView
					.findViewById(R.id.search_listitem_image);
			TextView itemName = (TextView) contentView
					.findViewById(R.id.search_listitem_name);
			TextView price = (TextView) contentView
					.findViewById(R.id.search_listview_item_price_number);
			TextView hostLimit = (TextView) contentView
					.findViewById(R.id.search_listview_item_restrict_number);
			
			// This placeholder stays visible only if product is null or an exception stops binding
			// before the limit text is set.
			hostLimit.setText("100");
			
			TextView tab0 = (TextView) contentView
					.findViewById(R.id.search_listview_item_tab0);
			TextView tab1 = (TextView) contentView
					.findViewById(R.id.search_listview_item_tab1);
			TextView tab2 = (TextView) contentView
					.findViewById(R.id.search_listview_item_tab2);
			TextView tab3 = (TextView) contentView
					.findViewById(R.id.search_listview_item_tab3);
			TextView tab4 = (TextView) contentView
					.findViewById(R.id.search_listview_item_tab4);


			TextView orderQuantity = (TextView) contentView
					.findViewById(R.id.search_listview_item_order_quantity);
			TextView allowNumberEdit = (TextView) contentView
					.findViewById(R.id.search_listview_item_editext_allow_number);

			LinearLayout allowNumberLayout = (LinearLayout) contentView
					.findViewById(R.id.search_listview_item_editext_allow_number_linearlayout);

			LinearLayout attachLayout = (LinearLayout) contentView
					.findViewById(R.id.search_attach);

			// The activity receives clicks on the allow-number area. The view's tag tells it the
			// row position and the limit.
			allowNumberLayout.setOnClickListener(activity);

			LinearLayout favoriteLayout = (LinearLayout) contentView
					.findViewById(R.id.item_search_favorite);

			LinearLayout orderLayout = (LinearLayout) contentView
					.findViewById(R.id.item_search_order);

			LinearLayout messageLayout = (LinearLayout) contentView
					.findViewById(R.id.item_search_message);

			if (product != null) {

				// 数据更新
				PreferenceStore store = PreferenceStore.getInstance();
				// Reads the stored login result on every row that is bound; the value is not used.
				store.loadLoginResult(context).getSecurityCode();

				// 限定辅助数据类型切换
				if (product.restrict == 0) {
					// For restrict 0 at position 3, the text is "-" plus umSale and the tag is
					// "3:-". For restrict 20 it is "20" plus umSale and "3:20".
					hostLimit.setText("-" + product.umSale);
					allowNumberLayout.setTag(
							R.id.search_listview_item_editext_allow_number_linearlayout,
							position + ":-");
				} else if (product.restrict != 0) {
					hostLimit.setText(product.restrict
							+ "" + product.umSale);
					allowNumberLayout.setTag(
							R.id.search_listview_item_editext_allow_number_linearlayout,
							position + ":"
									+ product.restrict);
				} else {
					hostLimit.setText(product.restrict
							+ "" + product.umSale);
					allowNumberLayout.setTag(
							R.id.search_listview_item_editext_allow_number_linearlayout,
							position + ":"
									+ product.restrict);
				}
				itemName.setText(product.name);


			// 置顶产品背景
			if ("1".equals(product.getTopFlag())) {
				// Only "1" selects the top background. The other rows keep the background from the
				// layout, because every row is freshly inflated.
				main.setBackgroundResource(R.drawable.search_list_item_bg_top);
			}
			// tab1--shang--"color_tab_shang" R.color.color_tab_shang
			// tab1--shun--"color_tab_shun" R.color.color_tab_shun
			// tab1--jin--"color_tab_jin" R.color.color_tab_jin
			// tab1--xin--"color_tab_xin" R.color.color_tab_xin
			String market = product.market.isEmpty() ? "" : product.market.substring(0, 1);
			tab1.setText(market);
			if ("紧".equals(market) || "紧俏".equals(market)) {
				tab1.setBackgroundColor(context.getResources().getColor(
						R.color.color_tab_jin));
			} else if ("顺".equals(market) || "顺销".equals(market)) {
				tab1.setBackgroundColor(context.getResources().getColor(
						R.color.color_tab_shun));
			} else if ("畅".equals(market) || "畅销".equals(market)) {
				tab1.setBackgroundColor(context.getResources().getColor(
						R.color.color_tab_shang));
			} else if ("新".equals(market) || "新品".equals(market)) {
				tab1.setBackgroundColor(context.getResources().getColor(
						R.color.color_tab_xin));
			}

			// tab3 整条合条
			if ("1".endsWith(product.isCoMulti.trim())) {
				tab4.setVisibility(View.GONE);
				tab3.setVisibility(View.VISIBLE);

			} else {
				tab4.setVisibility(View.VISIBLE);
				tab3.setVisibility(View.GONE);
			}

			// tab2 促销
			if (product.promote == null) {
				// Any non-null promote value, even an empty one, shows the promotion tag.
				tab2.setVisibility(View.GONE);
			} else {
				tab2.setVisibility(View.VISIBLE);
			}

			// tab0 推荐
			if ("1".equals(product.getRecommendFlag())) {
				tab0.setVisibility(View.VISIBLE);
			} else {
				tab0.setVisibility(View.GONE);
			}

			// The quantities are shown from the article's fields, which AddToCartConfirmListener
			// sets through the order helper.
			orderQuantity.setText(product.orderQuantity + "");

			allowNumberEdit.setText(product.quantityDemanded + "");

			price.setText(product.price.toString());

			/**
			 * 收藏按钮添加点击效果及处理事件
			 */
			favoriteLayout.setTag(Integer.valueOf(product.id));
			orderLayout.setTag(Integer.valueOf(product.id));

			// The array holds the code, the image URL twice, and the image name, and it goes to
			// ImageDownloadTask.execute.
			String[] picsArray = new String[4];
			picsArray[0] = product.code;
			picsArray[1] = product.getImageUrl();
			picsArray[2] = product.getImageUrl();
			picsArray[3] = product.getImageName();

			(new ImageDownloadTask(imageView, context, Boolean.valueOf(true),
					"52", "78")).execute(picsArray);

			// isVisible 0 hides the attached section; any other value shows it.
			if (product.isVisible == 0) {
				attachLayout.setVisibility(View.GONE);
			} else {
				attachLayout.setVisibility(View.VISIBLE);
			}
			
			// New listener objects are created on every bind, each holding this row's article.
			favoriteLayout.setOnTouchListener(new SearchFavoriteTouchListener(this));
			favoriteLayout.setOnClickListener(new SearchFavoriteClickListener(this, product));
			messageLayout.setOnTouchListener(new SearchMessageTouchListener(this));
			messageLayout.setOnClickListener(new SearchMessageClickListener(this, product));

			
			}
		} catch (Exception e) {
			Log.e(tag, "Exception", e);
		}
		return contentView;
	}

	/**
	 * Sorting before super.notifyDataSetChanged makes every refresh show the list in sorted order,
	 * even after outside changes.
	 */
	@Override
	public void notifyDataSetChanged() {
		Collections.sort(items);
		super.notifyDataSetChanged();
	}


}
