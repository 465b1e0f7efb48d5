/*
 * Shows the game's help and returns to whichever game screen opened it, passing level, current
 * score and pending score straight through. onCreate records the caller's name from from_activity
 * along with the three numbers. The start button maps that name to a target screen and then
 * finishes this one. The back button and the back key both open the close-game dialog.
 * startBackgroundTask ends the session at the game service on a worker thread and submits both
 * scores summed.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameCloseDiaglog;
import com.gameservice.api.net.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏帮助页面：显示玩法，返回时回到打开它的页面（from_activity）并带回关数和积分；
 * 从这里退出游戏时提交积分。
 */
public class GameHelpActivity extends Activity implements View.OnClickListener {

	private String fromActivity;
	private int level = 1;
	private int nowScore = 0;
	private int tmpScore = 0;

	/** 退出游戏时在后台结束本局并提交积分，失败时提示 */
	public final void startBackgroundTask() {
		new Thread() {
			@Override
			public void run() {
				// ok stays false unless endGame answers with flag "1" and, when there is a score,
				// the submission also answers flag "1". Every other outcome, a JSONException
				// included, ends in the failure toast.
				boolean ok = false;
				try {
					String endInfo = GameUtil.endGame("YOUR_APP_ID", UserPrefs.getToken(GameHelpActivity.this));
					if (endInfo != null && !"".equals(endInfo)
							&& "1".equals(new JSONObject(endInfo).getString("flag"))) {
						ok = true;
						// A zero total is never submitted. With nowScore 120 and tmpScore 30 the
						// service gets "150"; with both at 0 only endGame is called.
						if (nowScore + tmpScore > 0) {
							String submitInfo = GameUtil.submitUserScore("YOUR_APP_ID", UserPrefs.getToken(GameHelpActivity.this), (nowScore + tmpScore) + "");
							ok = submitInfo != null && !"".equals(submitInfo)
									&& "1".equals(new JSONObject(submitInfo).getString("flag"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!ok) {
					// The toast is posted to the UI thread because this code runs on the worker
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GameHelpActivity.this, R.string.game_lianliankan_submit_failed, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_banlv:
			new GameCloseDiaglog(this).show();
			break;
		case R.id.btn_start:
			// 回到打开帮助的页面
			Class<?> target = GamePlayingActivity.class;
			// The constant is compared first, so a missing from_activity (null) or any unknown
			// name falls through to GamePlayingActivity.
			if ("GameWinActivity".equals(fromActivity)) {
				target = GameWinActivity.class;
			} else if ("GameTopListActivity".equals(fromActivity)) {
				target = GameTopListActivity.class;
			}
			Intent intent = new Intent(this, target);
			intent.putExtra("level", level);
			intent.putExtra("now_score", nowScore);
			intent.putExtra("tmp_score", tmpScore);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().finishActivity(GameHelpActivity.class);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.activity_lianliankan_help);

		Intent intent = getIntent();
		fromActivity = intent.getStringExtra("from_activity");
		level = intent.getIntExtra("level", 1);
		nowScore = intent.getIntExtra("now_score", 0);
		tmpScore = intent.getIntExtra("tmp_score", 0);

		((Button) findViewById(R.id.btn_back_banlv)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_start)).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new GameCloseDiaglog(this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
