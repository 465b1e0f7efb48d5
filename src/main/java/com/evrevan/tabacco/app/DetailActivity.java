/*
 * Shows one product chosen by the com_cgt_code intent extra. onCreate reads that product from the
 * local database through OrderHelper and fills the title, the status tags, the limit, demand and
 * ordered quantities, and the favorite button from it. It then shows a progress dialog and
 * requests the product's package info from the server, with DetailLoadHandler receiving the reply.
 * Below sits a six-page image pager with a matching row of six dots, which onPageSelected keeps in
 * step. Tapping the demand field opens a quantity dialog that takes this product's ordered
 * quantity out of orderNumberCount while it is open. The favorite button sends a one-item
 * favorites request.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 详情页面Activity
 *
 */
public class DetailActivity extends Activity implements View.OnClickListener{
	private final String tag = "DetailActivity";
	// 动态生成的页签
	private TextView productNameText;
	private TextView tab0Text;
	private TextView tab1Text;
	private TextView tab2Text;
	private TextView tab3Text;
	private TextView tab4Text;
	// 商品详情部分
	private TextView limitNumText;
	TextView needNumText;
	TextView orderNumText;
	TextView cgtCodeText;
	TextView cgtNameText;
	TextView shortNameText;
	TextView cartonCodeText;
	TextView packetCodeText;
	TextView filterColorText;
	TextView tarValText;
	TextView gasNicotineText;
	TextView coContText;
	TextView colorText;
	TextView pakKindText;
	TextView typeNameText;
	TextView brandNameText;
	TextView mfrNameText;
	TextView priceText;
	TextView rtlPriceText;
	TextView descText;
	Button favoriteButton;
	
	//产品图片组件
	ViewPager viewPager; //可实现多页滑动  
	/** 装点的View数组 */
	List dotViews; 
	LinearLayout imageLayout;

	String productCode; //作为查询详情的条件
	Article product;
	Product sourceEntity = null;
	OrderHelper orderHelper; //数据库查询
	TobaccoApplication app;
	CustomProgressDialog progressDialog;
	/**
	 * Loaded from the panel_ordernumbercount preference at the end of onCreate. The quantity
	 * dialog subtracts this product's ordered quantity when it opens, and adds it back when the
	 * dialog is cancelled.
	 */
	int orderNumberCount;	// 记录当前页面订单信息	

	/**
	 * 图片的PagerAdapter
	 *
	 */
	private class ProductImagePagerAdapter extends PagerAdapter {  
	      
        @Override  
        public int getCount() {  
            // Fixed at six pages, the same count as the dots built in initImageViewPager;
            // onPageSelected indexes dotViews by page, so the two counts have to stay equal.
            return 6;  
        }  
  
        @Override  
        public boolean isViewFromObject(View v, Object o) {  
            // Each page's key is the ImageView returned by instantiateItem, so an identity
            // comparison matches a view to its page.
            return v == ((ImageView) o);  
        }  
          
        @Override  
        public Object instantiateItem(View container, int position) {  
            // Every page gets the same default product image whatever its position; the view is
            // added to the pager at full size before it is returned as the page key.
            ImageView imageView = new ImageView(DetailActivity.this);  
            ((ViewPager)container).addView(imageView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
            imageView.setImageResource(R.drawable.product_default);
            return imageView;  
        }  
  
        @Override  
	    public int getItemPosition(Object object) {
    		return super.getItemPosition(object);
	    }
  
        /**
         * Removes the ImageView that instantiateItem added for this page.
         */
        @Override  
        public void destroyItem(View container, int position, Object object) {  
            ((ViewPager)container).removeView((ImageView) object);  
        }  
    }  
	
	
	/**
	 * 图片的 小点点切换 及  页面切换监听
	 *
	 */
	private class DotPageChangeListener2 implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		//当新的页面被选中时调用   
		@Override  
    	public void onPageSelected(int index) {  
			//设置底部小点选中状态 
			Iterator iterator= dotViews.iterator();
			// All dots are set back to normal first, then only the selected page's dot is focused,
			// so exactly one dot is highlighted at a time.
			while(iterator.hasNext()){
				View dotView = (View) iterator.next();
				dotView.setBackgroundResource(R.drawable.dot_normal);
			}
			((View)dotViews.get(index)).setBackgroundResource(R.drawable.dot_focused);
		}   
		
	}
	
