package com.evrevan.tabacco.app;

import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Starts the back-end stand-in for each test and points the app at it. */
public abstract class AppTestSupport {
	protected BackendStub backend;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendStub("stubs/data");
		ServerUrls.serverBaseUrls.put(1, backend.start(0));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (answers of loopj calls arrive there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
