/*
 * Shows the shopping cart of tobacco articles, keeps its running totals and sends cart and order
 * submissions. onResume calls reloadCart, which zeroes the totals, picks a sort from preferences,
 * then either calls applyCartData("FormBD") to read the local OrderHelper database or asks the
 * server through queryScStatus. applyCartData either fills cartList from the database and recounts
 * the totals with updateSummary, or parses a server response, rewrites the database with it and
 * requests more data. showQuantityDialog removes an article's share from the totals before its
 * dialog opens, so the dialog listeners can add the final value back. commitOrder and
 * submitRequestList build indexed query strings from every database row with an order quantity.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.ShopCartAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartActivity extends Activity implements View.OnClickListener {

	/**
	 * Monthly remaining quantity, taken from the server's mon_rem_qty field; a blank value resets
	 * it to 0. updateSummary shows it and subtracts the ordered total from it.
	 */
	public static int monRemainQty = 0;
	/**
	 * Index of the selected list row, or -1 for none; reset whenever the list contents are
	 * replaced.
	 */
	static  int  selectedPosition=-1;

	TextView shopNumberText;
	Handler   handler;
	private SlidingDrawer drawer;
	TextView panelHandleText,articleCountText,remainingCountText,totalAmountText,leftQuantityText,orderedTotalText,tab6Text;

	private TextView fromTimeText,toTimeText;

	CheckBox filterBox1,filterBox2,filterBox3,filterBox4,filterBox5;


	ShopCartAdapter cartAdapter;
	ShopCartLoadTask  pageTask;
	private Button favoriteButton,submitButton;


	LayoutInflater  inflater;

	private ListView listView;


	TobaccoApplication  application;

	String sortType;
	Boolean sortOrder;



	Map   filterMap;

	public  static  int  cartCount=0;



	CustomProgressDialog  progressDialog;
	/**
	 * updateSummary only adds to this, and reloadCart is where it is set back to 0, so a summary
	 * pass without a prior reset counts rows again.
	 */
	int orderTotalQuantity;  //订购总数量


	/**
	 * Part of orderTotalQuantity that comes from articles whose isCoMulti equals
	 * R.string.is_co_multi; the panel shows orderTotalQuantity minus this value.
	 */
	int  coMultiQuantity;
	/**
	 * "1" enables the submit button and disables the favorite button; any other value does the
	 * reverse.
	 */
	private String canSubmit;
	private String beginDateTime;
	private String endDateTime;


	static String showCart;
	OrderHelper orderHelper;
	
	String keywords;
	String keywords2;
	
	String nameWords,codeWords,typeWords;


	/**
	 * Opens the quantity dialog for cartList[pos], with limit parsed as the article's restrict
	 * value (a non-numeric limit throws NumberFormatException). When restrict is above 0, the
	 * article's current quantity is first taken out of every running total. For example, with
	 * quantity 5 and price 20.0, orderTotalQuantity drops by 5, totalAmount by 100.0 and
	 * nonEmptyItemCount by 1. The OK and cancel listeners then work from totals that no longer
	 * include this article.
	 */
	final  void showQuantityDialog(int pos,String limit)
  {

	  	Log.d("ShopCartActivity", "position is "+pos);
	  	
	  	Article  preArticle=(Article) cartList.get(pos);
	  	
	  final  Article  article=(Article) cartList.get(pos);
	   
		String  isCoMulti=article.isCoMulti.trim();
		
		PreferenceStore.getInstance();
		PreferenceStore.loadLoginResult(this).getSecurityCode();
			
			article.restrict=Integer.valueOf(limit);
				
		if(article.restrict>0){
			if(Integer.valueOf(article.orderQuantity)>0){
				// Decremented only for a positive quantity, which matches the rule updateSummary
				// uses when it increments.
				nonEmptyItemCount--;
			}
			orderTotalQuantity-=Integer.valueOf(article.orderQuantity);
			
			if(isCoMulti!=null&&getResources().getString(R.string.is_co_multi).equals(isCoMulti)&&!"".equals(isCoMulti)){

	     	 coMultiQuantity-=Integer.valueOf(article.orderQuantity);
	     	 
	     	 Log.d("ShopCartActivity", "panel_yxnumbercount is"+coMultiQuantity+"  article.getOrder_quantity()"+article.orderQuantity);
				 
			}
			// The amount is removed as quantity times unit price, the same product updateSummary
			// adds.
			totalAmount=totalAmount-Integer.valueOf(article.orderQuantity)*article.price;
		}
			
				// 获取布局文件  
				View convertView = inflater.inflate(R.layout.dialog_search_xuqiu, null);   
				// 获取相应的控件   
				TextView  textview_name=(TextView) convertView.findViewById(R.id.search_textview_name); 
				textview_name.setText(article.name);

				EditText et1=(EditText) convertView.findViewById(R.id.search_eidtext_shopcart_condition2);  


				// The hint shows the demanded quantity, and quantityText below shows the quantity
				// currently ordered.
				et1.setHint(new StringBuilder().append(article.quantityDemanded).toString());

				et1.requestFocus();
				

				ImageView dialogSearchShopcartPlus = (ImageView) convertView.findViewById(R.id.dialog_seatch_shopcart_plus);
				dialogSearchShopcartPlus.setOnClickListener(new IncreaseClickListener(this,et1));

				ImageView dialogSearchShopcartMinus = (ImageView) convertView.findViewById(R.id.dialog_seatch_shopcart_minus);
				dialogSearchShopcartMinus.setOnClickListener(new DecreaseClickListener(this,et1));


				// 数量
				quantityText = (TextView) convertView.findViewById(R.id.search_eidtext_shopcart_condition1); 
				quantityText.setText(new StringBuilder().append(article.orderQuantity).toString());

				et1.addTextChangedListener(new QuantityTextWatcher2(this,et1,article));

				Button  dailogBtnOk=(Button) convertView.findViewById(R.id.dialog_search_shopcart_sure);

				Button  dailogBtnCancel=(Button) convertView.findViewById(R.id.dialog_search_shopcart_btnClose);




				final Dialog dialog = new Dialog(this, R.style.Dialog);

				dialog.setContentView(convertView);
				dialog.show();
				AppUtil.scheduleShowKeyboard(et1);

				dailogBtnOk.setOnClickListener(new AddToCartClickListener(this,et1,article,isCoMulti,preArticle, pos, dialog));

				// The cancel button and a dialog cancel (back key or touch outside) share this
				// listener, so both take the same close path. onClick receives null here, so it
				// must not rely on its view argument.
				final ConfirmAddClickListener closeListener = new ConfirmAddClickListener(this, limit, article, isCoMulti, dialog);
				dailogBtnCancel.setOnClickListener(closeListener);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						closeListener.onClick(null);
					}
				});

	}
	
	static  private  boolean  cartFlag=false;

	List pendingItems;
	List searchResults;
	private List filteredItems;
	
	private final  String  TAG="ShopCartActivity";
	
	int selectedIndex=0;
	/**
	 * Articles from the latest load, whether read from the database or parsed from the server
	 * response.
	 */
	private List mArticleList=new ArrayList();
	/**
	 * Backing list of the adapter. It is always refilled in place with clear and addAll, so the
	 * adapter keeps showing the same list object.
	 */
	List cartList=new ArrayList();
	
	/**
	 * Number of ordered rows with a quantity above 0, shown in shopNumberText.
	 */
	int nonEmptyItemCount=0;
	Double  totalAmount=new Double(0d);
	

	private  TopStatusBar  statusBar;
	
	public   int	pageIndex =0;
	
	
	/**
	 * Formats with at least one integer digit and exactly two decimals, e.g. 35.5 gives "35.50"
	 * and 0 gives "0.00".
	 */
	DecimalFormat  df=new DecimalFormat("#0.00");
	
	
	/**
	 * Price bounds passed to the filtered query in refreshFiltered.
	 */
	Double minPrice=0.00d;
	Double maxPrice=0.00d;
	

	TextView quantityText;
	

	static void resetSelection(){
		selectedPosition=-1;
	}

	// 只提交需求量（加入购物请求）
	final void submitRequestList(){

		// Rows matched on order_quantity, the same query updateSummary and commitOrder use. Each
		// row adds parameters suffixed with its index, so two rows give
		// "list_cgt_count=2&cgt_code_0=...&cgt_code_1=...".
		List orderList = orderHelper.queryFromValue("order_quantity",1,sortType,sortOrder);

		StringBuffer  od=new StringBuffer();

		StringBuffer  dd=new StringBuffer();

		int  aa=0;

		for (int i = 0; i < orderList.size(); i++) {

			Article  kk=(Article) orderList.get(i);

			od.append("&cgt_code_"+aa+"="+kk.code+"&cgt_name_"+aa+"="+kk.name+"&req_qty_"+aa+"="+kk.quantityDemanded+"&ord_qty_"+aa+"="+kk.orderQuantity);

			dd.append("&cgt_carton_code_"+aa+"="+kk.code+"&cgt_name_"+aa+"="+kk.name+"&cgt_short_code_"+aa+"="+kk.shortCode+"&unit_sale_name_"+aa+"="+kk.umSale+"&qty_demand_"+aa+"="+kk.quantityDemanded+"&qty_confirm_"+aa+"="+kk.orderQuantity+"&qty_order_"+aa+"="+kk.orderQuantity+"&trade_price_"+aa+"="

					+kk.price+"&retail_price_"+aa+"="+kk.retailPrice+ "&qty_control_"+aa+"="+kk.restrict+"&amt_order_"+aa+"="+(Integer.valueOf(kk.orderQuantity)*kk.price));

			aa++;
		}

		String  strttt  = "list_cgt_count="+orderList.size()+od;

		Log.d(TAG, "str is "+strttt);

		ScRequests.getInstance();
		PreferenceStore.getInstance();

		// Only the request string strttt is sent; SaveDataCallback handles the response.
		ScRequests.submitReqStr(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), strttt, new SaveDataCallback(this));
	}


	/**
	 * Has two modes. The value "FormBD" means read the local database; any other non-empty string
	 * is a server JSON response. A null or empty string only shows a toast asking the user to log
	 * in again. In both modes the buttons and time labels are then updated. Server mode goes on to
	 * call queryScInfo. Local mode fills the list, dismisses the progress dialog and calls
	 * loadLimits.
	 */
	final void  applyCartData(String  resultString){
		
		System.out.println(resultString);
		
		if(resultString!=null&&!resultString.equals("")){
			
			if("FormBD".equals(resultString)){
				
		        // Without a chosen sort, rows are ordered by recommendation flag, then quantity,
		        // then name.
		        if(sortType==null||sortType.length()==0){
		        	
		        	sortType="recommend_flag desc, order_quantity desc, name asc";
		        }
		        
		        
				// In local mode, articles are selected with restrict compared to 0, and each one
				// is marked isVisible = 0 below.
				mArticleList = orderHelper.queryFromValue("restrict", 0, sortType,sortOrder);

				
				Log.i(TAG, "searchArticlelist:"+mArticleList.size());
				if(mArticleList!=null){
					
					for(int m=0;m<mArticleList.size();m++){
						
						Article  at=(Article) mArticleList.get(m);
						at.isVisible=0;
						
					}

				}

				searchResults=mArticleList;
				
				
			}else{
				
			JSONObject data=null;
	
			mArticleList=Article.parseArticles(resultString);
			
			
			Log.i(TAG, "searchArticlelist:"+mArticleList.size());

			try {
				
				// If this JSON parse fails, the stack trace is printed and the time, canSubmit and
				// showCart fields keep their earlier values.
				data = new JSONObject(resultString).getJSONObject("data");

				beginDateTime = data.getString("begin_date_time");
				endDateTime = data.getString("end_date_time");
				

				
				canSubmit = data.getString("canSubmitCo");
				showCart = data.getString("showCart");
				Log.d("ShopCartActivity", "canSubmitCo is " +canSubmit + " showCart is "+showCart);
					
				
				String	panelNumbercount = data.getString("mon_rem_qty");
				
				if(panelNumbercount!=null&&!"".equals(panelNumbercount)){

					monRemainQty=Integer.valueOf(panelNumbercount);
					
				}else{
					
					monRemainQty=0;

				}

			} catch (JSONException e1) {
					
					e1.printStackTrace();
			}
	

		try {
			// The table is cleared before every parsed article is inserted again, so the database
			// matches the latest server response. The time window and canSubmit flag are stored in
			// preferences as well, and onCreate reads them back from there.
			orderHelper.clearArticles();
			// 更新数据
			for (int i = 0; i < mArticleList.size(); i++) {
				Article  article1=(Article) mArticleList.get(i);
				orderHelper.insertArticle(article1);
			}

			PreferenceStore.getInstance();
			PreferenceStore.saveStringPref(this, "begin_date_time", beginDateTime);
			PreferenceStore.getInstance();
			PreferenceStore.setStringPref(this, "end_date_time", endDateTime);
			
			PreferenceStore.getInstance();
			PreferenceStore.putStringPref(this, "canSubmitCo", canSubmit);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

			
			}
			
			
			if(canSubmit.equals("1"))
			{
				submitButton.setEnabled(true);
				favoriteButton.setEnabled(false);
				
			}
			else{
				
				submitButton.setEnabled(false);
				favoriteButton.setEnabled(true);

			}
			
			
			//设置时间
			String fromStr = beginDateTime.substring(4,6)+"月"+beginDateTime.substring(6,8)+"日 "+beginDateTime.substring(9,14);
			// The label is characters 4–5 + 月 + characters 6–7 + 日 + space + characters 9–13. Both
			// strings therefore need at least 14 characters, or substring throws
			// StringIndexOutOfBoundsException.
			String toStr = endDateTime.substring(4,6)+"月"+endDateTime.substring(6,8)+"日 "+endDateTime.substring(9,14);
			fromTimeText.setText(fromStr);
			toTimeText.setText(toStr);


		if(!"FormBD".equals(resultString)){
			
		  	ScRequests.getInstance();
		  	  PreferenceStore.getInstance();
		  	
		  	ScRequests.queryScInfo(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), new CartLoadCallback(this));
		   	
		}else{
			
			if  (mArticleList!=null){


				// When filter selections are pending, refreshFiltered shows the filtered rows
				// instead of the full list.
				if(pendingSelections.size()>0){
					refreshFiltered();
				}else{
				
				
				cartAdapter.setActivity(this);

				cartList.clear();
				cartList.addAll(mArticleList);
				
				
				cartAdapter.notifyDataSetChanged();

				// The list contents have just been replaced, so any earlier selected index no
				// longer points to the same row.
				selectedPosition=-1;
				updateSummary();

			}
		
		}else{


			// When no article list is available, every panel label shows zero and submission is
			// disabled.
			articleCountText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_sdl)).append(0).append("条").toString());
			remainingCountText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_fyxydgl)).append(0).append("条").toString());

			totalAmountText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_jezj)).append(0+".00").append("元").toString());

			leftQuantityText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_syl)).append(0).append("条").toString());

			orderedTotalText.setText("21312963920条");



			submitButton.setEnabled(false);

		}


		// The progress dialog is dismissed and loadLimits is called only in local mode; server
		// mode hands off to queryScInfo instead.
		progressDialog.dismiss();
		
		loadLimits();
      		
		}
	
	}else{

		Toast.makeText(ShopCartActivity.this, "数据加载失败，请尝试重新登录", Toast.LENGTH_SHORT).show();
	}
	


	}

	/**
	 * Maps the stored sort preference to a column and a direction. "default_sort" and
	 * "increments_order" both give ascending price, and an unknown value leaves sortType null. A
	 * null sortType is replaced by the default ordering only on the local load path. The totals
	 * are zeroed before loading because updateSummary only adds to them. When the isGetData
	 * preference is false, data comes from the database; otherwise queryScStatus is sent with
	 * CartResponseCallback.
	 */
	public final void reloadCart(){

			
			PreferenceStore.getInstance();
			
		 	  String order=PreferenceStore.getTobaccoOrder(this);
		 	  
		 	   if (order.equals("default_sort")) {
		      	    
		 		   sortType="price";
		 			sortOrder=true;
		      	    
		      	    
		      	   } else if (order.equals("increments_order")){

		      		   sortType="price";
		      		   sortOrder=true;
						
		      	    
		      	   }else if (order.equals("descending_order")){

		      		   sortType="price";
		      		   sortOrder=false;
						
		      	    
		      	   }else if (order.equals("name_sort")){
		      		   
		      		sortType="name";
		      		sortOrder=true;

			      	    
			      	   }else if (order.equals("factory_sort")){
			      		   sortType="company";
			      		   sortOrder=true;

			      	    
			      	   }else if (order.equals("type_sort")){
			      		   sortType="type";
			      		   sortOrder=true;

			      	    
			      	   }else{
			      		   sortType=null;
			      		   sortOrder=true;
			      		   
			      	   }
		 	  
		 	  
		 	  
			    orderTotalQuantity = 0;
			    coMultiQuantity=0;
				totalAmount = new Double(0.0);
				nonEmptyItemCount=0;
			    
			    // A new progress dialog is created on every reload.
			    progressDialog =CustomProgressDialog.create(this);
				
				
				progressDialog.setMessage("正在加载烟品数据");
				progressDialog.show();
				
				
				PreferenceStore.getInstance();
	        	if(!PreferenceStore.getBooleanPref(this, "isGetData")){
					   
					    Log.d(TAG, "从数据库加载数据");
	        		
		              String  resutlString="FormBD";
	                	 
	                	 applyCartData(resutlString);
		                 
	            	   }
			    	else{
			    		
				    	  ScRequests.getInstance();
				    	  
				    	  PreferenceStore.getInstance();
				    	  
				    	  
				    	  ScRequests.queryScStatus(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), new CartResponseCallback(this));
			    	
			    	}                	                
     	 }
     	 
     	 
     	 	/**
     	 	 * Shows a progress dialog and builds two strings from the ordered rows. strttt carries
     	 	 * code, name, demanded and ordered quantity. strdd also carries the short code, sale
     	 	 * unit, prices, restrict and amount, where amount is quantity times price, e.g. 3 ×
     	 	 * 12.5 = 37.5. Only strttt is sent here; strdd goes to SubmitOrderCallback along with
     	 	 * the response.
     	 	 */
     	 	public final  void  commitOrder(){
     		 
 			progressDialog =CustomProgressDialog.create(this);
 			
 			
 			progressDialog.setMessage(getString(R.string.commit_order));
 			progressDialog.show();
 			

     		 List orderList = orderHelper.queryFromValue("order_quantity",1,sortType,sortOrder);
     		 
     		 
     		StringBuffer  od=new StringBuffer();
     		 
     		StringBuffer  dd=new StringBuffer();
     		
             int  aa=0;		 
     		 
     		 for (int i = 0; i < orderList.size(); i++) {
					
     			 Article  kk=(Article) orderList.get(i);
     			 
     			
     			 //	 加入购物请求
     			 
     			 od.append("&cgt_code_"+aa+"="+kk.code+"&cgt_name_"+aa+"="+kk.name+"&req_qty_"+aa+"="+kk.quantityDemanded+"&ord_qty_"+aa+"="+kk.orderQuantity);
     			 
     			// 提交代订单请求
     			 
     			 dd.append("&cgt_carton_code_"+aa+"="+kk.code+"&cgt_name_"+aa+"="+kk.name+"&cgt_short_code_"+aa+"="+kk.shortCode+"&unit_sale_name_"+aa+"="+kk.umSale+"&qty_demand_"+aa+"="+kk.quantityDemanded+"&qty_confirm_"+aa+"="+kk.orderQuantity+"&qty_order_"+aa+"="+kk.orderQuantity+"&trade_price_"+aa+"="
     			 
     			 		  +kk.price+"&retail_price_"+aa+"="+kk.retailPrice+ "&qty_control_"+aa+"="+kk.restrict+"&amt_order_"+aa+"="+(Integer.valueOf(kk.orderQuantity)*kk.price));
     			 
     			 
     			 aa++;
     			
				
			}
     		 
     		
     		 
     		String  strttt  = "list_cgt_count="+orderList.size()+od;
     		 
     		String  strdd="is_add=0&List_cgt_count="+orderList.size()+dd;
     		
     		   Log.d(TAG, "strdd is "+strdd);

     		   ScRequests.getInstance();
     		   PreferenceStore.getInstance();
     		 
     		  ScRequests.submitReqStr(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), strttt, new SubmitOrderCallback(this,strdd));
     		   
     	 }
     	 
     	 /**
     	  * When this map is non-empty, local reloads go through refreshFiltered instead of listing
     	  * every article.
     	  */
     	 Map  pendingSelections =new HashMap();
     
  


	/**
	 * Replaces the list with rows matching filterMap, the price bounds, the trimmed keywords and
	 * the five checkboxes, so keywords must be set before this runs. updateSummary still reads
	 * every ordered row from the database, not the filtered rows, so the totals cover the whole
	 * cart whatever the filter.
	 */
	public final void  refreshFiltered(){


		selectedPosition=-1;

		filteredItems=orderHelper.queryFilteredWithMulti(filterMap, "price", this.minPrice, maxPrice, keywords.trim(), filterBox1,filterBox2,filterBox3,filterBox4,filterBox5,sortType, sortOrder);


		updateSummary();

		cartAdapter.setActivity(this);

		cartList.clear();
		cartList.addAll(filteredItems);

		cartAdapter.setApplication(application);

		cartAdapter.notifyDataSetChanged();



	}
	


	public ShopCartActivity() {
		super();

	}


	/**
	 * Requests account data from the server, with BankBalanceCallback handling the reply.
	 */
	public final  void   loadLimits(){
		
	  
	  	AccountRequests.getInstance();
	  	
	  	PreferenceStore.getInstance();
	  	
	  	AccountRequests.queryScAccount(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), new BankBalanceCallback(this));

		}

	
	/**
	 * Adds every row that has an order quantity to the running totals and writes the total count
	 * to the panel_ordernumbercount preference. For example, rows (qty 2, price 10.0, co-multi)
	 * and (qty 3, price 5.5, not co-multi), starting from zero, give total 5, co-multi 2, amount
	 * 35.5 and 2 non-empty rows. The panel then shows 3 as remaining and monRemainQty − 5 as left.
	 */
	private void  updateSummary(){
		
		List orderList = orderHelper.queryFromValue("order_quantity",1,sortType,sortOrder);
		
		Log.d(TAG, "orderQyabtutyList1 size is "+orderList.size()) ;
		
		for (int i = 0; i < orderList.size(); i++) {
			
			 Article article=(Article) orderList.get(i);
			 
			 
				int ordernumber= article.orderQuantity;
				 
				String iscomulti=article.isCoMulti.trim();
				 
				 Double price= article.price;
				 if(!"".equals(ordernumber)){
					 
					 orderTotalQuantity += Integer.valueOf(ordernumber);
					 PreferenceStore.getInstance();
					 PreferenceStore.setIntPref(this, "panel_ordernumbercount", orderTotalQuantity);
					 totalAmount+=price*Integer.valueOf(ordernumber);

					 
					if(iscomulti!=null&&getResources().getString(R.string.is_co_multi).equals(iscomulti)&&!"".equals(iscomulti)){
     					 coMultiQuantity+=Integer.valueOf(ordernumber);
     				 }
     				 
					if(Integer.valueOf(ordernumber) > 0){
						nonEmptyItemCount ++;
					}
	    			  
			       }
			    
				}
		
		  shopNumberText.setText(new StringBuilder().append(nonEmptyItemCount).toString());
		  

		articleCountText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_sdl)).append(monRemainQty).append("条").toString());

		remainingCountText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_fyxydgl)).append(orderTotalQuantity-coMultiQuantity).append("条").toString());
		
		
		// Both branches show the amount with two decimals; a zero amount shows as 0.00 either way.
		if(!".00".equals(df.format(totalAmount))){
			
			totalAmountText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_jezj)).append(df.format(totalAmount)).append("元").toString());

			
		}else{
			
			totalAmountText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_jezj)).append("0.00").append("元").toString());

		}
		
		
		
		leftQuantityText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_syl)).append(monRemainQty-orderTotalQuantity).append("条").toString());

		orderedTotalText.setText(new StringBuilder().append(getResources().getString(R.string.shop_cart_dglhj)).append(orderTotalQuantity).append("条").toString());

		
		
	}
	
	boolean  enabled=true;


	/**
	 * The row view's tag has the form "index:limit", where index points into cartList. For
	 * example, "3:20" opens the quantity dialog for row 3 with limit 20. "3:-1" instead starts a
	 * CartRequestThread to service/cgt_lmt.do with that row's article code and the session code. A
	 * tag without a colon only updates selectedIndex.
	 */
	@Override
	public void onClick(View v) {
		String tag;
		switch (v.getId()) {

		case R.id.search_listview_item_editext_allow_number_linearlayout:

			
		tag=(String) v.getTag(R.id.search_listview_item_editext_allow_number_linearlayout);

		
		String[]  paras=tag.split(":");

		selectedIndex=Integer.valueOf(paras[0]); 
		
		
		String result=null;

				if(paras.length>1){

					 result=paras[1]; 

					if(result.startsWith("-")){
						   
						PreferenceStore.getInstance();
						String  sessionId =PreferenceStore.loadLoginResult(this).getSecurityCode();

						  String  code =((Article)cartList.get(selectedIndex)).code;
						  
						  CartRequestThread   crt =new CartRequestThread(this, ServerUrls.serverBaseUrls.get(ServerUrls.messageServerKey) + "service/cgt_lmt.do", sessionId, code);
						  crt.start();
						
					}else{

						showQuantityDialog(selectedIndex, result);

					}
				}
			
		  break;
		}

	}
  
	
	/**
	 * Wires the views, listeners and adapter, and reads the stored time window and canSubmit flag.
	 * No data is loaded here; onResume triggers the first load.
	 */
	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);

		 orderHelper=new OrderHelper(this);

		  shopNumberText=(TextView) findViewById(R.id.shop_cart_myshop_number);
		  
		  
		 // 页面列表
		  listView =(ListView) findViewById(R.id.shop_cart_listview);
		  
		  handler=new ShopCartHandler(this );
		  
		  
		  
		  drawer=(SlidingDrawer) findViewById(R.id.shopcart_sd);
		  
		  panelHandleText=(TextView)findViewById(R.id.shop_cart_panelHandle_text);
		
		  //handle默认收起
		  panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		  
		 // 手柄点击展开事件
		  drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		  
		  //抽屉柄的关闭监听器
		  drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		  
		  articleCountText=(TextView) findViewById(R.id.shop_cart_Panel_content_tab1);
		  
		  remainingCountText=(TextView) findViewById(R.id.shop_cart_Panel_content_tab2);
		  
		  totalAmountText=(TextView) findViewById(R.id.shop_cart_Panel_content_tab3);
		  
		  leftQuantityText=(TextView) findViewById(R.id.shop_cart_Panel_content_tab4);
		  
		  orderedTotalText=(TextView) findViewById(R.id.shop_cart_Panel_content_tab5);
		  
		  tab6Text=(TextView) findViewById(R.id.shop_cart_Panel_content_tab6);
		  
		  
		  favoriteButton=(Button) findViewById(R.id.panel_contentt_favorite);
		  
		  //收藏事件
		  favoriteButton.setOnClickListener(new SaveDataClickListener(this));
		  
		  submitButton=(Button) findViewById(R.id.panel_contentt_submit);
		  submitButton.setOnClickListener(new CheckoutClickListener(this));

		  
		 fromTimeText=(TextView) findViewById(R.id.favorite_myfavorite_time_fromtime);
		 
		 toTimeText=(TextView) findViewById(R.id.favorite_myfavorite_time_totime);
		  
		  
		  PreferenceStore.getInstance();
		  beginDateTime = PreferenceStore.getStringPref(this, "begin_date_time");
		  PreferenceStore.getInstance();
		  endDateTime = PreferenceStore.getPrefString(this, "end_date_time");
		  
		  PreferenceStore.getInstance();
		  canSubmit = PreferenceStore.readStringPref(this, "canSubmitCo");
		  
		  
		  inflater = LayoutInflater.from(this);
		  

	 	    // Registers this activity with the application's activity stack.
	 	    this.application = (TobaccoApplication) getApplication();
	 	    application.pushActivity(this);
		  

	      statusBar=(TopStatusBar) findViewById(R.id.topstatusbar);
	      
	      
	      statusBar.setSearchListener(new SearchDialogClickListener(this));
	      
		
		pendingItems = new ArrayList();
		searchResults = new ArrayList();
		
		filteredItems=new ArrayList();
		
		//创建列表，并指定特定的适配器
		
		cartAdapter=new ShopCartAdapter(cartList,this);
		
		cartAdapter.setApplication(application);
		cartAdapter.setContext(this);
	
		
		listView.setAdapter(cartAdapter);
	     

	  	 PreferenceStore.getInstance();
	  	 // Sets the isgotoshopcart preference to 0 each time the activity is created.
	  	 PreferenceStore.saveIntPref(this, "isgotoshopcart", 0);


	listView.setOnItemClickListener(new ItemClickListener(this));
			
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reloads on every resume, so the list and all totals are rebuilt whenever the activity
	 * returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	
		reloadCart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	

}