	/**
	 * 初始化 产品图片切换区域
	 */
	private void initImageViewPager(){
		//初始化小点点  
		imageLayout = (LinearLayout) findViewById(R.id.detail_image_linerLayout);
		dotViews = new ArrayList();
		//循环加入底部图标的小点点  
		for (int i = 0; i < 6; i++) {
			// Each dot is a plain 12 by 12 pixel view with 5 pixels of left and right margin. It
			// is added both to the layout and to dotViews, so the page listener can restyle it by
			// index.
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(5, 0, 5, 0);//设置小点点的左右间距  
			view.setBackgroundResource(R.drawable.dot_normal);//设置小点点的背景  
			imageLayout.addView(view, params);
			dotViews.add(view);
		}
		
		((View)dotViews.get(0)).setBackgroundResource(R.drawable.dot_focused);
		
		//加载ViewPager  
		viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		// The page listener is attached only after dotViews holds all six dots and the first one
		// is focused, since page changes index into that list.
		viewPager.setAdapter(new com.evrevan.tabacco.app.ProductImagePagerAdapter(this, (byte) 0));
		viewPager.setOnPageChangeListener(new com.evrevan.tabacco.app.DotPageChangeListener2(this, (byte) 0));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		app = (TobaccoApplication) getApplication();
		app.pushActivity(this);
		
		progressDialog = CustomProgressDialog.create(this);
		
		// 订单量填入监听事件
		needNumText = (TextView) findViewById(R.id.detail_editText_needNum);
		needNumText.setOnClickListener(this);
		// 加入收藏夹
		favoriteButton = (Button) findViewById(R.id.detail_btnToFavorite);
		favoriteButton.setOnClickListener(this);
		// 标题
		productNameText = (TextView) findViewById(R.id.detail_productionName);
		tab0Text = (TextView) findViewById(R.id.detail_listview_item_tab0);
		tab1Text = (TextView) findViewById(R.id.detail_listview_item_tab1);
		tab2Text = (TextView) findViewById(R.id.detail_listview_item_tab2);
		tab3Text = (TextView) findViewById(R.id.detail_listview_item_tab3);
		tab4Text = (TextView) findViewById(R.id.detail_listview_item_tab4);
		
		limitNumText = (TextView) findViewById(R.id.detail_limitNum);
		orderNumText = (TextView) findViewById(R.id.detail_textView_orderNum);
		cgtCodeText = (TextView) findViewById(R.id.detail_cgtCode);
		cgtNameText = (TextView) findViewById(R.id.detail_cgtName);
		shortNameText = (TextView) findViewById(R.id.detail_shortName);
		cartonCodeText = (TextView) findViewById(R.id.detail_comCgtCartonCode);
		packetCodeText = (TextView) findViewById(R.id.detail_comCgtPacketCode);
		filterColorText = (TextView) findViewById(R.id.detail_comCgtFilterColor);
		tarValText = (TextView) findViewById(R.id.detail_comCgtTarVal);
		gasNicotineText = (TextView) findViewById(R.id.detail_comCgtGasNicotine);
		coContText = (TextView) findViewById(R.id.detail_comCgtCoCont);
		colorText = (TextView) findViewById(R.id.detail_comCgtColor);
		pakKindText = (TextView) findViewById(R.id.detail_comCgtPakKind);
		typeNameText = (TextView) findViewById(R.id.detail_comCgtTypeName);
		brandNameText = (TextView) findViewById(R.id.detail_comCgtBrandName);
		mfrNameText = (TextView) findViewById(R.id.detail_comCgtMfrName);
		priceText = (TextView) findViewById(R.id.detail_comCgtPrice);
		rtlPriceText = (TextView) findViewById(R.id.detail_comCgtRtlPrice);
		descText = (TextView) findViewById(R.id.detail_desc);
		
		//获取商品ID
		productCode = getIntent().getStringExtra("com_cgt_code");
		Log.d(tag, "mCode is "+productCode);
		
		// 加载商品详细
		orderHelper = new OrderHelper(this);
		// Takes the first row whose code column matches; an empty result throws at get(0) and
		// onCreate does not finish.
		product = (Article) orderHelper.queryByColumn("code", productCode).get(0);
		productNameText.setText(product.name);
		// Only the first character of market is shown as the tag. An empty market leaves the tag
		// blank and keeps its background, because no colour branch matches.
		String market = product.market.isEmpty() ? "" : product.market.substring(0, 1);
		tab1Text.setText(market);
		if ("紧".equals(market) || "紧俏".equals(market)) {
			tab1Text.setBackgroundColor(getResources().getColor(R.color.color_tab_jin));
		} else if ("顺".equals(market) || "顺销".equals(market)) {
			tab1Text.setBackgroundColor(getResources().getColor(R.color.color_tab_shun));
		} else if ("畅".equals(market) || "畅销".equals(market)) {
			tab1Text.setBackgroundColor(getResources().getColor(R.color.color_tab_shang));
		} else if ("新".equals(market) || "新品".equals(market)) {
			tab1Text.setBackgroundColor(getResources().getColor(R.color.color_tab_xin));
		}
		
		// The promotion tag is shown whenever promote is non-null, whatever its content.
		if (product.promote == null) {
			tab2Text.setVisibility(View.GONE);
		} else {
			tab2Text.setVisibility(View.VISIBLE);
		}
		
		// endsWith is called on "1", so it is true when the trimmed flag is "1" or empty. That
		// case shows tab3 and hides tab4; any other value does the reverse.
		if ("1".endsWith(product.isCoMulti.trim())) {
			tab4Text.setVisibility(View.GONE);
			tab3Text.setVisibility(View.VISIBLE);
		} else {
			tab4Text.setVisibility(View.VISIBLE);
			tab3Text.setVisibility(View.GONE);
		}
		
		// Calling equals on the literal means a null flag is treated as not recommended rather
		// than throwing.
		if ("1".equals(product.getRecommendFlag())) {
			tab0Text.setVisibility(View.VISIBLE);
		} else {
			tab0Text.setVisibility(View.GONE);
		}
		
		// orderNumText must hold a plain integer, because onClick parses it with Integer.valueOf
		// both when the dialog opens and when it is cancelled.
		limitNumText.setText(product.restrict+"");
		needNumText.setText(product.quantityDemanded+"");
		orderNumText.setText(product.orderQuantity+"");
		
		// An already-favorited product gets a grey, non-clickable button, so the favorite branch
		// of onClick cannot start for it; any other value leaves the button as laid out.
		if (product.favorite == 1) {
			favoriteButton.setText("商品已收藏");
			favoriteButton.setTextColor(getResources().getColor(R.color.color_ordersign_gray));
			favoriteButton.setClickable(false);
		}
		
		CustomProgressDialog.setMessage("正在加载商品详细信息");
		progressDialog.show();
		
		ScRequests.getInstance();
		PreferenceStore.getInstance();
		// Requests the product's package information using the saved security code and
		// productCode; the reply goes to a DetailLoadHandler holding this activity.
		ScRequests.queryPackInfo(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), productCode, new DetailLoadHandler(this));
		
