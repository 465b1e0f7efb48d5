/*
 * Searches goods by name, page by page, and lets the user drop a tapped row into the sale cart. A
 * find click resets pageIndex to 1 and calls loadProducts with refresh true. Each load rebinds the
 * footer's load-more button to the same keyword and passes the refresh flag to FindSearchHandler.
 * animateToCart lays a copy of the tapped row over the decor view and moves and shrinks it onto
 * the status bar's cart badge. onResume recounts the badge from the application's cached items.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.tabacco.app.adapter.ProductAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Goods;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：按名称查找商品界面（应急销售第三个标签）。结果分页显示，点击一行把商品加入销售列表。
 */
public class FindActivity extends Activity implements View.OnClickListener {

    TobaccoApplication application;
    TopStatusBar statusBar = null;
    CustomProgressDialog progressDialog;
    private EditText keywordEditText;
    private Button findButton;
    ListView resultList;
    /**
     * This is the list object resultAdapter was built with, so new rows must be added to it in
     * place; replacing it would leave the adapter on the old list.
     */
    List<Goods> searchResults = new ArrayList<Goods>();
    ProductAdapter resultAdapter;
    View footerView;
    Button loadMoreButton;
    ImageView loadMoreProgress;
    /**
     * One-based page number sent as page; a new search resets it to 1.
     */
    int pageIndex = 1;
    /**
     * Holds the page count of the last response, not a keyword.
     */
    String currentKeyword = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);

        application = (TobaccoApplication) getApplication();
        application.pushActivity(this);
        progressDialog = CustomProgressDialog.create(this);

        statusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
        statusBar.setCartListener(this);
        statusBar.setTitle("查找商品");

        keywordEditText = (EditText) findViewById(R.id.find_editText);
        findButton = (Button) findViewById(R.id.find_button);
        findButton.setOnClickListener(this);

        footerView = LayoutInflater.from(this).inflate(R.layout.footerview, null);
        loadMoreProgress = (ImageView) footerView.findViewById(R.id.loadmoreprogress);
        loadMoreButton = (Button) footerView.findViewById(R.id.loadmorebutton);
        resultList = (ListView) findViewById(R.id.find_listview);
        // The footer is added before setAdapter, which older Android versions require, and hidden
        // until results arrive.
        resultList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        resultAdapter = new ProductAdapter(this, searchResults);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new FindItemClickListener(this));
    }

    /**
     * Posts the keyword query for page pageIndex; the handler advances pageIndex on success.
     */
    final void loadProducts(String keyword, boolean refresh) {
        // Binding the listener with this keyword makes load-more fetch the next page of the last
        // search, not whatever is typed now.
        loadMoreButton.setOnClickListener(new FindPageLoadListener(this, keyword));
        AccountRequests.getInstance();
        PreferenceStore.getInstance();
        String sc = PreferenceStore.loadLoginResult(this).getSecurityCode();
        Map params = new HashMap();
        params.put("sc", sc);
        params.put("productName", keyword);
        params.put("page", String.valueOf(pageIndex));
        HttpClientUtils.requestPost(ServerUrls.buildUrl(54), params, this, new FindSearchHandler(this, refresh));
    }

    /**
     * Flies a copy of the clicked row to the cart badge; the listener adds the goods to the cart.
     */
    final void animateToCart(Goods goods, View itemLayout) {
        final ViewGroup decorviewgroup = (ViewGroup) getWindow().getDecorView();
        final LinearLayout addLayout = new LinearLayout(this);
        final LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addLayout.setId(R.id.find_anim_mask_layout);
        addLayout.setLayoutParams(addLayoutParams);
        addLayout.setBackgroundResource(android.R.color.transparent);
        // A full-window transparent layer on the decor view lets the copy move outside the list's
        // bounds, up to the status bar badge.
        decorviewgroup.addView(addLayout);

        int[] location = new int[2];
        int[] cartLocation = new int[2];
        itemLayout.getLocationOnScreen(location);
        statusBar.getCartNumberBg().getLocationOnScreen(cartLocation);

        // The deltas run from the row's screen position to the badge's. A row at (0, 400) and a
        // badge at (620, 40) give dx 620 and dy -360.
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, cartLocation[0] - location[0],
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, cartLocation[1] - location[1]);
        translateAnimation.setDuration(300L);

        // The scale factors shrink the copy to the badge's size. A 60x60 badge and a 720x120 row
        // give x of about 0.083 and y of 0.5.
        float x = (float) statusBar.getCartNumberBg().getWidth()
                / (float) (itemLayout.getWidth());
        float y = (float) statusBar.getCartNumberBg().getHeight()
                / (float) (itemLayout.getHeight());

        // The pivot is the copy's top-left corner, so the shrinking copy keeps that corner on the
        // translated path.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, x, 1.0f, y,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(300L);
        // true makes both 300 ms animations share one interpolator, so they run together.
        final AnimationSet animationset = new AnimationSet(true);
        animationset.addAnimation(scaleAnimation);
        animationset.addAnimation(translateAnimation);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is subtracted from the screen y, because the overlay's margins
        // are measured from below that edge while getLocationOnScreen counts from the screen top.
        int statusBarHeight = frame.top;

        View item = LayoutInflater.from(this).inflate(R.layout.layout_product_item, null);
        int[] textIds = { R.id.product_item_name, R.id.product_item_flag, R.id.product_item_specification,
                R.id.product_item_price, R.id.product_item_stock, R.id.product_item_unit };
        // Only these six texts are copied from the tapped row into the fresh row view; the copy
        // has no picture.
        for (int id : textIds) {
            ((TextView) item.findViewById(id)).setText(((TextView) itemLayout.findViewById(id)).getText());
        }
        addLayout.addView(item);

        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = location[0];
        params1.topMargin = location[1] - statusBarHeight;
        // The copy takes the row's exact size, so it starts as an exact cover over the row before
        // it shrinks.
        params1.width = itemLayout.getWidth();
        params1.height = itemLayout.getHeight();

        item.setLayoutParams(params1);
        item.setBackgroundColor(getResources().getColor(R.color.item_anim_color));

        // CartAddAnimationListener receives the overlay layer, the copy and the goods, along with
        // this activity.
        animationset.setAnimationListener(new CartAddAnimationListener(this, addLayout, item, goods));
        item.startAnimation(animationset);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_button:
                progressDialog.setMessage("正在查询数据");
                progressDialog.show();
                // Starts a new search at page 1; the true flag is passed through to
                // FindSearchHandler.
                pageIndex = 1;
                loadProducts(keywordEditText.getText().toString().trim(), true);
                break;
            // The badge click arrives here because onCreate registers this activity through
            // setCartListener.
            case R.id.shopcart_number_bg:
                Intent intent = new Intent(this, SaleListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int cart_number = 0;
        // Sums the counts, not the lines: two cart lines with counts 2 and 3 show 5.
        for (int i = 0; i < application.getCachedItems().size(); i++) {
            cart_number = cart_number + application.getCachedItems().get(i).getCount();
        }
        statusBar.setCartNumber(cart_number);
    }
}
