/*
 * The Robolectric host's set-up: what a phone gives the app and the JVM under Robolectric lacks. The start
 * command (StartApp) and every test (AppTestSupport) call install() before the app runs; the SDK-sandbox
 * shadow (NoSandboxActivities) is registered for every run in src/test/resources/robolectric.properties.
 */
package com.evrevan.tabacco.app;

import android.os.Environment;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

public final class AndroidHost {
	private static boolean contentHandlerSet;

	private AndroidHost() {
	}

	public static synchronized void install() {
		if (!contentHandlerSet) {
			// Android's URLConnection.getContent gives the reply's stream for every type; the JDK's gives an AWT source for images.
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
			contentHandlerSet = true;
		}
		// Robolectric's MediaPlayer plays a source only with media info for it (the game's sounds, the scan beep).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Robolectric's clock starts in 1970; a phone's reads today (the order history's date range).
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// A phone's external storage is mounted (image cache, downloaded APKs).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}
}
