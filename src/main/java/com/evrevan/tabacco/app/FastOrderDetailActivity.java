/*
 * Builds the quick-order detail screen and holds the request steps that its callbacks drive.
 * onCreate wires the drawer, the six panel tab views and the submit button, shows the loading
 * dialog, then posts the template query with the login security code and the quickType extra. Each
 * public final method sets the message on the shared progress dialog, shows it, and sends one
 * ScRequests call with the same security code and a callback built on this activity.
 * loadOrderStatus, deleteCartItems and commitOrder read orderNumber, selectedItems and orderItems,
 * so those fields must be filled before the calls; none of these methods sets them.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.evrevan.tabacco.app.adapter.ArticleListAdapter;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Coupon;
import com.evrevan.tabacco.app.model.OrderItem2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lines of one quick-order template (API 24), matched to the local articles, with the totals panel;
 * the submit button replaces this period's order and cart with them.
 */
public class FastOrderDetailActivity extends Activity {

    List<OrderItem2> goodsList;
    List<Article> orderItems;
    List<Coupon> pendingItems;
    /**
     * Raw list; deleteCartItems casts every element to Article, so only Article objects may go in
     * it.
     */
    List selectedItems;

    int itemCount;
    int checkedCount;
    /**
     * Starts at 0.0, not null, so unboxing it for a sum does not throw.
     */
    Double totalAmount = 0.0;

    /**
     * Sent by loadOrderStatus as the period's order number, so it must already hold a value when
     * that method runs.
     */
    String orderNumber;

    ListView detailListView;
    ArticleListAdapter itemAdapter;
    FastOrderDetailLoadTask listAdapter;
    FastOrderCouponLoadTask detailAdapter;
    OrderHelper orderHelper;
    TobaccoApplication application;

    CustomProgressDialog progressDialog;

    TextView panelHandleText;
    TextView tab1Text;
    TextView tab2Text;
    TextView tab3Text;
    TextView tab4Text;
    TextView tab5Text;
    TextView tab6Text;

    public final void confirmFastOrder() {
        // 获取本期订单号
        progressDialog.setMessage("正在获取本期订单号");
        progressDialog.show();

        // The reply to the current-period order number query goes to OrderNumberCallback, which is
        // built on this activity.
        ScRequests.getInstance().queryScDetail(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                new OrderNumberCallback(this));
    }

    public final void loadOrderStatus() {
        // 查询本期订单状态
        progressDialog.setMessage("正在获取订单数据");
        progressDialog.show();

        // orderNumber goes out as it stands, so the order number query has to have been answered
        // first.
        ScRequests.getInstance().submitCoNum(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                orderNumber, new OrderStatusCallback(this));
    }

    public final void loadCartData() {
        // 从服务端加载购物车数据
        progressDialog.setMessage("正在获取购物车数据");
        progressDialog.show();

        // The security code is read again from the stored login result on every call, not cached
        // in a field.
        ScRequests.getInstance().queryScInfo(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                new LoadOrderCallback(this));
    }

    public final void deleteCartItems() {
        // 删除购物车商品
        progressDialog.setMessage("正在删除购物车");
        progressDialog.show();

        StringBuffer items = new StringBuffer();

        // Adds one cgt_code_i pair per selected article, with indices from 0. For articles A and B
        // the params become list_cgt_count=2&cgt_code_0=A&cgt_code_1=B. With nothing selected, the
        // params are just list_cgt_count=0.
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.append("&cgt_code_" + i + "="
                    + ((Article) selectedItems.get(i)).code);
        }

        // Concatenating the StringBuffer appends its current text, so the count always comes first
        // and the pairs follow.
        String params = "list_cgt_count=" + selectedItems.size() + items;

