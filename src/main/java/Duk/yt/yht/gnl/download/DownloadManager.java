/*
 * Keeps pending and finished downloads in static lists that mirror the DownLoadTaskList and
 * FinishTaskList tables, and runs at most one DownloadThread at a time. addTask records a task and
 * calls startThread, which starts a thread only when the threads registry is empty and otherwise
 * marks the task waiting. completeTask, pauseTask and suspendTask free that slot, then call
 * resumeWaiting to start the next waiting task. Progress and completion reach the screens and
 * services through their static handlers, with message 1 asking for a list refresh. Because the
 * lists are static, every instance shares them.
 */
package Duk.yt.yht.gnl.download;

import Duk.yt.yht.gnl.ads.ResponseHandler;
import Duk.yt.yht.gnl.db.DownloadDatabaseHelper;
import app.magazine.UI.DownLoad;
import app.magazine.UI.DownLoadService;
import app.magazine.UI.DukMagazine;
import app.magazine.UI.MagazineService;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载管理器实现
 *
 */
public final class  DownloadManager 
{
	/**
	 * 本地数据库操作
	 */
	private DownloadDatabaseHelper dbHelper;
	/**
	 * 最近下载完成的文件名
	 */
	public static String currentFileName;
	/**
	 * Registry of running downloads, each entry a map from Url to the DownloadThread stored under
	 * Threadid. startThread treats any entry at all as the single download slot being taken.
	 */
	private static ArrayList threads = new ArrayList();
	//每个线程的HashMap,存url，和threadid。
	private HashMap threadEntry = new HashMap();
	//新建一个下载任务
	private HashMap newTask = new HashMap();
	
	private Context context;
	// 正在执行
	private int statusRunning = 0;
	
	// 停止
	private int statusStopped = 1;
	
	// 等待
	private int statusWaiting = 2;
	
	// 暂停
	private int statusPaused = 3;
	
	// 初始化
	private int statusInitial = 0;
	
	// 准备
	private int statusReady = 1;
	/**
	 * 所有的下载信息
	 */
	public static ArrayList tasks = new ArrayList();
	
	/**
	 * 所有完成的下载信息
	 */
	public  static ArrayList finishedTasks = new ArrayList();
	
