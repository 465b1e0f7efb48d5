/*
 * Shows each score value posted by the animation thread: arg1 is written as text into nowScoreText
 * on the thread that owns this Handler.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Handler;
import android.os.Message;

final class GameWinScoreHandler extends Handler {
	final GameWinActivity gameWinActivity;

	GameWinScoreHandler(GameWinActivity gameWinActivity) {
		this.gameWinActivity = gameWinActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		gameWinActivity.nowScoreText.setText((msg.arg1) + "");
	}

}
