/*
 * Shows an authorization login form, prefilled from stored credentials, and on a valid submit
 * starts an AuthTask with the entered account and password while a progress dialog is shown.
 * onCreate resets the isGetData and historyisGetData preference flags, restores saved fields and
 * forces the save flag on. saveUserInfo reads that flag to either keep or wipe the stored login.
 * All preference access goes through static PreferenceStore methods that take this activity as
 * context.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.widget.TopStatusBar;

/**
 * 
 * 描述：授权界面
 * 类名：AuthActivity.java
 */
public class AuthActivity extends Activity implements View.OnClickListener {

	TopStatusBar topStatusBar;
	TextView loginServicePhone;
	private ImageView saveCipherView;
	private Button loginButton;

	EditText accountEdit;
	EditText passwordEdit;

	TobaccoApplication application;

	CustomProgressDialog progressDialog;
	/**
	 * Holds the appid extra from the launching intent; it is null when the intent carries no such
	 * extra.
	 */
	String appId;
	String account;
	String password;

	// 根据是否保存密码，保存或清除登录信息
	static void saveUserInfo(AuthActivity activity) {
		// The getInstance results are discarded; the reads and writes are static calls keyed by
		// the activity context. The storing branch saves only name and password, while the
		// clearing branch also blanks the telephone value.
		PreferenceStore.getInstance();
		if (PreferenceStore.getSaveFlag(activity)) {
			PreferenceStore.getInstance();
			PreferenceStore.setUsername(activity, activity.accountEdit.getText().toString());
			PreferenceStore.getInstance();
			PreferenceStore.setPassword(activity, activity.passwordEdit.getText().toString());
			PreferenceStore.getInstance();
			PreferenceStore.setBooleanPref(activity, "isGetData", true);
		} else {
			PreferenceStore.getInstance();
			PreferenceStore.setUsername(activity, "");
			PreferenceStore.getInstance();
			PreferenceStore.setTelephone(activity, "");
			PreferenceStore.getInstance();
			PreferenceStore.setPassword(activity, "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		appId = getIntent().getStringExtra("appid");
		application = (TobaccoApplication) getApplication();

		topStatusBar = (TopStatusBar) findViewById(R.id.topstatusbar);

		topStatusBar.setTitle("应用授权");
		topStatusBar.setGoBackText("取消");

		accountEdit = (EditText) findViewById(R.id.etUserId);
		accountEdit.clearFocus();
		passwordEdit = (EditText) findViewById(R.id.etUserPwd);

		loginServicePhone = (TextView) findViewById(R.id.login_service_phone);
		loginServicePhone.setOnClickListener(this);
		saveCipherView = (ImageView) findViewById(R.id.saveCipher);
		saveCipherView.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);

		// 登录获取，初始化
		PreferenceStore.getInstance();
		PreferenceStore.setBooleanPref(this, "isGetData", true);
		PreferenceStore.getInstance();
		PreferenceStore.setBooleanPref(this, "historyisGetData", true);

		// 回显用户数据
		String name = "";
		String pwd = "";
		String phone = "";
		PreferenceStore.getInstance();
		name = PreferenceStore.getUsername(this);
		PreferenceStore.getInstance();
		phone = PreferenceStore.getTelephone(this);
		PreferenceStore.getInstance();
		pwd = PreferenceStore.getPassword(this);

		// The fields are filled when any of name, phone or password is non-empty. Phone only
		// counts toward this test and is never shown, so a stored phone alone fills both fields
		// with whatever name and password are stored.
		if (!"".equals(name) || !"".equals(phone) || !"".equals(pwd)) {

			accountEdit.setText(name);
			passwordEdit.setText(pwd);
		}
		PreferenceStore.getInstance();
		// This runs on every creation, so saveUserInfo takes its storing branch unless something
		// clears the flag after this.
		PreferenceStore.setSaveFlag(this, true);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnLogin: {

			// Account is checked before password, so one tap shows at most one warning.
			if (TextUtils.isEmpty(accountEdit.getText())) {
				Toast.makeText(AuthActivity.this, R.string.account_null, 300)
						.show();
			} else if (TextUtils.isEmpty(passwordEdit.getText())) {
				Toast.makeText(AuthActivity.this, R.string.password_null, 300)
						.show();

			} else {
				progressDialog = CustomProgressDialog.create(AuthActivity.this);
				progressDialog.show();
				// The text is copied into fields before the task starts, so the values are the
				// ones present at the moment of the tap.
				account = accountEdit.getText().toString();
				password = passwordEdit.getText().toString();
				progressDialog.setMessage("正在验证");
				AuthTask task = new AuthTask(AuthActivity.this);
				task.execute();
			}
		}

			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; auto-repeated back events fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
