package app.magazine.UI;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读取合成包的内容动作
 */
public final class ImageFileReader { // singleton
	private static ImageFileReader instance = new ImageFileReader();

	public static int getImageCount(String str) {
		return Integer.valueOf((String) readHeader(str).get("imgSum"))
				.intValue();
	}

	
	/**
	 * index is 1-based.
	 */
	public static byte[] getImageBytes(String str, int index) {
		int i = index - 1;
		HashMap hashMap2 = new HashMap();
		List arrayList = new ArrayList();
		long valueOf = Long.valueOf(
				(String) readHeader(str).get("headLength")).longValue();
		long fileLength = new File(str).length();
		// The header length must fit within the file and within an int array.
		if (valueOf < 0 || valueOf > fileLength || valueOf > Integer.MAX_VALUE) {
			return null;
		}
		byte[] bArr = new byte[((int) valueOf)];
		byte[] bArr2 = null;
		try {
			FileInputStream headStream = new FileInputStream(str);
			headStream.read(bArr, 0, (int) valueOf);
			headStream.close();
			String[] split = new String(bArr)
					.split("#");
			for (int i2 = 0; i2 < split.length; i2++) {
				arrayList.add(split[i2].split(","));
			}
			// The first and last '#'-separated parts are not image entries and are dropped.
			arrayList.remove(0);
			arrayList.remove(arrayList.size() - 1);
			if (i < 0 || i >= arrayList.size()) {
				return null;
			}
			String[] strArr = (String[]) arrayList.get(i);
			// Each entry is "start,end" byte offsets; the image is the bytes from start up to but
			// not including end.
			int valueOf2 = Integer.valueOf(strArr[0]).intValue();
			int valueOf3 = Integer.valueOf(strArr[1]).intValue();
			if (valueOf2 < 0 || valueOf3 < valueOf2 || valueOf3 > fileLength) {
				return null;
			}
			bArr2 = new byte[(valueOf3 - valueOf2)];
			FileInputStream fIS = new FileInputStream(str);
			fIS.skip((long) valueOf2);
			fIS.read(bArr2, 0, valueOf3 - valueOf2);
			fIS.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bArr2;
	}

	/**
	 * Reads the first 30 bytes as '-'-separated fields; the fifth is cut at '#'. On failure,
	 * missing keys leave the map partly filled.
	 */
	private static HashMap readHeader(String str) {
		HashMap hashMap = new HashMap();
		byte[] bArr = new byte[30];
		try {
			FileInputStream fis = new FileInputStream(str);
			fis.read(bArr, 0, 30);
			fis.close();
			String[] split = new String(bArr).split("-");
			hashMap.put("A",split[0]);
			hashMap.put("format",split[1]);
			hashMap.put("imgSum",split[2]);
			hashMap.put("imgType",split[3]);
			hashMap.put("headLength",
					split[4].substring(0, split[4].indexOf("#")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}
}
