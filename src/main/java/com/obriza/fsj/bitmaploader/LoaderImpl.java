/*
 * Fetches images by URL, writes the raw bytes under the cache directory as the URL's MD5 hex plus
 * ".jpg", and decodes them subsampled to a requested size. getBitmapFromMemory checks the
 * SoftReference map and then that file. getBitmapFromUrl downloads, stores and decodes. The map
 * exists only when cache is true, and cache starts false.
 */
package com.obriza.fsj.bitmaploader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obriza.fsj.App;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class LoaderImpl {
	private String cachedDir;
	/**
	 * Read in the constructor, so it must be true before construction for imageCache to exist;
	 * every use of imageCache checks it first.
	 */
	boolean cache = false;
	private Map<String, SoftReference<Bitmap>> imageCache;
	/**
	 * When false, lookups skip the file, but downloads are still written to disk.
	 */
	private boolean cache2FileFlag = true;

	public LoaderImpl() {
		if (cache) {
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
		}

		cachedDir = App.getApp().getApplicationContext().getCacheDir()
				.getAbsolutePath();
	}

	public void setCache2File(boolean flag) {
		this.cache2FileFlag = flag;
	}

	public void setCachedDir(String cacheDir) {
		this.cachedDir = cacheDir;
	}

	public void clearImageCache() {
		if (cache) {
			imageCache.clear();
		}
		System.gc();
	}

	public Bitmap getBitmapFromUrl(final String imageURL,
			final int minSideLength, final int maxNumOfPixels) {
		Bitmap bitmap = null;

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			URL url = new URL(imageURL);
			byte[] bytes;
			// The whole response is read into memory before it is written and decoded.
			try (InputStream is = url.openStream()) {
				bytes = BitmapUtil.InputStreamToBytes(is);
			}

			String fileName = getMD5Str(imageURL);
			SDFileUtil.creatDir(cachedDir);
			String filePath = cachedDir + "/" + fileName + ".jpg";
			try (OutputStream os = new FileOutputStream(filePath)) {
				os.write(bytes);
			}

			// The bounds-only pass fills the size fields without decoding pixels, so
			// computeSampleSize can pick inSampleSize for the real decode.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			opts.inSampleSize = BitmapUtil.computeSampleSize(opts,
					minSideLength, maxNumOfPixels);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

			if (bitmap != null && cache)
				imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private Bitmap decodeFile(final String filePath, final int minSideLength,
			final int maxNumOfPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		opts.inSampleSize = BitmapUtil.computeSampleSize(opts, minSideLength,
				maxNumOfPixels);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	public Bitmap getBitmapFromMemory(final String url,
			final int minSideLength, final int maxNumOfPixels) {
		Bitmap bitmap = null;

		if (cache && imageCache.containsKey(url)) {
			synchronized (imageCache) {
				SoftReference<Bitmap> bitmapRef = imageCache.get(url);
				if (bitmapRef != null) {
					bitmap = bitmapRef.get();
					// Returns here even when the soft reference was cleared, giving null without
					// trying the file.
					return bitmap;
				}
			}
		}

		if (cache2FileFlag) {
			bitmap = getBitmapFromFile(url, minSideLength, maxNumOfPixels);
			if (bitmap != null) {
				if (cache)
					imageCache.put(url, new SoftReference<Bitmap>(bitmap));

				return bitmap;
			}
		}

		return null;
	}

	private Bitmap getBitmapFromFile(final String url, final int minSideLength,
			final int maxNumOfPixels) {
		String fileName = getMD5Str(url);
		// Null when the MD5 digest could not be computed.
		if (fileName == null) {
			return null;
		}

		String filePath = cachedDir + "/" + fileName + ".jpg";
		// A missing or unreadable file decodes to null.
		return decodeFile(filePath, minSideLength, maxNumOfPixels);
	}

	private static String getMD5Str(String text) {
		String md5Str = null;
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			return md5Str;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return md5Str;
		}

		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// toHexString drops leading zeros, so a byte 0x0a gives "a" and gets a "0" prefix;
			// every byte yields two digits, 32 characters for the 16-byte digest.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		md5Str = md5StrBuff.toString();

		return md5Str;
	}
}
