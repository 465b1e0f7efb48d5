/*
 * Shows the details of one past order and drives cart and order requests for it. onCreate puts the
 * order number, date and shop name from the launching intent into the header views and wires the
 * sliding drawer and submit button. It then posts the security code and order number to load the
 * order's items. The other public methods each reuse the one progress dialog with their own
 * message. They send an ScRequests call with the stored login security code and a response handler
 * that receives this activity. progressDialog is created only in onCreate, and deleteCartItems and
 * commitOrder read lists that must be filled first, so onCreate must run before any of them.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryOrderDetailsActivity extends Activity {
    StringBuffer buffer;
    /**
     * Passed as the order-number argument by loadOrderData, so it must hold a value before that
     * method runs.
     */
    String abc;

    List pendingItems;
    private Button submitButton;//提交
    /**
     * Articles of this order. It is created empty in onCreate, trimmed by removedItems and
     * serialized in commitOrder.
     */
    public List orderItems;
    List historyItems;
    /**
     * Articles to delete from the cart. deleteCartItems reads its size and each code, so it must
     * be non-null before that call.
     */
    List deleteItems;
    int unusedCount;
    int totalCount;
    Double total;

    ListView orderListView;//订单详情listview
    private TextView orderNumberView;//订单号
    private String orderNumber;
    private TextView orderDataView;//订单日期
    private String orderData;
    private TextView shopView;//订货商
    private String shopName;
    OrderHelper orderHelper;//数据库操作类

    ArticleListAdapter dataSource;
    OrderAdapter adapter;
    CartAdapter cartAdapter;
    private final String logTag = "HistoryOrdersActivity";
    /**
     * Articles that commitOrder strips from orderItems before building the request. It must be
     * non-null when commitOrder runs.
     */
    List removedItems;

    TobaccoApplication app;

    /**
     * The pattern always gives two decimals and drops a leading zero: 3.5 formats as "3.50" and
     * 0.5 as ".50".
     */
    DecimalFormat priceFormat;

    // 进度对话框
    CustomProgressDialog progressDialog;
    int checkedCount;

    private SlidingDrawer drawer;//抽屉式窗口
    TextView panelHandleText;

    TextView tab1;
    TextView tab2;
    TextView tab3;
    TextView tab4;
    TextView tab5;
    TextView tab6;

    public HistoryOrderDetailsActivity() {
        // Set here so total is never null, even before onCreate resets it.
        total = 0.0;
        priceFormat = new DecimalFormat("#.00");
    }

    /**
     * Asks queryScDetail for the current period's order number. CoNumResponseHandler receives the
     * reply together with this activity.
     */
    public final void loadCurrentOrderNumber() {
        // 重新加载订单号
        progressDialog.setMessage("正在获取本期订单号");
        progressDialog.show();

        // The security code is read again from the saved login result on every call rather than
        // cached.
        ScRequests.getInstance().queryScDetail(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                new CoNumResponseHandler(this));

    }

    /**
     * Sends the value in abc through submitCoNum, and OrderStatusResponseHandler receives the
     * reply.
     */
    public final void loadOrderData() {
        // 尝试从服务器加载订单数据
        progressDialog.setMessage("正在获取订单数据");
        progressDialog.show();

        ScRequests.getInstance().submitCoNum(
                this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                abc, new OrderStatusResponseHandler(this));
    }

    public final void loadCartData() {
        // 从服务端加载购物车数据
        progressDialog.setMessage("正在获取购物车数据");
        progressDialog.show();

        // Cart contents come back through CartResponseHandler, which is given this activity.
        ScRequests.getInstance().queryScInfo(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                new CartResponseHandler(this));
    }

    public final void deleteCartItems() {
        // 删除购物车商品
        progressDialog.setMessage("正在删除购物车");
        progressDialog.show();

        StringBuffer items = new StringBuffer();

        // Numbers codes from 0. Two items with codes A and B give "&cgt_code_0=A&cgt_code_1=B".
        for (int i = 0; i < deleteItems.size(); ++i) {
            items.append("&cgt_code_" + i + "="
                    + ((Article) deleteItems.get(i)).code);
        }

        // The count goes first and the numbered codes follow, e.g.
        // "list_cgt_count=2&cgt_code_0=A&cgt_code_1=B".
        String params = "list_cgt_count=" + deleteItems.size() + items;

        ScRequests.getInstance().submitScRequest(
                this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(), params,
                new ClearOrderResponseHandler(this));
    }

    public final void commitOrder() {
        // 提交订单
        progressDialog.setMessage(getString(R.string.commit_order));
        progressDialog.show();

        StringBuffer reqs = new StringBuffer();
        StringBuffer saveReqs = new StringBuffer();
        int index = 0;

        // Runs before serialization so the count and suffixes match only the remaining items.
        // List.remove(Object) drops the first equal entry for each removed article.
        for (Iterator iter = removedItems.iterator(); iter.hasNext();) {
            // 去除掉无效订单
            Article article = (Article) iter.next();
            orderItems.remove(article);
        }

        for (int i = 0; i < orderItems.size(); ++i) {
            Article item = (Article) orderItems.get(i);

            // This is the short form sent now: code, name, demanded quantity and order quantity
            // for each item.
            reqs.append("&cgt_code_" + index + "=" + item.code + "&cgt_name_"
                    + index + "=" + item.name + "&req_qty_" + index + "="
                    + item.quantityDemanded + "&ord_qty_" + index + "="
                    + item.orderQuantity);

            // This fuller record also carries prices and limits. amt_order is the order quantity
            // as an int times the price, e.g. quantity 3 at price 2.5 gives 7.5.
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
                    + Integer.valueOf(item.orderQuantity).intValue()
                    * item.price.doubleValue());

            // index moves in step with i, so the suffixes stay contiguous from 0.
            ++index;
        }

        // The size is taken after the removal loop, so it equals the number of suffixes appended.
        String commitParams = "list_cgt_count=" + orderItems.size() + reqs;
        // Not sent here. It is handed to SubmitCartResponseHandler along with this activity.
        String saveParams = "is_add=0&List_cgt_count=" + orderItems.size()
                + saveReqs;

        ScRequests.getInstance().submitReqStr(this,
                PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
                commitParams, new SubmitCartResponseHandler(this, saveParams));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_details);


        // The three extras come from the screen that opened this one and are only displayed.
        this.orderNumber = getIntent().getStringExtra("co_num");//取得订单列表上面传来的值
        this.orderData = getIntent().getStringExtra("order_data_temp");
        this.shopName = getIntent().getStringExtra("order_shop");

        orderListView = (ListView) findViewById(R.id.orderdetai_listview);

        orderNumberView = (TextView) findViewById(R.id.orderdetai_list_number);
        orderNumberView.setText(orderNumber);

        orderDataView = (TextView) findViewById(R.id.orderdetai_number_data);
        orderDataView.setText(orderData);

        shopView = (TextView) findViewById(R.id.orderdetai_number_zhong);
        shopView.setText(shopName);

        orderItems = new ArrayList();
        app = (TobaccoApplication) getApplication();
        // Registers this activity with the application object.
        app.pushActivity(this);

        orderHelper = new OrderHelper(this);

        drawer = (SlidingDrawer) findViewById(R.id.hod_sd);
        panelHandleText = (TextView) findViewById(R.id.hod_panelHandle_text);
        // The handle starts with the collapsed background. The drawer listeners below receive this
        // activity.
        panelHandleText
                .setBackgroundResource(R.drawable.bottom_switcher_collapsed);

        /**
         * 抽屉式调出和收缩动画效果
         */
        //打开抽屉
        drawer.setOnDrawerOpenListener(new HistoryDrawerOpenListener(this));
        //收回抽屉
        drawer.setOnDrawerCloseListener(new HistoryDrawerCloseListener(this));

        tab1 = (TextView) findViewById(R.id.panel_hod_tab1);
        tab2 = (TextView) findViewById(R.id.panel_hod_tab2);
        tab3 = (TextView) findViewById(R.id.panel_hod_tab3);
        tab4 = (TextView) findViewById(R.id.panel_hod_tab4);
        tab5 = (TextView) findViewById(R.id.panel_hod_tab5);
        tab6 = (TextView) findViewById(R.id.panel_hod_tab6);

        /**
         * 提交按钮动作监听
         */
        submitButton = (Button) findViewById(R.id.history_order_details_sumbit);
        // Clicks go to DeleteOrderClickListener, which is given this activity.
        submitButton.setOnClickListener(new DeleteOrderClickListener(this));

        // Counters and total are reset on every creation.
        totalCount = 0;
        checkedCount = 0;
        total = 0.0;
        unusedCount = 0;

        // This is the only place the dialog is created, and every load method relies on it.
        progressDialog = CustomProgressDialog.create(this);
        progressDialog.setMessage("正在加载烟品数据");
        progressDialog.show();

        // 从服务端加载数据
        ScRequests.getInstance();
        String sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
        OrderListResponseHandler callback = new OrderListResponseHandler(this);
        Map map = new HashMap();
        map.put("sc", sc);
        map.put("coNum", this.orderNumber);
        // Posts sc and coNum to the URL from ServerUrls.buildUrl(26). The dialog stays shown until
        // OrderListResponseHandler handles the reply.
        HttpClientUtils.requestPost(ServerUrls.buildUrl(26), map, this, callback);

    }

}
