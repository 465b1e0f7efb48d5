/*
 * Shows one of several settings screens in a single activity, chosen in onCreate by the
 * "intent_layout" string extra. The flow screen prints traffic counts in kb. The sort screen
 * reflects the stored sort preference and writes each new choice back through onCheckedChanged.
 * The password screen checks its three fields, then posts on a worker thread and reports the
 * parsed result on the UI thread. The sale-data screen puts two inflated pages into a ViewPager
 * and posts a profile request whose handler fills their text views. Its tab buttons and
 * TabPageChangeListener keep the selected page and the button colours in step. Most view fields
 * are assigned only in the branch for their screen, so each handler relies on that screen having
 * been loaded.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.bean.PagerInfo;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.evrevan.tabacco.app.model.UserInfo;
import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingIntentActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	TobaccoApplication application;
	ViewPager personalViewPager;
	PagerInfo pagerAdapter;

	private RadioGroup sortByGroup;
	private RadioButton defaultSortButton;
	private RadioButton incrementsOrderButton;
	private RadioButton descendingOrderButton;
	private RadioButton nameSortButton;
	private RadioButton factorySortButton;
	private RadioButton typeSortButton;

	private TextView currentFlowView;
	private TextView allFlowView;

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Button changePasswordButton;
	private final String logTag = "SettingIntentActivity";

	private Button basicTabButton;
	private Button saleTabButton;

	CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (TobaccoApplication)this.getApplication();
		application.pushActivity(this);

		// get data.
		Intent intent = getIntent();
		// Callers must supply this extra, because equals is called on it directly. A value that
		// matches none of the branches below leaves the activity with no content view.
		String intentLayout = intent.getStringExtra("intent_layout");

		if(intentLayout.equals("flow_view")){
			setContentView(R.layout.layout_flow_view);
			currentFlowView = (TextView)findViewById(R.id.current_flow_textview);
			allFlowView = (TextView)findViewById(R.id.all_flow_textview);
			// get flows data.
			PreferenceStore preferenceStore = PreferenceStore.getInstance();
			String allTraffic = preferenceStore.getAllTraffic(this);

			// Integer division truncates toward zero, so 3000 bytes shows as "2 kb" and anything
			// under 1024 bytes shows as "0 kb".
			currentFlowView.setText((AppUtil.totalBytes) / 1024 + " " + "kb");
			// The stored total is kept as text and must hold a plain whole number, since
			// Long.parseLong throws NumberFormatException on anything else. For example, "5120"
			// shows as "5 kb".
			allFlowView.setText((Long.parseLong(allTraffic))/1024 +" " +"kb");

		}
		else if(intentLayout.equals("sort_by")){
			setContentView(R.layout.layout_sort_by);
			sortByGroup = (RadioGroup)findViewById(R.id.sory_by_RadioGroup);
			// The listener is registered before the buttons are checked below, so the setChecked
			// call that restores the saved choice also fires onCheckedChanged and writes that
			// value back.
			sortByGroup.setOnCheckedChangeListener(this);

			defaultSortButton = (RadioButton)findViewById(R.id.default_sort_RadioButton);
			incrementsOrderButton = (RadioButton)findViewById(R.id.increments_order_RadioButton);
			descendingOrderButton = (RadioButton)findViewById(R.id.descending_order_RadioButton);
			nameSortButton = (RadioButton)findViewById(R.id.name_sort_RadioButton);
			factorySortButton = (RadioButton)findViewById(R.id.factory_sort_RadioButton);
			typeSortButton = (RadioButton)findViewById(R.id.type_sort_RadioButton);

			//get preference data.
			PreferenceStore preferenceStore = PreferenceStore.getInstance();
			String sortData = preferenceStore.getTobaccoOrder(this);

			// These keys are the same strings that onCheckedChanged stores. Any other saved value,
			// such as "abc", falls to the last branch. Checking the default button there also
			// stores "default_sort" through the listener.
			if(sortData.equals("default_sort")){
				defaultSortButton.setChecked(true);
			}else if(sortData.equals("increments_order")){
				incrementsOrderButton.setChecked(true);
			}else if(sortData.equals("descending_order")){
				descendingOrderButton.setChecked(true);
			}else if(sortData.equals("name_sort")){
				nameSortButton.setChecked(true);
			}else if(sortData.equals("factory_sort")){
				factorySortButton.setChecked(true);
			}else if(sortData.equals("type_sort")){
				typeSortButton.setChecked(true);
			}
			else{
				defaultSortButton.setChecked(true);
			}
		}else if(intentLayout.equals("change_password")){
			setContentView(R.layout.layout_change_password);
			oldPasswordEdit = (EditText)findViewById(R.id.old_password_edittext);
			newPasswordEdit = (EditText)findViewById(R.id.new_password_edittext);
			confirmPasswordEdit = (EditText)findViewById(R.id.confirm_password_edittext);
			changePasswordButton = (Button)findViewById(R.id.change_password_button);
			// Only this branch registers the click listener for the password button, so the
			// password case in onClick can read the three EditText fields it sets.
			changePasswordButton.setOnClickListener(this);

		}else if(intentLayout.equals("personal_changeicon")){	//修改图标
			setContentView(R.layout.layout_personal_changeicon);
		}else if(intentLayout.equals("persnoal_cash")){			//现金币
			setContentView(R.layout.layout_personal_cash);
		}else if(intentLayout.equals("persnoal_store")){		//店铺信息
			setContentView(R.layout.layout_personal_store);
		}else if(intentLayout.equals("persnoal_saledata")){		//销售数据
			setContentView(R.layout.layout_personal_saledata);

			//页面切换tab标签
			basicTabButton = (Button)findViewById(R.id.basic_btnTop1);
			basicTabButton.setOnClickListener(this);

			saleTabButton = (Button)findViewById(R.id.sale_btnTop2);
			saleTabButton.setOnClickListener(this);

			personalViewPager = (ViewPager)findViewById(R.id.personal_saledata_viewpager);

			// Both tab buttons are assigned above, before any page change can reach
			// onPageSelected, which recolours them.
			personalViewPager.setOnPageChangeListener(new TabPageChangeListener());

			List<View> pages = new ArrayList<View>();

			//初始化view
			LayoutInflater inflater = getLayoutInflater();
			// Passing a null parent inflates each page on its own. The pages are attached later
			// through ViewPagerAdapter rather than to this layout.
			View basicView = inflater.inflate(R.layout.layout_personal_basic, null);
			//获得各个控件实例
			TextView basic_userID = (TextView)basicView.findViewById(R.id.personal_basic_userID);
			TextView basic_nickName = (TextView)basicView.findViewById(R.id.personal_basic_nickName);
			TextView basic_userTypeName = (TextView)basicView.findViewById(R.id.personal_basic_userTypeName);
			TextView basic_comNam = (TextView)basicView.findViewById(R.id.personal_basic_comName);
			TextView basic_phone = (TextView)basicView.findViewById(R.id.personal_basic_phone);
			TextView basic_mobile = (TextView)basicView.findViewById(R.id.personal_basic_mobile);
			TextView basic_mail = (TextView)basicView.findViewById(R.id.personal_basic_mail);
			TextView basic_qq = (TextView)basicView.findViewById(R.id.personal_basic_qq);
			TextView basic_msn = (TextView)basicView.findViewById(R.id.personal_basic_msn);
			TextView basic_birthday = (TextView)basicView.findViewById(R.id.personal_basic_birthday);
			TextView basic_custCode = (TextView)basicView.findViewById(R.id.personal_basic_custCode);
			TextView basic_mengID = (TextView)basicView.findViewById(R.id.personal_basic_mengID);
			TextView basic_shortCode = (TextView)basicView.findViewById(R.id.personal_basic_shortCode);


			View operationView = inflater.inflate(R.layout.layout_personal_operation,null);
			TextView operation_rtlCustType = (TextView)operationView.findViewById(R.id.personal_operation_rtlCustType);
			TextView operation_custGeoType = (TextView)operationView.findViewById(R.id.personal_operation_custGeoType);
			TextView operation_custSize = (TextView)operationView.findViewById(R.id.personal_operation_custSize);
			TextView operation_custLmtType = (TextView)operationView.findViewById(R.id.personal_operation_custLmtType);
			TextView operation_orderPeriods = (TextView)operationView.findViewById(R.id.personal_operation_orderPeriods);
			TextView operation_payType = (TextView)operationView.findViewById(R.id.personal_operation_payType);
			TextView operation_bankName = (TextView)operationView.findViewById(R.id.personal_operation_bankName);
			TextView operation_account = (TextView)operationView.findViewById(R.id.personal_operation_account);
			TextView manageSaleCenterName = (TextView)operationView.findViewById(R.id.personal_manage_saleCenterName);
			TextView manageSaleDeptName = (TextView)operationView.findViewById(R.id.personal_manage_saleDeptName);
			TextView manage_Manager = (TextView)operationView.findViewById(R.id.personal_manage_manager);
			TextView manage_orderTel = (TextView)operationView.findViewById(R.id.personal_manage_orderTel);
			TextView manageLicenseCode = (TextView)operationView.findViewById(R.id.personal_manage_licenseCode);
			TextView manageLicenseDate = (TextView)operationView.findViewById(R.id.personal_manage_licenseDate);
			//启动线程，传输数据
			progressDialog = CustomProgressDialog.create(this);
			progressDialog.setMessage("正在加载信息");
			progressDialog.show();

			// request for profile.
			PreferenceStore preferenceStore = PreferenceStore.getInstance();
			// The profile request is built from the stored login result, so a user must have
			// logged in first. The security code is sent under the "sc" key.
			UserInfo userInfo = preferenceStore.loadLoginResult(this);

			AccountRequests.getInstance();
			String orgCode = userInfo.getOrgCode();
			String custCode = userInfo.getCustCode();
			String userId = userInfo.getUserId();
			String comName = userInfo.getComName();
			String scString = userInfo.getSecurityCode();

			// fills the views once the profile request returns
			ProfileResponseHandler profileCallback = new ProfileResponseHandler(this,basic_userID,basic_nickName,basic_userTypeName,basic_comNam,basic_phone,basic_mobile,basic_mail,
					basic_qq,basic_msn,basic_birthday,basic_mengID,basic_custCode,basic_shortCode,operation_rtlCustType,operation_custGeoType,operation_custSize,
					operation_custLmtType,operation_orderPeriods,operation_payType,operation_bankName,operation_account,manageSaleCenterName,manageSaleDeptName,
					manage_Manager,manage_orderTel,manageLicenseCode,manageLicenseDate);

			Map<String, String> params = new HashMap<String, String>();
			params.put("orgCode", orgCode);
			params.put("custCode", custCode);
			params.put("userId", userId);
			params.put("comName", comName);
			params.put("sc", scString);
			// The handler is given the text views themselves rather than the pages. It can fill
			// them however the request's start and completion fall relative to the adapter being
			// set below.
			HttpClientUtils.requestPost(ServerUrls.buildUrl(16), params, this, profileCallback);

			// Page order matters: index 0 is the basic page and index 1 is the operation page. The
			// tab buttons in onClick and TabPageChangeListener.onPageSelected both assume that
			// order.
			pages.add(basicView);
			pages.add(operationView);

			ViewPagerAdapter saleDataPagerAdapter = new ViewPagerAdapter(this,pages);
			personalViewPager.setAdapter(saleDataPagerAdapter);
		}


	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Each button id maps to one preference string, and onCreate reads the same strings back
		// to restore the checked button. Any other id leaves the preference unchanged.
		switch (checkId){
			case R.id.default_sort_RadioButton:
				Log.d(logTag, "---------1---------");
				// The variable declared in this first case stays in scope for the later cases,
				// because the switch body is a single block. That is why the later cases assign it
				// without declaring it.
				PreferenceStore preferenceStore = PreferenceStore.getInstance();
				preferenceStore.setTobaccoOrder(SettingIntentActivity.this,"default_sort");
				break;
			case R.id.increments_order_RadioButton:
				preferenceStore = PreferenceStore.getInstance();
				preferenceStore.setTobaccoOrder(SettingIntentActivity.this, "increments_order");
				Log.d(logTag, "---------2---------");
				break;
			case R.id.descending_order_RadioButton:
				Log.d(logTag, "---------3---------");
				preferenceStore = PreferenceStore.getInstance();
				preferenceStore.setTobaccoOrder(SettingIntentActivity.this,"descending_order");
				break;
			case R.id.name_sort_RadioButton:
				preferenceStore = PreferenceStore.getInstance();
				preferenceStore.setTobaccoOrder(SettingIntentActivity.this,"name_sort");
				break;
			case R.id.factory_sort_RadioButton:
				preferenceStore = PreferenceStore.getInstance();
				preferenceStore.setTobaccoOrder(SettingIntentActivity.this,"factory_sort");
				break;
			case R.id.type_sort_RadioButton:
				preferenceStore = PreferenceStore.getInstance();
				preferenceStore.setTobaccoOrder(SettingIntentActivity.this,"type_sort");
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.change_password_button:
				//修改密码
				String oldPS = oldPasswordEdit.getText().toString();
				String newPS = newPasswordEdit.getText().toString();
				String confirmPS = confirmPasswordEdit.getText().toString();

				// The empty-field check runs before the match check, so a blank confirmation field
				// reports the empty-field message rather than a mismatch. Each break leaves the
				// switch without sending any request.
				if(oldPS.equals("")||newPS.equals("")||confirmPS.equals("")){
					Toast.makeText(this,R.string.password_not_null,Toast.LENGTH_SHORT).show();
					break;
				}

				if(!newPS.equals(confirmPS)){
					Toast.makeText(this,R.string.password_not_repeat,Toast.LENGTH_SHORT).show();
					break;
				}

				// start request.
				CustomProgressDialog.create(this);

				AccountRequests.getInstance();
				PreferenceStore preferenceStore = PreferenceStore.getInstance();
				UserInfo userInfo = preferenceStore.loadLoginResult(this);

				String scString = userInfo.getSecurityCode();
				// The map is final so that the anonymous Thread below can read it.
				final Map<String, String> params = new HashMap<String, String>();
				params.put("sc", scString);
				params.put("oldPassword", oldPS);
				params.put("newPassword", newPS);
				// The call returns the response body directly, so it runs on its own thread and the
				// result is parsed back on the UI thread.
				new Thread() {
					@Override
					public void run() {
						// postForm blocks and returns the response body as a string. It runs here,
						// off the UI thread, and its result is then handed to runOnUiThread for
						// the Toast and dialog calls.
						final String resultStr = MyHttpClientUtils.postForm(SettingIntentActivity.this,ServerUrls.buildUrl(21),params);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Both outcomes dismiss the progress dialog. Only the Toast text
								// differs, depending on whether ResultFlag reports success.
								ResultFlag resultFlag = ResultFlag.parse(resultStr);
								Log.d(logTag, "content is " + resultStr + "Flag is " + resultFlag.getFlag() + "msg is " + resultFlag.getMessage());
								if(resultFlag.isSuccess()){
									CustomProgressDialog.dismissDialog();
									Toast.makeText(SettingIntentActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
								}
								else{
									CustomProgressDialog.dismissDialog();
									Toast.makeText(SettingIntentActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}.start();
				break;
			//页面切换tab标签
			case R.id.basic_btnTop1:
				// Indices 0 and 1 follow the order in which the pages were added in onCreate.
				// Setting the current item also fires onPageSelected, which recolours the buttons.
				personalViewPager.setCurrentItem(0);
				break;
			case R.id.sale_btnTop2:
				personalViewPager.setCurrentItem(1);
				break;


		}
	}

	/**
	 * 页签切换时的监听器。
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int currentPageIndex) {
			// The button for the selected page gets 0XFF007F95 and the other gets 0XFF00DFFF. Any
			// index other than 0 is treated as the second page, which fits the two-page list built
			// in onCreate.
			if(currentPageIndex==0){
				basicTabButton.setBackgroundColor(0XFF007F95);
				saleTabButton.setBackgroundColor(0XFF00DFFF);
			}else{
				basicTabButton.setBackgroundColor(0XFF00DFFF);
				saleTabButton.setBackgroundColor(0XFF007F95);
			}
		}
	}
}
