/*
 * Adds a rank toast to a submit-and-rank result, then passes the same message on to the activity's
 * playingHandler.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 提交成绩并查询排名的结果：what 1 时 arg2 为排名并提示；其余处理（等待框、重新开始）同 playingHandler。
 */
final class GameResultHandler extends Handler {
	final GamePlayingActivity gamePlayingActivity;

	GameResultHandler(GamePlayingActivity gamePlayingActivity) {
		this.gamePlayingActivity = gamePlayingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// For example, what 1 with arg2 7 shows 第7名.
			Toast.makeText(gamePlayingActivity, "第" + msg.arg2 + "名", Toast.LENGTH_SHORT).show();
		}
		// The progress message of the same thread went to playingHandler, which holds the waiting
		// dialog.
		gamePlayingActivity.playingHandler.handleMessage(msg);
	}
}
