/*
 * Screen with two list pages in a ViewPager, switched by two top tab buttons, plus a sliding
 * filter drawer. onCreate builds both pages, adds a hidden load-more footer to each list and wires
 * the listeners. It then shows the progress dialog and queries account detail with the saved
 * security code, passing CategoryLoadHandler for the reply. loadPage1 and loadPage2 post paged
 * queries to two server endpoints. Each listener and handler is constructed with this activity.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.evrevan.tabacco.app.adapter.StoreGatherAdapter;
import com.evrevan.tabacco.app.adapter.StoreManageAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.KeyValue;
import com.evrevan.tabacco.app.model.ProductRecord;
import com.evrevan.tabacco.app.model.ProductSummary;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreManageActivity extends Activity implements View.OnClickListener {
    /**
     * Price bounds are held as strings; the constructor sets both to "0".
     */
    String maxPrice;
    String minPrice;
    /**
     * Page counters for the two lists, both 1 after construction; the load methods send the
     * current value as the "page" parameter.
     */
    int page1Number;
    int page2Number;
    List<ProductRecord> items;
    ListView page1ListView;
    ListView page2ListView;
    ArrayList<View> pageViews;
    View page1View;
    View page2View;
    View page1Footer;
    Button page1LoadMoreButton; // "加载更多"按钮
    ImageView page1LoadMoreProgress;   // "加载更多"进度条
    View page2Footer;
    Button page2LoadMoreButton; // "加载更多"按钮
    ImageView page2LoadMoreProgress;   // "加载更多"进度条
    List<ProductRecord> filteredItems;
    List<ProductSummary> selectedItems;
    List<KeyValue> pendingItems;
    /**
     * Static values shared by every instance; the static initializer sets both to 0.0.
     */
    public static Double defaultAmount;
    public static Double defaultRate;
    private ViewPager viewPager;
    private TobaccoApplication app;
    private Button tabButton1, tabButton2;
	private final String logTag="StoreManageActivity";
	private SlidingDrawer filterDrawer;
	private Button reviseButton;
	StoreManageAdapter stockFilter;
	StoreGatherAdapter stockSorter;
	private TopStatusBar topStatusBar;	
	TextView panelHandleText;
	TextView panelText1,panelText2,panelText3;
	CustomProgressDialog progressDialog;
	
	static {
		StoreManageActivity.defaultAmount = 0.0D;
		StoreManageActivity.defaultRate = 0.0D;
	}

	public StoreManageActivity() {
		super();
		this.page1Number = 1;
		this.page2Number = 1;
		this.minPrice = "0";
		this.maxPrice = "0";
	}

	/**
	 * Posts a page-1 query to the URL that ServerUrls.buildUrl gives for 31, with sortType always
	 * "1" and the current page1Number. The load-more button first gets a listener holding the same
	 * type and keyword. ProductListResponseHandler2 receives isLoadingMore, the type and the
	 * keyword with the reply.
	 */
	public final void loadPage1(final String searchType, String searchKeyword, boolean isLoadingMore) {
        page1LoadMoreButton.setOnClickListener(
        		new LoadMoreClickListener(this, searchType, searchKeyword));
        // The getInstance results are discarded, and loadLoginResult is called statically.
        AccountRequests.getInstance();
        PreferenceStore.getInstance();
        String sc = PreferenceStore.loadLoginResult(this).getSecurityCode();
        final String pageNumber = String.valueOf(this.page1Number);
        ProductListResponseHandler2 handler = new ProductListResponseHandler2(this, isLoadingMore, searchType,searchKeyword);
        Map params = new HashMap();
        params.put("sc", sc);
        params.put("typeId", searchType);
        params.put("productName", searchKeyword);
        params.put("page", pageNumber);
        params.put("sortType", "1");
        HttpClientUtils.requestPost(ServerUrls.buildUrl(31), params, this, handler);
    }
	
    /**
     * Same request shape as loadPage1, but it uses 53 for the URL and page2Number.
     * SearchResultResponseHandler gets only isLoadingMore, not the type or keyword.
     */
    public final void loadPage2(String searchType, String searchKeyword, boolean isLoadingMore) {
        page2LoadMoreButton.setOnClickListener(
        		new SecondLoadMoreClickListener(this, searchType, searchKeyword));
        AccountRequests.getInstance();
        PreferenceStore.getInstance();
        final String sc = PreferenceStore.loadLoginResult(this).getSecurityCode();
        final String pageNumber = String.valueOf(this.page2Number);
        SearchResultResponseHandler handler = new SearchResultResponseHandler(this, isLoadingMore);
        Map params = new HashMap();
        params.put("sc", sc);
        params.put("typeId", searchType);
        params.put("productName", searchKeyword);

        params.put("sortType", "1");
        
        params.put("page", pageNumber);
        HttpClientUtils.requestPost(ServerUrls.buildUrl(53), params, this, handler);
    }

    @Override
    public void onClick(View v) {
		// The two tab buttons map to pager pages 0 and 1; any other id is ignored.
		switch (v.getId()) {
		case R.id.store_manage_btnTop1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.store_manage_btnTop2:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemanage);
        this.app = (TobaccoApplication) this.getApplication();
    	// Pushed onto the application's activity stack so finishAllActivities can close it.
    	app.pushActivity(this);
    	progressDialog = CustomProgressDialog.create(this);    	
    	
    	this.topStatusBar = ((TopStatusBar) this.findViewById(R.id.topstatusbar));
    	this.topStatusBar.setSearchText("筛选");
    	topStatusBar.setSearchListener(new SearchDialogClickListener2(this));
    		
    	tabButton1 = (Button)findViewById(R.id.store_manage_btnTop1);
        tabButton1.setOnClickListener(this);
        tabButton2 = (Button)findViewById(R.id.store_manage_btnTop2);
        tabButton2.setOnClickListener(this);
     
        // Pages are added in tab order, page 1 first, so index 0 and index 1 match the tab buttons
        // in onClick.
        pageViews = new ArrayList<View>();
        
        LayoutInflater inflater = this.getLayoutInflater();
        page1View = inflater.inflate(R.layout.layout_store_manage_page1, null);
        pageViews.add(page1View);
        page2View = inflater.inflate(R.layout.layout_store_manage_page2, null);
        pageViews.add(page2View);
        
        viewPager = (ViewPager) this.findViewById(R.id.store_manage_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter2(this));
        viewPager.setOnPageChangeListener(new TopTabPageChangeListener(this));
        
        //分页加在ListView最后
        this.page1Footer = LayoutInflater.from(this).inflate(R.layout.footerview, null);
		// Each list gets its own footer from footerview.
		this.page1LoadMoreProgress = ((ImageView) page1Footer.findViewById(R.id.loadmoreprogress));
		this.page1LoadMoreButton = ((Button) page1Footer.findViewById(R.id.loadmorebutton));
		this.page1LoadMoreButton.setFocusable(true);
        this.page1ListView = ((ListView) page1View.findViewById(R.id.store_manage_page1_listview));
        page1ListView.setItemsCanFocus(true); 
        // Footers are added while the list has no adapter, which older ListView versions require.
        // The count check keeps a second footer off the same list.
        if (this.page1ListView.getFooterViewsCount() == 0) {
            this.page1ListView.addFooterView(this.page1Footer);
        }
        // The footer stays attached but GONE, so it takes no space until it is made visible.
        this.page1Footer.setVisibility(View.GONE);

        this.page2Footer = LayoutInflater.from(this).inflate(R.layout.footerview, null);
        this.page2LoadMoreProgress = ((ImageView) this.page2Footer.findViewById(R.id.loadmoreprogress));
        this.page2LoadMoreButton = ((Button) this.page2Footer.findViewById(R.id.loadmorebutton));
        this.page2LoadMoreButton.setFocusable(true);
        this.page2ListView = ((ListView) this.page2View.findViewById(R.id.store_manage_page2_listview));
        this.page2ListView.setItemsCanFocus(true); 
        if (page2ListView.getFooterViewsCount() == 0) {
            this.page2ListView.addFooterView(this.page2Footer);
        }
        this.page2Footer.setVisibility(View.GONE);
        
        //筛选窗口初始化
    	this.filterDrawer = ((SlidingDrawer) this.findViewById(R.id.store_manage_sd));
		this.panelHandleText = ((TextView) this.findViewById(R.id.store_manage_panelHandle_text));
    	// The handle starts with the collapsed background, matching the closed drawer.
    	this.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
        filterDrawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));
        filterDrawer.setOnDrawerCloseListener(new DrawerCloseListener2(this));
        
    	// 筛选变量控件初始化
		this.panelText1 = ((TextView) this.findViewById(R.id.panel_store_manage_text1));
		this.panelText2 = ((TextView) this.findViewById(R.id.panel_store_manage_text2));
		this.panelText3 = ((TextView) this.findViewById(R.id.panel_store_manage_text3));
        reviseButton = ((Button) this.findViewById(R.id.store_manage_revise));
        this.reviseButton.setOnClickListener(new SubmitStockClickListener(this));
        
        // The dialog is shown before the account query starts, and CategoryLoadHandler receives
        // this activity for the reply.
        this.progressDialog.setMessage("正在加载库存数据");
        this.progressDialog.show();
        
        AccountRequests.getInstance();
        PreferenceStore.getInstance();
        AccountRequests.queryAccountDetail(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), new CategoryLoadHandler(this));
    }
}
