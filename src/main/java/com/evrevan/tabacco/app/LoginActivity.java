/*
 * Runs the splash screen and then the login screen. onCreate shows a cached welcome bitmap if
 * there is one and attaches a fade animation. Its start and end callbacks drive everything else.
 * At the start a request goes to LoginAvatarCallback, and at the end an update check is sent, the
 * login layout replaces the splash and saved credentials are prefilled. onClick toggles the save
 * flag, dials the service line, validates input and runs LoginTask, or handles the update dialog
 * buttons. The input views exist only after onAnimationEnd has swapped the layout, so onClick and
 * saveCredentials depend on it having run.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.biz.DownloadAsyncService;
import com.evrevan.tabacco.app.biz.TobaccoReceiver;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.ImageCacheFile;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;

/**
 * 登录有进行的操作是，根据动画回调，和登录以及点击动作来触发。
 */
public class LoginActivity extends Activity implements
		View.OnClickListener, Animation.AnimationListener {

	TobaccoApplication app;
	String account;//账号
	String phone;//手机号
	String password;//密码
	
	EditText accountInput;//账号输入框
	EditText phoneInput;//手机号输入框
	EditText passwordInput;//密码输入框
	private ImageView saveCipherView;//保存密码
	private boolean saveCipherChecked = false;
	CustomProgressDialog progressDialog;

	/**
	 * onClick dismisses it for both update dialog buttons, so it must be assigned before either is
	 * clicked.
	 */
	Dialog updateDialog;

	private Button loginButton;//登录按钮

	private ImageView welcomeImageView = null;
	Bitmap welcomeBitmap;
	private Animation welcomeAnimation = null;
	TextView servicePhoneView;
	TextView versionView;
	boolean loggedIn = false;
	
	/**
	 * Passed to DownloadAsyncService as extras when the update is confirmed.
	 */
	String updateUrl;
	String appName;

	/**
	 * 获取手机号码
	 */
	public final String getPhoneNumber() {
		// Stays null when the lookup throws, e.g. a SecurityException without phone-state
		// permission. getLine1Number itself may also return null or an empty string.
		String phoneNumber = null;
		try {
			TelephonyManager phoneManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = phoneManager.getLine1Number();
		} catch (Exception ex) {
			// 无法获取时返回null
		}
		return phoneNumber;
	}

	/**
	 * 根据保存标志保存或清除登录信息
	 */
	static void saveCredentials(LoginActivity activity) {
		// When the flag is set, copies the three input fields into preferences and marks
		// isGetData. Otherwise it stores empty strings, so onAnimationEnd's prefill check finds
		// nothing.
		if (PreferenceStore.getInstance().getSaveFlag(activity)) {
			PreferenceStore.getInstance().setUsername(activity,
					activity.accountInput.getText().toString());
			PreferenceStore.getInstance().setTelephone(activity,
					activity.phoneInput.getText().toString());
			PreferenceStore.getInstance().setPassword(activity,
					activity.passwordInput.getText().toString());
			PreferenceStore.getInstance().setBooleanPref(activity,
					"isGetData", true);
		} else {
			PreferenceStore.getInstance().setUsername(activity, "");
			PreferenceStore.getInstance().setTelephone(activity, "");
			PreferenceStore.getInstance().setPassword(activity, "");
		}
	}

	/**
	 * 初始化推送
	 */
	static void initPush(LoginActivity activity) {
		// Needs a stored login result, because the alias and tag list are read from it.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(activity);
		String alias = PreferenceStore.getInstance().loadLoginResult(activity)
				.getAlias();
		JPushInterface.setAliasAndTags(activity, alias, PreferenceStore
				.getInstance().loadLoginResult(activity).getTagList());
		// Points the push receiver at this activity.
		TobaccoReceiver.currentActivity = activity;
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				activity, R.layout.message_notification,
				R.drawable.ic_launcher, R.id.notificationTitle,
				R.id.notificationContent);
		builder.layoutIconDrawable = R.drawable.ic_launcher;
		builder.developerArg0 = "developerArg2";
		// Registers the custom notification layout under builder id 2.
		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		welcomeImageView = (ImageView) findViewById(R.id.welcome_image_view);

		// May be null, for example when nothing is cached yet. The image view then keeps its
		// layout default.
		welcomeBitmap = ImageCacheFile.getInstance().getCachedBitmap(this);

		Log.d("LoginActivity", "bitmap is " + welcomeBitmap);

		if (welcomeBitmap != null) {
			welcomeImageView.setImageBitmap(welcomeBitmap);
		}

		welcomeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.welcome_alpha);
		welcomeAnimation.setFillEnabled(true);
		// Fill-after keeps the final frame instead of snapping back when the animation ends.
		welcomeAnimation.setFillAfter(true);
		welcomeImageView.setAnimation(welcomeAnimation);// 设置图片动画

		// This listener drives the rest of the screen through onAnimationStart and onAnimationEnd.
		welcomeAnimation.setAnimationListener(this);//动画监听
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes. Repeated key events fall through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		Log.d("LoginActivity", "onresume");
		// A network type of -1 is treated as no connection. The user is only warned and nothing is
		// blocked.
		if (AppUtil.getNetworkType(this) == -1) {
			Toast.makeText(LoginActivity.this, "请检查您的网络连接！",
					Toast.LENGTH_SHORT).show();
		}

	}
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The update check is sent before the layout swap, and its callback receives this
		// activity.
		AccountRequests.getInstance().queryList(this,
				new UpdateCheckCallback(this));

		// Replaces the splash layout. Every view lookup below depends on this.
		setContentView(R.layout.activity_login);
		app = (TobaccoApplication) getApplication();

		accountInput = (EditText) findViewById(R.id.etUserId);
		accountInput.clearFocus();

		phoneInput = (EditText) findViewById(R.id.etMobile);

		passwordInput = (EditText) findViewById(R.id.etUserPwd);

		servicePhoneView = (TextView) findViewById(R.id.login_service_phone);
		servicePhoneView.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.login_version);

		// If the package lookup fails the error is only logged, and the version label keeps its
		// layout text.
		try {
			PackageInfo info = getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);

			versionView.setText("版本号: " + info.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		saveCipherView = (ImageView) findViewById(R.id.saveCipher);
		saveCipherView.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);

		// Both flags are reset to true each time the login screen appears.
		PreferenceStore.getInstance().setBooleanPref(this, "isGetData",
				true);
		PreferenceStore.getInstance().setBooleanPref(this,
				"historyisGetData", true);
		
		String accountStr = PreferenceStore.getInstance().getUsername(this);
		String phoneStr = PreferenceStore.getInstance().getTelephone(this);
		String passwordStr = PreferenceStore.getInstance().getPassword(this);

		// Fills all three fields when any stored value is non-empty. For example, a saved account
		// with no phone sets the phone field to "".
		if (!"".equals(accountStr) || !"".equals(phoneStr)
				|| !"".equals(passwordStr)) {
			accountInput.setText(accountStr);
			phoneInput.setText(phoneStr);
			passwordInput.setText(passwordStr);
		}

		// The save flag is forced on each time, so saveCredentials keeps the inputs unless the
		// user toggles it off.
		PreferenceStore.getInstance().setSaveFlag(this, true);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		AccountRequests.getInstance();
		LoginAvatarCallback callback = new LoginAvatarCallback(this);
		// Posted with no parameters when the fade begins, so it runs while the splash is still
		// showing.
		HttpClientUtils.requestPost(ServerUrls.buildUrl(47), null, this, callback);

	}

	/**
	 * 布局中onclick小部件方法
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.saveCipher:
			// Flag and icon flip together, so two clicks return both to where they started.
			if (!PreferenceStore.getInstance().getSaveFlag(this)) {
				PreferenceStore.getInstance().setSaveFlag(this, true);
				saveCipherView.setImageDrawable(getResources().getDrawable(
						R.drawable.favorite_checkbox_click));
			} else {
				PreferenceStore.getInstance().setSaveFlag(this, false);
				saveCipherView.setImageDrawable(getResources().getDrawable(
						R.drawable.favorite_checkbox));
			}
			break;

		case R.id.login_service_phone:
			// ACTION_DIAL only opens the dialer with the number filled in; the call is not placed.
			intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:5550100"));
			startActivity(intent);

			break;

		case R.id.btnLogin://登录按钮
			// Account and password are required, but an empty phone field is allowed through.
			if (TextUtils.isEmpty(accountInput.getText()) == true) {
				Toast
						.makeText(LoginActivity.this, R.string.account_null,
								300).show();

				break;
			} else if (TextUtils.isEmpty(passwordInput.getText()) == true) {
				Toast.makeText(LoginActivity.this, R.string.password_null, 300)
						.show();

				break;
			}
			// Each login attempt creates a new dialog.
			progressDialog = CustomProgressDialog.create(this);
			progressDialog.show();//加载进度条

			// The inputs are copied into fields before LoginTask runs. LoginTask receives this
			// activity.
			account = accountInput.getText().toString();
			phone = phoneInput.getText().toString();
			password = passwordInput.getText().toString();

			Log.d("LoginActivity",
					"phone is " + phoneInput.getText().toString());
			progressDialog.setMessage("正在登录");

			//登录操作代码
			new LoginTask(this).execute();
			break;

		case R.id.update_dialog_cancle:
			updateDialog.dismiss();
			break;

		case R.id.update_dialog_sure:
			updateDialog.dismiss();
			
			Log.d("LoginActivity", "dddddd");

			// The same appName is sent as both app_name and apk_name.
			Intent intentService = new Intent(LoginActivity.this,
					DownloadAsyncService.class);

			intentService.putExtra("versionUrl", updateUrl);
			intentService.putExtra("app_name", appName);
			intentService.putExtra("apk_name", appName);

			startService(intentService);
			break;

		default:
			break;
		}
	}

}
