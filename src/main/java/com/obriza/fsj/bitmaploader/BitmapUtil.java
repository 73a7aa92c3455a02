/*
 * Decodes images at a reduced size and writes them out as JPEG. getBitmapFromUri reads the bounds
 * first, picks inSampleSize with computeSampleSize, then decodes again. saveBitmapTOSDByMaxKb
 * searches for a JPEG quality under a size limit in memory before writing the file.
 */
package com.obriza.fsj.bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers (util.BitmapUtils is the same under a second name).
 */
public class BitmapUtil {

	/**
	 * inSampleSize that keeps the decoded image within maxNumOfPixels and its shorter side at least
	 * minSideLength (-1 = no limit): a power of 2 up to 8, then a multiple of 8.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Example for 4000×3000 with maxNumOfPixels 1000000 and no side limit: lower =
		// ceil(sqrt(12)) = 4, upper = 128, initial = 4, result 4. An initial value of 5 rounds up
		// to 8; 10 becomes (10+7)/8*8 = 16.
		double w = options.outWidth, h = options.outHeight;
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// With a side limit, upper is used whenever it is not below lower; otherwise lower is
		// used.
		int initial = (upper < lower || minSideLength == -1) ? lower : upper;
		if (initial > 8) {
			return (initial + 7) / 8 * 8;
		}
		int size = 1;
		while (size < initial) {
			size <<= 1;
		}
		return size;
	}

	/**
	 * Reads until end of stream; it does not close the stream.
	 */
	public static byte[] InputStreamToBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = is.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Decodes uri subsampled as computeSampleSize says, but never by less than minSampleSize (1 =
	 * any). null if it cannot be read.
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri, int minSideLength, int maxNumOfPixels, int minSampleSize) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			decode(context, uri, opts);
			// The larger sample wins, so minSampleSize 2 with a computed 1 decodes at 2.
			opts.inSampleSize = Math.max(minSampleSize, computeSampleSize(opts, minSideLength, maxNumOfPixels));
			// Must be false again, or the second pass would return no bitmap.
			opts.inJustDecodeBounds = false;
			return decode(context, uri, opts);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			// Closes the stream after each pass; the second pass opens the uri again.
			in.close();
		}
	}

	/** Writes bitmap to path as a JPEG of the given quality (0-100). */
	public static void saveBitmap(String path, Bitmap bitmap, int quality) {
		try {
			// An IOException is only printed, so the caller cannot tell the file was not written.
			OutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves bitmap as the JPEG dir/fileName, lowering the quality from 100 in steps of 10 (down to
	 * 10) until it is at most maxKb. A null bitmap (failed decode) writes nothing.
	 */
	public static void saveBitmapTOSDByMaxKb(String dir, String fileName, Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality goes 100, 90, … and stops at 10 even if the image is still larger than maxKb.
		// The buffer is reset before each try.
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		SDFileUtil.creatDir(dir);
		// The bitmap is compressed again into the file at the chosen quality; the buffer is not
		// written out.
		saveBitmap(dir + "/" + fileName, bitmap, quality);
	}
}
