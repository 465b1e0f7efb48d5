/*
 * Robolectric host shadow: OrderManageActivity hosts its pages with a LocalActivityManager, and Robolectric's
 * package manager can't answer the SDK-sandbox check that launch makes; on a phone no such activity is a sandbox one.
 */
package com.evrevan.tabacco.app;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSandboxActivities {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Gives false for every intent and ignores both arguments, whereas Android's own method
		// inspects the intent it is given.
		return false;
	}
}
