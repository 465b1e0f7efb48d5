/*
 * Shows the congratulation screen after a cleared level. On creation it replaces any earlier
 * instance of itself on ActivityStack. It then reads the settled score, previous score, level and
 * pending score from the intent. Its two buttons share one CongraClickListener built on this
 * activity, and the back key opens the close-game dialog instead of leaving.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameCloseDiaglog;

/**
 * 过关祝贺页面：收下过关结算的积分和关数，确定后交给过关结果页面。
 */
public class GameCongraActivity extends Activity {

	int nowScore = 0;
	int originScore = 0;
	int level = 1;
	int tmpScore = 0;

	final void showCloseDialog() {
		new GameCloseDiaglog(this).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing an older instance before pushing this one keeps at most one congratulation
		// screen on the stack.
		ActivityStack.getInstance().finishActivity(GameCongraActivity.class);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.activity_lianliankan_congra);

		Intent intent = getIntent();
		// The extra names must match the ones NextLevelThread puts. A missing extra falls back to
		// 0 for scores and 1 for the level.
		nowScore = intent.getIntExtra("now_score", 0);
		originScore = intent.getIntExtra("originScore", 0);
		level = intent.getIntExtra("level", 1);
		tmpScore = intent.getIntExtra("tmp_score", 0);

		CongraClickListener listener = new CongraClickListener(this);
		((Button) findViewById(R.id.btn_back_banlv)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_sure)).setOnClickListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCloseDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
