/*
 * The README's start command: starts the back-end stand-in, then the app's launcher, WelcomeActivity,
 * under Robolectric, and prints what each screen it opens shows. Run with: mvn -B -q test -Dtest=StartApp
 */
package com.evrevan.tabacco.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("back-end stand-in at " + backend.baseUrl());
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		for (int screens = 0; activity != null && screens < 3; screens++) {
			for (int i = 0; i < 50; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView(), "");
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null
					: (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (text.length() > 0 || view.getId() > 0) {
			System.out.println(indent + view.getClass().getSimpleName()
					+ (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "") + (text.length() > 0 ? ": " + text : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
