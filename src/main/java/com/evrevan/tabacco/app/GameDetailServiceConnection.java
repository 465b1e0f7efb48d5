/*
 * Service connection for the game detail screen; both callbacks are empty, so connecting or
 * disconnecting does nothing beyond holding the activity reference.
 */
package com.evrevan.tabacco.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class GameDetailServiceConnection implements ServiceConnection {
	final GameDetailActivity activity;

	GameDetailServiceConnection(GameDetailActivity gameDetailActivity) {
		this.activity = gameDetailActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
