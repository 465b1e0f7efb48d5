/*
 * Shows a short "submit failed" toast when a what 0 message arrives, using the leaderboard
 * activity as the Context. Any other what value is ignored.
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
final class TopListToastHandler extends Handler {
	final GameTopListActivity gameTopListActivity;

	TopListToastHandler(GameTopListActivity gameTopListActivity) {
		this.gameTopListActivity = gameTopListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0://提交失败
			Toast.makeText(gameTopListActivity, R.string.game_lianliankan_submit_failed, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
