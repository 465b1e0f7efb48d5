/*
 * Shows the current period's order. onCreate binds the list, the summary text views, the bottom
 * sliding drawer and the delete button, and takes orderDate from a stored end time. Each onResume
 * zeroes the count, quantity and amount totals, shows a progress dialog and requests the order
 * detail through ScRequests with the logged-in security code; OrdersResponseHandler receives the
 * reply. Deleting goes through a confirmation dialog whose buttons report back to the same
 * onClick. Its confirm branch posts the security code, orderNumber and orderDate, and
 * OrderDeleteResponseHandler receives the reply.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.CurrentAdapter;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当期订单
 *
 */
public class CurrentOrdersActivity extends Activity implements View.OnClickListener{
	private final String tag = "CurrentOrdersActivity";
	TextView tab1Text;
	TextView tab2Text;
	TextView tab3Text;
	TextView tab4Text;
	TextView tab5Text;
	TextView tab6Text;
	TextView panelHandleText;
	
	TextView listNumberText;
	TextView zhongNumberText;
	TextView dataNumberText;
	List orderItems;
	ListView orderListView;
	Button deleteButton;
	
	List itemList;
	CurrentAdapter orderAdapter;
	
	private RelativeLayout dataLayout;
	RelativeLayout nullLayout;
	int orderCount;
	int totalCount;
	/**
	 * Reset to 0.00 on every onResume, together with orderCount and totalCount, before the order
	 * request is sent.
	 */
	Double totalAmount = 0.00;	//金额数
	/**
	 * Sent as coNum when deleting; while it is null or the text "null", the delete is refused with
	 * a toast instead.
	 */
	String orderNumber;
	String currentState;
	
	TobaccoApplication app;
	OrderHelper orderHelper;
	
	CurrentOrdersLoadTask accountManager;
	/**
	 * Two fixed decimals with at least one integer digit, so 5.5 formats as "5.50" and 0.257 as
	 * "0.26".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	CustomProgressDialog progressDialog;
	
	private SlidingDrawer panelDrawer;
	
	//删除订单相关
    private Dialog confirmDialog;
    private List pendingList = new ArrayList();
    
    //当期订单时间
    String orderDate;
    
    private StringBuffer buffer = new StringBuffer();
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current);
		orderHelper = new OrderHelper(this);
		app = (TobaccoApplication) getApplication();
		app.pushActivity(this);
		
		/**底部panel*/
		panelDrawer = (SlidingDrawer) findViewById(R.id.current_sd);
		panelHandleText = (TextView) findViewById(R.id.current_panelHandle_text);
		panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
		panelDrawer.setOnDrawerOpenListener(new CurrentOrdersDrawerListener(this));
		panelDrawer.setOnDrawerCloseListener(new CurrentOrdersDrawerCloseListener(this));
		
		orderListView = (ListView) findViewById(R.id.current_listview);
		
		listNumberText = (TextView) findViewById(R.id.current_list_number);
		dataNumberText = (TextView) findViewById(R.id.current_number_data);
		zhongNumberText = (TextView) findViewById(R.id.current_number_zhong);
		
		dataLayout = (RelativeLayout) findViewById(R.id.current_layout_data);
		nullLayout = (RelativeLayout) findViewById(R.id.current_layout_null);
		
		tab1Text = (TextView) findViewById(R.id.panel_current_tab1);
		tab2Text = (TextView) findViewById(R.id.panel_current_tab2);
		tab3Text = (TextView) findViewById(R.id.panel_current_tab3);
		tab4Text = (TextView) findViewById(R.id.panel_current_tab4);
		tab5Text = (TextView) findViewById(R.id.panel_current_tab5);
		tab6Text = (TextView) findViewById(R.id.panel_current_tab6);
		deleteButton = (Button) findViewById(R.id.panel_current_delete);
		deleteButton.setOnClickListener(this);
		
		progressDialog = CustomProgressDialog.create(this);
		
