/*
 * A started, unbindable service; each start creates a fresh MagazineServiceHandler and publishes
 * it through the static serviceHandler field for other classes.
 */
package app.magazine.UI;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class MagazineService extends Service
{
    public static Handler handler;
    Message message;
	 
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@Override   
	public void onStart(Intent intent, int startId) 
	{
		message = new Message();
	    handler = new MagazineServiceHandler(MagazineService.this);
	}
}
