/*
 * On message code 1, this handler for DownLoadService builds a notification with a custom layout
 * that holds an empty progress bar. It posts the notification under the service's notificationId.
 * Tapping it starts the DownLoad activity through a PendingIntent.
 */
package app.magazine.UI;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

final class ServiceNotificationHandler extends Handler {

	private DownLoadService service=null;
	
	ServiceNotificationHandler(DownLoadService service){
		super();
		this.service=service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			service.notificationManager=(NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			service.notification=new Notification(R.drawable.icon,"图标边的文字",System.currentTimeMillis());
			service.notification.contentView=new RemoteViews(service.getPackageName(),R.layout.notifity);
			// Sets the progress bar to a maximum of 100 and a value of 0, with a definite rather
			// than indeterminate style.
			service.notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
			
			Intent intent=new Intent(service,DownLoad.class);
			PendingIntent contentIntent=PendingIntent.getActivity(service.getApplicationContext(), 0, intent, 0);
			service.notification.contentIntent=contentIntent;
			//最后
			service.notificationManager.notify(service.notificationId,service.notification);
			break;
			
		}
		super.handleMessage(msg);
	}
}
