/*
 * Posts the broadcast's "content" extra as a notification that opens GameActivity, but only while
 * the app is not in the foreground.
 */
package com.zentetia.game;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.island.flowers.R;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String content = intent.getStringExtra("content");

		// 如果顶部Acitvity不是自己的包名说明应用不在前台，就显示通知
		if (isTopActivity(context)) {
			return;

		}

		shownotification(context, content);

	}

	/**
	 * On API 21 and later it looks only at the first running process and needs it to be named
	 * after this package at foreground importance; older releases compare the top activity of the
	 * most recent task.
	 */
	protected static boolean isTopActivity(Context context) {
		String packageName = context.getPackageName();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT > 20) {
			if (mActivityManager.getRunningAppProcesses().size() > 0) {
				ActivityManager.RunningAppProcessInfo process = mActivityManager.getRunningAppProcesses().get(0);
				if (packageName.equals(process.processName)
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}

			}

		} else {
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager
					.getRunningTasks(1);
			if (runningTaskInfos.size() > 0) {
				Log.d("test",
						"---------------包名-----------"
								+ runningTaskInfos.get(0).topActivity
										.getPackageName());
				if (packageName.equals(runningTaskInfos.get(0).topActivity
						.getPackageName())) {

					return true;

				}

			}

		}

		return false;
	}

	/**
	 * The notification always uses id 0, so each new one replaces the previous one instead of
	 * adding another.
	 */
	@SuppressWarnings("deprecation")
	public void shownotification(Context context, String content) {

		// 创建一个通知
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Resources res = context.getResources();
		String title = "AB BLAST!";

		Notification notification = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(R.mipmap.tuisong_icon)
				.setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.icon))
				.setAutoCancel(true)
				.setContentIntent(
						PendingIntent.getActivity(context, 0, new Intent(
								context, GameActivity.class), 0)).build();

		// These assignments overwrite the fields set by the builder, leaving auto-cancel as the
		// only flag and sound as the only default.
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 设置自动取消选项
		notification.defaults = Notification.DEFAULT_SOUND; // 设置默认声音

		manager.notify(0, notification);

	}

}
