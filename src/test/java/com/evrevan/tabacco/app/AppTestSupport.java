package com.evrevan.tabacco.app;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.UserInfo;
import com.evrevan.tabacco.server.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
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

	/** Signs in through API 1 and stores the result as LoginTask does; returns the security code. */
	protected static String signInAs(String loginId, String password) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("loginId", loginId);
		p.put("password", password);
		UserInfo user = UserInfo.parse(MyHttpClientUtils.postForm(ServerUrls.buildUrl(1), p));
		PreferenceStore.saveLoginResult(RuntimeEnvironment.getApplication(), user);
		return user.getSecurityCode();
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
