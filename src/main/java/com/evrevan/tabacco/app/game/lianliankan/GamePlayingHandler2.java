package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Handler;
import android.os.Message;

final class GamePlayingHandler2 extends Handler {
	final GamePlayingActivity gamePlayingActivity;

	GamePlayingHandler2(GamePlayingActivity gamePlayingActivity) {
		this.gamePlayingActivity = gamePlayingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 is state 1 (board cleared, level won) and what 2 is state 2 (time out, level lost).
		switch (msg.what) {
		case 1:
			gamePlayingActivity.onLevelWin();
			break;
		case 2:
			gamePlayingActivity.showFailureDialog();
			break;
		default:
			break;
		// arg1 holds a time value. For example, 30 with a limit of 60 gives a progress of 0.5 and
		// showTime(50). The percentage uses integer division, so 1 of 3 gives 33.
		case 632:
			int time= msg.arg1;
			float per = (float)time/(float)gamePlayingActivity.getTimeLimit();
			gamePlayingActivity.progressLayout.setProgress(per);
			gamePlayingActivity.showTime(time*100/gamePlayingActivity.getTimeLimit());
			break;
		}
	}
}
