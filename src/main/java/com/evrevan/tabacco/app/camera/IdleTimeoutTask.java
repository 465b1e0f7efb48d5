/*
 * Keeps a reference to one activity and calls finish on it when run, on whatever thread runs the
 * task.
 */
package com.evrevan.tabacco.app.camera;

import android.app.Activity;

/**
 * Run by IdleShutdownTimer when the scanner has been idle too long: closes the activity.
 */
final class IdleTimeoutTask implements Runnable
{

	private final Activity activity;

	IdleTimeoutTask(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.finish();
	}

}
