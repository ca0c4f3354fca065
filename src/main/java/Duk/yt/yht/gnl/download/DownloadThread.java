/*
 * Streams one HTTP download into filePath/fileName on its own thread, asking the server for a
 * Range from downloadedLen and writing from that offset. A DownloadManager task reports each chunk
 * through updateProgress and ends with completeTask or, on an IOException, suspendTask. An engine
 * download instead sets DownloadProgress.percent and sends message 1 to
 * DukMagazine.progressHandler after each chunk, 3 on completion and 2 on an IOException, while
 * still recording completion with its manager. stopThread ends the read loop at the next chunk.
 */
package Duk.yt.yht.gnl.download;

import app.magazine.UI.DukMagazine;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程：把 url 下载到 filePath/fileName，从已下载的长度处续传。
 */
public final class DownloadThread extends Thread {
	private DownloadManager manager;
	private String url;
	private String fileName;
	private String filePath;
	/**
	 * Expected total length; run recomputes it from the response, so the value passed in is only a
	 * starting value.
	 */
	private int fileLen;
	private int downloadedLen;
	// 强制更新引擎：进度报给 DukMagazine.progressHandler
	private boolean engine = false;
	/**
	 * volatile so that stopThread, called from another thread, is seen by the read loop.
	 */
	private volatile boolean running = true;

	/**
	 * 下载管理的任务，由 DownloadManager 登记后启动
	 */
	public DownloadThread(Context context, String url, String fileName, String filePath, int fileLen, int downloadedLen) {
		this.manager = new DownloadManager(context);
		this.url = url;
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileLen = fileLen;
		this.downloadedLen = downloadedLen;
	}

	/**
	 * 强制更新，下载新引擎到 dir，由调用者启动
	 */
	public DownloadThread(Context context, String url, String dir) {
		this.manager = new DownloadManager(context);
		this.url = url;
		// The name is everything after the last '/': for ".../engine/new.apk" it is "new.apk"; a
		// url without '/' gives lastIndexOf -1, so the whole url.
		this.fileName = url.substring(url.lastIndexOf('/') + 1);
		this.filePath = dir;
		this.engine = true;
	}

	/**
	 * 停止下载（暂停、取消、删除）
	 */
	public void stopThread() {
		running = false;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only a download with stored bytes asks to resume; a fresh one sends a plain request.
			if (downloadedLen > 0)
				conn.setRequestProperty("Range", "bytes=" + downloadedLen + "-");
			// 服务器不支持续传时从头下载
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
				downloadedLen = 0;
			// On a 206 the content length counts only the remaining bytes, so the total adds the
			// offset: 500 stored plus 1500 sent gives 2000; on a full answer downloadedLen is
			// already 0.
			fileLen = downloadedLen + conn.getContentLength();
			new File(filePath).mkdirs();
			RandomAccessFile file = new RandomAccessFile(new File(filePath, fileName), "rw");
			// Cuts off anything past the write position, so a restart from 0 empties the old file
			// and a resume leaves no stale tail.
			file.setLength(downloadedLen);
			file.seek(downloadedLen);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			// running is tested before each read, so a stop takes effect between chunks and leaves
			// the bytes written so far in the file.
			while (running && (n = in.read(buffer)) != -1) {
				file.write(buffer, 0, n);
				downloadedLen += n;
				if (engine) {
					// The product is taken in long so downloads over about 21 MB do not overflow
					// int; 1,000,000 of 4,000,000 bytes gives 25.
					DownloadProgress.percent = (int) (downloadedLen * 100L / fileLen);
					DukMagazine.progressHandler.sendEmptyMessage(1);
				} else {
					manager.updateProgress(url, fileLen, downloadedLen);
				}
			}
			in.close();
			file.close();
			// Reached after end of stream or a stop; only a download that was not stopped is
			// recorded as complete.
			if (running) {
				manager.completeTask(url, fileName, filePath, fileLen);
				if (engine)
					DukMagazine.progressHandler.sendEmptyMessage(3);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A stopped manager task is not suspended here, so a pause or delete that broke the
			// connection keeps the state it set.
			if (engine)
				DukMagazine.progressHandler.sendEmptyMessage(2);
			else if (running)
				manager.suspendTask(url);
		}
	}
}