	/**
	 * 构造函数。
	 * @param context
	 */
	public DownloadManager(Context context) {
		this.context = context;
		dbHelper = new DownloadDatabaseHelper(this.context);
		// tasks is static, so a later manager reuses the lists already in memory instead of
		// rereading the tables.
		if (tasks.size() == 0)
		{
			loadTasks();
		}
	}
	/**
	 * 私有方法，启动处于等待状态的任务。
	 */
	private void resumeWaiting()
	{
		// Each task in status 2 is passed to startThread. Only the first can take a free slot; for
		// the rest, startThread finds the registry occupied and leaves them waiting.
		for(int i=0;i<tasks.size();i++)
		{
			//根据等待状态，循环相应条数
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			if(statusWaiting==Integer.parseInt(downLoadInfo.get("Satus").toString()))
			{
				startThread(downLoadInfo.get("FileUrl").toString());
			}
		}	
	}
	/**
	 * 私有方法，加载缓存下载列表和已下载列表
	 */
	private void loadTasks(){
		//从下载列表加载数据
			SQLiteDatabase db = dbHelper.getReadableDatabase();
	    		     
				    String tableName = "DownLoadTaskList";
				    String[] columns=null;
				    String selection=null;
				    String[] selectionArgs=null;
				    String groupBy=null;
				    String having=null;
				    String orderBy = "id asc"; //order
				    
				    // Rows come back in id order, so tasks keeps the order in which the tasks were
				    // added.
				    Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
	    		     
				    ArrayList tasksList = new ArrayList();
				    
				    if(cursor.getCount()!=0){
				    int urlColumn,fileNameColumn,filePathColumn, statusColumn,fileSizeColumn,downFileSizeColumn;
				    urlColumn =cursor.getColumnIndex("FileUrl");
				    fileNameColumn =cursor.getColumnIndex("FileName");
				    filePathColumn =cursor.getColumnIndex("FilePath");
				    statusColumn =cursor.getColumnIndex("Satus");
				    fileSizeColumn =cursor.getColumnIndex("FileSize");
				    downFileSizeColumn =cursor.getColumnIndex("DownFileSize");
				    
				    
				    String fileUrl = "";
				    String fileName = "";
				    String filePath = "";
				    int status;
				    int fileSize;
				    int downFileSize;
				   
				    cursor.moveToFirst();
				    while(!cursor.isAfterLast()){
				    	// Concatenating with an empty string turns a null column into the text
				    	// "null" instead of a null value.
				    	fileUrl = ""+cursor.getString(urlColumn);
				    	fileName = ""+cursor.getString(fileNameColumn);
				    	filePath = ""+cursor.getString(filePathColumn);
				    	status = cursor.getInt(statusColumn);
				    	fileSize = cursor.getInt(fileSizeColumn);
				    	downFileSize=cursor.getInt(downFileSizeColumn);
				    	
				    	HashMap task = new HashMap();
				    	task.put("FileUrl", fileUrl);
				    	task.put("FileName", fileName);
				    	task.put("FilePath", filePath);
				    	task.put("Satus", status);
				    	task.put("FileSize",fileSize);
				    	task.put("DownFileSize", downFileSize);
				    	tasksList.add(task);
				    	cursor.moveToNext();
				    }
				    // The in-memory list is replaced only when the table has rows; with an empty
				    // table, tasks keeps whatever it already held.
				    tasks = (ArrayList) tasksList.clone();
		    		      
					    if(cursor != null){
					    	cursor.close();
		        		     }
		    		 	  		     
				    if(db != null){
		        		     db.close();
		        		     } 
				    }
			    	if(cursor != null){
			    		     cursor.close();
			    		     }
		
		//从下载完成列表加载数据
			SQLiteDatabase finishedDb = dbHelper.getReadableDatabase();
			// Finished rows carry FileType instead of Satus and DownFileSize, so these maps have a
			// different key set from the pending ones.
			Cursor finishedCursor = finishedDb.query("FinishTaskList", null, null, null, null, null, "id asc");
			
			ArrayList finishedList = new ArrayList();
			   
			if(finishedCursor.getCount()!=0){
			System.out.println("run here Df!11111");
	//	 将数据库中的数据取出来
						 int urlColumn,fileNameColumn,filePathColumn, fileTypeColumn,fileSizeColumn;
						
						 urlColumn = finishedCursor.getColumnIndex("FileUrl");
						 fileNameColumn = finishedCursor.getColumnIndex("FileName");
						 filePathColumn = finishedCursor.getColumnIndex("FilePath");
						 fileTypeColumn = finishedCursor.getColumnIndex("FileType");
						 fileSizeColumn = finishedCursor.getColumnIndex("FileSize");
						 					 
						 //设置初值
						 String fileUrl = "";
						 String fileName = "";
						 String filePath = "";
						 String fileType = "";
						 int fileSize;
		//				 将数据库中的数据放在列表中
						 finishedCursor.moveToFirst();
						 while(!finishedCursor.isAfterLast()){
							 fileUrl = ""+finishedCursor.getString(urlColumn);
							 fileName = ""+finishedCursor.getString(fileNameColumn);
							 filePath = ""+finishedCursor.getString(filePathColumn);
							 fileType = ""+finishedCursor.getString(fileTypeColumn);
							 fileSize = finishedCursor.getInt(fileSizeColumn);
							 
							 HashMap task = new HashMap();
							 task.put("FileUrl", fileUrl);
							 task.put("FileName", fileName);
							 task.put("FilePath", filePath);
							 task.put("FileSize", fileSize);
							 task.put("FileType", fileType);
							 
							 finishedList.add(task);
							 finishedCursor.moveToNext();
						 }
							 // finishedTasks is likewise replaced only when FinishTaskList has
							 // rows.
							 finishedTasks = (ArrayList) finishedList.clone();
							 if(finishedCursor != null){
								     finishedCursor.close();
								     }
							 if (finishedDb != null){
								  finishedDb.close();
		    		     }	
			}
					if(finishedCursor != null){
					     finishedCursor.close();
					     }
       		 		 
					if (finishedDb != null){
						 finishedDb.close();
    		     }
					
					}
	
