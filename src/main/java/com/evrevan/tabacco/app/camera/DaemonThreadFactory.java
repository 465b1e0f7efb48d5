/*
 * Creates daemon threads, so a pending task does not keep the JVM from exiting.
 */
package com.evrevan.tabacco.app.camera;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory
{

	@Override
	public Thread newThread(Runnable runnable)
	{
		final Thread t = new Thread(runnable);
		t.setDaemon(true);
		return t;
	}

}
