/*
 * Carries background results for GamePlayingActivity onto the UI thread, choosing the action by
 * arg1 and the outcome by what. It owns the waiting dialog, so the dialog shown for arg1 10 is
 * closed only by a later arg1 4 reaching this same handler. That is why GameResultHandler forwards
 * its messages here.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.customview.NetworkLoadDialog;

/**
 * 成绩提交的界面处理：arg1 10 显示等待框；arg1 4 为提交结果（what 1 成功，2 失败），关闭等待框并重新开始游戏；
 * arg1 5 为退出时提交失败；arg1 3 为关卡列表（what 1 取到，开始本关；2 失败，网络异常退出）。
 */
final class GamePlayingHandler extends Handler {
	final GamePlayingActivity gamePlayingActivity;

	private NetworkLoadDialog loadDialog = null;

	GamePlayingHandler(GamePlayingActivity gamePlayingActivity) {
		this.gamePlayingActivity = gamePlayingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 10:// 显示等待进度
			loadDialog = new NetworkLoadDialog(gamePlayingActivity);
			loadDialog.show();
			break;
		case 4:// 提交结果
			// The null check lets a result arrive with no dialog shown. Clearing the field stops a
			// second result from dismissing the same dialog again.
			if (loadDialog != null) {
				loadDialog.dismiss();
				loadDialog = null;
			}
			if (msg.what == 2) {
				Toast.makeText(gamePlayingActivity, R.string.game_lianliankan_submit_failed, Toast.LENGTH_SHORT).show();
			}
			// The game restarts whatever the outcome; only the toast differs.
			gamePlayingActivity.resetGame();
			break;
		case 5:// 退出时提交失败
			Toast.makeText(gamePlayingActivity, R.string.game_lianliankan_submit_failed, Toast.LENGTH_SHORT).show();
			break;
		case 3:// 关卡列表
			if (msg.what == 1) {
				gamePlayingActivity.playView.startGame();
			} else {
				// Without a level list the board cannot start, so every screen on ActivityStack is
				// closed.
				ActivityStack.getInstance().finishAll();
				Toast.makeText(gamePlayingActivity, R.string.game_lianliankan_network_exception_exit, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
