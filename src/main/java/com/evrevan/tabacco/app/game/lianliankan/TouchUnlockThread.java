/*
 * Sleeps one second off the UI thread, then clears PlayView.busy so useTip works again, even when
 * interrupted.
 */
package com.evrevan.tabacco.app.game.lianliankan;

final class TouchUnlockThread extends Thread {
	/**所属的PlayView*/
	final PlayView playView;

	TouchUnlockThread(PlayView playView) {
		super();
		this.playView = playView;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(1000);
			playView.busy = false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			playView.busy = false;
		}
	}
	
}
