/*
 * Gathers independent static helpers. The only shared state is the set of storage paths: the
 * static initializer creates the image and voice folders the first time the class is used, before
 * any caller can write there.
 */
package com.obriza.fsj.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.bitmaploader.BitmapUtil;
import com.obriza.fsj.domain.FSJParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class Utils {
	/** App directories on external storage; each ends with "/". */
	private static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/fsj/";
	public static final String IMAGE_PATH = ROOT_PATH + "image/";
	public static final String VOICE_PATH = ROOT_PATH + "voice/";
	public static final String TEMP_PATH = ROOT_PATH + "temp/";

	static {
		// The camera/crop code mkdir()s IMAGE_PATH + "tmp" and AudioDownLoader writes into VOICE_PATH
		// without creating the parents.
		new File(IMAGE_PATH).mkdirs();
		new File(VOICE_PATH).mkdirs();
	}

	/**
	 * Form body / query "k=v&k=v" in map order. Values are URL-encoded as UTF-8 so text with & = + %
	 * arrives intact; HttpRequest's list parameters join their ids as "5&shopCartId=8" under the
	 * key shopCartId, so inside a key's own value the encoded "&key=" is put back raw and the
	 * server reads the key once per id.
	 */
	public static String encodeParameters(FSJParameters params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : params.getMap().entrySet()) {
				String key = e.getKey();
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Example: key shopCartId with value "5&shopCartId=8" encodes to
				// "5%26shopCartId%3D8", the replace restores "5&shopCartId=8", and the pair
				// becomes "shopCartId=5&shopCartId=8". A value "a&b" under another key stays
				// "a%26b". String.valueOf turns a null value into "null".
				sb.append(key).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")
						.replace("%26" + key + "%3D", "&" + key + "="));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime must support UTF-8, so this branch is not expected to be reached.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * Opens the dialer with the number; callers ask "是否拨通…" first.
	 */
	public static void callTel(Context context, String tel) {
		// ACTION_DIAL only fills in the dialer, so no call permission is needed and the user still
		// presses call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	/** Strikes through an old price. */
	public static void addTextViewCenterLine(TextView textView) {
		// The OR keeps the view's other paint flags.
		textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * Deletes everything under path but keeps the directory itself.
	 */
	public static void deleteDir(String path) {
		// listFiles gives null when path is missing or is not a directory, which ends the call
		// quietly.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Empties a subdirectory first, because File.delete fails on a directory that
				// still has entries.
				deleteDir(f.getPath());
			}
			// A failed delete is ignored and the loop goes on.
			f.delete();
		}
	}

	/**
	 * Device id sent as "phonekey": ANDROID_ID (apps may no longer read the IMEI).
	 */
	public static String getMachineCode() {
		return Settings.Secure.getString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean existSDCard() {
		// A read-only mount reports a different state, so this is true only for writable storage.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static byte[] fileToByteArray(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			// The finally closes the stream even if reading throws.
			return BitmapUtil.InputStreamToBytes(in);
		} finally {
			in.close();
		}
	}

	/** versionName from the manifest, "" if the package is unknown. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersionName() {
		return getVersionName(App.getApp());
	}

	/**
	 * Whole days from today to date ("yyyy-MM-dd", anything after it ignored); 0 if unparsable.
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getDaysToNow(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting now and parsing it back gives today's midnight, so the time of day drops
			// out.
			long today = f.parse(f.format(new Date())).getTime();
			// Rounding absorbs a 23- or 25-hour day across a clock change. A date two days ahead
			// gives 172800000 / 86400000 = 2, and yesterday gives -1. A null date throws inside
			// parse and so also returns 0, the same as today.
			return Math.round((f.parse(date).getTime() - today) / 86400000f);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Mainland mobile number: 11 digits starting 13-19. */
	public static boolean isPhone(String tel) {
		// matches needs the whole string, so surrounding spaces or a +86 prefix fail.
		return tel != null && tel.matches("1[3-9]\\d{9}");
	}
}
