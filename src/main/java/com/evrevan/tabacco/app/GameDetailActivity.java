/*
 * Shows one game passed as a serialized GameInfo in the "game" extra and drives its download,
 * install and launch through a single button whose label also serves as its state. onCreate maps
 * downloadStatus to a label (0 download, 1 enter, 3 cancel, anything else install), loads the icon
 * and posts appId and the security code to endpoint 60 for GameDetailLoadHandler. onClick compares
 * the label text to choose an action and saves status changes through GameHelper, which
 * GameCenterActivity reads back on resume. Two tab buttons switch between the pictures and
 * shop-ranker panes.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.biz.AppInstallReceiver;
import com.evrevan.tabacco.app.biz.DownloadAsyncService;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.ImageCacheFile;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.GameHelper;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.GameInfo;
import com.evrevan.tabacco.app.widget.TopStatusBar;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDetailActivity extends Activity implements View.OnClickListener {
	protected final String logTag = "GameDetailActivity";

	ServiceConnection serviceConnection = new GameDetailServiceConnection(this);

	private ImageView iconView;

	private TextView nameView;

	private TextView playNumberView;

	private TextView introView;

	private LinearLayout picturesLayout;

	LinearLayout shopRankerLayout;

	private Button picturesButton;

	private Button shopRankerButton;

	private TopStatusBar statusBar = null;

	LinearLayout picturesScrollLayout;

	private GameInfo game;

	List<String> shopItems = null;

	List<RankerEntry> pictureItems = null;

	/**
	 * Static, so other classes can change the label; it holds the button of the most recently
	 * created detail screen.
	 */
	public static Button installButton;

	GameHelper gameHelper;

	TobaccoApplication app;

	CustomProgressDialog progressDialog;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.game_detail_install_button:
			// Offline, every button action is refused, including launching and installing an
			// already-downloaded file.
			if (AppUtil.getNetworkType(this) == -1) {
				Toast.makeText(this, "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
			} else {

				// The label text is the state, so these strings must match exactly the ones set in
				// onCreate and onResume.
				if (installButton.getText().toString().equals("下载游戏")) {
					// Only one download may run at a time; a running service blocks starting
					// another.
					if (AppUtil.isDownloadServiceRunning(this)) {
						Toast.makeText(this, "还有未下载完成并安装的游戏，请耐心等待下载完成并点击安装", Toast.LENGTH_LONG).show();
					} else {

						// Status 3 is saved before the service starts so the list shows the game
						// as downloading. The service receives the download URL, app name and apk
						// name.
						game.setDownloadStatus(3);
						installButton.setText("取消下载");
						gameHelper.updateGame(game);
						Intent downloadIntent = new Intent(GameDetailActivity.this, DownloadAsyncService.class);
						downloadIntent.putExtra("versionUrl", game.getDownloadPath());
						downloadIntent.putExtra("app_name", game.getAppName());
						downloadIntent.putExtra("apk_name", game.getApkName());
						startService(downloadIntent);
					}
				} else if (installButton.getText().toString().equals("进入游戏")) {

					try {

						progressDialog = CustomProgressDialog.create(this);

						progressDialog.show();
						CustomProgressDialog.setMessage("正在进行自动授权");

						new GameDetailLaunchTask(this, this.game).execute(new String[0]);

					} catch (Exception ex) {
						Log.e(this.logTag, "Exception", ex);
						Toast.makeText(this, "无法打开此应用", Toast.LENGTH_SHORT).show();
					}
				} else if (installButton.getText().toString().equals("取消下载")) {
					// Cancelling resets the status to 0, stops the service and deletes the partial
					// .tmp file.
					installButton.setText("下载游戏");
					game.setDownloadStatus(0);
					gameHelper.updateGame(game);
					stopService(new Intent(this, DownloadAsyncService.class));
					// 将tmp文件删除
					ImageCacheFile.getInstance().deleteTmp(game.getApkName());
				} else {
					// Any other label means the install state: stop the service and open the
					// system installer on the cached <apkName> apk file.
					installButton.setText("点击安装");
					stopService(new Intent(this, DownloadAsyncService.class));
					File apkFile = ImageCacheFile.getInstance().apkFile(game.getApkName());
					Uri uri = Uri.fromFile(apkFile);
					Intent installAPK = new Intent("android.intent.action.VIEW");
					installAPK.setDataAndType(uri, "application/vnd.android.package-archive");
					startActivity(installAPK);
				}
			}
			break;
		case R.id.game_detail_pictures_button:
			// Tabs swap pressed and unpressed backgrounds and show exactly one of the two panes.
			picturesButton.setBackgroundResource(R.drawable.game_detail_pictures_button_down);
			shopRankerButton.setBackgroundResource(R.drawable.game_detail_shop_ranker_button_up);
			picturesLayout.setVisibility(View.VISIBLE);
			shopRankerLayout.setVisibility(View.GONE);
			break;

		case R.id.game_detail_shop_ranker_button:
			shopRankerButton.setBackgroundResource(R.drawable.game_detail_shop_ranker_button_down);
			picturesButton.setBackgroundResource(R.drawable.game_detail_pictures_button_up);
			picturesLayout.setVisibility(View.GONE);
			shopRankerLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gameHelper = new GameHelper(this);
		setContentView(R.layout.activity_game_detail);
		AppInstallReceiver.currentActivity = this;
		this.app = (TobaccoApplication) getApplication();

		iconView = (ImageView) findViewById(R.id.game_detail_icon_imageview);
		nameView = (TextView) findViewById(R.id.game_detail_app_name);
		playNumberView = (TextView) findViewById(R.id.game_detail_app_play_number);
		picturesLayout = (LinearLayout) findViewById(R.id.game_detail_pictures_linearlayout);
		shopRankerLayout = (LinearLayout) findViewById(R.id.game_detail_shop_ranker_linearlayout);
		picturesScrollLayout = (LinearLayout) findViewById(R.id.game_detail_pictures_scroll_linearlayout);
		introView = (TextView) findViewById(R.id.game_detail_introduce);
		installButton = (Button) findViewById(R.id.game_detail_install_button);
		installButton.setOnClickListener(this);
		picturesButton = (Button) findViewById(R.id.game_detail_pictures_button);
		picturesButton.setOnClickListener(this);
		shopRankerButton = (Button) findViewById(R.id.game_detail_shop_ranker_button);
		shopRankerButton.setOnClickListener(this);

		// The extra is required; without it the next line fails on a null game.
		this.game = ((GameInfo) getIntent().getSerializableExtra("game"));

		playNumberView.setText("有" + this.game.getUserCount() + "个商户在玩");

		Log
				.d(this.logTag, "game name is  " + this.game.getAppName() + "----------------- game.getIs_installed() is "
						+ this.game.getDownloadStatus());

		// 根据游戏的下载状态字段的值显示按钮文字
		if (this.game.getDownloadStatus().intValue() == 0) {

			installButton.setText("下载游戏");

		} else if (this.game.getDownloadStatus().intValue() == 1) {

			installButton.setText("进入游戏");

		} else if (this.game.getDownloadStatus().intValue() == 3) {

			installButton.setText("取消下载");

		} else {
			// Statuses other than 0, 1 and 3, such as 4 set when a cached apk is found, show the
			// install label.
			installButton.setText("点击安装");
		}

		String appId = this.game.getAppId();
		String appName = this.game.getAppName();
		String desc = this.game.getDesc();
		String ico = this.game.getIco();

		nameView.setText(appName);

		Boolean al = true;
		getApplication();
		this.statusBar = (TopStatusBar) findViewById(R.id.topstatusbar);

		this.statusBar.setTitle("游戏中心");

		// The description is rendered as HTML, not plain text.
		this.introView.setText(Html.fromHtml(desc));

		ImageDownloadTask imageDownloadTask = new ImageDownloadTask(this.iconView, this, al, "74", "74");

		imageDownloadTask.execute(new String[] { null, ico, null, appName });

		AccountRequests.getInstance();
		String sc = PreferenceStore.getInstance().loadLoginResult(this).getSecurityCode();
		GameDetailLoadHandler loadHandler = new GameDetailLoadHandler(this);
		Map paramMap = new HashMap();

		paramMap.put("appId", appId);
		paramMap.put("sc", sc);

		// The request carries only appId and the security code; its reply is handled by
		// GameDetailLoadHandler.
		HttpClientUtils.requestPost(ServerUrls.buildUrl(60), paramMap, this, loadHandler);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// If the connection is lost while the label shows a running download, the download is
		// abandoned on resume: status 0 is saved, the label is reset and the service is stopped.
		if (AppUtil.getNetworkType(this) == -1) {
			if (installButton.getText().toString().equals("取消下载")) {
				game.setDownloadStatus(0);
				gameHelper.updateGame(game);
				installButton.setText("下载游戏");
				stopService(new Intent(this, DownloadAsyncService.class));
			}
			Toast.makeText(this, "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
		}
	}
}
