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
	private static ArrayList threads = new ArrayList();
	//每个线程的HashMap,存url，和threadid。
	private HashMap threadEntry = new HashMap();
	//新建一个下载任务
	private HashMap newTask = new HashMap();
	
	private Context context;
	// 正在执行
	private int statusRunning = 0;
	
	// 取消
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
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = new HashMap();
			
			//根据等待状态，循环相应条数
			downLoadInfo=(HashMap) tasks.get(i);
			if(2==Integer.parseInt(downLoadInfo.get("Satus").toString()))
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
				    
				    Cursor cs = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
	    		     
				    ArrayList tasksList = new ArrayList();
				    
				    if(cs.getCount()!=0){
				    int Url,FileName,FilePath, Satus,FileSize,DownFileSize;
				    Url =cs.getColumnIndex("FileUrl");
				    FileName =cs.getColumnIndex("FileName");
				    FilePath =cs.getColumnIndex("FilePath");
				    Satus =cs.getColumnIndex("Satus");
				    FileSize =cs.getColumnIndex("FileSize");
				    DownFileSize =cs.getColumnIndex("DownFileSize");
				    
				    
				    String strUrl = "";
				    String strFileName = "";
				    String strFilePath = "";
				    int intSatus;
				    int strFileSize;
				    int strDownFileSize;
				   
				    cs.moveToFirst();
				    while(!cs.isAfterLast()){
				    	strUrl = ""+cs.getString(Url);
				    	strFileName = ""+cs.getString(FileName);
				    	strFilePath = ""+cs.getString(FilePath);
				    	intSatus = cs.getInt(Satus);
				    	strFileSize = cs.getInt(FileSize);
				    	strDownFileSize=cs.getInt(DownFileSize);
				    	
				    	HashMap hm = new HashMap();
				    	hm.put("FileUrl", strUrl);
				    	hm.put("FileName", strFileName);
				    	hm.put("FilePath", strFilePath);
				    	hm.put("Satus", intSatus);
				    	hm.put("FileSize",strFileSize);
				    	hm.put("DownFileSize", strDownFileSize);
				    	tasksList.add(hm);
				    	cs.moveToNext();
				    }
				    tasks = (ArrayList) tasksList.clone();
		    		      
					    if(cs != null){
					    	cs.close();
		        		     }
		    		 	  		     
				    if(db != null){
		        		     db.close();
		        		     } 
				    }
			    	if(cs != null){
			    		     cs.close();
			    		     }
		
		//从下载完成列表加载数据
			SQLiteDatabase db1 = dbHelper.getReadableDatabase();
			Cursor cs1 = db1.query("FinishTaskList", null, null, null, null, null, "id asc");
			
			ArrayList tasksList1 = new ArrayList();
			   
			if(cs1.getCount()!=0){
			System.out.println("run here Df!11111");
	//	 将数据库中的数据取出来
						 int Url,FileName,FilePath, FileType,FileSize;
						
						 Url = cs1.getColumnIndex("FileUrl");
						 FileName = cs1.getColumnIndex("FileName");
						 FilePath = cs1.getColumnIndex("FilePath");
						 FileType = cs1.getColumnIndex("FileType");
						 FileSize = cs1.getColumnIndex("FileSize");
						 					 
						 //设置初值
						 String strUrl = "";
						 String strFileName = "";
						 String strFilePath = "";
						 String strFileType = "";
						 int intFileSize;
		//				 将数据库中的数据放在列表中
						 cs1.moveToFirst();
						 while(!cs1.isAfterLast()){
							 strUrl = ""+cs1.getString(Url);
							 strFileName = ""+cs1.getString(FileName);
							 strFilePath = ""+cs1.getString(FilePath);
							 strFileType = ""+cs1.getString(FileType);
							 intFileSize = cs1.getInt(FileSize);
							 
							 HashMap hm = new HashMap();
							 hm.put("FileUrl", strUrl);
							 hm.put("FileName", strFileName);
							 hm.put("FilePath", strFilePath);
							 hm.put("FileSize", intFileSize);
							 hm.put("FileType", strFileType);
							 
							 tasksList1.add(hm);
							 cs1.moveToNext();
						 }
							 finishedTasks = (ArrayList) tasksList1.clone();
							 if(cs1 != null){
								     cs1.close();
								     }
							 if (db1 != null){
								  db1.close();
		    		     }	
			}
					if(cs1 != null){
					     cs1.close();
					     }
       		 		 
					if (db1 != null){
						 db1.close();
    		     }
					
					}
	
	/**
	 * 开始下载文件
	 * @param url
	 */
	
	public void startDownload(String url)
    {
    	DownloadRequest request = new DownloadRequest(context,url);  
    	request.start();
    	context.startService(new Intent(context, DownLoadService.class));
    }
	
	/**
	 * 更新任务进度信息
	 * @param url
	 * @param strFileSize
	 * @param strDownFileSize
	 */
	public  void updateProgress(String url,int strFileSize,int strDownFileSize)
	{
		//对下载列进行更新
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				HashMap downLoadInfo1 = new HashMap();
				downLoadInfo1=(HashMap) tasks.get(i);
				downLoadInfo1.put("DownFileSize",strDownFileSize);
				downLoadInfo1.put("FileSize", strFileSize);
				tasks.set(i, downLoadInfo1);
				
				
				//更新数据库
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				ContentValues values = new ContentValues();
				values.put("DownFileSize", strDownFileSize);
				values.put("FileSize", strFileSize);
				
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
	 * @param strFileSize
	 */
	public  void completeTask(String url,String fileName,String filepath,int strFileSize)
	{
		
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
			for(int t=0;t<tasks.size();t++)
				if(url.equals(((HashMap) tasks.get(t)).get("FileUrl"))) done = t;
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) tasks.get(done);
			
			//把这个地址赋给finish列表中
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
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
				values.put("FileSize", strFileSize);
				db.insert("FinishTaskList", null, values);					
			
				//从下载列表中将数据删除
				db.delete("DownLoadTaskList", "FileUrl = ?", new String[] { url });
			}
			
			//如果下载的是杂志，更新杂志列表
			if(fileType.equals("Mag"))
				
			{
				String fileLog = filepath+"/"+fileName;
				
				Cursor cs = db.query("MagazineList", null, null, null, null, null, "id asc");
				
				int MagazineUrl;
				String strMagazineUrl = "";
				
				 MagazineUrl = cs.getColumnIndex("MagazineUrl");
				
				 cs.moveToFirst();
				 while(!cs.isAfterLast()){
					 strMagazineUrl = ""+cs.getString(MagazineUrl);
					 
					 if(strMagazineUrl.equals(url))
					 {
						//将数据更新到数据库中
						ContentValues values = new ContentValues();
						values.put("MagazinePath", fileLog);
						values.put("MagazineLog", 0);
						db.update("MagazineList", values, "MagazineUrl = ?", new String[] { url });
					 }
					 cs.moveToNext();
				 }
			   
				 //游标为使用过的游标，永远不要忘记关闭啊
				     if(cs != null){
				     cs.close();
				     }
				 
				     if (db != null){
				  db.close();
		     }
				     			for(int k=0;k<ResponseHandler.periodicals.size();k++){
				     						     				
										     			HashMap magazine = new HashMap();
												    	
												    	magazine=(HashMap) ResponseHandler.periodicals.get(k);
							     			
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
				HashMap downLoadInfo2 = new HashMap();
				downLoadInfo2=(HashMap) threads.get(i);
				if(url.equals(downLoadInfo2.get("Url").toString()))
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
		Message message = new Message();
		message.what = 2;
		Bundle data=new Bundle();
		data.putString("COUNT", ""+filepath+"/"+ fileName);
		message.setData(data);
		MagazineService.handler.sendMessage(message);
		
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
		
		for(int i=0;i<tasks.size();i++)
		{
			
			HashMap downLoadInfo;
			downLoadInfo=new HashMap();
			downLoadInfo=(HashMap) tasks.get(i);
			
			//判断是否已经存在于列表中
			if(newTask.get("FileUrl").toString().equals(downLoadInfo.get("FileUrl").toString())) {
				
				System.out.println("Task it's in TaskList!!");
				Toast.makeText(context, "此文件已存在,请查看下载列表",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		for(int i=0;i<finishedTasks.size();i++)
		{
			HashMap downLoadInfo;
			//判断是否已经存在于列表中
			downLoadInfo=new HashMap();
			downLoadInfo=(HashMap) finishedTasks.get(i);
			
			//判断是否已经下载过
			if(newTask.get("FileUrl").equals(downLoadInfo.get("FileUrl"))) {
				Toast.makeText(context, "此文件已经下载过，请查看已下载",Toast.LENGTH_SHORT).show();
				return;
			} 
		}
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
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) tasks.get(i);
			
			//如果暂停状态下，按url，或在列表中找到这个地址
			if(2==Integer.parseInt(downLoadInfo.get("Satus").toString())&&url.equals(downLoadInfo.get("FileUrl"))
					|| 3==Integer.parseInt(downLoadInfo.get("Satus").toString())&&url.equals(downLoadInfo.get("FileUrl"))
					|| 1==Integer.parseInt(downLoadInfo.get("Satus").toString())&&url.equals(downLoadInfo.get("FileUrl")))
			{				
				//下载文件，则修改状态
				if(threads.size()<=0)
				{
					//获取地址，文件名。文件路径
				       
					   	String fileName = (String) downLoadInfo.get("FileName");
				        String filePath = (String) downLoadInfo.get("FilePath");
				        int fileLen = Integer.parseInt(downLoadInfo.get("FileSize").toString());
				        int doLen = Integer.parseInt(downLoadInfo.get("DownFileSize").toString()); 
					
				       //创建下载线程
					DownloadThread thread = new DownloadThread(context,url,fileName,filePath, fileLen,doLen);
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
					HashMap downLoadInfo4 = new HashMap();
					downLoadInfo4=(HashMap) tasks.get(i);
					downLoadInfo4.put("Satus", 0);
					tasks.set(i, downLoadInfo4);			
					//登记后再启动，线程结束时才能找到自己的记录
					thread.start();
				}
							
				//如果已有线程在下载，设置该文件的状态为等待
				else if(threads.size()>0)
				{
					System.out.println("Thread is full");
					
					HashMap downLoadInfo2 = new HashMap();
					downLoadInfo2 = (HashMap) tasks.get(i);
					downLoadInfo2.put("Satus", 2);
					tasks.set(i, downLoadInfo2);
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
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) threads.get(i);
			System.out.println("stop it here111111:"+(String) downLoadInfo.get("Url"));
			//判断存在
			if(url.equals(downLoadInfo.get("Url").toString()))
			{
				DownloadThread thread = (DownloadThread) downLoadInfo.get("Threadid");
				thread.stopThread();
				threads.remove(i);
			}
		}
		//修改状态，等待-->暂停
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				downLoadInfo.put("Satus",1);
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
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) threads.get(i);
			System.out.println("stop it here111111:"+(String) downLoadInfo.get("Url"));
			//判断存在
			if(url.equals(downLoadInfo.get("Url").toString()))
			{
				DownloadThread thread = (DownloadThread) downLoadInfo.get("Threadid");
				thread.stopThread();
				threads.remove(i);
			}
		}
		
		for(int i=0;i<tasks.size();i++)
		{
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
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
		pauseTask(url);
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		for(int i=0;i<tasks.size();i++){
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) tasks.get(i);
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
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) tasks.get(i);
			if(url.equals(downLoadInfo.get("FileUrl").toString()))
			{
				HashMap downLoadInfo2 = new HashMap();
				downLoadInfo2=(HashMap) tasks.get(i);
				downLoadInfo2.put("Satus",3);
				tasks.set(i, downLoadInfo2);
			}
		}
		for(int i=0;i<threads.size();i++)
		{
			HashMap downLoadInfo = new HashMap();
			downLoadInfo=(HashMap) threads.get(i);
			if(url.equals(downLoadInfo.get("Url").toString()))
			{
				((DownloadThread) downLoadInfo.get("Threadid")).stopThread();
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
