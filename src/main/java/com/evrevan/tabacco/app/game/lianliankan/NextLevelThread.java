/*
 * Waits one second on its own thread after a level is cleared. It then opens GameCongraActivity
 * with the score, previous score, level and pending score, and finishes the playing screen.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.content.Intent;

/**
 * 过关后稍等片刻，打开过关祝贺页面并关闭游戏页面。
 */
final class NextLevelThread extends Thread {
	final GamePlayingActivity gamePlayingActivity;

	// 过关结算后的积分、关数，在构造时记下：之后的重绘会再改写 tmpScore
	private final int nowScore;
	private final int originScore;
	private final int level;
	private final int tmpScore;

	NextLevelThread(GamePlayingActivity gamePlayingActivity) {
		super();
		this.gamePlayingActivity = gamePlayingActivity;
		// lastScore goes out under the name originScore. The extra names here must match the ones
		// GameCongraActivity reads.
		this.nowScore = gamePlayingActivity.score;
		this.originScore = gamePlayingActivity.lastScore;
		this.level = gamePlayingActivity.level;
		this.tmpScore = gamePlayingActivity.tmpScore;
	}

	@Override
	public void run() {
		try {
			// An interruption only cuts the pause short; the screen still changes.
			sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(gamePlayingActivity, GameCongraActivity.class);
		intent.putExtra("now_score", nowScore);
		intent.putExtra("originScore", originScore);
		intent.putExtra("level", level);
		intent.putExtra("tmp_score", tmpScore);
		gamePlayingActivity.startActivity(intent);
		gamePlayingActivity.finish();
	}

}
