/*
 * Reads the time limit once when built, then checks playView.state and getCountdownTimer on every
 * 100 ms tick, so it follows pauses and being replaced without being told.
 */
package com.evrevan.tabacco.app.game.lianliankan;

/**
 * 倒计时线程：从本关限定时间（PlayView.getBaseScore）起每秒减一，暂停时不计时，每秒通过
 * notifyHint 报告剩余秒数；时间用完时播放失败音效并把游戏状态设为 2（失败）。
 */
final class CountdownThread extends Thread {
	/**所属的PlayView*/
	final PlayView playView;

	boolean running = true;

	// 剩余秒数
	int remainingTime;

	CountdownThread(PlayView playView) {
		super();
		this.playView = playView;
		this.remainingTime = playView.getBaseScore();
	}

	@Override
	public final void run() {
		// Ticks counted before a pause are kept, so the first second after resuming may end sooner
		// than a full second.
		int ticks = 0;
		playView.notifyHint(remainingTime);
		// A timer replaced by a later startGame stops, and so does one whose game is no longer
		// playing (3 paused, 4 playing).
		while (running && playView.getCountdownTimer() == this
				&& (playView.state == 4 || playView.state == 3)) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only time spent in state 4 counts; ten ticks of 100 ms make one second.
			if (playView.state == 4 && playView.getCountdownTimer() == this && ++ticks == 10) {
				ticks = 0;
				remainingTime--;
				playView.notifyHint(remainingTime);
				// Clearing running ends the loop at its next check; setState(2) also takes the
				// state out of 3 and 4.
				if (remainingTime <= 0) {
					running = false;
					playView.soundManager.playSound(5);
					playView.setState(2);
				}
			}
		}
	}

}
