/*
 * Binds a list of Article objects to search-result rows. Each getView call inflates a new row and
 * fills in the name, price, limit, quantities and tag badges from the article. It then starts a
 * cover-image download and attaches touch and click listeners that receive this adapter and the
 * row's article. The constructor stores the views, context and mode values it is given, and builds
 * an OrderHelper and a PurchaseClickListener over the same article list. unitPrice is static, so
 * constructing another adapter replaces the value that every instance sees.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.TobaccoApplication;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.common.PurchaseClickListener;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;

import java.text.DecimalFormat;
import java.util.List;

public final class ArticleListAdapter extends ArrayAdapter {

	/**
	 * Raw list: every element must be an Article, because getArticle casts each one it reads.
	 */
	private List articles;

	Activity activity;
	TextView summaryView;
	TextView amountView;
	TextView quantityView;
	TextView totalView;

	Context context;
	LayoutInflater inflater;
	String title;

	private TobaccoApplication app;

	static Double unitPrice;

	OrderHelper orderHelper;
	private PurchaseClickListener handler;

	int tabMode;
	int tabIndex;

	DecimalFormat priceFormat = new DecimalFormat("#.00");
   String pendingText= null;

	public ArticleListAdapter(Context ctx, List articles,
			Activity activity, TextView summaryView, TextView amountView,
			TextView quantityView, TextView totalView, int tabMode,
			int tabIndex, Double unitPrice, String title,
			TobaccoApplication app) {
		super(ctx, 0, articles);
		context = ctx;
		this.activity = activity;
		this.articles = articles;
		this.summaryView = summaryView;
		this.amountView = amountView;
		this.quantityView = quantityView;
		this.totalView = totalView;
		this.title = title;
		this.app = app;
		this.tabMode = tabMode;
		this.tabIndex = tabIndex;
		ArticleListAdapter.unitPrice = unitPrice;

		this.orderHelper = new OrderHelper(ctx);
		this.inflater = LayoutInflater.from(ctx);
		// The listener is given the same list object, activity and OrderHelper as the adapter, so
		// both act on one set of articles.
		this.handler = new PurchaseClickListener(ctx, articles,
				activity, orderHelper);

	}

	/**
	 * Casts the raw element. A position outside 0..size-1 makes List.get throw
	 * IndexOutOfBoundsException, and a non-Article element throws ClassCastException.
	 */
	private Article getArticle(int position) {
		return (Article) articles.get(position);
	}

	@Override
	public final Context getContext() {
		return context;
	}

	@Override
	public final int getCount() {
		// Counts the adapter's own list, so the row count follows articles.size() at the moment of
		// the call.
		return articles.size();
	}

	@Override
	public final Object getItem(int position) {
		return getArticle(position);
	}

	@Override
	public final long getItemId(int position) {
		// Uses the row position as the id, so an article's id changes if it moves to another
		// position in the list.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Article article = getArticle(position);

		// original article url
		String curl0 = "http://www.tobacco-portal.example/xsm2/resource/ec/cgtpic/";
		// middle article url
		String curl = curl0 + article.code + "_middle_left.png";

		final View tview = inflater.inflate(R.layout.listview_item_search, null);
		final ImageView cover = (ImageView) tview.findViewById(R.id.search_listitem_image);
		// The cover keeps the built image address as its tag: the base path, then the article
		// code, then "_middle_left.png". For example, code ABC ends in "ABC_middle_left.png".
		cover.setTag(curl);
		final TextView title = (TextView) tview.findViewById(R.id.search_listitem_name);
		final TextView price = (TextView) tview.findViewById(R.id.search_listview_item_price_number);
		final TextView limit = (TextView) tview.findViewById(R.id.search_listview_item_restrict_number);
                        limit.setText("100");
		final TextView tab0 = (TextView) tview.findViewById(R.id.search_listview_item_tab0);
		final TextView tab1 = (TextView) tview.findViewById(R.id.search_listview_item_tab1);
		final TextView tab2 = (TextView) tview.findViewById(R.id.search_listview_item_tab2);
		final TextView tab3 = (TextView) tview.findViewById(R.id.search_listview_item_tab3);
		final TextView tab4 = (TextView) tview.findViewById(R.id.search_listview_item_tab4);
		final RelativeLayout mainView = (RelativeLayout) tview.findViewById(R.id.main);
		final TextView orderQuantity = (TextView) tview.findViewById(R.id.search_listview_item_order_quantity);
		final TextView allowNumberView = (TextView) tview.findViewById(R.id.search_listview_item_editext_allow_number);
		final LinearLayout allowNumberLinearLayout = (LinearLayout) tview.findViewById(R.id.search_listview_item_editext_allow_number_linearlayout);

		// attachLayout order, favorite, message
		final LinearLayout attachLayout = (LinearLayout) tview.findViewById(R.id.search_attach);
		final LinearLayout favoriteLayout = (LinearLayout) tview.findViewById(R.id.item_search_favorite);
		final LinearLayout orderLayout = (LinearLayout) tview.findViewById(R.id.item_search_order);
		final LinearLayout messageLayout = (LinearLayout) tview.findViewById(R.id.item_search_message);
		if (article != null) {

			// A cut-order flag of exactly "1" gives the row a flat background colour. Any other
			// value, null included, uses the list-item drawable.
			if ("1".equals(article.getCutOrderFlag())) {
				mainView.setBackgroundColor(context.getResources().getColor(R.color.background));
			} else {
				mainView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_list_item_bg));
			}
			limit.setText(article.restrict + "条");
			title.setText(article.name);

			// Only a non-null, non-empty market shows tab1, labelled with the market's first
			// character. For example, a market starting with 顺 shows 顺 on the shun colour. A first
			// character that matches none of the branches leaves tab1 with its layout background.
			if (!"".equals(article.market) && article.market != null) {
				String mString = article.market.substring(0, 1);
				tab1.setText(mString);

				if ("紧".equals(mString) || "紧俏".equals(mString)) {
					tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_jin));
				} else if ("顺".equals(mString) || "顺销".equals(mString)) {
					tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_shun));
				} else if ("畅".equals(mString) || "畅销".equals(mString)) {
					tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_shang));
				} else if ("新".equals(mString) || "新品".equals(mString)) {
					tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_xin));
				}

			} else {
				tab1.setVisibility(View.GONE);
			}

			// With a null or empty isCoMulti, both tab3 and tab4 are hidden; otherwise exactly one
			// of the two is shown.
			if (!"".equals(article.isCoMulti) && article.isCoMulti != null) {
				if ("1".endsWith(article.isCoMulti.trim())) {
					tab4.setVisibility(View.GONE);
					tab3.setVisibility(View.VISIBLE);
				} else {
					tab4.setVisibility(View.VISIBLE);
					tab3.setVisibility(View.GONE);
				}
			} else {
				tab4.setVisibility(View.GONE);
				tab3.setVisibility(View.GONE);
			}

			// 促销标识
			if (article.promote != null && !"".equals(article.promote)) {
				tab2.setVisibility(View.VISIBLE);
			} else {
				tab2.setVisibility(View.GONE);
			}

			// 荐字标识
			if ("1".equals(article.getRecommendFlag())) {
				tab0.setVisibility(View.VISIBLE);
			} else {
				tab0.setVisibility(View.GONE);
			}

                        // The quantities are ints, so joining them with "" turns them into text.
                        // Passing an int to setText directly would be read as a string resource
                        // id.
                        orderQuantity.setText(""+article.orderQuantity);

			allowNumberView.setText(article.quantityDemanded + "");
			// price must be non-null here. Double.toString is used without priceFormat, so 120.0
			// shows as "120.0".
			price.setText(article.price.toString());

			// Both action layouts carry the article id as their tag, so a handler can tell which
			// article the tapped row holds.
			favoriteLayout.setTag(article.id);
			orderLayout.setTag(article.id);

			// Starts a cover-image load for every bound row, passing the code, image URL, version
			// and name in that order.
			new ImageDownloadTask(cover, context, true, "52", "78").execute(new String[] { article.code, article.getImageUrl(), article.getImageVersion(), article.getImageName() });

			// An isVisible of 0 hides the whole action strip; any nonzero value shows it.
			if (article.isVisible == 0) {
				attachLayout.setVisibility(View.GONE);
			} else {
				attachLayout.setVisibility(View.VISIBLE);
			}

			// Each listener is created per row with this adapter and, where needed, the row's
			// article and views, so it works on this row's data.
			orderLayout.setOnTouchListener(new ButtonTouchListener(this));

			// 快速下单
			orderLayout.setOnClickListener(new CartAddListener(this, article, orderQuantity));

			// 快速下单-单数显示
			allowNumberLinearLayout.setOnClickListener(new QuantityDialogListener2(this, article, orderQuantity, allowNumberView));

			favoriteLayout.setOnTouchListener(new QuickOrderTouchListener(this));

			favoriteLayout.setOnClickListener(new FavoriteClickListener2(this, article));

			messageLayout.setOnTouchListener(new QuickOrderFeedbackListener(this));

			messageLayout.setOnClickListener(new OpenDetailListener(this, article));
		}
		return tview;
	}
}
