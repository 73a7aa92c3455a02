/*
 * Offers bitmap sizing and saving under the util package by passing every argument unchanged to
 * BitmapUtil, so both names always give the same result.
 */
package com.obriza.fsj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obriza.fsj.bitmaploader.BitmapUtil;

/**
 * The util-package name of bitmaploader.BitmapUtil; each method delegates to it.
 */
public class BitmapUtils {
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		return BitmapUtil.computeSampleSize(options, minSideLength, maxNumOfPixels);
	}

	public static void saveBitmap(String path, Bitmap bitmap, int quality) {
		BitmapUtil.saveBitmap(path, bitmap, quality);
	}
}
