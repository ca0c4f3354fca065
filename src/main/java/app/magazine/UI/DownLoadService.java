/*
 * Started when a download begins; shows the download notification through
 * ServiceNotificationHandler.
 */
package app.magazine.UI;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownLoadService extends Service
{
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * The notification is posted and looked up under id 1.
	 */
	int notificationId = 1;

	@Override
	public IBinder onBind(Intent intent) 
	{
		// Only started, never bound.
		return null;
	}

	@Override   
	public void onStart(Intent intent, int startId) 
	{
		// The default onStartCommand calls onStart, so each start request posts message 1 to a new
		// handler on the main thread.
		new ServiceNotificationHandler(this).sendEmptyMessage(1);
	}
}
