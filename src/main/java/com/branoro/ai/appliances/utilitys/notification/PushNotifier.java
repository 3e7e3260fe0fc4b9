/*
 * Posts push messages as status-bar notifications and cancels them by the same numeric id when
 * they are read. Each call asks manager() for the NotificationManager, which on API 26 and above
 * first makes sure the notification channel exists.
 */
package com.branoro.ai.appliances.utilitys.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.List;

/** Shows each unread push message as a status-bar notification, and takes it away once read. */
public class PushNotifier {

	private static final String CHANNEL = "push";
	private static PushNotifier sInstance;

	public static synchronized PushNotifier getInstance() {
		if (sInstance == null) {
			sInstance = new PushNotifier();
		}
		return sInstance;
	}

	/**
	 * The channel is created only when the lookup finds none, so repeated calls reuse the same
	 * channel.
	 */
	private NotificationManager manager() {
		Context context = MideaApplication.getApplication();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		return manager;
	}

	public void notifyPush(DataPushInfo push) {
		Context context = MideaApplication.getApplication();
		// Builders on API 26 and above must name a channel, which manager() creates before notify
		// posts anything.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL)
				: new Notification.Builder(context);
		Notification notification = builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(push.mMsg).setAutoCancel(true).build();
		// Posting again with the same id replaces the earlier notification rather than adding a
		// second one.
		manager().notify(idOf(push.getId()), notification);
	}

	public void markReaded(String id) {
		// Uses the same idOf mapping as notifyPush, so the id string must match the one the push
		// was posted with.
		manager().cancel(idOf(id));
	}

	public void markAllReaded() {
		// Removes every notification this app has posted, not only the push ones.
		manager().cancelAll();
	}

	public void showUnreads(List<DataPushInfo> pushes) {
		if (pushes != null) {
			for (DataPushInfo push : pushes) {
				notifyPush(push);
			}
		}
	}

	/**
	 * A numeric id maps to itself, for example "42" to 42. Any non-numeric or null id maps to 0,
	 * so all such pushes share one notification slot.
	 */
	private static int idOf(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
