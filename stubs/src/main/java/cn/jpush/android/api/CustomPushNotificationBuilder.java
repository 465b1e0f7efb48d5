/*
 * Stand-in for the JPush push SDK's CustomPushNotificationBuilder, which can't be had here.
 * It only keeps the layout and view ids it is given and the fields the app sets, so a test can read
 * them; it builds no notification.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
	public final Context context;
	public final int layoutId;
	public final int statusBarIconId;
	public final int titleViewId;
	public final int contentViewId;
	public int layoutIconDrawable;
	public String developerArg0;

	public CustomPushNotificationBuilder(Context context, int layoutId, int statusBarIconId, int titleViewId, int contentViewId) {
		this.context = context;
		this.layoutId = layoutId;
		this.statusBarIconId = statusBarIconId;
		this.titleViewId = titleViewId;
		this.contentViewId = contentViewId;
	}
}
