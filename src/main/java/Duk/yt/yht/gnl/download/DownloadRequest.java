/*
 * Turns a URL into a queued download. The constructor makes sure the download folder exists and
 * picks the local file name, and start hands both to a new DownloadManager as a task.
 */
package Duk.yt.yht.gnl.download;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/**
 * 下载请求类
 */
public final class DownloadRequest {
    private String url;
    
    /**
     *下载输出文件
     */
    private String fileName;
    private String downloadDir="/sdcard/Duk/DownLoad";
    private int downloadedSize = 0;
    private int totalSize = 0;
    /**
     * Status 2 is the manager's waiting status, which startThread accepts, so the task either
     * begins at once or waits for the running download.
     */
    private int initialStatus = 2;
    private DownloadManager downloader;
	private Context context;
	private File dirFile = null;
    
    public DownloadRequest(Context ctx,String url) {
       this.context = ctx;
       this.url = url;
       
      
       dirFile = new File(downloadDir);
       boolean created = false;
       //如果文件夹不存在，则新建
       if(!dirFile.exists()&&!dirFile.isDirectory()){
    	   
    	   created = dirFile.mkdirs();
    	   if(created){
    		   System.out.println(" ok:Creat File sucssful!!! ");
    	   }else{
    		   System.out.println(" err:Creat File wrong!!! ");
    	   }
    	   
       }
      // The name is the text after the last slash, so a URL ending in "/" yields an empty name and
      // gets a random UUID with a .tmp suffix instead.
      String file = url.substring(url.lastIndexOf('/') + 1);
       if(file==null||"".equals(file.trim())) {
    	   file = UUID.randomUUID()+".tmp";
       }
  
       this.fileName = file;
    }
    
    public void start() {
    	downloader = new DownloadManager(context);
    	downloader.addTask(url, fileName , downloadDir , initialStatus , totalSize , downloadedSize);
    }
    

}
