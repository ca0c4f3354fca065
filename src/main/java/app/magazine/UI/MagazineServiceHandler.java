/*
 * Handler for MagazineService that turns result codes into toasts. Code 1 also forwards a code-2
 * message to DukMagazine's static handler. Code 2 reports a finished download and opens the file
 * only when it is a package. Codes 1001 to 1004 and 1006 each show a fixed error text. Other codes
 * are ignored, and the base handleMessage is never called.
 */
package app.magazine.UI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

import Duk.yt.yht.gnl.download.DownloadManager;

final class MagazineServiceHandler extends Handler {

	private MagazineService service=null;
	
	MagazineServiceHandler(MagazineService service){
		super();
		this.service=service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(service, "注册成功", Toast.LENGTH_SHORT).show();
			// A fresh Message is needed because the incoming one is still being dispatched, and
			// Android does not allow sending a Message that is in use.
			service.message = new Message();
			service.message.what = 2;
			DukMagazine.handler.sendMessage(service.message);
			break;

		case 2:
			Toast.makeText(service,
					DownloadManager.currentFileName + "下载完成",
					Toast.LENGTH_SHORT).show();
			Bundle bundle = msg.getData();
			// The finished file's path arrives in the message bundle under the key COUNT.
			String file_path = bundle.getString("COUNT");
			// Uses the same extension rule as FileOpener, e.g. a path ending in app.APK gives apk.
			String file_type = file_path.substring(
					file_path.lastIndexOf(".") + 1,
					file_path.length()).toLowerCase();
			String type = "*";
			if (file_type.equals("m4a") || file_type.equals("mp3")
					|| file_type.equals("mid") || file_type.equals("xmf")
					|| file_type.equals("ogg") || file_type.equals("wav")) {
				type = "audio";
			}

			else if (file_type.equals("3gp") || file_type.equals("mp4")) {
				type = "video";
			}

			else if (file_type.equals("jpg") || file_type.equals("gif")
					|| file_type.equals("png") || file_type.equals("jpeg")
					|| file_type.equals("bmp")) {
				type = "image";
			} else if (file_type.equals("apk")) {
				type = "application/vnd.android.package-archive";
			}
			// only a downloaded package is opened right away
			if (type.equals("application/vnd.android.package-archive")) {
				FileOpener opener = new FileOpener(service);
				opener.openFile(new File(file_path));
			}
			break;

		case 1004:
			Toast.makeText(service, "用户密码错误", Toast.LENGTH_SHORT).show();
			break;
		case 1006:
			Toast.makeText(service, "用户账号已注册", Toast.LENGTH_SHORT).show();
			break;
		case 1002:
			Toast.makeText(service, "用户信息错误", Toast.LENGTH_SHORT).show();
			break;
		case 1003:
			Toast.makeText(service, "您尚未登录", Toast.LENGTH_SHORT).show();
			break;
		case 1001:
			Toast.makeText(service, "网络错误，正在重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