        ScRequests.getInstance().submitScRequest(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(), params,
                new ResetCartCallback(this));
    }

    public final void commitOrder() {
        // 提交订单
        progressDialog.setMessage(getString(R.string.commit_order));
        progressDialog.show();

        StringBuffer reqs = new StringBuffer();
        StringBuffer saveReqs = new StringBuffer();

        // Builds two parameter strings in step over the same index: one for the commit request and
        // one for the save request that follows it.
        for (int index = 0; index < orderItems.size(); ++index) {
            Article item = orderItems.get(index);

            reqs.append("&cgt_code_" + index + "=" + item.code + "&cgt_name_"
                    + index + "=" + item.name + "&req_qty_" + index + "="
                    + item.quantityDemanded + "&ord_qty_" + index + "="
                    + item.orderQuantity);

            // The save string sends orderQuantity as both qty_confirm and qty_order. amt_order is
            // orderQuantity times price, so 5 at 120.0 gives 600.0.
            saveReqs.append("&cgt_carton_code_" + index + "=" + item.code
                    + "&cgt_name_" + index + "=" + item.name
                    + "&cgt_short_code_" + index + "=" + item.shortCode
                    + "&unit_sale_name_" + index + "=" + item.umSale
                    + "&qty_demand_" + index + "=" + item.quantityDemanded
                    + "&qty_confirm_" + index + "=" + item.orderQuantity
                    + "&qty_order_" + index + "=" + item.orderQuantity
                    + "&trade_price_" + index + "=" + item.price
                    + "&retail_price_" + index + "=" + item.retailPrice
                    + "&qty_control_" + index + "=" + item.restrict
                    + "&amt_order_" + index + "="
                    + item.orderQuantity * item.price.doubleValue());
        }

        String commitParams = "list_cgt_count=" + orderItems.size() + reqs;
        // The save string starts with is_add=0, and its count key is spelled List_cgt_count,
        // unlike the commit string's list_cgt_count.
        String saveParams = "is_add=0&List_cgt_count=" + orderItems.size()
                + saveReqs;

        // Only the commit string is sent here; saveParams is handed to CommitOrderCallback
        // together with this activity.
        ScRequests.getInstance().submitReqStr(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                commitParams, new CommitOrderCallback(this, saveParams));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_order_detail);

        // Both extras come from the launching intent; quickType is sent to the server and
        // quickTypeName is only shown.
        String quickType = getIntent().getStringExtra("quickType");
        String quickTypeName = getIntent().getStringExtra("quickTypeName");
        ((TextView) findViewById(R.id.fastorderdetail_name)).setText(quickTypeName);

        application = (TobaccoApplication) getApplication();
        application.pushActivity(this);
        orderHelper = new OrderHelper(this);

        detailListView = (ListView) findViewById(R.id.fastorderdetail_listview);

        SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.fod_sd);
        panelHandleText = (TextView) findViewById(R.id.fod_panelHandle_text);
        // The handle starts with the collapsed background, which matches the drawer's closed state
        // when the screen opens.
        panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener2(this));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener3(this));

        tab1Text = (TextView) findViewById(R.id.panel_fod_tab1);
        tab2Text = (TextView) findViewById(R.id.panel_fod_tab2);
        tab3Text = (TextView) findViewById(R.id.panel_fod_tab3);
        tab4Text = (TextView) findViewById(R.id.panel_fod_tab4);
        tab5Text = (TextView) findViewById(R.id.panel_fod_tab5);
        tab6Text = (TextView) findViewById(R.id.panel_fod_tab6);

        Button submitButton = (Button) findViewById(R.id.fast_order_detail_submit);
        submitButton.setOnClickListener(new SubmitOrderClickListener(this));

        // Every request method above reuses this dialog, so none of them may run before onCreate
        // has created it.
        progressDialog = CustomProgressDialog.create(this);
        progressDialog.setMessage("正在加载烟品数据");
        progressDialog.show();

        // 从服务端加载快速订货模版详情
        Map map = new HashMap();
        map.put("sc", PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode());
        map.put("quickType", quickType);
        // The template query goes to API 24 with sc and quickType, and FastOrderQueryHandler
        // receives the reply.
        HttpClientUtils.requestPost(ServerUrls.buildUrl(24), map, this, new FastOrderQueryHandler(this));
    }
}
