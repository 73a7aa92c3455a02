/*
 * Directory creation used by the bitmap saving code.
 */
package com.obriza.fsj.bitmaploader;

import java.io.File;

public class SDFileUtil {
	/** Creates the directory and any missing parents. */
	public static void creatDir(String path) {
		// The mkdirs result is ignored, so an existing or uncreatable directory returns silently.
		new File(path).mkdirs();
	}
}
