/*
 * Shows the current period's cigarette catalogue as an order list, lets the user filter it, adjust
 * per-item quantities and submit the order. onCreate wires the views, reads the saved period dates
 * and submit flag, and maps the saved sort preference to sortField/sortAscending. It then either
 * starts LoadTobaccoDataTask or calls handleResponse("select") to load from the local OrderHelper
 * table. handleResponse stores server data, rebuilds the search dialog, runs queryArticles and
 * refills cartList, while refreshSummary recomputes the totals shown in the drawer tabs. The
 * running totals and the static remainingQty are shared by adjustQuantity, the two quantity
 * helpers and the submit check, which reads the tab texts back.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.PickOrderAdapter;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PickOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Application object; this activity registers itself with it through pushActivity in onCreate.
	 */
	private TobaccoApplication app;
	/**
	 * Full catalogue; its names, companies, types and markets fill the search dialog options, and
	 * it is replaced on every load.
	 */
	private List<Article> allArticles = new ArrayList<Article>();
	/**
	 * Result of the latest query; it is copied into cartList only when non-empty.
	 */
	private List<Article> selectList = new ArrayList<Article>();
	OrderHelper orderHelper;//订货单数据库表
	/**
	 * Rows shown by the list. This instance is handed to PickOrderAdapter and is only ever cleared
	 * and refilled, never reassigned.
	 */
	List<Article> cartList = new ArrayList<Article>();
	ListView listView;
	CustomProgressDialog progressDialog;
    private TopStatusBar statusBar = null;
	/**
	 * Period bounds; refreshSummary slices them at fixed offsets (4-6, 6-8, 9-14), so each must be
	 * at least 14 characters long.
	 */
	private String beginDate;
	private String endDate;
	private TextView beginDateText, endDateText;
	TextView itemCountText;
	private TextView cartTab1;
	TextView cartTab2,cartTab3,cartTab4,cartTab5,cartTab6;
	private Button submitButton;
	//订货单下面的滑动抽屉
	private SlidingDrawer drawer;
	private RelativeLayout orderLayout, emptyLayout;
	//滑动抽屉的名称
	TextView drawerHandleText;
	/**
	 * Two-decimal money format, e.g. 1234.5 is shown as "1234.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/**
	 * Row index taken from the tapped quantity view's tag in onClick.
	 */
	int selectedPosition = 0;
	PickOrderAdapter adapter;
	//已经拣取的烟品数量
	int itemCount = 0;
	//订购的商品金额
	Double totalAmount = 0D;
	//异型烟拣购数量
	int multiQty;
	/**
	 * "1" enables submission, "0" disables it, and any other value disables it and shows the
	 * expired message.
	 */
	private String canSubmit; 
	/**
	 * Default until handleResponse reads adjustNumber from the server data and saves it.
	 */
	int adjustNumber = 1000;
	/**
	 * Column filters for the current query; only spinners not on the "全部" (all) entry are added.
	 */
	Map<String,Object> queryParams = new HashMap<String, Object>();
	/**
	 * Remembers checkbox states and spinner positions, because showSearchDialog inflates a new
	 * view on every call.
	 */
	Map<String,Object> filterState = new HashMap<String, Object>();
	
	/**
	 * A null sortField means default order; sortAscending is always set alongside it in onCreate.
	 */
	String sortField;
	Boolean sortAscending;
	Handler handler;
	//允许的烟品数量
	public static int remainingQty; 
	/**
	 * Total quantity over the rows summed by refreshSummary; adjustQuantity lowers it while an
	 * adjustment dialog is open.
	 */
	int totalQty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_order);
		
		this.app = (TobaccoApplication) this.getApplication();
		this.app.pushActivity(this);
		
		statusBar = (TopStatusBar) this.findViewById(R.id.topstatusbar);
		
		expiredText = (TextView) this.findViewById(R.id.canSubmitCoText);
		
		orderHelper = new OrderHelper(this);
        listView = (ListView) this.findViewById(R.id.shop_cart_listview);
        beginDateText = (TextView) this.findViewById(R.id.favorite_myfavorite_time_fromtime);
        endDateText = (TextView) this.findViewById(R.id.favorite_myfavorite_time_totime);
        itemCountText = (TextView) this.findViewById(R.id.shop_cart_myshop_number);
        orderLayout = (RelativeLayout) this.findViewById(R.id.shop_cart_layout_three);
        emptyLayout = (RelativeLayout) this.findViewById(R.id.pickorder_not_exit_layout);
        // getInstance results are discarded; the preference calls that follow are static.
        PreferenceStore.getInstance();
		beginDate = PreferenceStore.getStringPref(this,"begin_date_time");
		PreferenceStore.getInstance();
		endDate = PreferenceStore.getPrefString(PickOrderActivity.this,"end_date_time");
		PreferenceStore.getInstance();
		canSubmit = PreferenceStore.readStringPref(PickOrderActivity.this, "canSubmitCo");
		drawer = (SlidingDrawer)findViewById(R.id.pickorder_sd);
	    drawerHandleText = (TextView)findViewById(R.id.pickorder_panelHandle_text);
	    //设置滑动抽屉合上状态
	    drawerHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
	    //监听滑动的开始和结束
	    drawer.setOnDrawerOpenListener(new PickOrderDrawerOpenListener(this));
	    drawer.setOnDrawerCloseListener(new PickOrderDrawerCloseListener(this));  
	    // adjustQuantity inflates its dialog with this, so it must be set before any row can be
	    // tapped.
	    inflater = LayoutInflater.from(this);	
	    
	    cartTab1 = (TextView) this.findViewById(R.id.shop_cart_Panel_content_tab1);
	    cartTab2 = (TextView) this.findViewById(R.id.shop_cart_Panel_content_tab2);
	    cartTab3 = (TextView) this.findViewById(R.id.shop_cart_Panel_content_tab3);
	    cartTab4 = (TextView) this.findViewById(R.id.shop_cart_Panel_content_tab4);
	    cartTab5 = (TextView) this.findViewById(R.id.shop_cart_Panel_content_tab5);
	    cartTab6 = (TextView) this.findViewById(R.id.shop_cart_Panel_content_tab6);
	    submitButton = (Button) this.findViewById(R.id.panel_contentt_submit);
	    submitButton.setOnClickListener(this);
        
	    //订货单适配器
	    adapter = new PickOrderAdapter(this.cartList, this);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new EmptyItemClickListener(this));
	    
	    PreferenceStore.getInstance();
		// Resets the isgotoshopcart flag to 0 each time this screen is created.
		PreferenceStore.saveIntPref(PickOrderActivity.this, "isgotoshopcart", 0);
	    
	  //根据上次的排序方式决定查询方式
	    PreferenceStore.getInstance();
	    String sortSet = PreferenceStore.getTobaccoOrder(this);
	    // Maps the saved sort name to a column, e.g. "descending_order" gives price descending;
	    // unknown names fall back to default order.
	    if(!sortSet.equals("default_sort")){
	    	if(sortSet.equals("increments_order")){
	    		sortField = "price";
	    		sortAscending = true;
	    	
	    	}else if(sortSet.equals("descending_order")){
	    		sortField = "price";
	    		sortAscending = false;
	    		
	    	}else if(sortSet.equals("name_sort")){
	    		sortField = "name";
	    		sortAscending = true;
	    	
	    	}else if(sortSet.equals("factory_sort")){
	    		sortField = "company";
	    		sortAscending = true;
	    		
	    	}else if(sortSet.equals("type_sort")){
	    		sortField = "type";
	    		sortAscending = true;
	    	}else{
				sortField = null;
				sortAscending = true;
			}
	    }else{
	    	sortField = null;
			sortAscending = true;
	    }
	    
	  //同步烟品数据
	    progressDialog = CustomProgressDialog.create(PickOrderActivity.this);
		progressDialog.setMessage("正在加载烟品数据");
		progressDialog.show();
		PreferenceStore.getInstance();
		// When isGetData is true the data is fetched remotely; handleResponse clears the flag
		// after a parse, so later openings read the local table.
		if (PreferenceStore.getBooleanPref(this, "isGetData")) {
			LoadTobaccoDataTask loadTobaccoDataTask = new LoadTobaccoDataTask(this);
			loadTobaccoDataTask.execute();
	    }else{
	    	Log.d("PickOrderActivity", "从数据库加载数据");
	    		// Runs synchronously; on first load it builds the search dialog before querying,
	    		// because queryArticles reads that dialog's widgets.
	    		handleResponse("select");
	    
	    }	    
	    // Created only after the initial load has been started above.
	    handler = new QtyLimitHandler(this);
        
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the search dialog widgets directly, so showSearchDialog must have run first. It stores
	 * the current filter state and returns the matching rows from OrderHelper.
	 */
	private List<Article> queryArticles(){
		keyword = nameInput.getText().toString();
		priceRange = priceSpinner.getSelectedItem().toString();
		company = companySpinner.getSelectedItem().toString();
		type = typeSpinner.getSelectedItem().toString();
		market = marketSpinner.getSelectedItem().toString();
		
	

		minPrice = 0D;
		maxPrice = 0D;
		// Price labels map to bounds: "全部" gives 0..10000 and "500元以上" gives 501..10000. Otherwise
		// "26-45元" splits on "-" into "26" and "45元", and the last character is dropped, giving
		// 26..45.
		if(priceRange==null || "".equals(priceRange) || "全部".equals(priceRange)){
			minPrice = 0D;
			maxPrice = 10000D;
		}else if("25元以下".equals(priceRange)){
			minPrice = 0D;
			maxPrice = 25D;
		}else if("500元以上".equals(priceRange)){
			minPrice = 501D;
			maxPrice = 10000D;
		}else{
			String[] rangeArray = priceRange.split("-"); 
			String min = rangeArray[0];
			String max = rangeArray[1].substring(0, rangeArray[1].length()-1);
			minPrice = Double.valueOf(min);
			maxPrice = Double.valueOf(max);
		}
		
		// Cleared first so filters from an earlier search do not carry over.
		queryParams.clear();
		if(company==null || "".equals(company) || "全部".equals(company)){
			//nothing
		}else{
			queryParams.put("company", company);
		}
		if(type==null || "".equals(type) || "全部".equals(type)){
			//nothing
		}else{
			queryParams.put("type", type);
		}
		if(market==null || "".equals(market) || "全部".equals(market)){
			//nothing
		}else{
			queryParams.put("market", market);
		}
		
		// Saved before querying so that reopening the dialog restores these choices. condition1
		// holds the Editable itself, and showSearchDialog calls toString on it.
		filterState.put("checkbox2", filterCheckBox2.isChecked());
		filterState.put("checkbox3", filterCheckBox3.isChecked());
		filterState.put("checkbox4", filterCheckBox4.isChecked());
		filterState.put("checkbox5", filterCheckBox5.isChecked());
		filterState.put("condition1", nameInput.getText());
		filterState.put("condition2", priceSpinner.getSelectedItemPosition());
		filterState.put("condition3", companySpinner.getSelectedItemPosition());
		filterState.put("condition4", typeSpinner.getSelectedItemPosition());
		filterState.put("condition5", marketSpinner.getSelectedItemPosition());
		
		List<Article> data;
		// Only when every filter is at its "all" value and no checkbox is ticked is the full
		// sorted table returned; this branch also dismisses the search dialog.
		if("全部".equals(priceRange) && "".equals(keyword.trim()) && queryParams.size()==0 && !filterCheckBox2.isChecked() && !filterCheckBox3.isChecked() && !filterCheckBox4.isChecked() && !filterCheckBox5.isChecked()){
			searchDialog.dismiss();
			data = orderHelper.queryAllOrdered(sortField, sortAscending);
			Log.d("PickOrderActivity", "data is FormBD");
		}else{
			// The checkbox widgets themselves, not their booleans, are passed to the filtered
			// query, along with the price bounds and the trimmed keyword.
			data = orderHelper.queryFilteredNqty(queryParams, "price", minPrice, maxPrice, keyword.trim(),filterCheckBox2, filterCheckBox3, filterCheckBox4, filterCheckBox5, sortField, sortAscending);
			Log.d("PickOrderActivity", "couponlistselect size is " + data.size());
			if(data.size()<=0 || data== null){
				Toast.makeText(PickOrderActivity.this, "没有找到你需要的数据", Toast.LENGTH_SHORT).show();
			}
		}
		return data;
	}
    
    /**
     * Rebuilds the totals from scratch using OrderHelper rows from queryFromValue("nqty", 1, ...).
     * For example, 10 at 50 plus 5 special-shaped at 100 gives totalQty 15, totalAmount 1000,
     * multiQty 5 and itemCount 2.
     */
    private void refreshSummary(){
    	totalQty = 0;
		totalAmount = 0D;
		multiQty = 0;
		itemCount = 0;
		
		List<Article> orderQyabtutyList1 = orderHelper.queryFromValue("nqty", 1, sortField, sortAscending);
	
		Log.d("PickOrderActivity", "orderQyabtutyList1 size is " + orderQyabtutyList1.size());
		for (int i = 0; i < orderQyabtutyList1.size(); i++) {
			Article a = orderQyabtutyList1.get(i);
			int qty = a.getNqty();
			String isCoMulti = a.isCoMulti.trim();
			Double price = a.price;
			if(!"".equals(qty)){
				totalQty += Integer.valueOf(qty);
				totalAmount += price * Integer.valueOf(qty);
				// A row counts as special-shaped when its trimmed isCoMulti equals the is_co_multi
				// string resource.
				if(isCoMulti!=null && getResources().getString(R.string.is_co_multi).equals(isCoMulti) && !"".equals(isCoMulti) ){
					multiQty += Integer.valueOf(qty);
				}
				// itemCount counts distinct rows with a positive quantity, not units.
				if(Integer.valueOf(qty)>0){
					itemCount += 1;
				}
			}
		}
		
		
		PreferenceStore.getInstance();
		// Persists the total under panel_ordernumbercount.
		PreferenceStore.setIntPref(PickOrderActivity.this, "panel_ordernumbercount", totalQty);
		Log.d("PickOrderActivity", "panel_ordernumbercount is " + totalQty);
		
		// Labels the offsets as month (4-6), day (6-8) and time (9-14).
		String begin = beginDate.substring(4, 6) + "月" + beginDate.substring(6, 8) + "日 " + beginDate.substring(9, 14);
		String end = endDate.substring(4, 6) + "月" + endDate.substring(6, 8) + "日 " + endDate.substring(9, 14);
		beginDateText.setText(begin);
		endDateText.setText(end);
		// Leaves the empty layout showing; handleResponse shows the list again after calling this
		// on its non-empty path, so that order matters.
		orderLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		
		// onClick parses these texts back with fixed prefix lengths, so changing the label
		// resources or unit suffixes affects the submit check. Tab4 shows remainingQty minus
		// totalQty and can be negative.
		cartTab1.setText(getResources().getString(R.string.shop_cart_sdl) + remainingQty + "条");//允许拣取数量
		cartTab2.setText(getResources().getString(R.string.shop_cart_fyxydgl) + (totalQty-multiQty) + "条");
		cartTab3.setText(getResources().getString(R.string.shop_cart_jezj) + priceFormat.format(totalAmount) + "元");
		cartTab4.setText(getResources().getString(R.string.shop_cart_syl)+(remainingQty-totalQty)+"条");
		cartTab5.setText(getResources().getString(R.string.shop_cart_dglhj)+totalQty+"条");
		cartTab6.setText(R.string.shop_cart_zhye);
		
		itemCountText.setText(itemCount + "");
			
				if(canSubmit.equals("1")){
					submitButton.setEnabled(true);
				}else if(canSubmit.equals("0")){
					submitButton.setEnabled(false);
				}else{
					
					submitButton.setEnabled(false);
					expiredText.setText("您本期配货单已经过了提交时间");
				}
				
		// Ends with the button disabled whatever canSubmit holds; handleResponse reapplies the
		// canSubmit rule after calling this on its non-empty path.
		submitButton.setEnabled(false);
		// Starts the balance query, then dismisses the loading dialog.
		loadOrderStatus();
		progressDialog.dismiss();
    }
    
    Dialog searchDialog;
    CheckBox filterCheckBox2;
    CheckBox filterCheckBox3;
    CheckBox filterCheckBox4;
    CheckBox filterCheckBox5;
    MultiAutoCompleteTextView nameInput;
    Spinner priceSpinner;
    Spinner companySpinner;
    Spinner typeSpinner;
    Spinner marketSpinner;
    String keyword,priceRange,company,type,market;
    Double minPrice, maxPrice;
    /**
     * Ensures the "select" path builds the dialog and sets the checkbox2 default only once.
     */
    boolean firstLoad = true;
    boolean allowAdjust = true;
    /**
     * Builds a fresh dialog but does not show it; the search button shows it, while load paths
     * only use its widgets. Options come from allArticles with duplicates dropped, e.g. companies
     * A, B, A become [all, A, B].
     */
    private void showSearchDialog(){
    	LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.dialog_search_pickorder, null);
		Button btnClose = (Button) view.findViewById(R.id.dialog_search_pickorder_btnClose);
		
		searchDialog = new Dialog(this, R.style.Dialog);
		searchDialog.setContentView(view);
		btnClose.setOnClickListener(new DismissDialogClickListener(this));
		
		filterCheckBox2 = (CheckBox) view.findViewById(R.id.dialog_search_pickorder_checkbox2);
    	filterCheckBox3 = (CheckBox) view.findViewById(R.id.dialog_search_pickorder_checkbox3);
    	filterCheckBox4 = (CheckBox) view.findViewById(R.id.dialog_search_pickorder_checkbox4);
    	filterCheckBox5 = (CheckBox) view.findViewById(R.id.dialog_search_pickorder_checkbox5);
    	
    	String[] nameCondition = new String[allArticles.size()];
		// These labels must stay in the forms queryArticles parses: "全部", the two fixed labels, or
		// "min-max元".
		String[] pricceCondition = {"全部","25元以下","26-45元","46-65元","66-85元","86-125元","126-185元","186-300元","301-500元","500元以上"};
		String[] companyCondition = new String[allArticles.size()];
		
		String[] typeCondition = new String[allArticles.size()];
		String[] marketCondition = new String[allArticles.size()];
		

		
		for(int i=0;i < allArticles.size();i++){
			nameCondition[i] = allArticles.get(i).shortName;
			companyCondition[i] = allArticles.get(i).company;
			typeCondition[i] = allArticles.get(i).type;
			marketCondition[i] = allArticles.get(i).market;
		}
		
		
		
		List<String> companyConditionList = new LinkedList<String>();
		companyConditionList.add(getResources().getString(R.string.dialog_button_text));
		for(int k=0;k<companyCondition.length;k++){
			if(!companyConditionList.contains(companyCondition[k])){
				companyConditionList.add(companyCondition[k]);
			}
		}
		
		List<String> typeConditionList = new LinkedList<String>();
		typeConditionList.add(getResources().getString(R.string.dialog_button_text));
		
		for(int l=0;l<typeCondition.length;l++){
			if(!typeConditionList.contains(typeCondition[l])){
				typeConditionList.add(typeCondition[l]);
			}
		}
		
		List<String> marketConditionList = new LinkedList<String>();
		marketConditionList.add(getResources().getString(R.string.dialog_button_text));
		
		for(int p=0;p<marketCondition.length;p++){
			if(!marketConditionList.contains(marketCondition[p])){
				marketConditionList.add(marketCondition[p]);
			}
		}
    		
    	// A missing entry means the dialog has never been queried, so the checkbox starts
    	// unchecked.
    	if(filterState.get("checkbox2")==null){
    		filterCheckBox2.setChecked(false);
    	}else{
    		filterCheckBox2.setChecked((Boolean) filterState.get("checkbox2"));
    	}
    	
    	if(filterState.get("checkbox3")==null){
    		filterCheckBox3.setChecked(false);
    	}else{
    		filterCheckBox3.setChecked((Boolean) filterState.get("checkbox3"));
    	}
    	if(filterState.get("checkbox4")==null){
    		filterCheckBox4.setChecked(false);
    	}else{
    		filterCheckBox4.setChecked((Boolean) filterState.get("checkbox4"));
    	}
    	if(filterState.get("checkbox5")==null){
    		filterCheckBox5.setChecked(false);
    	}else{
    		filterCheckBox5.setChecked((Boolean) filterState.get("checkbox5"));
    	}
    	
    	nameInput = (MultiAutoCompleteTextView) view.findViewById(R.id.search_pickorder_eidttext_condition1);  
    	// The comma tokenizer lets several short names be entered, each completed from
    	// nameCondition.
    	nameInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.multiauto_item, nameCondition);
    	nameInput.setAdapter(adapter);
    	if(filterState.get("condition1")!=null){
    		nameInput.setText(filterState.get("condition1").toString());
    	}
    	priceSpinner = (Spinner) view.findViewById(R.id.search_pickorder_spinner_condition2);		
		StringArraySpinnerAdapter priceAdapter = new StringArraySpinnerAdapter(this, this, pricceCondition);
		priceSpinner.setAdapter(priceAdapter);
		priceSpinner.setVisibility(View.VISIBLE);
		// Positions, not values, are restored, so if allArticles changed, a saved index may select
		// a different entry.
		if(filterState.get("condition2")!=null){
    		priceSpinner.setSelection((Integer) filterState.get("condition2"));
    	}
		companySpinner = (Spinner) view.findViewById(R.id.search_pickorder_spinner_condition3);		
		ArrayAdapter2 companyAdapter = new ArrayAdapter2(this, this, companyConditionList);
		companySpinner.setAdapter(companyAdapter);
		companySpinner.setVisibility(View.VISIBLE);
		if(filterState.get("condition3")!=null){
    		companySpinner.setSelection((Integer) filterState.get("condition3"));
    	}
		typeSpinner = (Spinner) view.findViewById(R.id.search_pickorder_spinner_condition4);		
		ArrayAdapter1 typeAdapter = new ArrayAdapter1(this, this, typeConditionList);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setVisibility(View.VISIBLE);
		if(filterState.get("condition4")!=null){
    		typeSpinner.setSelection((Integer) filterState.get("condition4"));
    	}
		marketSpinner = (Spinner) view.findViewById(R.id.search_pickorder_spinner_condition5);		
		ArrayAdapter3 marketAdapter = new ArrayAdapter3(this, this, marketConditionList);
		marketSpinner.setAdapter(marketAdapter);
		marketSpinner.setVisibility(View.VISIBLE);
		if(filterState.get("condition5")!=null){
    		marketSpinner.setSelection((Integer) filterState.get("condition5"));
    	}
		
		Button findButton = (Button) view.findViewById(R.id.dialog_search_pickorder_sure);

		// The confirm button is wired to PickOrderFilterClickListener with this activity.
		findButton.setOnClickListener(new PickOrderFilterClickListener(this));
    }
    
  //提交订货单
    private void submitOrder(){    	
    	 
    	progressDialog = CustomProgressDialog.create(PickOrderActivity.this);
    	progressDialog.setMessage(getString(R.string.commit_order));
	    progressDialog.show();
    
	    List<Article> submitList = orderHelper.queryAllOrdered(sortField, sortAscending);
		
		StringBuffer strBuffer = new StringBuffer();
		StringBuffer valueBuffer = new StringBuffer();
		int count = 0;
		for (int i = 0; i < submitList.size(); i++) {
			Article a = submitList.get(i);
			strBuffer.append("&cgt_code_" + count + "=" + a.code+ "&cgt_name_" + count + "=" + a.name
					+ "&req_qty_" + count + "=" + a.getNqty() + "&ord_qty_" + count + "=" + a.getNqty());
			valueBuffer.append("&cgt_carton_code_" + count + "=" + a.code + 
							"&cgt_name_" + count + "=" + a.name + 
							"&cgt_short_code_" + count + "=" + a.shortCode + 
							"&unit_sale_name_" + count + "=" + a.umSale + 
							"&qty_demand_" + count + "=" + a.getNqty() + 
							"&qty_confirm_" + count + "=" + a.getNqty() + 
							"&qty_order_" + count + "=" + a.getNqty() + 
							"&trade_price_" + count + "=" + a.price + 
							"&retail_price_" + count + "=" + a.retailPrice + 
							"&qty_control_" + count + "=" + a.getLmt() +
							"&amt_order_" + count + "=" + a.getNqty() * a.price);
			count++;
		}
		
		
		// Each buffer entry starts with "&", so the row data follows the count without an extra
		// separator.
		String itemSubmitStr = "list_cgt_count=" + submitList.size() + strBuffer;
		String submitParam = "is_add=0&List_cgt_count=" + submitList.size() + valueBuffer;
		ScRequests.getInstance();
		PreferenceStore.getInstance();
		// The first string goes out with the login security code, and the second string travels
		// with PickOrderSubmitHandler.
		ScRequests.submitReqStr(PickOrderActivity.this,PreferenceStore.loadLoginResult(PickOrderActivity.this).getSecurityCode(),itemSubmitStr,new PickOrderSubmitHandler(this, submitParam));
    }
    
	LayoutInflater inflater;
	TextView expiredText;
	
	/**
	 * lmt comes from the tapped view's tag. When chaparm is not "0", the row's current quantity is
	 * taken out of itemCount, totalQty, multiQty and totalAmount before the dialog opens, so the
	 * quantity helpers compare against the rest of the order only.
	 */
	final void adjustQuantity(int adjustPosition,final String lmt){
			Log.d("PickOrderActivity", "position is " + adjustPosition);
			
			final Article ccc = cartList.get(adjustPosition);
			Log.d("PickOrderActivity", "是否是异型烟标记" + ccc.isCoMulti);
			if(ccc.getChaparm().equals("0")){
				Toast.makeText(this, "此烟不允许调整", Toast.LENGTH_SHORT).show();
			}else{
				final Article a = cartList.get(adjustPosition);
				final String isCoMultiString = a.isCoMulti.trim();
				PreferenceStore.getInstance();
				PreferenceStore.loadLoginResult(this).getSecurityCode();
				// Stores the tag's limit on the article before it is shown in the dialog.
				a.setLmt(Integer.valueOf(lmt));
				
		if(Integer.valueOf(a.getNqty())>0){
				itemCount -= 1;
				}
				totalQty -= Integer.valueOf(a.getNqty());
				Log.d("PickOrderActivity", "panel_ordernumbercount is " + totalQty + "Nqty() is " + a.getNqty());
				
				if(isCoMultiString!=null && getResources().getString(R.string.is_co_multi).equals(isCoMultiString) && !"".equals(isCoMultiString) ){
					multiQty -= Integer.valueOf(a.getNqty());
				}
				totalAmount -= Integer.valueOf(a.getNqty())*a.price;
						
				View adjustView = inflater.inflate(R.layout.dialog_pickorder_adjust, null);
				TextView adjustLeftText1 = (TextView) adjustView.findViewById(R.id.dialog_pickorder_adjust_lefttext1);
				TextView adjustLeftText2 = (TextView) adjustView.findViewById(R.id.dialog_pickorder_adjust_lefttext2);
				TextView adjustLeftText3 = (TextView) adjustView.findViewById(R.id.dialog_pickorder_adjust_lefttext3);
				TextView adjustRightText1 = (TextView) adjustView.findViewById(R.id.dialog_pickorder_adjust_righttext1);
				TextView adjustRightText2 = (TextView) adjustView.findViewById(R.id.dialog_pickorder_adjust_righttext2);
				TextView adjusteRightText3 = (TextView) adjustView.findViewById(R.id.dialog_pickorder_adjust_righttext3);
				
				adjustLeftText1.setText(a.getWhse() + "条");
				adjustLeftText2.setText(a.getSold() + "条");
				adjustLeftText3.setText(a.getNgtyOld()+ "条");
				
				adjustRightText1.setText(a.getMsold() + "条");
				adjustRightText2.setText(a.getCps() + "条");
				adjusteRightText3.setText(a.getLmt() + "条");
				
				final EditText quantityEdittext = (EditText) adjustView.findViewById(R.id.dialog_pickorder_adjust_edittext);
				quantityEdittext.setHint(a.getCha()+"");
				Log.d("PickOrderActivity", "article.getCha() is " + a.getCha());
				quantityEdittext.requestFocus();
				realityText = (TextView) adjustView.findViewById(R.id.dialog_pickorder_adjust_reality);
				Long.valueOf(quantityEdittext.getHint().toString());
				// The live result starts at the row's current quantity, and the text watcher
				// updates it as the input changes.
				realityText.setText(a.getNqty()+"");
				
				quantityEdittext.addTextChangedListener(new PickOrderQuantityWatcher(this, quantityEdittext, a));
				
				Button sure = (Button) adjustView.findViewById(R.id.dialog_pickorder_adjust_sure);
				Button reset = (Button) adjustView.findViewById(R.id.dialog_pickorder_adjust_btnClose);
				ImageView increment = (ImageView) adjustView.findViewById(R.id.dialog_pickorder_adjust_plus);
				ImageView decrement = (ImageView) adjustView.findViewById(R.id.dialog_pickorder_adjust_minus);
				
				increment.setOnClickListener(new PickOrderQuantityIncrementListener(this, quantityEdittext));
				decrement.setOnClickListener(new PickOrderQuantityDecrementListener(this, quantityEdittext));
				final Dialog adjustdialog = new Dialog(this, R.style.Dialog);
				adjustdialog.setContentView(adjustView);
				adjustdialog.show();
				// Called after show so the keyboard targets the now-visible input.
				AppUtil.scheduleShowKeyboard(quantityEdittext);
				
				// Confirm and close both receive the dialog and the special-shaped flag so they
				// can finish the adjustment.
				sure.setOnClickListener(new PickOrderAdjustConfirmListener(this, quantityEdittext, a, isCoMultiString, adjustdialog));
				reset.setOnClickListener(new PickOrderAddToCartListener(this, lmt, a, isCoMultiString, adjustdialog));
		}
	}
	
	//按调整上限和剩余量显示实际订购量
	static void showClampedQuantity(PickOrderActivity activity, Article a, TextView view, int input) {
		if (a.getLmt() - (a.getNgtyOld() + input) <= 0) {
			if (remainingQty - (activity.totalQty + a.getLmt()) >= 0) {
				view.setText("" + a.getLmt());
			} else if (remainingQty - activity.totalQty <= 0) {
				view.setText("" + a.getNgtyOld());
			} else {
				view.setText((a.getNgtyOld() + remainingQty - activity.totalQty) + "");
			}
		} else if (remainingQty - (activity.totalQty + input + a.getNgtyOld()) >= 0) {
			view.setText((a.getNgtyOld() + input) + "");
		} else if (remainingQty - activity.totalQty <= 0) {
			view.setText("" + a.getNgtyOld());
		} else {
			view.setText((a.getNgtyOld() + remainingQty - activity.totalQty) + "");
		}
	}
	
	//按调整上限和剩余量显示实际订购量，输入不为正数时保持原量
	static void showCheckedQuantity(PickOrderActivity activity, Article a, TextView view, int input) {
		if (a.getLmt() - (a.getNgtyOld() + input) <= 0) {
			if (remainingQty - (activity.totalQty + a.getLmt()) >= 0) {
				view.setText("" + a.getLmt());
				return;
			}
			if (remainingQty - activity.totalQty > 0) {
				view.setText((a.getNgtyOld() + remainingQty - activity.totalQty) + "");
				return;
			}
		} else {
			if (remainingQty - (activity.totalQty + input + a.getNgtyOld()) >= 0) {
				if (input > 0) {
					if (a.getNgtyOld() + input <= a.getLmt()) {
						view.setText((a.getNgtyOld() + input) + "");
						return;
					}
					view.setText("" + a.getLmt());
					return;
				}
				view.setText("" + a.getNgtyOld());
				return;
			}
			if (remainingQty - (activity.totalQty + a.getNgtyOld()) > 0 && input > 0) {
				if (a.getNgtyOld() + input <= a.getLmt()) {
					view.setText((a.getNgtyOld() + remainingQty - (activity.totalQty + a.getNgtyOld())) + "");
					return;
				}
				view.setText("" + a.getNgtyOld());
				return;
			}
		}
		view.setText("" + a.getNgtyOld());
	}
	
    TextView realityText;
	
	/**
	 * The response string selects the path. "FormBD" reloads the table, "select" loads the table
	 * and filters it, "change" filters again, and anything else is parsed as server JSON; "" goes
	 * straight to refreshSummary. Any exception is logged and ends in refreshSummary.
	 */
	final void handleResponse(String response) {
		try {
			if (response.equals("") || response == null) {
				refreshSummary();
			} else {
				if ("FormBD".equals(response)) {
					selectList = orderHelper.queryAllOrdered(sortField, sortAscending);
					Log.i("PickOrderActivity", "FormBD selectList:" + selectList.size());
					allArticles = selectList;
				} else if ("select".equals(response)) {
					allArticles = orderHelper.queryAllOrdered(sortField, sortAscending);
					
					if(firstLoad){
		    			showSearchDialog();
		    			if(canSubmit.equals("1")){
		    					filterCheckBox2.setChecked(false);
		    			}else{
		    					filterCheckBox2.setChecked(true);
		    			}
		    			firstLoad = false;
					}
					selectList = queryArticles();
				} else if ("change".equals(response)) {
						selectList = queryArticles();
					
				} else {
					progressDialog.setMessage("正在解析烟品数据");
					// The data keys below are required; if one is missing, a JSONException sends
					// control to the catch block.
					allArticles = Article.parseArticles(response);
					Log.i("PickOrderActivity", "allArticlelist:" + allArticles.size());
					JSONObject responseObject = new JSONObject(response);
					JSONObject dataObject = responseObject.getJSONObject("data");
					this.beginDate = dataObject.getString("begin_date_time");
					this.endDate = dataObject.getString("end_date_time");
					canSubmit = dataObject.getString("canSubmitCo");
					this.adjustNumber = dataObject.getInt("adjustNumber");
					Log.d("PickOrderActivity", "canSubmitCo is " + canSubmit);
					Log.d("PickOrderActivity", "adjustNumber is " + adjustNumber);
					PreferenceStore.getInstance();
					PreferenceStore.saveStringPref(PickOrderActivity.this, "begin_date_time",beginDate);
					PreferenceStore.getInstance();
					PreferenceStore.setStringPref(PickOrderActivity.this, "end_date_time", endDate);
					PreferenceStore.getInstance();
					PreferenceStore.putStringPref(PickOrderActivity.this, "canSubmitCo", canSubmit);
					PreferenceStore.getInstance();
					PreferenceStore.setBooleanPref(this, "isGetData", false);
					PreferenceStore.getInstance();
					PreferenceStore.setAdjustNumber(this, adjustNumber);
					String strquantitative = dataObject.getString("mon_rem_qty");
					Log.d("PickOrderActivity", "strquantitative is " + strquantitative);
					
					// An empty mon_rem_qty means nothing may be ordered this period.
					if(strquantitative==null||"".equals(strquantitative)){
						remainingQty = 0;
					}else{
						remainingQty = Integer.valueOf(strquantitative);
					}
					
					// The table is replaced with the server list before queryArticles runs,
					// because the query reads only the table.
					orderHelper.clearArticles();
					
					for (int i = 0; i < allArticles.size(); i++) {
						orderHelper.insertArticle(allArticles.get(i));
					}
			    
			    	// Rebuilt on every server load. Checkbox2 starts checked unless canSubmit is
			    	// "1".
			    	showSearchDialog();
			    	if(canSubmit.equals("1")){
			    		filterCheckBox2.setChecked(false);
			    	}else{
			    		filterCheckBox2.setChecked(true);
			    	}
			    	selectList = queryArticles();
			    	Log.d("PickOrderActivity", "selectList size is " + selectList.size());
				}
				// With rows to show, the search button is enabled, isGetData is cleared, totals
				// are refreshed and the list is shown.
				if (selectList != null&& selectList.size() > 0) {
					statusBar.setSearchListener(this);
					PreferenceStore.getInstance();
					PreferenceStore.setBooleanPref(this,"isGetData", false);
					refreshSummary();
					orderLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				
					Log.d("PickOrderActivity", "canSubmitCo is " + canSubmit);
					
						if(canSubmit.equals("1")){
							submitButton.setEnabled(true);
							
						}else if(canSubmit.equals("0")){
							submitButton.setEnabled(false);
						}else{
							
							submitButton.setEnabled(false);
							expiredText.setText("您本期配货单已经过了提交时间");
						}
					
					// Refilled in place so the adapter's list sees the new rows before
					// notifyDataSetChanged.
					cartList.clear();
					cartList.addAll(selectList);
					adapter.notifyDataSetChanged();
					loadOrderStatus();
					
					progressDialog.dismiss();
				} else {
					refreshSummary();
				}
			}
		} catch (Exception e) {
			Log.e("PickOrderActivity", "", e);
			refreshSummary();
		}
	}
	
	/**
	 * Queries the account with the login security code; the result goes to
	 * BankBalanceResponseHandler.
	 */
	private void loadOrderStatus(){
		AccountRequests.getInstance();
		PreferenceStore.getInstance();
		AccountRequests.queryScAccount(this, PreferenceStore.loadLoginResult(this).getSecurityCode(),
				new BankBalanceResponseHandler(this));
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			// The tag is "position:lmt", e.g. "3:20" opens adjustment of row 3 with limit 20. A
			// negative limit such as "3:-1" instead starts SubmitOrderThread against cgt_lmt.do
			// with that row's code. A tag without a colon does nothing.
			case R.id.search_listview_item_editext_allow_number_linearlayout:{
				String numTag = (String) v.getTag(R.id.search_listview_item_editext_allow_number_linearlayout);
				String[] tags = numTag.split(":");
				selectedPosition  = Integer.valueOf(tags[0]);
				if(tags.length>1){
					String lmt = tags[1];
					if(lmt.startsWith("-")){
						String logonCode = null;
						PreferenceStore.getInstance();
						logonCode = PreferenceStore.loadLoginResult(this).getSecurityCode();
						String code = cartList.get(selectedPosition).code;
						new SubmitOrderThread(this,ServerUrls.serverBaseUrls.get(ServerUrls.messageServerKey) + "service/cgt_lmt.do", logonCode, code).start();
					}else{
						adjustQuantity(selectedPosition,lmt);
					}
				}
			}break;
			
			case R.id.topbar_right_button_search:{
				showSearchDialog();
				searchDialog.show();
			}break;
			
			// Rebuilding the search dialog before showing it also restores the saved filter state
			// from filterState.
			case R.id.panel_contentt_submit:{
				Log.d("PickOrderActivity", "执行提交订单");
				String ddlhj = cartTab2.getText().toString();
				String syl = cartTab4.getText().toString();
				String dglhj = cartTab5.getText().toString();
			
				if(ddlhj.equals("") || syl.equals("") || dglhj.equals("")){
					submitButton.setEnabled(false);
				}else{
					// The prefix lengths 8, 4 and 6 must equal the label lengths used in
					// refreshSummary, and the trailing unit character is removed. This local
					// totalQty shadows the field.
					String orderQty = ddlhj.substring(8, ddlhj.length()-1);
					String useableQty = syl.substring(4, syl.length()-1);
					String totalQty = dglhj.substring(6, dglhj.length()-1);
					int orderCount = Integer.valueOf(useableQty);
					// A negative remaining amount blocks submission. A zero total also blocks it.
					// A non-special-shaped quantity must be a multiple of 5, so 12 is refused
					// while 15 or 0 proceeds.
					if(orderCount < 0){
						Toast.makeText(PickOrderActivity.this, "订购量超过商定量", Toast.LENGTH_SHORT).show();
					}else{
						int allCount = Integer.valueOf(totalQty);
						if(allCount > 0){
							int multiCount = Integer.valueOf(orderQty);
							if(multiCount > 0){
								if(multiCount%5 != 0){
									Toast.makeText(PickOrderActivity.this, "非异型烟订购量不是5的倍数", Toast.LENGTH_SHORT).show();
								}else{
									
									submitOrder();
								}
							}else{
								submitOrder();
							}
						}else{
							Toast.makeText(PickOrderActivity.this, "订购量为0，请添加", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}break;
		}
	}
	
}
