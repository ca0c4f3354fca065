/*
 * Shared percent that engine-mode DownloadThread sets before each progress message.
 */
package Duk.yt.yht.gnl.download;

/**
 * 强制更新的下载进度（百分比）
 */
public final class DownloadProgress {
	public static int percent = 0;
}
