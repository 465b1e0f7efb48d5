/*
 * Stand-in for the JPush push SDK's CustomPushNotificationBuilder, which can't be had here.
 * It only keeps the fields the app sets, so a test can read them; it builds no notification.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
	public int layoutIconDrawable;
	public String developerArg0;

	public CustomPushNotificationBuilder(Context context, int layoutId, int statusBarIconId, int titleViewId, int contentViewId) {
	}
}
