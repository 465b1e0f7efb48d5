/*
 * Quick-order list adapter for the current page's Article products. Each getView inflates a fresh
 * row and fills its name, price, limit, market tag and tag visibility. It then starts the icon
 * download and attaches touch and click handlers built from this adapter and the product. Unlike
 * SearchAdapter it keeps no running order total and opens no demand dialog. The constructor
 * creates a per-adapter OrderHelper and a PurchaseClickListener over the same items list.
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

/**
 * 当前页面快速订货的adapter
 *
 */
public final class CurrentAdapter extends ArrayAdapter {

    /**
     * context, activity and orderHelper are package-private so listeners in this package that
     * receive this adapter can reach them.
     */
    Context context;
    Activity activity;
    private TobaccoApplication application;
    private List items;
    private PurchaseClickListener cartController;
    OrderHelper orderHelper;
    private LayoutInflater inflater;

    public CurrentAdapter(Context context, List items, Activity activity, TobaccoApplication application) {
        super(context, 0, items);
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.application = application;
        orderHelper = new OrderHelper(context);
        this.inflater = LayoutInflater.from(context);
        cartController = new PurchaseClickListener(context, items, activity, orderHelper);
    }

    /**
     * Each element is cast to Article, so the list must hold only Article objects.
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
     * The position is the id, so ids shift when items are inserted or removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * theProductView is not reused: each call inflates a new row, so the layout's defaults apply
     * to anything left unset below.
     */
    public final View getView(int position, View theProductView, ViewGroup parent) {

        Article product = getProduct(position);
        String imgUrl = "http://www.xinshangmeng.com/xsm2/resource/ec/cgtpic/" + product.code + "_middle_left.png";
        View root = inflater.inflate(R.layout.listview_item_current, null);

        final ImageView productIcon = (ImageView) root.findViewById(R.id.current_listitem_image);
        // The icon's tag is a URL built from the product code; the download task below receives
        // separate image fields instead.
        productIcon.setTag(imgUrl);
        final TextView productTitle = (TextView) root.findViewById(R.id.current_listitem_name);
        final TextView theProductPrice = (TextView) root.findViewById(R.id.current_listview_item_price_number);
        final TextView search_listview_item_restrict_number = (TextView) root.findViewById(R.id.current_listview_item_restrict_number);
        search_listview_item_restrict_number.setText("100");
        TextView current_listview_item_tab0 = (TextView) root.findViewById(R.id.current_listview_item_tab0);
        TextView current_listview_item_tab1 = (TextView) root.findViewById(R.id.current_listview_item_tab1);
        TextView current_listview_item_tab2 = (TextView) root.findViewById(R.id.current_listview_item_tab2);
        TextView current_listview_item_tab3 = (TextView) root.findViewById(R.id.current_listview_item_tab3);
        TextView current_listview_item_tab4 = (TextView) root.findViewById(R.id.current_listview_item_tab4);
        final TextView orderQuantityView = (TextView) root.findViewById(R.id.current_listview_item_order_quantity);  // 货物数量
        final TextView search_listview_item_editext_allow_number = (TextView) root.findViewById(R.id.current_listview_item_editext_allow_number);	// 货物允许数量
        final LinearLayout currentAttach = (LinearLayout) root.findViewById(R.id.current_attach);
        final LinearLayout item_currentfavorite = (LinearLayout) root.findViewById(R.id.item_current_favorite);
        final LinearLayout item_currentorder = (LinearLayout) root.findViewById(R.id.item_current_order);
        final LinearLayout item_currentmessage = (LinearLayout) root.findViewById(R.id.item_current_message);

        if (product != null) {
            // Restrict and umSale are combined in one expression; no 条 suffix is added here,
            // unlike SearchAdapter.
            search_listview_item_restrict_number.setText(product.restrict + product.umSale);	//设置限量和最小包装量

            // The tag is market cut to one character, e.g. 紧俏 becomes 紧, which the colour checks
            // below then match.
            String tabText = product.market.isEmpty() ? "" : product.market.substring(0, 1);
            current_listview_item_tab1.setText(tabText);	//设置标签内容

            //设置标签颜色
            if ("紧".equals(tabText) || "紧俏".equals(tabText)) {
                current_listview_item_tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_jin));
            } else if ("顺".equals(tabText) || "顺销".equals(tabText)) {
                current_listview_item_tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_shun));
            } else if ("畅".equals(tabText) || "畅销".equals(tabText)) {
                current_listview_item_tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_shang));
            } else if ("新".equals(tabText) || "新品".equals(tabText)) {
                current_listview_item_tab1.setBackgroundColor(context.getResources().getColor(R.color.color_tab_xin));
            }

            productTitle.setText(product.name);	//设置商品名称
            //设置限额商品
            if ("1".endsWith(product.isCoMulti.trim())) {
                current_listview_item_tab4.setVisibility(android.view.View.GONE);
                current_listview_item_tab3.setVisibility(android.view.View.VISIBLE);
            } else {
                current_listview_item_tab4.setVisibility(android.view.View.VISIBLE);
                current_listview_item_tab3.setVisibility(android.view.View.GONE);
            }
            //设置促销商品
            if (product.promote == null) {
                current_listview_item_tab2.setVisibility(android.view.View.GONE);
            } else {
                current_listview_item_tab2.setVisibility(android.view.View.VISIBLE);
            }
            //设置荐品标签
            if ("1".equals(product.getRecommendFlag())) {
                current_listview_item_tab0.setVisibility(android.view.View.VISIBLE);
            } else {
                current_listview_item_tab0.setVisibility(android.view.View.GONE);
            }
            orderQuantityView.setText(product.orderQuantity + "");	//订购数量
            search_listview_item_editext_allow_number.setText(product.quantityDemanded + "");	//需求量
            theProductPrice.setText(product.price.toString());	//清入价
            item_currentfavorite.setTag(product.id);
            item_currentorder.setTag(product.id);
            // The task gets code, image URL, image version and image name in that order.
            new ImageDownloadTask(productIcon, context, true, "52", "78").execute(new String[] { product.code, product.getImageUrl(), product.getImageVersion(), product.getImageName() });	//获取图片
            // isVisible 0 hides the attach panel; any other value shows it.
            if (product.isVisible == 0) {
                currentAttach.setVisibility(android.view.View.GONE);
            } else {
                currentAttach.setVisibility(android.view.View.VISIBLE);
            }

            // Each bind creates new listener objects for the fresh row, capturing this product
            // and, for ordering, the row's quantity view.
            item_currentorder.setOnTouchListener(new FavoriteButtonTouchListener(this));
            item_currentorder.setOnClickListener(new AddToCartClickListener(this, product, orderQuantityView));

            item_currentfavorite.setOnTouchListener(new FavoriteTabTouchListener(this));
            item_currentfavorite.setOnClickListener(new AddFavoriteClickListener(this, product));
            item_currentmessage.setOnTouchListener(new FavoriteItemTouchListener(this));
            item_currentmessage.setOnClickListener(new OpenDetailClickListener(this, product));
        }
        return root;
    }
}
