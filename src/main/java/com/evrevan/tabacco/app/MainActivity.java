/*
 * Home screen after login: it wires the menu tiles, then posts the stored security code to several
 * server URLs and hands each response to a callback object built with this activity. Those
 * requests cover banners, the invite channel list, advertisements, score and unread count. The
 * login result's order type decides which list tile is shown, and it is kept in orderStatus for
 * the back-key exit dialog and its buttons. A single-thread scheduler runs AutoScrollTask while
 * the screen is visible, created in onStart and shut down in onStop. Every click, including the
 * dialogs' buttons, goes through the one onClick dispatcher.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.biz.BizHelper;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.UserInfo;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	int sourceTypeCounter = 0;
	protected final String logTag = "MainActivity";
	String apkName = "yymall.apk";
	Handler mainHandler = new DownloadHandler(this);
	EditText inviteCodeInput;
	/**
	 * Sent as the sourceId parameter with the invite code. When it is 1, onClick refuses an empty
	 * code before submitting; any other value submits whatever was typed.
	 */
	int sourceId = 1;
	Dialog loadingDialog;
	TextView messageNoticeView;
	TextView creditView;
	TobaccoApplication app;
	TopStatusBar statusBar;
	FrameLayout advertLayout;
	ViewPager bannerPager;
	List<View> dots;
	int pollCount = 0;
	/**
	 * Period in seconds between AutoScrollTask runs. The first run always waits a fixed 5 seconds,
	 * whatever this value is.
	 */
	long pollInterval = 5;
	LinearLayout dotContainer;
	List<AdvertisementItem> advertList;
	/**
	 * Recreated on every onStart and shut down on every onStop, so each visible period has its own
	 * executor. Shutdown lets a run already in progress finish but starts no further runs.
	 */
	private ScheduledExecutorService scheduler;

	/**
	 * 判断包是否存在
	 */
	private static boolean isPackageInstalled(Context context,
			String packageName) {
		// getPackageInfo throws NameNotFoundException for an absent package. That leaves
		// packageinfo null and yields false, and the stack trace is printed even in this expected
		// case.
		PackageInfo packageinfo = null;
		try {
			packageinfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageinfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Posts the trimmed invite code, sourceId as a decimal string and the stored security code,
	 * and DonateCallback receives the reply. onClick disables the sure button before calling this,
	 * and nothing here re-enables it.
	 */
	private void submitInviteCode() {
		AccountRequests accountRequests = AccountRequests.getInstance();
		String sc = PreferenceStore.getInstance()
				.loadLoginResult(MainActivity.this).getSecurityCode();
		String sId = sourceId + "";
		String code = inviteCodeInput.getText().toString().trim();

		DonateCallback callback = new DonateCallback(MainActivity.this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("sc", sc);
		param.put("sourceId", sId);
		param.put("code", code);
		String url = ServerUrls.buildUrl(69);
		HttpClientUtils.requestPost(url, param, MainActivity.this, callback);
	}

	/**
	 * Builds one banner from a server JSON object. A missing key makes getString throw, which is
	 * caught, so the item is still returned with only the fields set before the failure. It is
	 * null only if the AdvertisementItem constructor itself throws.
	 */
	final AdvertisementItem createBanner(JSONObject jsonObject) {

		AdvertisementItem banner = null;
		try {
			banner = new AdvertisementItem(this);
			Log.d(logTag, "jsonObject is " + jsonObject);
			banner.setImageUrl(jsonObject.getString("bigImageUrl"));
			banner.setImageUrl(jsonObject.getString("smallImageUrl"));
			banner.setLinkUrl(jsonObject.getString("htmlUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return banner;
	}

	/**
	 * Adds one 12x12 pixel indicator dot per advertisement, with 5-pixel left and right margins,
	 * then attaches the pager adapter and page listener. advertList and dotContainer must already
	 * be set before this runs.
	 */
	final void initDots() {
		dots = new ArrayList<View>();
		for (int i = 0; i < advertList.size(); i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(12,
					12);

			param.setMargins(5, 0, 5, 0);
			dot.setBackgroundResource(R.drawable.dot_normal);
			dotContainer.addView(dot, param);
			dots.add(dot);
		}
		// Guard for an empty advertisement list, where there is no first dot to mark as focused.
		if (dots.size() > 0) {
			dots.get(0).setBackgroundResource(R.drawable.dot_focused);
		}
		bannerPager = (ViewPager) findViewById(R.id.vp);
		bannerPager.setAdapter(new AdvertisementPagerAdapter(this, advertList));
		bannerPager.setOnPageChangeListener(new AdvertisementPageChangeListener(this, (byte) 0));
	}

	/**
	 * Single dispatcher for the menu tiles, the invite dialog's sure button, the exit dialog's two
	 * buttons and the top bar's share button.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_channel_dialog_sure:
			// Disabled first so repeated taps cannot send the code twice; it is turned back on
			// here only when the code is rejected as empty.
			sureButton.setEnabled(false);
			if (sourceId == 1) {
				String inviteCode = inviteCodeInput.getText().toString()
						.trim();
				// Only with sourceId 1 is an empty code rejected locally. For example, input of
				// two spaces trims to an empty string and shows the prompt instead of sending a
				// request.
				if (inviteCode.equals("")) {
					sureButton.setEnabled(true);
					Toast.makeText(MainActivity.this, "请输入邀请码",
							Toast.LENGTH_SHORT).show();
				} else {

					submitInviteCode();
				}
			} else {
				submitInviteCode();
			}

			break;
		case R.id.shop_center_RelativeLayout:
			Intent shopCenterInent = new Intent(MainActivity.this,
					PersonalActivity.class);
			startActivity(shopCenterInent);
			break;
		case R.id.order_RelativeLayout:
			Intent orderIntent = new Intent(MainActivity.this,
					OrderActivity.class);
			// The same activity is opened for both lists, told apart by the type extra: "order"
			// here and "picking" in the next case.
			orderIntent.putExtra("type", "order");
			startActivity(orderIntent);
			break;
		case R.id.order_picking_RelativeLayout: // 配货单列表
			Intent pickingIntent = new Intent(MainActivity.this,
					OrderActivity.class);
			pickingIntent.putExtra("type", "picking");
			startActivity(pickingIntent);
			break;
		case R.id.message_RelativeLayout:
			Intent messageIntent = new Intent(MainActivity.this,
					MessageActivity.class);
			startActivity(messageIntent);
			break;
		case R.id.system_setting_RelativeLayout:
			Intent settingIntent = new Intent(MainActivity.this,
					SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.emergency_sales_RelativeLayout:
			Intent emergencyIntent = new Intent(MainActivity.this,
					EmergencySalesActivity.class);
			startActivity(emergencyIntent);
			break;
		case R.id.other_order_RelativeLayout:
			// Opens a separate installed app if it is present, otherwise downloads its APK.
			String packageName = "com.yiyun369.mmall";
			try {
				if (MainActivity.isPackageInstalled(MainActivity.this,
						packageName)) {
					// Explicit component for the other app's login screen. The stored username and
					// password travel to it as a JSON string in the paramJson extra, with
					// namespace "login".
					ComponentName componentName = new ComponentName(
							"com.yiyun369.mmall",
							"com.yiyun369.mmall.activity.LoginActivity");
					Intent intent = new Intent();
					String user = PreferenceStore
							.getInstance().getUsername(MainActivity.this);
					String pwd =  PreferenceStore
							.getInstance().getPassword(MainActivity.this);
					JSONObject paramJson = new JSONObject();
					paramJson.put("user", user);
					paramJson.put("pwd", pwd);
					intent.putExtra("namespace", "login");
					intent.putExtra("paramJson", paramJson.toString());
					intent.setComponent(componentName);
					startActivity(intent);
				} else {
					Toast.makeText(MainActivity.this, "正在下载安装，请稍等...", Toast.LENGTH_SHORT).show();
					// The APK is fetched on a background thread from a path under the base URL
					// registered for messageServerKey.
					ApkDownloadThread apkThread = new ApkDownloadThread(
							MainActivity.this,
							ServerUrls.serverBaseUrls.get(ServerUrls.messageServerKey) + "download/YYMallApp.apk");
					apkThread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Cancel in the exit dialog leaves without submitting. For order types 30 and 20,
		// OrderHelper clears the locally kept articles before finishing; any other non-null type
		// finishes straight away. A null type does nothing, and any exception still finishes the
		// activity.
		case R.id.exit_dialog_cancle:
			try {
				String orderType = PreferenceStore.getInstance()
						.loadLoginResult(MainActivity.this).getOrderType();
				if (orderType != null) {
					if (orderType.equals("30")) {// 订单列表
						OrderHelper orderHelper = new OrderHelper(
								MainActivity.this);
						orderHelper.clearArticles();
						exitDialog.dismiss();
						MainActivity.this.finish();
					} else if (orderType.equals("20")) { // 配货单列表
						OrderHelper orderHelper = new OrderHelper(
								MainActivity.this);
						orderHelper.clearArticles();
						exitDialog.dismiss();
						MainActivity.this.finish();
					} else { // 主页
						MainActivity.this.finish();
					}
				}
			} catch (Exception e) {
				Log.e(logTag, "Exception", e);
				MainActivity.this.finish();
			}
			break;
		// Opens the list that holds the unsubmitted changes, picking for status 20 and order
		// otherwise, while this activity stays open underneath.
		case R.id.exit_dialog_sure:
			exitDialog.dismiss();
			if (orderStatus.equals("20")) {
				Intent pickingIntent1 = new Intent(MainActivity.this,
						OrderActivity.class);
				pickingIntent1.putExtra("type", "picking");
				startActivity(pickingIntent1);
			} else {
				Intent orderIntent1 = new Intent(MainActivity.this,
						OrderActivity.class);
				orderIntent1.putExtra("type", "order");
				startActivity(orderIntent1);
			}

			break;
		case R.id.topbar_right_button_share:
			// Account status is queried with the security code and ShareContentCallback handles
			// the result. This case has no break, but it is the last one.
			AccountRequests accountRequests = AccountRequests.getInstance();
			String securityCode = PreferenceStore.getInstance()
					.loadLoginResult(MainActivity.this).getSecurityCode();
			ShareContentCallback shareContentCallback = new ShareContentCallback(
					this);
			accountRequests.queryAccountStatus(this, securityCode,
					shareContentCallback);

		}
	}

	/**
	 * Order type from the login result, read in onCreate. "30" shows the order tile and "20" shows
	 * the picking tile; it also picks the exit dialog's wording and where its sure button goes.
	 */
	String orderStatus;
	RelativeLayout otherOrderLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = (TobaccoApplication) getApplication();
		statusBar = (TopStatusBar) findViewById(R.id.topstatusbar);
		statusBar.setShareListener(this);

		otherOrderLayout = (RelativeLayout) findViewById(R.id.other_order_RelativeLayout);
		otherOrderLayout.setOnClickListener(this);
		{
			// Banner request: only the security code is posted, and HomeBannerCallback receives
			// the response.
			ScRequests scRequests = ScRequests.getInstance();
			String sc = PreferenceStore.getInstance()
					.loadLoginResult(MainActivity.this).getSecurityCode();
			HomeBannerCallback homeBannerCallback = new HomeBannerCallback(MainActivity.this);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("sc", sc);
			String url = ServerUrls.buildUrl(73);
			HttpClientUtils.requestPost(url, paramMap, MainActivity.this, homeBannerCallback);
		}

		RelativeLayout orderLayout = (RelativeLayout) findViewById(R.id.order_RelativeLayout); // 订单列表
		orderLayout.setOnClickListener(this);
		RelativeLayout pickingLayout = (RelativeLayout) findViewById(R.id.order_picking_RelativeLayout); // 配货单
		pickingLayout.setOnClickListener(this);
		RelativeLayout shopCenterLayout = (RelativeLayout) findViewById(R.id.shop_center_RelativeLayout); // 店家中心
		shopCenterLayout.setOnClickListener(this);
		RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.message_RelativeLayout); // 消息通知
		messageLayout.setOnClickListener(this);
		messageNoticeView = (TextView) findViewById(R.id.message_notice_ImageView); // 消息通知
		RelativeLayout settingLayout = (RelativeLayout) findViewById(R.id.system_setting_RelativeLayout); // 系统设置
		settingLayout.setOnClickListener(this);
		RelativeLayout emergencyLayout = (RelativeLayout) findViewById(R.id.emergency_sales_RelativeLayout);// 紧急销售
		emergencyLayout.setOnClickListener(this);
		dotContainer = (LinearLayout) findViewById(R.id.linerLayout);
		creditView = (TextView) findViewById(R.id.system_setting_credit_TextView); // 信用值
		advertLayout = (FrameLayout) findViewById(R.id.layout_advertisment_framelayout);

		// Saved login result, which supplies the order type, client type and new-user flag used
		// below.
		UserInfo userInfo = PreferenceStore.getInstance().loadLoginResult(
				MainActivity.this);
		orderStatus = userInfo.getOrderType();

		String posClientType = userInfo.getPosClientType();
		String newFlag = userInfo.getNewFlag();
		// A newFlag of "1" triggers the invite channel list request, which DownloadChannelCallback
		// receives. newFlag must be non-null here or equals throws.
		if (newFlag.equals("1")) {
			// 获取邀请码列表
			AccountRequests accountRequests = AccountRequests.getInstance();
			String sc = PreferenceStore.getInstance()
					.loadLoginResult(MainActivity.this).getSecurityCode();
			DownloadChannelCallback downloadChannelCallback = new DownloadChannelCallback(
					MainActivity.this);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("sc", sc);
			String url = ServerUrls.buildUrl(68);
			HttpClientUtils.requestPost(url, paramMap, MainActivity.this,
					downloadChannelCallback);
		}

		// Exactly one list tile is shown for types 30 and 20, and neither for any other value. A
		// null type leaves both tiles as the layout defines them.
		if (orderStatus != null) {
			if (orderStatus.equals("30")) { // 订单列表
				pickingLayout.setVisibility(View.GONE);
				orderLayout.setVisibility(View.VISIBLE);
			} else if (orderStatus.equals("20")) { // 配货单列表
				pickingLayout.setVisibility(View.VISIBLE);
				orderLayout.setVisibility(View.GONE);
			} else { // 主页
				pickingLayout.setVisibility(View.GONE);
				orderLayout.setVisibility(View.GONE);
			}
		}

		// A null client type leaves the shop center tile as the layout defines it.
		if (posClientType != null) {
			// 店家中心在两种情况下都显示
			if (posClientType.equals("1")) {
				shopCenterLayout.setVisibility(View.VISIBLE);
			} else {
				shopCenterLayout.setVisibility(View.VISIBLE);
			}
		}
		// get Screen width
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The advertisement area's height is the screen width divided by 1.58. For example, a 1080
		// px wide screen gives (int) 683.5 = 683 px.
		int realHeight = (int) (dm.widthPixels  / 1.58);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.MATCH_PARENT, realHeight);
		advertLayout.setLayoutParams(param);
		// 获取广告栏列表
		{
			// The advertisement list is requested with no parameters, and HomeImageListCallback
			// receives the result.
			ScRequests scRequests = ScRequests.getInstance();
			HomeImageListCallback homeImageListCallback = new HomeImageListCallback(MainActivity.this);
			HttpClientUtils.requestPost(ServerUrls.buildUrl(27), null, MainActivity.this,
					homeImageListCallback);
		}
		// Resets the flag that onKeyDown reads, so back finishes directly unless the flag is set
		// to 1 after this point.
		PreferenceStore.getInstance().saveIntPref(MainActivity.this, "isgotoshopcart", 0);
	}

	private Dialog exitDialog;
	Button sureButton;

	/**
	 * Back always returns true, so the default back handling never runs; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			Log.d("MainActivity", "keycode_back");
			int isGoToShopCart = PreferenceStore.getInstance().getIntPrefValue(MainActivity.this, "isgotoshopcart");
				// A flag of 1 shows a dialog saying the list was modified and must be submitted.
				// Any other value clears the application's cached items and finishes.
				if (isGoToShopCart == 1) {
						LayoutInflater inflater = LayoutInflater.from(this);
						View layout = inflater.inflate(R.layout.exit_dialog,
								null);
						layout.findViewById(R.id.exit_dialog_content);
						TextView contentTitle = (TextView) layout
								.findViewById(R.id.exit_dialog_title);

						// orderStatus must be non-null here. "20" targets the picking list and
						// anything else targets the order list, matching the branch in onClick for
						// exit_dialog_sure.
						if (orderStatus.equals("20")) { // 配送单
							contentTitle.setText("配货单已修改,请在退出前提交");
							contentTitle.setTextSize(15);
							Button surebutton = (Button) layout
									.findViewById(R.id.exit_dialog_sure);
							surebutton.setText("到配货单");
							surebutton.setOnClickListener(this);
						} else { // 订购单
							contentTitle.setText("订购列表已修改,请在退出前提交");
							contentTitle.setTextSize(15);
							Button surebutton = (Button) layout
									.findViewById(R.id.exit_dialog_sure);
							surebutton.setText("到订购列表");
							surebutton.setOnClickListener(this);
						}
						Button cancleButton = (Button) layout
								.findViewById(R.id.exit_dialog_cancle);
						// A new dialog replaces exitDialog on each back press, and onClick
						// dismisses whichever one is current.
						exitDialog = new Dialog(MainActivity.this,
								R.style.Dialog);
						cancleButton.setOnClickListener(this);
						exitDialog.setContentView(layout);
						exitDialog.show();
				} else {
					app.getCachedItems().clear();
					finish();
				}
		}

		return keycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keycode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Score and unread message count are refreshed each time the screen returns to the
		// foreground; ScoreCallback and UnreadCountHandler receive the results.
		AccountRequests accountRequests = AccountRequests.getInstance();
		String securityCode = PreferenceStore.getInstance()
				.loadLoginResult(MainActivity.this).getSecurityCode();
		ScoreCallback scoreCallback = new ScoreCallback(this);
		accountRequests.queryAccountLegacy(this, securityCode, scoreCallback);

		// Any exception while building or sending the unread-count request is swallowed, so
		// resuming continues.
		try {
			// 获取消息数量
			BizHelper bizHelper = BizHelper.getInstance();
			String sc = PreferenceStore.getInstance()
					.loadLoginResult(MainActivity.this).getSecurityCode();
			UnreadCountHandler unreadCountHandler = new UnreadCountHandler(this);
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("sc", sc);
			String url = ServerUrls.buildUrl(28);
			HttpClientUtils.requestPost(url, paramMap, MainActivity.this, unreadCountHandler);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStart() {
		// First scroll after 5 seconds, then every pollInterval seconds until onStop. Under
		// scheduleAtFixedRate, an exception thrown by one run cancels all later runs.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(this, (byte) 0), 5, pollInterval,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		scheduler.shutdown();
		super.onStop();
	}

}
