/*
 * Posts a custom-layout notification that opens MessageActivity when tapped, through one lazily
 * created shared instance; the fixed id means each call replaces the earlier notification instead
 * of adding another.
 */
package com.evrevan.tabacco.app.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evrevan.tabacco.app.MessageActivity;
import com.evrevan.tabacco.app.R;

public final class NotificationHelper {
	private int notificationId = 19780903;
	private NotificationManager notificationManager;
	private static NotificationHelper instance;

	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	public final void showNotification(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.ic_launcher,
				"", System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.message_notification);

		Intent notificationIntent = new Intent(context, MessageActivity.class);

		// NEW_TASK lets the Activity start from a non-Activity context; CLEAR_TOP removes any
		// activities stacked above an existing MessageActivity.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		notification.contentView = remoteViews;
		notification.contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notificationManager.notify(notificationId, notification);

	}
}
