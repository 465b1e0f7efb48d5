/*
 * Shows the leaderboard screen. It also launches the game, opens help and holds a settings panel
 * with a sound switch. onCreate reads score, level, tmp_score and from_activity from the intent
 * and starts TopListLoadThread. TopListToastHandler and TopListLoadHandler take that thread's
 * results back to the main thread. The sound switch writes the same music_sp/music_permit
 * preference that GamePlayingActivity reads. Start and help pass the carried score and level on to
 * the next screen.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameCloseDiaglog;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜的控制类
 * 
 */
public class GameTopListActivity extends Activity implements View.OnClickListener {

	/**
	 * Leaderboard rows; the load and rank views below are package-visible so the helper threads
	 * and handlers can reach them.
	 */
	ListView topList;
	private Button backButton;
	private Button settingButton;

	private Button startButton;
	private Button soundButton;
	private Button helpButton;

	// 浮动的面板
	private LinearLayout settingContent;
	LinearLayout loadLayout;
	ImageView loadProgress;
	TextView topTipText;

	RelativeLayout rankLayout;
	TextView ownTopText;
	private TextView topLabel;
	private TextView accountTopText;
	private TextView dayLabel;
	RotateAnimation rotateAnimation;

	// 当前玩家的积分
	int score = 0;
	// 游戏关数
	private int level = 1;

	/**
	 * Current-level score carried in through the tmp_score extra; zero if absent.
	 */
	int tmpScore = 0;

	// 页面消息处理handler
	Handler handler = new TopListToastHandler(this);

	// 页面排行榜加载状态handler
	TopListLoadHandler loadHandler = new TopListLoadHandler(this);

	/**
	 * Raw list created empty in onCreate; rows are added outside this class.
	 */
	List topList_data = null;

	/**
	 * Name of the calling screen from the from_activity extra; null if the extra is missing.
	 */
	String fromActivity = "";

	public final void loadTopList() {
		// Starts TopListSubmitThread off the main thread.
		new TopListSubmitThread(this).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back_banlv:
			GameCloseDiaglog gameCloseDiaglog = new GameCloseDiaglog(this);
			gameCloseDiaglog.show();
			break;
		case R.id.btn_start:
			// The carried score and level go to the new game screen; this screen is finished and
			// ActivityStack is asked to finish all activities.
			Intent playIntent = new Intent(GameTopListActivity.this,
					GamePlayingActivity.class);
			playIntent.putExtra("now_score", score);
			playIntent.putExtra("level", level);
			startActivity(playIntent);
			finish();
			ActivityStack.getInstance().finishAll();
			break;
		case R.id.btn_setting:
			// Flips the settings panel between shown and hidden.
			if (settingContent.getVisibility() == View.VISIBLE) {
				settingContent.setVisibility(View.GONE);
			} else if (settingContent.getVisibility() == View.GONE) {
				settingContent.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.close_sound_button:
			SharedPreferences sp = getSharedPreferences("music_sp",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			boolean permit = sp.getBoolean("music_permit", true);
			// Flips music_permit, default true, and swaps the icon. A true value is written false
			// and shown with game_open_sound, the same pairing onCreate uses. commit writes
			// synchronously before the panel closes.
			if (permit) {
				soundButton
						.setBackgroundResource(R.drawable.game_open_sound);
				editor.putBoolean("music_permit", false);
			} else {
				soundButton
						.setBackgroundResource(R.drawable.game_close_sound);
				editor.putBoolean("music_permit", true);
			}
			editor.commit();
			settingContent.setVisibility(View.GONE);
			break;
		case R.id.help_button:
			intent = new Intent(GameTopListActivity.this,
					GameHelpActivity.class);
			// Tells the help screen which screen to return to, with the current level and score.
			intent.putExtra("from_activity", "GameTopListActivity");
			intent.putExtra("level", level);
			intent.putExtra("now_score", score);
			settingContent.setVisibility(View.GONE);
			startActivity(intent);
			finish();
			ActivityStack.getInstance().finishAll();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes any earlier leaderboard instance held in ActivityStack before registering this
		// one.
		ActivityStack.getInstance().finishActivity(GameTopListActivity.class);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.activity_lianliankan_top_list);
		topList = (ListView) findViewById(R.id.list_top);
		backButton = (Button) findViewById(R.id.btn_back_banlv);
		settingButton = (Button) findViewById(R.id.btn_setting);
		startButton = (Button) findViewById(R.id.btn_start);
		soundButton = (Button) findViewById(R.id.close_sound_button);
		helpButton = (Button) findViewById(R.id.help_button);
		settingContent = (LinearLayout) findViewById(R.id.setting_content);
		loadLayout = (LinearLayout) findViewById(R.id.lay_load);
		loadProgress = (ImageView) findViewById(R.id.image_load_progress);
		topTipText = (TextView) findViewById(R.id.text_top_tip);
		rankLayout = (RelativeLayout) findViewById(R.id.lay_rank);
		ownTopText = (TextView) findViewById(R.id.text_own_top);
		topLabel = (TextView) findViewById(R.id.top_label);
		accountTopText = (TextView) findViewById(R.id.text_account_top);
		dayLabel = (TextView) findViewById(R.id.top_day_label);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Below density 2, 8 / scaledDensity sp becomes about 8 px, e.g. scaledDensity 1.5 gives
		// 5.33 sp, which is 8 px. Otherwise 6 sp is converted to pixels. setTextSize reads the
		// result as sp.
		int cWidth = dm.density < 2 ? (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 8 / dm.scaledDensity, dm)
				: (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
						6, dm);
		ownTopText.setTextSize(cWidth);
		topLabel.setTextSize(cWidth);
		accountTopText.setTextSize(cWidth);
		dayLabel.setTextSize(cWidth);
		backButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		SharedPreferences sp = getSharedPreferences("music_sp",
				Context.MODE_PRIVATE);
		boolean permit = sp.getBoolean("music_permit", true);
		// The icon starts from the saved preference, using the same pairing as the sound button
		// handler.
		if (permit) {
			soundButton
					.setBackgroundResource(R.drawable.game_close_sound);
		} else {
			soundButton
					.setBackgroundResource(R.drawable.game_open_sound);
		}
		// Each field's initial value is the default when its extra is missing.
		score = getIntent().getIntExtra("now_score", score);
		level = getIntent().getIntExtra("level", level);
		tmpScore = getIntent().getIntExtra("tmp_score", tmpScore);
		fromActivity = getIntent().getStringExtra("from_activity");
		topList_data = new ArrayList();
		rotateAnimation = (RotateAnimation) AnimationUtils
				.loadAnimation(this, R.anim.roate_game_top_load);
		// The load animation is ready before the load thread starts.
		new TopListLoadThread(this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back opens the close dialog and consumes the key instead of finishing this screen.
			GameCloseDiaglog gameCloseDiaglog = new GameCloseDiaglog(this);
			gameCloseDiaglog.show();
			returnValue = true;
			break;
		}
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
