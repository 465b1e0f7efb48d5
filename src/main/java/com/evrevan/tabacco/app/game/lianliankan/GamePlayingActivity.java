/*
 * Runs one play session of the tile-matching game: it inflates the board, wires itself to PlayView
 * as the listener for score, state, effect, hint and item-count events, and turns those callbacks
 * into screen updates or messages for GamePlayingHandler2. Per-level time limit, per-tile bonus
 * and time multiplier come from three lookup tables keyed by level, so level must be set before
 * any apply* call. Score is kept in two parts, banked across levels and earned in the current
 * level, and the two are merged only in onLevelWin. Pausing, resuming and shutdown follow
 * PlayView.state, where 4 is playing and 3 is paused.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameCloseDiaglog;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameFailureDialog;
import com.evrevan.tabacco.app.game.lianliankan.customview.GamePauseDialog;
import com.evrevan.tabacco.app.game.lianliankan.customview.TimeProgressLayout;

/**
 * 游戏进行界面的控制类
 * 
 */
public class GamePlayingActivity extends Activity implements View.OnClickListener,
		ScoreListener, StateListener, EffectListener, HintListener,
		ItemCountListener {

	/**
	 * Click listeners for the back, pause, refresh and tip buttons are set in onCreate; all clicks
	 * are handled in onClick.
	 */
	private Button backButton;
	private Button pauseButton;
	private Button refreshButton;
	private Button tipButton;

	/**
	 * Shows the banked score plus the current level's running score; see onScoreChanged.
	 */
	private TextView scoreText;

	// 时间数字图片
	ImageView timeHundredImage;
	/**
	 * The ten and ones digits of the remaining time, set by showTime; goodImage shows the pop-up
	 * effect image.
	 */
	ImageView timeTenImage;
	ImageView timeSingleImage;
	ImageView goodImage;

	// 时间进度条界面
	TimeProgressLayout progressLayout;

	// 元素连线面板
	PlayView playView;
	// 游戏背景音乐播放器
	private MediaPlayer mediaPlayer;

	/**
	 * Shown counts of refreshes and tips left; reset to "3" when a game or level restarts.
	 */
	private TextView refreshTipText;
	private TextView clearTipText;
	private TextView levelText;
	private TextView eText;

	/**
	 * Pause panel holding the continue, restart and exit buttons; shown while paused and hidden on
	 * resume.
	 */
	private LinearLayout overlay;
	private Button continueButton;
	private Button restartButton;
	private Button exitButton;

	// 当前玩家的积分
	int score;

	/**
	 * Score earned in the current level, pushed by PlayView through onScoreChanged; it is folded
	 * into score and cleared on a level win.
	 */
	int tmpScore;

	// handler
	private GamePlayingHandler2 messageHandler = new GamePlayingHandler2(this);

	// 游戏限定时间
	int timeLimit = 100;

	// 游戏关数
	int level = 1;

	// 每消失一个元素获得的积分奖励
	private int bonus = 10;

	// 过关时每剩余一秒获得的积分倍数
	int multiplier = 3;

	// 数字图片
	int[] digitImages = { R.drawable.game_number_0, R.drawable.game_number_1,
			R.drawable.game_number_2, R.drawable.game_number_3,
			R.drawable.game_number_4, R.drawable.game_number_5,
			R.drawable.game_number_6, R.drawable.game_number_7,
			R.drawable.game_number_8, R.drawable.game_number_9 };

	/**
	 * Banked score from before the most recent level win.
	 */
	int lastScore = 0;

	/**
	 * Set on a level win so that onScoreChanged shows only the banked total, which already
	 * includes tmpScore.
	 */
	boolean isWin = false;

	// handler
	Handler playingHandler = new GamePlayingHandler(this);
	/**
	 * Created during activity construction, so they deliver on the main thread's looper.
	 */
	Handler resultHandler = new GameResultHandler(this);

	/**
	 * Loaded on first use in showEffect, then reused for each later effect.
	 */
	private ScaleAnimation scaleAnimation = null;
	private Animation.AnimationListener scaleListener = new ClearAnimationListener(this);

	// 用数字图片显示剩余时间
	final void showTime(int time) {
		// Splits time into decimal digits, e.g. 105 gives hundred 1, ten 0, single 5. The ten
		// digit still shows as 0 because hundred > 0. For 7, both leading images are hidden.
		// hundred must stay at or below 9 to index digitImages.
		int hundred = time / 100;
		int ten = time % 100 / 10;
		int single = time % 10;
		if (hundred > 0) {
			timeHundredImage.setVisibility(View.VISIBLE);
			timeHundredImage.setImageResource(digitImages[hundred]);
		} else {
			timeHundredImage.setVisibility(View.GONE);
		}
		if (hundred > 0) {
			timeTenImage.setVisibility(View.VISIBLE);
			timeTenImage.setImageResource(digitImages[ten]);
		} else if (ten > 0) {
			timeTenImage.setVisibility(View.VISIBLE);
			timeTenImage.setImageResource(digitImages[ten]);
		} else {
			timeTenImage.setVisibility(View.GONE);
		}
		timeSingleImage.setImageResource(digitImages[single]);
	}

	// 过关：记录最短用时，结算积分并进入下一关
	final void onLevelWin() {
		// The multiplier is applied before level++, so leftover time is paid at the rate of the
		// level just won. usedTime is also read before applyLevelTimeLimit replaces timeLimit.
		isWin = true;
		applyLevelMultiplier();
		int usedTime = timeLimit - playView.getRemainingTime();
		// -1 means no shortest time is stored yet, and the first win is recorded unconditionally.
		// After that, a time is recorded only when it is shorter than the stored one.
		int shortestTime = getSharedPreferences("token_info",
				Context.MODE_PRIVATE).getInt("user_win_shortest_time", -1);
		if (shortestTime == -1) {
			UserPrefs.saveShortestWinTime(this, usedTime);
		} else if (shortestTime > usedTime) {
			UserPrefs.saveShortestWinTime(this, usedTime);
		}
		lastScore = score;
		// Example: banked 200, level score 150, 10 s left on level 2 (multiplier 6) gives 200 +
		// 150 + 60 = 410.
		score = score + tmpScore + playView.getRemainingTime() * multiplier;
		level++;
		tmpScore = 0;
		applyLevelTimeLimit();
		new NextLevelThread(this).start();
	}

	final void showFailureDialog() {
		new GameFailureDialog(this).show();
	}

	private void showCloseDialog() {
		new GameCloseDiaglog(this).show();
	}

	// 应用不同关数的时间限制
	final void applyLevelTimeLimit() {
		// Limits drop by 4 s per level, from 64 at level 1 to 4 at level 16. Any other level
		// leaves timeLimit unchanged.
		switch (this.level) {
		case 1:
			this.timeLimit = 64;
			break;
		case 2:
			this.timeLimit = 60;
			break;
		case 3:
			this.timeLimit = 56;
			break;
		case 4:
			this.timeLimit = 52;
			break;
		case 5:
			this.timeLimit = 48;
			break;
		case 6:
			this.timeLimit = 44;
			break;
		case 7:
			this.timeLimit = 40;
			break;
		case 8:
			this.timeLimit = 36;
			break;
		case 9:
			this.timeLimit = 32;
			break;
		case 10:
			this.timeLimit = 28;
			break;
		case 11:
			this.timeLimit = 24;
			break;
		case 12:
			this.timeLimit = 20;
			break;
		case 13:
			this.timeLimit = 16;
			break;
		case 14:
			this.timeLimit = 12;
			break;
		case 15:
			this.timeLimit = 8;
			break;
		case 16:
			this.timeLimit = 4;
			break;
		}
	}

	// 应用不同关数的每消除一个元素获得的奖励积分
	private void applyLevelBonus() {
		// Bonus rises by 5 per level, from 10 to 85. Levels outside 1–16 keep the previous value.
		switch (this.level) {
		case 1:
			this.bonus = 10;
			break;
		case 2:
			this.bonus = 15;
			break;
		case 3:
			this.bonus = 20;
			break;
		case 4:
			this.bonus = 25;
			break;
		case 5:
			this.bonus = 30;
			break;
		case 6:
			this.bonus = 35;
			break;
		case 7:
			this.bonus = 40;
			break;
		case 8:
			this.bonus = 45;
			break;
		case 9:
			this.bonus = 50;
			break;
		case 10:
			this.bonus = 55;
			break;
		case 11:
			this.bonus = 60;
			break;
		case 12:
			this.bonus = 65;
			break;
		case 13:
			this.bonus = 70;
			break;
		case 14:
			this.bonus = 75;
			break;
		case 15:
			this.bonus = 80;
			break;
		case 16:
			this.bonus = 85;
			break;
		}
	}

	// 应用不同关数的剩余时间积分倍数
	final void applyLevelMultiplier() {
		// Multiplier is 3 × level for levels 1–16. Other levels keep the previous value.
		switch (this.level) {
		case 1:
			this.multiplier = 3;
			break;
		case 2:
			this.multiplier = 6;
			break;
		case 3:
			this.multiplier = 9;
			break;
		case 4:
			this.multiplier = 12;
			break;
		case 5:
			this.multiplier = 15;
			break;
		case 6:
			this.multiplier = 18;
			break;
		case 7:
			this.multiplier = 21;
			break;
		case 8:
			this.multiplier = 24;
			break;
		case 9:
			this.multiplier = 27;
			break;
		case 10:
			this.multiplier = 30;
			break;
		case 11:
			this.multiplier = 33;
			break;
		case 12:
			this.multiplier = 36;
			break;
		case 13:
			this.multiplier = 39;
			break;
		case 14:
			this.multiplier = 42;
			break;
		case 15:
			this.multiplier = 45;
			break;
		case 16:
			this.multiplier = 48;
			break;
		}
	}

	public final int getLevel() {
		return level;
	}

	@Override
	public final void onHintRequested(int tips) {
		// Sends hint requests as message 632, with the tip count in arg1, so the handler does the
		// work on the main thread.
		Message msg = new Message();
		msg.what = 632;
		msg.arg1 = tips;
		this.messageHandler.sendMessage(msg);
	}

	public final int getTimeLimit() {
		return timeLimit;
	}

	@Override
	public final void onRefreshChanged(int refreshCount) {
		this.refreshTipText.setText(String.valueOf(refreshCount));
	}

	public final void hideOverlay() {
		this.overlay.setVisibility(View.GONE);
	}

	@Override
	public final void onTipsChanged(int tipsCount) {
		this.clearTipText.setText(String.valueOf(tipsCount));
	}

	public final MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	@Override
	public final void onStateChanged(int newState) {
		// Forwards states 1–5 unchanged as the message code to messageHandler. Any other state is
		// dropped.
		Message msg = new Message();
		switch (newState) {
		case 1:
			msg.what = 1;
			this.messageHandler.sendMessage(msg);
			break;
		case 2:
			msg.what = 2;
			this.messageHandler.sendMessage(msg);
			break;
		case 3:
			msg.what = 3;
			this.messageHandler.sendMessage(msg);
			break;
		case 4:
			msg.what = 4;
			this.messageHandler.sendMessage(msg);
			break;
		case 5:
			msg.what = 5;
			this.messageHandler.sendMessage(msg);
			break;
		}
	}

	// 状态 4 为游戏进行中，3 为暂停
	public final void togglePause() {
		// From playing, pauses the view, swaps the button to its start image and shows the
		// overlay. From paused, does the reverse. In any other state it does nothing.
		if (playView.state == 4) {
			playView.setState(3);
			pauseButton.setBackgroundResource(R.drawable.game_start_selector);
			if (overlay.getVisibility() == View.GONE) {
				overlay.setVisibility(View.VISIBLE);
			}
		} else if (playView.state == 3) {
			pauseButton
					.setBackgroundResource(R.drawable.game_playing_puase_selector);
			playView.state = 4;
			playView.setState(4);
			if (overlay.getVisibility() == View.VISIBLE) {
				overlay.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onScoreChanged(int score) {
		// The parameter is the current level's running score; the banked score is added only for
		// display.
		tmpScore = score;
		System.out.println("score+tmpScore:--->" + (this.score + tmpScore));
		if (this.isWin) {
			this.scoreText.setText(String.valueOf(this.score));
		} else {
			this.scoreText.setText(String.valueOf(this.score + tmpScore));
		}
	}

	public final void resetGame() {
		// Starts over from level 1 with zero score and reapplies all three level tables before
		// PlayView.startGame reads them.
		this.level = 1;
		this.score = 0;
		this.scoreText.setText(String.valueOf(this.score));
		this.levelText.setText(String.valueOf(this.level));
		applyLevelTimeLimit();
		applyLevelBonus();
		applyLevelMultiplier();
		this.playView.getCountdownTimer().running = true;
		this.refreshTipText.setText("3");
		this.clearTipText.setText("3");
		playView.startGame();
		pauseButton.setBackgroundResource(R.drawable.game_playing_puase_selector);
	}

	@Override
	public final void showEffect(int resId) {
		// If the shared animation is still running, it is cancelled and reset so the new effect
		// replays from the start.
		goodImage.setVisibility(View.VISIBLE);
		goodImage.setImageResource(resId);
		if (scaleAnimation != null) {
			if (!scaleAnimation.hasEnded()) {
				scaleAnimation.cancel();
				scaleAnimation.reset();
			}
		} else {
			scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this,
					R.anim.scale_label);
			scaleAnimation.setAnimationListener(scaleListener);
		}
		goodImage.startAnimation(scaleAnimation);
	}

	public final void restartLevel() {
		// Like resetGame, but keeps the current level and banked score.
		applyLevelTimeLimit();
		applyLevelBonus();
		applyLevelMultiplier();
		playView.getCountdownTimer().running = true;
		refreshTipText.setText("3");
		clearTipText.setText("3");
		playView.startGame();
		pauseButton.setBackgroundResource(R.drawable.game_playing_puase_selector);
	}

	public final int getBonus() {
		return bonus;
	}

	public final void openHelp() {
		// Passes level 1 and both score parts to the help screen, then closes this screen.
		Intent intent = new Intent(GamePlayingActivity.this,
				GameHelpActivity.class);
		intent.putExtra("from_activity", "GamePlayingActivity");
		intent.putExtra("level", 1);
		intent.putExtra("now_score", score);
		intent.putExtra("tmp_score", tmpScore);
		startActivity(intent);
		finish();
	}

	public final void checkNextLevel() {
		// A total below UserPrefs.getMaxScore restarts from level 1. Otherwise the result is
		// submitted on a background thread.
		if (score + tmpScore < UserPrefs.getMaxScore(this)) {
			resetGame();
		} else {
			new GameEndSubmitThread(this).start();
		}
	}

	public final void showResultPage() {
		new GamePlayingSubmitThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 98 restarts the whole game; the result_key extra is not otherwise used.
		if (resultCode == 98) {
			int result = data.getIntExtra("result_key", 200);
			this.resetGame();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_banlv:
			// Pauses first so the timer stops while the close dialog is up.
			if (playView.state == 4) {
				togglePause();
			}
			showCloseDialog();
			break;
		case R.id.btn_pause:
			// The pause dialog opens only when going from playing to paused; togglePause then
			// flips the state either way.
			if (playView.state == 4) {
				new GamePauseDialog(this).show();
			}
			togglePause();
			break;
		case R.id.btn_refresh:
			// Refresh and tip are ignored unless the game is playing.
			if (playView.state == 4) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				refreshButton.startAnimation(animation);
				playView.useRefresh();
			}
			break;
		case R.id.btn_tip:
			if (playView.state == 4) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				tipButton.startAnimation(animation);
				playView.useTip();
			}
			break;
		case R.id.btn_continue:
			togglePause();
			break;
		case R.id.btn_restart:
			this.restartLevel();
			this.hideOverlay();
			break;
		case R.id.btn_exit_game:
			// Starts the result submission, then asks ActivityStack to finish every activity it
			// holds.
			this.showResultPage();
			this.hideOverlay();
			ActivityStack.getInstance().finishAll();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes any GamePlayingActivity held in ActivityStack before pushing this one.
		ActivityStack.getInstance().finishActivity(GamePlayingActivity.class);
		ActivityStack.getInstance().push(this);
		score = getIntent().getIntExtra("now_score", 0);
		level = getIntent().getIntExtra("level", 1);
		// Levels past 16 wrap to 1 because the level tables cover only 1–16.
		if (level > 16) {
			level = 1;
		}
		// Tables are applied before the layout is inflated, so PlayView sees the right values.
		applyLevelTimeLimit();
		applyLevelBonus();
		applyLevelMultiplier();
		// The level list is fetched once, off the main thread; the play view lays out its board
		// when it is inflated if the list is there, else once the list arrives (playingHandler).
		if (LevelLoader.levelData == null) {
			new LevelLoadThread(this).start();
		}
		setContentView(R.layout.activity_lianlian_playing);
		backButton = (Button) findViewById(R.id.btn_back_banlv);
		pauseButton = (Button) findViewById(R.id.btn_pause);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		tipButton = (Button) findViewById(R.id.btn_tip);
		scoreText = (TextView) findViewById(R.id.text_score);
		timeHundredImage = (ImageView) findViewById(R.id.image_time_hundred);
		timeTenImage = (ImageView) findViewById(R.id.image_time_ten);
		timeSingleImage = (ImageView) findViewById(R.id.image_time_single);
		progressLayout = (TimeProgressLayout) findViewById(R.id.progress);
		playView = (PlayView) findViewById(R.id.play_view);
		refreshTipText = (TextView) findViewById(R.id.text_refresh_tip);
		clearTipText = (TextView) findViewById(R.id.text_clear_tip);
		overlay = (LinearLayout) findViewById(R.id.overlay);
		levelText = (TextView) findViewById(R.id.text_level);
		goodImage = (ImageView) findViewById(R.id.img_good);
		continueButton = (Button) findViewById(R.id.btn_continue);
		restartButton = (Button) findViewById(R.id.btn_restart);
		exitButton = (Button) findViewById(R.id.btn_exit_game);
		eText = (TextView) findViewById(R.id.text_e);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Converts 8 sp (density below 2) or 10 sp to pixels. setTextSize then reads that pixel
		// count as sp.
		int cWidth = dm.density < 2.0F ? (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 8.0F, dm)
				: (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
						10.0F, dm);
		eText.setTextSize(cWidth);

		// 返回按钮事件处理
		backButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		tipButton.setOnClickListener(this);
		playView.setHintListener(this);
		playView.setItemListener(this);
		playView.setStateListener(this);
		playView.setScoreListener(this);
		playView.setEffectListener(this);
		scoreText.setText(String.valueOf(score));
		levelText.setText(String.valueOf(level));
		// Background music loops. The music_permit preference, default true, decides whether it
		// starts now and again in onResume.
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(GamePlayingActivity.this, R.raw.bg);
			mediaPlayer.setLooping(true);
		}

		SharedPreferences sp = getSharedPreferences("music_sp",
				Context.MODE_PRIVATE);
		boolean permit = sp.getBoolean("music_permit", true);
		if (permit) {
			mediaPlayer.start();
		}
		continueButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		goodImage.setImageResource(R.drawable.cool_person);

	}

	@Override
	protected void onDestroy() {
		// The view is moved to state 5 before the player is released, so playback ends with the
		// activity.
		playView.setState(5);
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Pauses without showing the overlay, unlike togglePause. The back key is consumed and
			// opens the close dialog instead of leaving the screen.
			if (playView.state == 4) {
				this.playView.setState(3);
				this.pauseButton
						.setBackgroundResource(R.drawable.game_start_selector);
			}
			this.showCloseDialog();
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
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
		// Leaving the screen while playing pauses the game and shows the overlay, so the player
		// returns to the pause panel.
		if (playView.state == 4) {
			this.playView.setState(3);
			this.overlay.setVisibility(View.VISIBLE);
			this.pauseButton
					.setBackgroundResource(R.drawable.game_start_selector);
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp1 = getSharedPreferences("music_sp",
				Context.MODE_PRIVATE);
		boolean permit1 = sp1.getBoolean("music_permit", true);
		// Music resumes only if it is allowed and not already playing.
		if (permit1 && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
