/*
 * Opens a file in whichever app handles it by building a VIEW intent whose MIME type is guessed
 * from the file's extension; the Context given to the constructor starts that activity.
 */
package app.magazine.UI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class FileOpener {
	private Context context = null;

	public FileOpener(Context context) {
		this.context = context;
	}

	public void openFile(File file) {

		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(Intent.ACTION_VIEW);

		String fileName = file.getName();

		// Takes the text after the last dot, lowercased; a name with no dot makes lastIndexOf
		// return -1, so the whole name is used, e.g. README becomes readme.
		String file_type = fileName
				.substring(fileName.lastIndexOf(".") + 1,
						fileName.length()).toLowerCase();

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

		if (!file_type.equals("apk")) {
			type += "/*";

		}
		Uri data = Uri.fromFile(file);

		intent.setDataAndType(data, type);

		context.startActivity(intent);

	}
}
