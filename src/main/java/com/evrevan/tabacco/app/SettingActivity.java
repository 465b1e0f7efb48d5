/*
 * Settings and account screen. onCreate binds the row views, routes their clicks to the single
 * onClick switch, requests the balance and shows the version name; onResume sends two more account
 * queries each time the screen returns. Each row either starts another activity, often
 * SettingIntentActivity with an intent_layout extra naming the page, or sends a request whose
 * response handler receives this activity. The version check and logout share the progressDialog
 * created in onCreate, and the exit confirmation dialog routes its own buttons back into the same
 * switch.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.biz.DownloadAsyncService;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends Activity implements View.OnClickListener {

	private final String tag = "SettingActivity";
	private RelativeLayout flowViewLayout; // 流量查看
	private RelativeLayout sortByLayout; // 排序
	private RelativeLayout systemSettingLayout; // 系统设置
	private RelativeLayout checkUpdateLayout; // 版本更新
	private RelativeLayout changePasswordLayout; // 修改密码
	private RelativeLayout shareLayout; // 分享
	private RelativeLayout gameCenterLayout; // 游戏中心
	private RelativeLayout feedbackLayout; // 意见反馈
	private RelativeLayout storeCreditLayout; // 彩票中心
	private RelativeLayout inviteCodeLayout; // 我的邀请码
	private RelativeLayout helpCenterLayout;
	private CheckBox noImageCheckBox; // 不加载图片
	private Button exitLoginButton; // 退出
	private RelativeLayout basicLayout;

	TextView bankCashText, storeCreditText, inviteCodeText, versionText;
	/**
	 * Credit text handed to the lottery page by openStoreCredit; it stays null until something
	 * assigns it.
	 */
	String creditValue;
	private Button storeCreditButton;
	String versionUrl, appName;
	String sessionCode;
	private Dialog exitDialog;
	Dialog updateDialog;
	CustomProgressDialog progressDialog;
	TobaccoApplication app;

	boolean noLoadImage = false;

	boolean pendingCheck = false;
	boolean pendingUpdate = false;

	boolean autoUpdate = false;

	boolean isExiting = false;

	boolean isSharing = false;

	private boolean checkingUpdate = false;

	// 打开彩票页面：
	private void openStoreCredit() {
		// Passes creditValue as the credit extra, so the extra is null if the value has not been
		// set yet.
		Intent intent = new Intent(SettingActivity.this, LotteryWebActivity.class);
		intent.putExtra("credit", creditValue);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// One listener serves every row, the store credit button and the exit dialog's buttons, so
		// each view id needs its own case; a click on a view whose id has no case does nothing.
		switch (v.getId()) {
		case R.id.flow_view_layout: // 流量查看
			// The intent_layout extra names the page to open; the same target class serves the
			// sort, password, basic data, operation and manage cases below with different values.
			Intent intent = new Intent(SettingActivity.this,
					SettingIntentActivity.class);
			intent.putExtra("intent_layout", "flow_view");
			startActivity(intent);
			break;
		case R.id.sort_by_layout:
			// 排序
			intent = new Intent(SettingActivity.this,
					SettingIntentActivity.class);
			intent.putExtra("intent_layout", "sort_by");
			startActivity(intent);
			break;
		case R.id.check_update_layout:
			// 检查版本更新
			progressDialog.show();
			CustomProgressDialog.setMessage("正在检查新版本");
			AccountRequests.getInstance().queryList(this,
					new VersionCheckResponseHandler(this));
			break;
		case R.id.change_password_layout:
			// 修改密码
			intent = new Intent(SettingActivity.this,
					SettingIntentActivity.class);
			intent.putExtra("intent_layout", "change_password");
			startActivity(intent);
			break;

		case R.id.exit_login_Button:
			// 退出登录
			LayoutInflater inflater = LayoutInflater.from(this);
			// 引入窗口配置文件
			View view = inflater.inflate(R.layout.exit_dialog, null);
			// The dialog is rebuilt from the layout on every tap, and both of its buttons get this
			// activity as their listener, so the exit_dialog_sure and exit_dialog_cancle cases
			// below handle them.
			TextView exitDialogTitle = (TextView) view
					.findViewById(R.id.exit_dialog_title);
			view.findViewById(R.id.exit_dialog_content);
			exitDialogTitle.setText("确定退出吗?");
			Button exitDialogSure = (Button) view
					.findViewById(R.id.exit_dialog_sure);
			exitDialogSure.setOnClickListener(this);
			Button exitDialogCancle = (Button) view
					.findViewById(R.id.exit_dialog_cancle);
			// exitDialog is assigned only here, so the two exit_dialog cases depend on this case
			// having run first.
			exitDialog = new Dialog(this, R.style.Dialog);
			exitDialogCancle.setOnClickListener(this);
			exitDialog.setContentView(view);
			exitDialog.show();

			break;
		case R.id.exit_dialog_sure:
			exitDialog.dismiss();
			progressDialog.show();
			CustomProgressDialog.setMessage("正在退出");
			AccountRequests.getInstance();
			// Logout posts the saved login's security code as the sc field to the URL from
			// ServerUrls.buildUrl(18), and LogoutResponseHandler takes the response.
			String sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
			LogoutResponseHandler logoutHandler = new LogoutResponseHandler(SettingActivity.this);
			Map map = new HashMap<>();
			map.put("sc", sc);
			HttpClientUtils.requestPost(ServerUrls.buildUrl(18), map, this, logoutHandler);
			break;
		case R.id.exit_dialog_cancle:
			exitDialog.dismiss();
			break;

		case R.id.share_layout: // 分享
			// Share only sends an account status request with the security code; no activity
			// starts in this case, and ShareContentResponseHandler handles the reply.
			AccountRequests.getInstance().queryAccountStatus(
					this,
					PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
					new ShareContentResponseHandler(this));
			break;
		case R.id.game_center_layout:
			// 跳转到游戏中心
			startActivity(new Intent(this, GameCenterActivity.class));
			break;
		case R.id.feedback_layout:
			// 跳转到意见反馈
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.personal_layoutBasic:

			// 基本资料
			intent = new Intent(SettingActivity.this,
					SettingIntentActivity.class);
			intent.putExtra("intent_layout", "persnoal_saledata");
			startActivity(intent);
			break;
		case R.id.help_center_layout:
			startActivity(new Intent(this, HelpCenterActivity.class));
			break;
		case R.id.update_dialog_sure:
			// 点击下载应用程序
			updateDialog.dismiss();
			// The download service gets versionUrl and appName, with appName used for both the
			// app_name and apk_name extras. Neither onCreate nor onClick builds updateDialog, so
			// it must already exist when these buttons are clicked.
			Intent intentService = new Intent(SettingActivity.this,
					DownloadAsyncService.class);
			intentService.putExtra("versionUrl", versionUrl);
			intentService.putExtra("app_name", appName);
			intentService.putExtra("apk_name", appName);
			startService(intentService);
			break;
		case R.id.update_dialog_cancle:
			updateDialog.dismiss();
			break;

		// 经营情况、管理办法
		case R.id.personal_layoutOperation:
			intent = new Intent(SettingActivity.this,
					SettingIntentActivity.class);
			intent.putExtra("intent_layout", "persnoal_operation");
			startActivity(intent);
			break;
		case R.id.personal_layoutManage:
			intent = new Intent(SettingActivity.this,
					SettingIntentActivity.class);
			intent.putExtra("intent_layout", "persnoal_manage");
			startActivity(intent);
			break;
		case R.id.personal_store_credit_button:
			// The button and the whole row open the same lottery page.
			openStoreCredit();
			break;
		case R.id.personal_layout_store_credit:
			openStoreCredit();
			break;
		case R.id.my_invitation_code_layout:
			intent = new Intent(this, MyInvitationInformationActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		app = (TobaccoApplication) getApplication();
		// Registers this screen with the application object right after the layout is set.
		app.pushActivity(this);

		flowViewLayout = (RelativeLayout) findViewById(R.id.flow_view_layout);
		sortByLayout = (RelativeLayout) findViewById(R.id.sort_by_layout);
		systemSettingLayout = (RelativeLayout) findViewById(R.id.system_setting_layout);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.change_password_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		gameCenterLayout = (RelativeLayout) findViewById(R.id.game_center_layout);
		storeCreditText = (TextView) findViewById(R.id.personal_store_credit_textview);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
		helpCenterLayout = (RelativeLayout) findViewById(R.id.help_center_layout);
		noImageCheckBox = (CheckBox) findViewById(R.id.no_load_image_CheckBox);
		storeCreditButton = (Button) findViewById(R.id.personal_store_credit_button);
		storeCreditLayout = (RelativeLayout) findViewById(R.id.personal_layout_store_credit);
		inviteCodeLayout = (RelativeLayout) findViewById(R.id.my_invitation_code_layout);
		inviteCodeText = (TextView) findViewById(R.id.my_invitation_code_TextView1);

		// The checkbox is set from the stored preference before its listener is attached, so this
		// initial setChecked does not reach SettingCheckedChangeListener.
		noImageCheckBox.setChecked(PreferenceStore.getInstance()
				.isNoLoadImage(this));
		noImageCheckBox
				.setOnCheckedChangeListener(new SettingCheckedChangeListener(
						this));
		exitLoginButton = (Button) findViewById(R.id.exit_login_Button);

		basicLayout = (RelativeLayout) findViewById(R.id.personal_layoutBasic);
		basicLayout.setOnClickListener(this);
		bankCashText = (TextView) findViewById(R.id.personal_tvBankCash);

		flowViewLayout.setOnClickListener(this);
		sortByLayout.setOnClickListener(this);
		systemSettingLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		exitLoginButton.setOnClickListener(this);
		gameCenterLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		helpCenterLayout.setOnClickListener(this);
		// Created once here and reused by the update check and logout cases.
		progressDialog = CustomProgressDialog.create(this);
		storeCreditButton.setOnClickListener(this);
		storeCreditLayout.setOnClickListener(this);
		inviteCodeLayout.setOnClickListener(this);
		// The balance is requested once per creation with the saved login's security code, and
		// BalanceResponseHandler holds this activity for the reply.
		AccountRequests.getInstance().queryScAccount(
				this,
				PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
				new BalanceResponseHandler(this));
		versionText = (TextView) findViewById(R.id.current_vername_TextView);
		// Shows the installed version name from AppUtil after a fixed label.
		versionText.setText("当前版本" + AppUtil.getVersionName(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both queries run on every resume, not just the first, so their results are refreshed
		// whenever the screen reappears; each reads the security code from the saved login result.
		AccountRequests.getInstance().queryAccountLegacy(this,
				PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
				new PointsResponseHandler(this));

		AccountRequests.getInstance().queryAccountExtra(this,
				PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode(),
				new SettingTextResponseHandler(this));
	}
}