	/**
	 * 开始下载文件
	 * @param url
	 */
	
	public void startDownload(String url)
    {
    	// The request derives the file name and calls addTask with status 2, which may start the
    	// thread at once. The service is started after that call returns.
    	DownloadRequest request = new DownloadRequest(context,url);  
    	request.start();
    	context.startService(new Intent(context, DownLoadService.class));
    }
	
	/**
	 * 更新任务进度信息
	 * @param url
	 * @param fileSize
	 * @param downFileSize
	 */
	public  void updateProgress(String url,int fileSize,int downFileSize)
	{
		//对下载列进行更新
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			// Every task with this URL gets both sizes and its DownLoadTaskList row rewritten, and
			// the download screen is told to refresh if it is showing. An unknown URL changes
			// nothing.
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				downLoadInfo.put("DownFileSize",downFileSize);
				downLoadInfo.put("FileSize", fileSize);
				tasks.set(i, downLoadInfo);
				
				
				//更新数据库
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				ContentValues values = new ContentValues();
				values.put("DownFileSize", downFileSize);
				values.put("FileSize", fileSize);
				
				//更新数据
				db.update("DownLoadTaskList", values, "FileUrl = ?", new String[] { url });
				db.close();					
			
				//对下载界面进行更新
				if(DownLoad.isShowing){
    			    Message message = new Message();
    			    message.what = 1;
    			    
    			    DownLoad.handler.sendMessage(message);  			    
    			    }
			}
		}
	}
	/**
	 * 完成下载任务
	 * @param url
	 * @param fileName
	 * @param filepath
	 * @param fileSize
	 */
	public  void completeTask(String url,String fileName,String filepath,int fileSize)
	{
		
		// The connection is opened up front because both the task move and the magazine update
		// write through it.
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
	    
		String fileType = "";
		//获得文件后缀
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
		  if(suffix.equals("m4a")||suffix.equals("mp3")||suffix.equals("mid")||
		       suffix.equals("xmf")||suffix.equals("ogg")||suffix.equals("wav")){
		      fileType = "audio";
		     }else if(suffix.equals("3gp")||suffix.equals("mp4")){
		      fileType = "video";
		     }else if(suffix.equals("jpg")||suffix.equals("gif")||suffix.equals("png")||
		       suffix.equals("jpeg")||suffix.equals("bmp")){
		      fileType = "image";
		     }else if(suffix.equals("apk")){
		      fileType = "application/vnd.android.package-archive";
		     }
		     else if (suffix.equals("dmag")){
		     	 fileType = "Mag";
		     }
		     else{
		      fileType = "*";
		     }
		
		//判断一下列表中是否有任务
		if(tasks.size()>0){
			
			//取出列表中下载完成的任务（前面的任务可能已暂停）
			int done = 0;
			// The last task with this URL is picked. If none matches, done stays 0, and the URL
			// check below stops the first task from being moved.
			for(int t=0;t<tasks.size();t++)
				if(url.equals(((HashMap) tasks.get(t)).get("FileUrl"))) done = t;
			HashMap downLoadInfo = (HashMap) tasks.get(done);
			
			//把这个地址赋给finish列表中
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				// The same map moves from tasks to finishedTasks, so in memory it keeps Satus and
				// DownFileSize rather than the FileType stored in the table.
				finishedTasks.add(downLoadInfo);
				tasks.remove(done);
				
				//获取下载完成的文件信息，保存到数据库
				//保存路径
				ContentValues values = new ContentValues();
				//将数据加入临时变量
				values.put("FileUrl", url);
				values.put("FileName", fileName);
				values.put("FilePath", filepath);
				values.put("FileType", fileType);
				values.put("FileSize", fileSize);
				db.insert("FinishTaskList", null, values);					
			
				//从下载列表中将数据删除
				db.delete("DownLoadTaskList", "FileUrl = ?", new String[] { url });
			}
			
			//如果下载的是杂志，更新杂志列表
			if(fileType.equals("Mag"))
				
			{
				// MagazineList stores the full local path. MagazineLog 0 is written both to the
				// table and to the matching periodicals entry under Log, and then the magazine
				// screen is sent message 1.
				String fileLog = filepath+"/"+fileName;
				
				Cursor cursor = db.query("MagazineList", null, null, null, null, null, "id asc");
				
				int urlColumn;
				String magazineUrl = "";
				
				 urlColumn = cursor.getColumnIndex("MagazineUrl");
				
				 cursor.moveToFirst();
				 while(!cursor.isAfterLast()){
					 magazineUrl = ""+cursor.getString(urlColumn);
					 
					 if(magazineUrl.equals(url))
					 {
						//将数据更新到数据库中
						ContentValues values = new ContentValues();
						values.put("MagazinePath", fileLog);
						values.put("MagazineLog", 0);
						db.update("MagazineList", values, "MagazineUrl = ?", new String[] { url });
					 }
					 cursor.moveToNext();
				 }
			   
				 //游标为使用过的游标，永远不要忘记关闭啊
				     if(cursor != null){
				     cursor.close();
				     }
				 
				     if (db != null){
				  db.close();
		     }
				     			// ResponseHandler.periodicals is matched on pres_url against the
				     			// downloaded URL, so the cached magazine list agrees with the
				     			// table without a reload.
				     			for(int k=0;k<ResponseHandler.periodicals.size();k++){
				     						     				
										     			HashMap magazine = (HashMap) ResponseHandler.periodicals.get(k);
							     			
												    	if(url.equals(magazine.get("pres_url"))){
												    			magazine.remove("Log");
												    			magazine.put("Log", 0);
												    			
												    			ResponseHandler.periodicals.set(k, magazine);
												    	   }
								     					
				     						   }
									 Message message = new Message();
	    				   			message.what = 1;
	   					   			DukMagazine.handler.sendMessage(message);					
			}
			
			//除去线程列表里的信息
			for(int i=0;i<threads.size();i++)
			{
				// Removing the registry entry frees the single download slot that resumeWaiting
				// needs at the end.
				HashMap threadInfo = (HashMap) threads.get(i);
				if(url.equals(threadInfo.get("Url").toString()))
				{
					threads.remove(i);
				}
			}
		}
		
		//判断最终完成的界面是否显示,暂定使用布尔值
		if(DownLoad.isShowing){
		Message message = new Message();
	    message.what = 1;
	    DownLoad.handler.sendMessage(message);
	    }
		
		currentFileName=fileName;
		// MagazineService is always sent message 2 with the full path under COUNT, even when no
		// task matched the URL.
		Message message = new Message();
		message.what = 2;
		Bundle data=new Bundle();
		data.putString("COUNT", ""+filepath+"/"+ fileName);
		message.setData(data);
		MagazineService.handler.sendMessage(message);
		
		// isOpen guards this close because the magazine branch may already have closed the
		// connection.
		if(db.isOpen())
			db.close();
		
		//开始后续个任务
		resumeWaiting();		
	}
		
	/**
	 * 新建任务
	 * @param url
	 * @param name
	 * @param path
	 * @param initialStatus
	 * @param totalLen
	 * @param downloadedLen
	 */
	public void addTask(String url,String name,String path,int initialStatus,int totalLen,int downloadedLen){
		
		newTask = new HashMap();
		newTask.put("FileUrl", url);
		newTask.put("FileName", name);
		newTask.put("FilePath", path);
		newTask.put("Satus", initialStatus);
		newTask.put("FileSize", totalLen);		
		newTask.put("DownFileSize", downloadedLen);
		
		
		//对下载列表进行遍历
		System.out.println("Task it's in TaskList!!"+tasks.size());
		
		// The URL is the task's identity. A URL that is already pending or already finished is
		// refused with a toast, and nothing is stored.
		for(int i=0;i<tasks.size();i++)
		{
			
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			
			//判断是否已经存在于列表中
			if(newTask.get("FileUrl").toString().equals(downLoadInfo.get("FileUrl").toString())) {
				
				System.out.println("Task it's in TaskList!!");
				Toast.makeText(context, "此文件已存在,请查看下载列表",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		for(int i=0;i<finishedTasks.size();i++)
		{
			HashMap downLoadInfo = (HashMap) finishedTasks.get(i);
			
			//判断是否已经下载过
			if(newTask.get("FileUrl").equals(downLoadInfo.get("FileUrl"))) {
				Toast.makeText(context, "此文件已经下载过，请查看已下载",Toast.LENGTH_SHORT).show();
				return;
			} 
		}
		// The task goes into memory and into DownLoadTaskList before startThread, which must find
		// it in tasks to read its status. With status 2 it either starts now or stays waiting.
		tasks.add(newTask);
		//存下数据库
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		
		//将数据插入数据库
		ContentValues values = new ContentValues();
		
		//将数据加入临时变量
		values.put("FileUrl", url);
		values.put("FileName", name);
		values.put("FilePath", path);
		values.put("Satus", initialStatus);
		values.put("FileSize", totalLen);
		values.put("DownFileSize", downloadedLen);
		db.insert("DownLoadTaskList", null, values);
		
		if(db!=null)
		{
			db.close();
		}
		startThread(url);
	}
	
	/**
	 * 执行每个线程
	 * @param url
	 */
	public void startThread(String url)
	{
		for(int i=0;i<tasks.size();i++)
		{
			// Only a task whose URL matches and whose status is waiting (2), paused (3) or stopped
			// (1) can start; a running task (0) is left alone.
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			
			//如果暂停状态下，按url，或在列表中找到这个地址
			if(statusWaiting==Integer.parseInt(downLoadInfo.get("Satus").toString())&&url.equals(downLoadInfo.get("FileUrl"))
					|| statusPaused==Integer.parseInt(downLoadInfo.get("Satus").toString())&&url.equals(downLoadInfo.get("FileUrl"))
					|| statusStopped==Integer.parseInt(downLoadInfo.get("Satus").toString())&&url.equals(downLoadInfo.get("FileUrl")))
			{				
				//下载文件，则修改状态
				if(threads.size()<=0)
				{
					//获取地址，文件名。文件路径
				       
					   	String fileName = (String) downLoadInfo.get("FileName");
				        String filePath = (String) downLoadInfo.get("FilePath");
				        int fileLen = Integer.parseInt(downLoadInfo.get("FileSize").toString());
				        int downloadedLen = Integer.parseInt(downLoadInfo.get("DownFileSize").toString()); 
					
				       //创建下载线程
					DownloadThread thread = new DownloadThread(context,url,fileName,filePath, fileLen,downloadedLen);
					if(DownLoad.isShowing){
	    			Message message = new Message();
	    			message.what = 1;
	    			DownLoad.handler.sendMessage(message);
	    			    }					
					//对线程列表进行更新
					threadEntry.put("Url", url);
					System.out.println("this thread is："+thread);
					threadEntry.put("Threadid", thread);
					threads.add(threadEntry);
					
					//修改相应的状态
					downLoadInfo.put("Satus", statusRunning);
					tasks.set(i, downLoadInfo);			
					//登记后再启动，线程结束时才能找到自己的记录
					thread.start();
				}
							
				//如果已有线程在下载，设置该文件的状态为等待
				else if(threads.size()>0)
				{
					System.out.println("Thread is full");
					
					// Another download holds the slot, so this one is marked waiting and is picked
					// up by resumeWaiting once the slot frees.
					downLoadInfo.put("Satus", statusWaiting);
					tasks.set(i, downLoadInfo);
					return;
				}
			}	
		}	
	}
	/**
	 * 暂停下载任务
	 * @param url
	 */
	public void pauseTask(String url){
		
		System.out.println("stop it here:"+url);
		
		//便利所有列表，实际上只有一项。
		for(int i=0;i<threads.size();i++)
		{
			HashMap threadInfo = (HashMap) threads.get(i);
			System.out.println("stop it here111111:"+threadInfo.get("Url"));
			//判断存在
			if(url.equals(threadInfo.get("Url").toString()))
			{
				// The running thread for this URL is told to stop and is unregistered, which frees
				// the slot.
				DownloadThread thread = (DownloadThread) threadInfo.get("Threadid");
				thread.stopThread();
				threads.remove(i);
			}
		}
		//修改状态，等待-->暂停
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				// The status set here is 1 (stopped). The task stays in tasks and in the table, so
				// startThread can restart it, and resumeWaiting then offers the slot to a waiting
				// task.
				downLoadInfo.put("Satus",statusStopped);
				tasks.set(i, downLoadInfo);
			}
		}
		
		resumeWaiting();
	}
	
	/**
	 * 取消下载任务
	 * @param url
	 */
	public void cancelTask(String url){
		//便利所有列表，实际上只有一项。
		for(int i=0;i<threads.size();i++)
		{
			HashMap threadInfo = (HashMap) threads.get(i);
			System.out.println("stop it here111111:"+threadInfo.get("Url"));
			//判断存在
			if(url.equals(threadInfo.get("Url").toString()))
			{
				DownloadThread thread = (DownloadThread) threadInfo.get("Threadid");
				thread.stopThread();
				threads.remove(i);
			}
		}
		
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				// The partial file and the table row are removed. startDownload then queues the
				// same URL again with a downloaded length of 0, so the download starts over.
				File file =new File(downLoadInfo.get("FilePath").toString()+"/"+downLoadInfo.get("FileName").toString());
				file.delete();
				tasks.remove(i);
				//从下载列表中将数据删除
				SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			    db.delete("DownLoadTaskList", "FileUrl = ?", new String[] { url });
			    if(db!=null)
			    {
			    	db.close();
			    }
				startDownload(url);
			}
		}
	}

	/**
	 * 删除相关文件
	 * @param url
	 */
	public void deleteTaskFile(String url){
		// Pausing first stops and unregisters any thread for this URL before its file and row are
		// deleted.
		pauseTask(url);
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		for(int i=0;i<tasks.size();i++){
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString())){
				tasks.remove(i);
				File file =new File(downLoadInfo.get("FilePath").toString()+"/"+downLoadInfo.get("FileName").toString());
				file.delete();
				db.delete("DownLoadTaskList", "FileUrl = ?", new String[] { url });
	}
	}
		db.close();
		if(DownLoad.isShowing){
		    Message message = new Message();
		    message.what = 1;		    
		    DownLoad.handler.sendMessage(message);
	}
	}
	/**
	 * 暂停指定的任务
	 * @param url
	 */
	public void suspendTask(String url){
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = (HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				// The task is marked paused (3), unlike pauseTask, which sets stopped (1);
				// startThread accepts both.
				downLoadInfo.put("Satus",statusPaused);
				tasks.set(i, downLoadInfo);
			}
		}
		for(int i=0;i<threads.size();i++)
		{
			HashMap threadInfo = (HashMap) threads.get(i);
			if(url.equals(threadInfo.get("Url").toString()))
			{
				((DownloadThread) threadInfo.get("Threadid")).stopThread();
				threads.remove(i);
		}

			resumeWaiting();
		}
		if(DownLoad.isShowing){
		    Message message = new Message();
		    message.what = 1;		    
		    DownLoad.handler.sendMessage(message);
	}
		
	}

}
