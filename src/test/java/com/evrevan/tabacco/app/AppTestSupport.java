/*
 * Gives Robolectric tests a fresh back end and shared helpers. Before each test it installs
 * AndroidHost and empties the scores GameUtil keeps in a static map. It then starts a BackendStub
 * over stubs/data and stores the base URL it returns under key 1. After each test it waits for the
 * async HTTP pool to drain before stopping the server. The static helpers sign in, seed server
 * state, pump the main looper until a condition holds, look up views, and compute image colour and
 * contrast for assertions.
 */
package com.evrevan.tabacco.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.UserInfo;
import com.evrevan.tabacco.server.BackendStub;
import com.gameservice.api.net.GameUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

/** Sets up the host and starts the back-end stand-in for each test, pointing the app at it. */
public abstract class AppTestSupport {
	protected BackendStub backend;

	@Before
	public void startBackend() throws Exception {
		AndroidHost.install();
		// The game service stand-in keeps its scores in the JVM; a phone's run starts with none.
		((Map<?, ?>) ReflectionHelpers.getStaticField(GameUtil.class, "SCORES")).clear();
		backend = new BackendStub("stubs/data");
		ServerUrls.serverBaseUrls.put(1, backend.start(0));
	}

	/** Lets the app's requests still under way end first, so that no reply reaches the next test. */
	@After
	public void stopBackend() throws Exception {
		// The pool is read by reflection from HttpClientUtils' asyncClient. The loop polls every
		// 20 ms until the completed tasks catch up with the submitted ones or 10 seconds pass,
		// then stops the server either way.
		ThreadPoolExecutor requests = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(HttpClientUtils.class, "asyncClient"), "threadPool");
		for (long end = System.currentTimeMillis() + 10000; requests.getCompletedTaskCount() < requests.getTaskCount()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		backend.stop();
	}

	/** Signs in through API 1 and stores the result as LoginTask does; returns the security code. */
	protected static String signInAs(String loginId, String password) {
		// The form carries only loginId and password. UserInfo.parse reads the reply, and
		// PreferenceStore saves the result for later screens.
		Map<String, String> p = new HashMap<String, String>();
		p.put("loginId", loginId);
		p.put("password", password);
		UserInfo user = UserInfo.parse(MyHttpClientUtils.postForm(ServerUrls.buildUrl(1), p));
		PreferenceStore.saveLoginResult(RuntimeEnvironment.getApplication(), user);
		return user.getSecurityCode();
	}

	/** Signs in, then marks the product data as fetched, as the sign-in screen does once it has it. */
	protected static void signInWithData(String loginId, String password) {
		signInAs(loginId, password);
		PreferenceStore.setBooleanPref(RuntimeEnvironment.getApplication(), "isGetData", true);
	}

	/** Sets shop01's agreed quantity (mon_rem_qty) at the stand-in. */
	protected void agreedQuantity(int qty) throws Exception {
		// Changes the backend's in-memory JSON directly. It throws if orderPeriods.shop01 is
		// absent.
		backend.state.getJSONObject("orderPeriods").getJSONObject("shop01").put("mon_rem_qty", qty);
	}

	/** The cart's carts.<loginId> lines at the stand-in. */
	protected void serverCart(String loginId, String lines) throws Exception {
		// The lines string must be a JSON array. It replaces any earlier cart for that login
		// instead of adding to it.
		backend.state.getJSONObject("carts").put(loginId, new JSONArray(lines));
	}

	/** Runs the main looper until the condition holds (answers of loopj calls arrive there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 20 ms, idles the main looper so queued callbacks run, and checks
		// again. After 10 seconds it fails with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The next activity started (by any screen), once there is one. */
	protected static Intent nextStarted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Peeking waits without consuming the intent. The get call then removes it, so the next
		// call sees the following start.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	/** The view with this id in an activity, a dialog or a view. */
	protected static View view(Object root, int id) {
		// Any root that is neither a View nor an Activity is cast to Dialog, so other types fail
		// with a ClassCastException.
		return root instanceof View ? ((View) root).findViewById(id)
				: root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
	}

	protected static String text(Object root, int id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	/** Whether the view shows a downloaded image: the stand-in serves 16-pixel placeholders. */
	protected static boolean showsPlaceholder(View image) {
		// Only the bitmap width is checked, so any 16-pixel-wide bitmap counts. A non-bitmap
		// drawable never does.
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() == 16;
	}

	/** The line with this product code (cgt_code or code) in a list of order lines. */
	protected static JSONObject line(JSONArray lines, String code) throws Exception {
		for (int i = 0; i < lines.length(); i++) {
			// cgt_code is preferred and code is the fallback. The first matching line is returned,
			// or null when none matches.
			if (code.equals(lines.getJSONObject(i).optString("cgt_code", lines.getJSONObject(i).optString("code")))) {
				return lines.getJSONObject(i);
			}
		}
		return null;
	}

	/** The colour (0xRRGGBB) of the top left pixel of the image a drawable was made from. */
	protected static int colour(Drawable d) throws Exception {
		// Reads the resource image the drawable was created from through ImageIO, so the drawable
		// must come from a resource id. The mask drops the alpha byte.
		return ImageIO.read(RuntimeEnvironment.getApplication().getResources().openRawResource(
				shadowOf(d).getCreatedFromResId())).getRGB(0, 0) & 0xFFFFFF;
	}

	/** The contrast ratio (WCAG 2) of a view's text colour on its background image. */
	protected static double contrast(TextView v) throws Exception {
		// Black text (luminance 0) on white (1) gives (1 + 0.05) / (0 + 0.05) = 21, the largest
		// ratio. Equal colours give 1.
		double a = luminance(colour(v.getBackground())), b = luminance(v.getCurrentTextColor());
		return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
	}

	private static double luminance(int rgb) {
		// The weights are listed blue, green, red because the shift 8*i takes the lowest byte
		// first: i 0 is blue, 1 is green, 2 is red.
		double[] weights = {0.0722, 0.7152, 0.2126};
		double l = 0;
		for (int i = 0; i < 3; i++) {
			double c = (rgb >> 8 * i & 255) / 255.0;
			// Each channel is linearised. Values up to 0.03928 are divided by 12.92, and larger
			// ones use the 2.4 power curve. For example, a channel of 255 gives c 1 and
			// contributes its full weight, so white sums to 1.
			l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}
}
