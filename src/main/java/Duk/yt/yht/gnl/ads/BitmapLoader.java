/*
 * Collects one image address per ad from ResponseHandler.ads when the object is built. When run as
 * a thread, it downloads and decodes each address in order. The decoded images are then published
 * as the shared static bitmaps list. That list is replaced in a single assignment after every
 * address has been tried, so readers see either the previous set or the complete new one.
 */
package Duk.yt.yht.gnl.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加载图片
 */
public final class BitmapLoader extends Thread{
	/**
	 * Holds the bitmaps decoded by the most recent finished run. A failed download leaves no
	 * entry, so positions here can differ from positions in ResponseHandler.ads.
	 */
	public static ArrayList bitmaps = new ArrayList();
	   
	/**
	 * 新建Bitmap类，添加已有列表
	 */
	private ArrayList loadedBitmaps = new ArrayList(); 
	
	/**
	 * 新建String类，添加所有图片的url
	 */
	private ArrayList imageUrls = new ArrayList();
	
	/**
	 * 新建一个消息类
	 */
	private Message message = new Message();
		
	/**
	 * 构造函数
	 */
	public BitmapLoader(){
		HashMap eachAd;
				
		// 未知类型的广告沿用上一个图片地址
		String imageUrl = null;

		/*
		 * 将图片Url放入Url集
		 */
		if(ResponseHandler.ads.isEmpty()){
			return;
		}else{
			for(int i =0;i<ResponseHandler.ads.size();i++){
				eachAd = (HashMap)ResponseHandler.ads.get(i);
				
				String adType = (String)eachAd.get("adtype");
				
				// Type 1 ads use their icon and type 2 ads their image address. Any other type
				// adds the address kept from the previous ad again, or null if no ad came before
				// it.
				if(adType.equals("1")){
					imageUrl = (String)eachAd.get("adicon");
				}else if(adType.equals("2")){
					imageUrl = (String)eachAd.get("adimg_url");
				}
				imageUrls.add(imageUrl);
			}
		}
	}
	
	/**
	 * 重写run方法，加载图片
	 */
	@Override
	public void run(){
		
		HttpURLConnection urlConn=null;
		
		InputStream is;
		
		BufferedInputStream bis;
		
		for(int i = 0;i<imageUrls.size();i++){
			URL url = null;
			try {
				url = new URL((String)imageUrls.get(i));
				
			} catch (MalformedURLException e) {
				
				e.printStackTrace();
			}
			if(url!=null){
				try {
					urlConn = (HttpURLConnection)url .openConnection();
					
					urlConn.setDoInput(true);
					
					urlConn.connect();
					
					is = urlConn.getInputStream();
					bis = new BufferedInputStream(is);
					Bitmap bitmap = BitmapFactory.decodeStream(bis);
					
					bis.close();
					is.close();
					
	                loadedBitmaps.add(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if(urlConn!=null)
						urlConn.disconnect();
				}
			}
		}
		bitmaps = (ArrayList) loadedBitmaps.clone();
	}
}
