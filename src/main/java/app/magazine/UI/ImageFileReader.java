/*
 * Reads images out of one packed file. The first 30 bytes hold a dash-separated header whose fifth
 * field, cut at '#', gives the length of an index block; that block, split on '#' and then on ',',
 * lists the start and end byte offsets of each image. getImageBytes reads the header and index
 * again on every call and returns one image's bytes, or null when the lengths or index do not fit
 * the file.
 */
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

	public static int getImageCount(String path) {
		return Integer.valueOf((String) readHeader(path).get("imgSum"))
				.intValue();
	}

	
	/**
	 * index is 1-based: index 1 maps to the first range left after the outer parts of the index
	 * block are dropped.
	 */
	public static byte[] getImageBytes(String path, int index) {
		int position = index - 1;
		List entries = new ArrayList();
		long headLength = Long.valueOf(
				(String) readHeader(path).get("headLength")).longValue();
		long fileLength = new File(path).length();
		if (headLength < 0 || headLength > fileLength || headLength > Integer.MAX_VALUE) {
			return null;
		}
		byte[] head = new byte[((int) headLength)];
		byte[] image = null;
		try {
			FileInputStream headStream = new FileInputStream(path);
			headStream.read(head, 0, (int) headLength);
			headStream.close();
			String[] parts = new String(head)
					.split("#");
			for (int i = 0; i < parts.length; i++) {
				entries.add(parts[i].split(","));
			}
			// Only the parts between the first and last '#' are used as ranges, so the leading and
			// trailing parts are removed before indexing.
			entries.remove(0);
			entries.remove(entries.size() - 1);
			if (position < 0 || position >= entries.size()) {
				return null;
			}
			String[] range = (String[]) entries.get(position);
			int start = Integer.valueOf(range[0]).intValue();
			int end = Integer.valueOf(range[1]).intValue();
			// An entry "100,250" yields 150 bytes read from offset 100; a range that ends past the
			// file length returns null.
			if (start < 0 || end < start || end > fileLength) {
				return null;
			}
			image = new byte[(end - start)];
			FileInputStream imageStream = new FileInputStream(path);
			imageStream.skip(start);
			imageStream.read(image, 0, end - start);
			imageStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * On a failure the map holds only the fields stored before it.
	 */
	private static HashMap readHeader(String path) {
		HashMap header = new HashMap();
		byte[] bytes = new byte[30];
		try {
			FileInputStream in = new FileInputStream(path);
			in.read(bytes, 0, 30);
			in.close();
			String[] fields = new String(bytes).split("-");
			header.put("A",fields[0]);
			header.put("format",fields[1]);
			header.put("imgSum",fields[2]);
			header.put("imgType",fields[3]);
			header.put("headLength",
					fields[4].substring(0, fields[4].indexOf("#")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return header;
	}
}
