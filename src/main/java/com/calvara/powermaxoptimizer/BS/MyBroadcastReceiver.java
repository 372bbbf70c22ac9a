/*
 * Posts a "Battery Low" notification with a custom layout each time the receiver gets a broadcast;
 * tapping the notification opens BsOptActi.
 */
package com.calvara.powermaxoptimizer.BS;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calvara.powermaxoptimizer.R;

public class MyBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{

		int icon = R.mipmap.ic_btry_low;
		CharSequence name = "Battery Low";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, name, when);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews contentView = new RemoteViews(context
				.getApplicationContext().getPackageName(),
				R.layout.custom_notification);
		contentView.setImageViewResource(R.id.image, R.mipmap.ic_btry_low);
		notification.contentView = contentView;
		// No "JCtoBSopt" extra is added, so a tap runs the BsOptActi flow that saves the hour and
		// opens AfterBS.
		Intent notificationIntent = new Intent(context, BsOptActi.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// Auto-cancel removes the notification when it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// The fixed id 1 makes a repeated broadcast replace the shown notification instead of
		// adding another.
		mNotificationManager.notify(1, notification);
	}
}
