/*
 * Shows a short "submit failed" toast for what 0, using the win activity as the Context;
 * GameWinSubmitThread posts exactly that code. Any other what value is ignored.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevan.tabacco.app.R;

/**
 * 提交失败提示Handler
 *
 */
final class GameWinToastHandler extends Handler {
	final GameWinActivity gameWinActivity;

	GameWinToastHandler(GameWinActivity gameWinActivity) {
		this.gameWinActivity = gameWinActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0://提交失败
			Toast.makeText(gameWinActivity, R.string.game_lianliankan_submit_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
