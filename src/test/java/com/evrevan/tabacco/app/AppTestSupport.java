package com.evrevan.tabacco.app;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.UserInfo;
import com.evrevan.tabacco.server.BackendStub;

import com.loopj.android.http.AsyncHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts the back-end stand-in for each test and points the app at it. */
public abstract class AppTestSupport {
	protected BackendStub backend;
	private ThreadPoolExecutor requests;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendStub("stubs/data");
		ServerUrls.serverBaseUrls.put(1, backend.start(0));
		// loopj shares one HttpContext between its requests, so two requests running at once can read
		// each other's released connection; the tests run them one at a time.
		requests = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		((AsyncHttpClient) ReflectionHelpers.getStaticField(HttpClientUtils.class, "asyncClient")).setThreadPool(requests);
	}

	@After
	public void stopBackend() {
		requests.shutdown();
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
