/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which can't be had here.
 * It holds only the constants and static methods the app calls, and does nothing beyond keeping
 * what it is given (alias and tags, notification builders) so a test can read it.
 * A test delivers a push as the SDK would: a broadcast to TobaccoReceiver with one of the ACTION_*
 * actions and, for a custom message, the text under EXTRA_MESSAGE.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	/** What the app gave; read by tests. */
	public static String alias;
	public static Set<String> tags;
	public static final Map<Integer, CustomPushNotificationBuilder> notificationBuilders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		alias = newAlias;
		tags = newTags;
	}

	public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
		notificationBuilders.put(builderId, builder);
	}
}
