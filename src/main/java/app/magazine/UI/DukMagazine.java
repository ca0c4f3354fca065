/*
 * Main screen activity: it builds a cover-flow gallery and a magazine list, and wires their clicks
 * to network checks, other activities and numbered requests sent through RequestDispatcher. It
 * also starts two Timers, one for polling and one for refreshing. The device model, screen size
 * and device id are collected once in onCreate and handed to the static setters of RequestBuilder.
 * Several fields are public static, so the registration flag, network flag and handlers are shared
 * with other classes; MagazineRead reads registered. Helper methods rotate ads taken from
 * ResponseHandler and BitmapLoader, count service views, confirm downloads and updates, and merge
 * received magazine data with the MagazineList table.
 */
package app.magazine.UI;

import Duk.yt.yht.gnl.ads.BitmapLoader;
import Duk.yt.yht.gnl.ads.RequestBuilder;
import Duk.yt.yht.gnl.ads.RequestDispatcher;
import Duk.yt.yht.gnl.ads.ResponseHandler;
import Duk.yt.yht.gnl.db.DownloadDatabaseHelper;
import Duk.yt.yht.gnl.download.DownloadManager;
import Duk.yt.yht.gnl.download.DownloadThread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DukMagazine extends Activity 
{
	// GalleryFlow
	private CoverFlow coverFlow;
	
	private LinearLayout bottomBar;
	
	//Magazine List
	ListView magazineList;
	
	// logined or not.
	public static boolean registered = false;
	/**
	 * Set true on the first onCreate in the process and never reset in this class, so later
	 * recreations of the activity find it already true.
	 */
	private static boolean initialized = false;
	
	// network state
	public static boolean networkAvailable = false;
	
	// login button
	TextView loginButton, nameText, adText;
	ImageView loginImage, adImage; 
	/**
	 * Holds the login button's text as it was right after the layout was inflated in onCreate.
	 */
	public static String loginButtonText;
	
	// Intents
	private Intent intent;
	
	// dialogs
	private ProgressDialog loadingDialog;
	Dialog registDialog, loginDialog;
	
	// login and register inputs
	EditText loginUserIdEdit, loginPasswordEdit;
	EditText registUserIdEdit, registNameEdit, registPasswordEdit, registRePasswordEdit, registEmailEdit;
	String userName, userPassword;
	String currentName, currentUrl;
	
	// handlers
	public static Handler handler, progressHandler;
	
	// data adapter
	GalleryImageAdapter galleryAdapter;
	MagazineListAdapter magazineAdapter;
	
	// download manager
	DownloadManager downloadManager;
	
	// DownloadDatabaseHelper
	DownloadDatabaseHelper dbHelper;
	
	// update progress views
	ProgressBar loadBar;
	TextView resultText;
	
	// devices information
	private String screenSize;
	private String deviceModel;
	private String deviceId;
	
	// handler variables
	private int typeUpdate = 0;
	/**
	 * With typeUpdate, the request types passed as the second argument of RequestDispatcher.dispatch.
	 */
	private int typeOnline = 1;
	private int typeRegister = 2;
	private int typeLive = 3;
	private int typePeriodicalList = 4;
	private int typeRecommendList = 5;
	private int typeAdList = 6;
	private int flagOff = 0;
	private int flagOn = 1;
	
	private boolean notified = false;
	private Integer[] tempIds = new Integer[]{}; 
	
	int selectedIndex;
	
	// update flag
	int updateFlag = 0;
	
	// Advertisement variables
	int adIndex = 0;
	HashMap registParams = new HashMap();
	HashMap loginParams = new HashMap();
	/**
	 * Each element is a HashMap with the keys service_id, type and pv, kept up to date by
	 * countServiceView.
	 */
	ArrayList serviceStats = new ArrayList();
	private RequestBuilder requestBuilder;
	RequestDispatcher requestDispatcher;
	
	// timer variables
	private Timer pollTimer, refreshTimer;
    private TimerTask pollTask, refreshTask;
	
	@Override
	public void onStart() 
	{
		// onCreate always runs before onStart, so requestDispatcher already exists when typeAdList is
		// sent here on every start, including each return from MagazineRead or DownLoad.
		requestDispatcher.dispatch(null, typeAdList, 0, null);
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// no title bar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		setContentView(R.layout.magazine);	
		
		// DatabaseHelper
		dbHelper = new DownloadDatabaseHelper(DukMagazine.this);
		if(!initialized)
		{
			initialized = true;
		}
		
		// Intent
		startService(new Intent(this, MagazineService.class));
		// The options menu sets this Intent's class before each use.
		intent = new Intent();
		downloadManager = new DownloadManager(this);
		
		// devices information
		TelephonyManager telephonyManager = (TelephonyManager) DukMagazine.this.getSystemService(Context.TELEPHONY_SERVICE);
		Display display = DukMagazine.this.getWindowManager().getDefaultDisplay(); 
		// Example: a 480 by 800 display gives the text 480*800.
		screenSize = display.getWidth() + "*" + display.getHeight();
		deviceModel = android.os.Build.MODEL;
		deviceId = telephonyManager.getDeviceId();
		requestBuilder = new RequestBuilder(this);
		// These setters are static, so the values are stored on the RequestBuilder class rather
		// than on the instance created just above.
		RequestBuilder.setModel(deviceModel);
		RequestBuilder.setScreen(screenSize);
		RequestBuilder.setImei(deviceId);
		requestDispatcher = new RequestDispatcher(this);
		
		// dialogs
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setTitle("提示");
		loadingDialog.setMessage("加载中，请稍后");
			
		// login button
		loginImage = (ImageView) findViewById(R.id.Login);
		adImage = (ImageView) findViewById(R.id.adImage);
		loginButton = (TextView) findViewById(R.id.loginbtn);
		nameText = (TextView) findViewById(R.id.nametext);
		adText = (TextView) findViewById(R.id.adtext);

		// Gallery show
        coverFlow = (CoverFlow) findViewById(R.id.Gallery01);
        magazineList = (ListView) findViewById(R.id.maglist);
        bottomBar = (LinearLayout) findViewById(R.id.bottom);
        galleryAdapter = new GalleryImageAdapter(this);
        coverFlow.setAdapter(galleryAdapter);
        // Starting at position 200 lets the user scroll both ways; MagazineSpinnerListener picks the
        // name by position modulo the recommended list's size, so with ten entries it shows index 0.
        coverFlow.setSelection(200);
        coverFlow.setAnimationDuration(1000);
        
        // Magazine List
        magazineAdapter = new MagazineListAdapter(this);
        magazineList.setAdapter(magazineAdapter);
				
		// TextView
		nameText.setText("电脑游戏新干线");
		
		// set handler
		handler = new MainHandler(this);
        
        // magazine listener setup
        loginButton.setOnClickListener(new LoginOpenClick(this));
        adImage.setOnClickListener(new AdvClick(this));
        coverFlow.setOnItemClickListener(new AdvItemClick(this));
        coverFlow.setOnItemSelectedListener(new MagazineSpinnerListener(this));
	      
	      bottomBar.setOnClickListener(new OnClickListener(){
	    	  public void onClick(View v)
	    	  {
	    		  requestDispatcher.dispatch(null, typeLive, 0, null);
	    		  Toast.makeText(DukMagazine.this, "start a website", Toast.LENGTH_LONG).show();
	    	  }
	      });
	      
	      magazineList.setOnItemClickListener(new MagazineItemClick(this));
	      magazineList.setOnItemLongClickListener(new MagazineItemLongClick(this));
               
	      // get login button text
	      loginButtonText = loginButton.getText().toString();
	      
	      // check network
	      networkAvailable = checkNetwork();
	      
	      // magazine service timers
	      pollTimer = new Timer();
	      refreshTimer = new Timer();
	      pollTask = new PollTimerTask(this);
	      // First run one minute after creation, then every minute; TimerTask bodies run on the
	      // Timer's own background thread, not the UI thread.
	      pollTimer.schedule(pollTask, 60000, 60000);		
	      // These two requests go out at once, without waiting for the first poll.
	      requestDispatcher.dispatch(null, typeUpdate, 0, null);
	      requestDispatcher.dispatch(null, typeOnline, 0, null);
	      
	      // Refresh Timer task
          refreshTask = new RefreshTimerTask(this);
          // playTime is read only once here, so later changes do not alter the period; it must be
          // positive, because Timer.schedule rejects a period of zero or less. Example: playTime 8
          // gives a first run after 8000 ms and then one every 8000 ms.
          refreshTimer.schedule(refreshTask, ResponseHandler.playTime * 1000, ResponseHandler.playTime * 1000);	      	     
	}
	
	// rotate to the next advertisement
	void showNextAd()
	{
		HashMap adMap = new HashMap();
		// ResponseHandler.ads and BitmapLoader.bitmaps are read at the same index, so they must
		// stay aligned, ads must hold at least as many entries, and every entry needs an adtype
		// value; with no bitmaps nothing changes.
		if(!BitmapLoader.bitmaps.isEmpty())
		{
			adMap = (HashMap) ResponseHandler.ads.get(adIndex);
			String adType = (String) adMap.get("adtype");
			// Type 1 shows the description, type 2 clears the text, and any other type leaves the
			// previous text in place.
			if(adType.equals("1"))
			{
				String adDesc = (String) adMap.get("addesc");
				adText.setText(adDesc);
			}
			else if(adType.equals("2"))
			{
				adText.setText("");
			}
			adImage.setImageBitmap((Bitmap) BitmapLoader.bitmaps.get(adIndex));
			// Wraps the index: with three bitmaps the order shown is 0, 1, 2, then 0 again.
			if(adIndex < BitmapLoader.bitmaps.size())
				adIndex++;
			if(adIndex == BitmapLoader.bitmaps.size())
				adIndex = 0;
		}
	}
	
	void showUpdateDialog()
	{
		new AlertDialog.Builder(this).setTitle("更新提示")
			.setMessage("电脑游戏新干线有新版本发布，是否现在更新？")
			.setPositiveButton("确定", new MagazineDownloadStartListener(this))
			.setNegativeButton("取消", new MagazineNoticeDismissListener(this))
			.create().show();
	}
	
	// count one more view of a service, adding it when not listed yet
	void countServiceView(String serviceId, String type)
	{
		// Linear search by service_id, compared as text so the stored value may be of any type;
		// only the first matching entry is counted.
		for(int i = 0; i < serviceStats.size(); i++)
		{
			HashMap stat = (HashMap) serviceStats.get(i);
			if(serviceId.equals(stat.get("service_id").toString()))
			{
				// Example: pv 3 becomes 4. The map is the same object already in the list, so set
				// just stores it back in place; the type of an existing entry is never changed.
				int pv = Integer.parseInt(stat.get("pv").toString()) + 1;
				stat.remove("pv");
				stat.put("pv", pv);
				serviceStats.set(i, stat);
				return;
			}
		}
		// The first view of an unknown id starts a new entry at pv 1.
		HashMap stat = new HashMap();
		stat.put("service_id", serviceId);
		stat.put("type", type);
		stat.put("pv", 1);
		serviceStats.add(stat);
	}
	
	void confirmDownload(String url)
	{
		// The single equals sign is an assignment: it refreshes the shared flag and then tests it.
		// When offline, checkNetwork has already shown its own dialog and no download prompt
		// appears.
		if(networkAvailable = checkNetwork())
		{
			new AlertDialog.Builder(this).setTitle("下载提示")
				.setMessage("确定下载？您可以在后台下载，浏览其他的内容")
				.setPositiveButton("确定", new DownloadConfirmListener(this, url))
				.setNegativeButton("取消", new MagazineCancelListener(this))
				.create().show();
		}
	}
	
	void startForceUpdate(String url)
	{
		// Replaces the whole screen, so the gallery, list and ad views found in onCreate are no
		// longer displayed.
		setContentView(R.layout.forceupdata);
		loadBar = (ProgressBar) findViewById(R.id.loadbar);
		resultText = (TextView) findViewById(R.id.result);
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Environment.getExternalStorageDirectory();
		}
		else
		{
			// The toast does not stop the flow; the download thread below is started in both
			// cases.
			Toast.makeText(this, "SDCard不存在或者写保护", Toast.LENGTH_LONG).show();
		}
		// The handler is in place before the thread can report progress.
		progressHandler = new DukMagazineProgressHandler(this);
		new DownloadThread(this, url, "/sdcard/Duk/DownLoad/").start();
	}
	
	void setUpdateFlag()
	{
		updateFlag = 1;
	}
	
	// merge stored magazine records into the received list, then rewrite the table
	void syncMagazineList()
	{
		// Every received magazine is compared with every stored row, so the work grows with the
		// number of magazines times the number of rows.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("MagazineList", null, null, null, null, null, "id asc");
		for(int i = 0; i < ResponseHandler.periodicals.size(); i++)
		{
			HashMap magazine = (HashMap) ResponseHandler.periodicals.get(i);
			// Matching uses only the name from the response; ids and urls are not compared.
			String name = magazine.get("name").toString();
			int idColumn = cursor.getColumnIndex("MagazineID");
			int urlColumn = cursor.getColumnIndex("MagazineUrl");
			int nameColumn = cursor.getColumnIndex("MagazineName");
			int logColumn = cursor.getColumnIndex("MagazineLog");
			int timeColumn = cursor.getColumnIndex("MagazineTime");
			int pathColumn = cursor.getColumnIndex("MagazinePath");
			// The cursor is rewound for each magazine; when several rows share a name, the values
			// of the last matching row are the ones kept.
			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				String storedId = "" + cursor.getString(idColumn);
				String storedUrl = "" + cursor.getString(urlColumn);
				String storedName = "" + cursor.getString(nameColumn);
				int storedLog = cursor.getInt(logColumn);
				int storedTime = cursor.getInt(timeColumn);
				String storedPath = "" + cursor.getString(pathColumn);
				if(storedName.equals(name))
				{
					// Stored values replace the received ones, so a local path, log and time
					// survive a refresh. Example: if the response lists A and B and the table
					// holds B, then B takes its stored fields and A keeps what the response gave.
					magazine.put("periodical_id", storedId);
					magazine.put("pres_url", storedUrl);
					magazine.put("name", storedName);
					magazine.put("Log", storedLog);
					magazine.put("Time", storedTime);
					magazine.put("pres_path", storedPath);
					ResponseHandler.periodicals.set(i, magazine);
				}
				cursor.moveToNext();
			}
		}
		// The where clause 1 is true for every row, so the table is emptied and rebuilt from the
		// merged list; the cursor opened above stays open until after the inserts.
		db.delete("MagazineList", "1", null);
		for(int i = 0; i < ResponseHandler.periodicals.size(); i++)
		{
			HashMap magazine = (HashMap) ResponseHandler.periodicals.get(i);
			// Every magazine, matched or not, must carry periodical_id, name, pres_url, Log, Time
			// and pres_path, and Log and Time must parse as integers; otherwise this loop throws
			// partway, after the table has already been emptied.
			String periodicalId = magazine.get("periodical_id").toString();
			String name = magazine.get("name").toString();
			String url = magazine.get("pres_url").toString();
			int log = Integer.parseInt(magazine.get("Log").toString());
			int time = Integer.parseInt(magazine.get("Time").toString());
			String path = magazine.get("pres_path").toString();
			ContentValues values = new ContentValues();
			values.put("MagazineID", periodicalId);
			values.put("MagazineUrl", url);
			values.put("MagazineName", name);
			values.put("MagazineLog", log);
			values.put("MagazineTime", time);
			values.put("MagazinePath", path);
			db.insert("MagazineList", null, values);
		}
		cursor.close();
		db.close();
	}
	
	final boolean checkNetwork()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;	
		
		// With no active network the call returns null, which is counted as disconnected.
		if (connectivityManager.getActiveNetworkInfo() != null)
			isConnected = connectivityManager.getActiveNetworkInfo().isAvailable();
		
		// The dialog does not block the caller: false is returned at once, before the user picks
		// either button.
		if(!isConnected)       			
			new AlertDialog.Builder(DukMagazine.this).setTitle("网络连接失败")   
					.setMessage("请检查您的网络设置，点击继续显示缓存数据")   
					.setPositiveButton("设置", new DialogInterface.OnClickListener()
			        {        
						public void onClick(DialogInterface dialog, int which) 
						{
				              Intent settingsIntent = new Intent(Intent.ACTION_MAIN);
				              // Opens the system wireless settings screen by its class name inside
				              // the settings package.
				              settingsIntent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
				              settingsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				              startActivity(settingsIntent);
                		}
					}).setNeutralButton("继续", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) 
						{	
							// proceed to show saved data
							return;
						}
					})
					.show();
				
		return isConnected;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  
        // Item id 0 is the id that onOptionsItemSelected matches to open DownLoad.
        menu.add(0, 0, 0, "下载管理");  
        
        return super.onCreateOptionsMenu(menu); 
    } 
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {  
        switch(item.getItemId()){  
	        case 0: 	        	
	        	// Reuses the shared intent field, so its target switches away from whatever the
	        	// login button set.
	        	intent.setClass(DukMagazine.this, DownLoad.class);
	        	startActivity(intent);
	        	break;        
        }  
        return super.onOptionsItemSelected(item);  
    }
	
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {  
    	
        switch(item.getItemId()){
	        case R.id.delmag: 
	        	new AlertDialog.Builder(DukMagazine.this).setTitle("删除")   
	        		.setMessage("确定删除？将会删除在本地的源文件")   
	        		.setPositiveButton("确定", new MarkReadClick(this)).setNegativeButton("取消", new DialogInterface.OnClickListener()  { 
		        		public void onClick(DialogInterface dialog, int which) {  
		        		return; 
		        	}
                       
	        	})
	            .show();
	        	
	        	break;
        }         
        return super.onContextItemSelected(item);
    }
    
    final void confirmExit() 
    {
    	new AlertDialog.Builder(this).setTitle("退出")   
        	.setMessage("确定退出电脑游戏新干线？")   
        	.setPositiveButton("确定", new ExitConfirmClick(this))
        	.setNegativeButton("取消", new ExitCancelClick(this)).create().show();    
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) {       
		case  KeyEvent.KEYCODE_DPAD_DOWN:         
			break;       
		case KeyEvent.KEYCODE_DPAD_UP:        
			break;        
		case KeyEvent.KEYCODE_BACK: 
			// A repeat count of 0 means only the first press, so holding back does not stack
			// several exit dialogs; the case then falls through into default, which only breaks.
			if(event.getRepeatCount() ==0){          
			confirmExit();
		}     
		default: 
			break; 
		} 		
		// Every key, including those handled above, returns false without calling super.onKeyDown.
		return false;    
	}
	
	@Override
	public void onDestroy() 
	{
		pollTimer.cancel();
		refreshTimer.cancel();
		super.onDestroy();
	}
}
