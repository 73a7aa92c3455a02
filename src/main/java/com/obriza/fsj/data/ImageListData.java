/*
 * Caches decoded bitmaps in a map keyed by file name, and can recycle all of them at once to
 * release their pixel memory.
 */
package com.obriza.fsj.data;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageListData {
	private Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	
	public void addFileBitmap(String fileName, Bitmap bitmap) {
		images.put(fileName, bitmap);
	}
	
	public Bitmap getFileBitmap(String fileName) {
		return images.get(fileName);
	}
	
	public void recycle() {
		Bitmap bitmap;

		Iterator<String> ite = images.keySet().iterator();
		while (ite.hasNext()) {
			bitmap = images.get(ite.next());
			// Skips null entries and bitmaps that are already recycled; entries stay in the map
			// afterwards.
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}
	

}
