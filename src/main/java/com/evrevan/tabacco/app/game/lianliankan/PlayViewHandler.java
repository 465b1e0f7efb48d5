/*
 * Redraws a PlayView shortly after a match and checks whether the board has been emptied.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Handler;
import android.os.Message;

/**
 * 连线后稍后重绘 PlayView 以擦去连线；若棋盘已全部消除，播放过关音效并把游戏状态设为 1（过关）。
 */
final class PlayViewHandler extends Handler {
	final PlayView playView;

	PlayViewHandler(PlayView playView) {
		this.playView = playView;
	}

	/** 延迟重绘，让连线显示片刻 */
	final void scheduleRedraw() {
		// Dropping any pending redraw first means several quick matches give a single redraw, 300
		// ms after the last one.
		removeMessages(0);
		sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public void handleMessage(Message msg) {
		playView.invalidate();
		if (playView.state != 4 && playView.state != 3) {
			return;
		}
		// Any non-zero cell means tiles remain, so the method returns without changing the state.
		for (int i = 0; i < playView.board.length; i++) {
			for (int j = 0; j < playView.board[i].length; j++) {
				if (playView.board[i][j] != 0) {
					return;
				}
			}
		}
		playView.soundManager.playSound(4);
		playView.setState(1);
	}

}
