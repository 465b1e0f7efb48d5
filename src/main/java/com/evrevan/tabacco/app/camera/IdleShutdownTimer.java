/*
 * Schedules one IdleTimeoutTask for the activity 300 seconds ahead, on a single daemon scheduler
 * thread. Each restart call cancels the pending task and starts the countdown again. shutdown
 * cancels the task and stops the scheduler.
 */
package com.evrevan.tabacco.app.camera;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class IdleShutdownTimer
{

	private final Activity activity;
	private final ScheduledExecutorService executor;
	private ScheduledFuture pendingTask;
	/**
	 * Measured in seconds: 5 * 60 = 300.
	 */
	private static final long IDLE_SHUTDOWN_TIME = 5 * 60;
	
	public IdleShutdownTimer(Activity activity)
	{
		this.pendingTask = null;
		this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		this.activity = activity;
		restart();
	}

	private void cancelPendingTask()
	{
		if (pendingTask != null)
		{
			// Passing true lets cancel interrupt the task if it is already running.
			pendingTask.cancel(true);
			pendingTask = null;
		}
	}

	public void restart()
	{
		this.cancelPendingTask();
		this.pendingTask = this.executor.schedule(new IdleTimeoutTask(this.activity),
				IDLE_SHUTDOWN_TIME, TimeUnit.SECONDS);
	}

	public void shutdown()
	{
		cancelPendingTask();
		// After this call, a further restart makes schedule throw RejectedExecutionException.
		executor.shutdown();
	}

}