    	// 获取当期订单时间
		try {
			// Only the first eight characters of the stored end time are kept. If reading fails or
			// the string is shorter than eight characters, the exception is swallowed, orderDate
			// stays null and the delete request sends that null.
			String endTime = PreferenceStore.getInstance().getPrefString(this, "end_date_time");
			orderDate = endTime.substring(0, 8);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//获取当期订单数据
		progressDialog = CustomProgressDialog.create(this);
		CustomProgressDialog.setMessage("正在获取本期订单数据");
		progressDialog.show();
		//清零
		orderCount = 0;
		totalCount = 0;
		totalAmount = 0.00;
		
		ScRequests.getInstance();
		PreferenceStore.getInstance();
		// The getInstance results are discarded, because queryScDetail and loadLoginResult are
		// called statically; the reply goes to an OrdersResponseHandler holding this activity.
		ScRequests.queryScDetail(this, PreferenceStore.loadLoginResult(this).getSecurityCode(), new OrdersResponseHandler(this));
		
		//列表项点击监听
		orderListView.setOnItemClickListener(new OrderItemClickListener2(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.panel_current_delete:		// 删除本期订单
			//弹出确认删除订单对话框
	        LayoutInflater deleteFactory = LayoutInflater.from(this);  
	        View deleteLinear = deleteFactory.inflate(R.layout.exit_dialog, null);// exit_dialog为布局文件名  
	        // 按钮
	        Button deleteSureButton = (Button) deleteLinear.findViewById(R.id.exit_dialog_sure);
	        Button deleteCancelButton = (Button) deleteLinear.findViewById(R.id.exit_dialog_cancle);
	        TextView exitTitle = (TextView) deleteLinear.findViewById(R.id.exit_dialog_title);
	        TextView exitContent = (TextView) deleteLinear.findViewById(R.id.exit_dialog_content);
	        
	        exitContent.setText("确定删除本期订单吗?删除后将无法恢复!");
	        exitContent.setVisibility(View.VISIBLE);
	        exitTitle.setText("删除本期订单");
	        // Both dialog buttons use this activity as their listener, so their clicks come back
	        // into this switch under their own ids.
	        deleteSureButton.setOnClickListener(this);
	        deleteCancelButton.setOnClickListener(this);
	        // A new Dialog is built on each delete tap and kept in confirmDialog, which the sure
	        // and cancel cases dismiss.
	        confirmDialog = new Dialog(CurrentOrdersActivity.this, R.style.Dialog);
	        confirmDialog.setContentView(deleteLinear);
	        confirmDialog.show();
			break;
		case R.id.exit_dialog_sure:				// 订单删除对话框的确定
			// Dismissed first, so the dialog closes whether the delete is sent or refused.
			confirmDialog.dismiss();
			//执行删除
			if(orderNumber!=null&&!("null".equals(orderNumber))){
				progressDialog = CustomProgressDialog.create(this);
				CustomProgressDialog.setMessage("正在删除订单");
				progressDialog.show();
				ScRequests.getInstance();
				PreferenceStore.getInstance();
				String sc = PreferenceStore.loadLoginResult(this).getSecurityCode();
				OrderDeleteResponseHandler deleteHandler = new OrderDeleteResponseHandler(this);
				// Form fields for the delete: security code as sc, order number as coNum, and the
				// eight-character orderDate, which is null if onCreate could not read it.
				Map map = new HashMap();
				map.put("sc", sc);
				map.put("coNum", orderNumber);
				map.put("orderDate", orderDate);
				// Posted to the URL from ServerUrls.buildUrl(9), with deleteHandler receiving the
				// reply.
				HttpClientUtils.requestPost(ServerUrls.buildUrl(9), map, this, deleteHandler);
			}else{
				Toast.makeText(this, "订单为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.exit_dialog_cancle:
			confirmDialog.dismiss();
			break;

		default:
			break;
		}
	}

}