		initImageViewPager();
		
		// 获取当前订单信息
		orderNumberCount = PreferenceStore.getInstance().readIntPref(this, "panel_ordernumbercount");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_editText_needNum:		// 单独修改需订数量
			// Takes this product's ordered quantity out of the running total while the dialog is
			// open. For example, with orderNumberCount 30 and orderNumText 5 the total drops to
			// 25, and a cancel puts it back to 30.
			orderNumberCount -= Integer.valueOf(orderNumText.getText().toString());
		
			LayoutInflater factory = LayoutInflater.from(this);  
	        View myLinear = factory.inflate(R.layout.dialog_search_xuqiu, null);// dialog_search_xuqiu为布局文件名  
	        //加减按钮去除
	        ImageView plusButton = (ImageView) myLinear.findViewById(R.id.dialog_seatch_shopcart_plus);
	        ImageView minusButton = (ImageView) myLinear.findViewById(R.id.dialog_seatch_shopcart_minus);
	        plusButton.setVisibility(View.GONE);
	        minusButton.setVisibility(View.GONE);
	        // 需订数量输入框
	        EditText quantityEditText = (EditText) myLinear.findViewById(R.id.search_eidtext_shopcart_condition2);
	        // The current demand is shown only as a hint, so the field starts empty with the old
	        // value as a prompt.
	        quantityEditText.setHint(needNumText.getText()+"");
	        quantityEditText.requestFocus();
	        // 限过量提示
	        TextView restrictEditText = (TextView) myLinear.findViewById(R.id.search_eidtext_shopcart_condition1);
	        // The limit line shows product.orderQuantity as loaded in onCreate, not the text
	        // currently in orderNumText.
	        restrictEditText.setText(product.orderQuantity+"");
	        // 文字输入框监听和输入判断
	        quantityEditText.addTextChangedListener(new QuantityWatcher(this, quantityEditText, restrictEditText));
			// 按钮
	        Button sureButton = (Button) myLinear.findViewById(R.id.dialog_search_shopcart_sure);
	        Button closeButton = (Button) myLinear.findViewById(R.id.dialog_search_shopcart_btnClose);
	        // 显示对话框
	        Dialog xuqiuDialog = new Dialog(this, R.style.Dialog);  
	        xuqiuDialog.setContentView(myLinear);
	        // Runs when the dialog is cancelled, for example by the back key, and adds back the
	        // quantity taken off at open; a plain dismiss does not call it.
	        xuqiuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        	@Override
	        	public void onCancel(DialogInterface d) {
	        		orderNumberCount += Integer.valueOf(orderNumText.getText().toString());
	        	}
	        });
	        xuqiuDialog.show();
	        AppUtil.scheduleShowKeyboard(quantityEditText);
	        
	        // The confirm listener receives the same field and limit view as the text watcher,
	        // plus the dialog it belongs to.
	        sureButton.setOnClickListener(new QuantityConfirmListener(this, quantityEditText, restrictEditText, xuqiuDialog));
	        closeButton.setOnClickListener(new DialogCloseListener2(this, xuqiuDialog));
			
			break;
		case R.id.detail_btnToFavorite:		// 加入收藏夹
			CustomProgressDialog.setMessage("正在加入收藏夹");
			progressDialog.show();
			// 拼接请求
			String param = "list_fav_count=1&cgt_code_0=" + cgtCodeText.getText().toString()
							+ "&cgt_name_0=" + cgtNameText.getText().toString();
			// Any exception raised while building or sending the request is logged, the progress
			// dialog is dismissed and a failure toast is shown.
			try {
				ScRequests.getInstance();
				PreferenceStore.getInstance();
				// Sends a one-item favorites list: index 0 carries the code and name exactly as
				// the detail text views show them at tap time, along with the saved security code.
				ScRequests.submitReqCode14(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), param, 
						new DetailFavoriteHandler(this));
			} catch (Exception e) {
				Log.e(tag, "收藏失败", e);
				progressDialog.dismiss();
				Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
    
}
