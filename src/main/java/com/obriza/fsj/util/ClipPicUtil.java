/*
 * Sends an image Uri to the system crop screen with a fixed aspect ratio for each use case and
 * reads the cropped result back. All state is static. tempFile names the output file of the latest
 * crop, and with and hight hold that crop's size, which getBitmap later uses as its pixel budget.
 * A call to any gotoClip method therefore affects the next getBitmap, whichever caller made it.
 */
package com.obriza.fsj.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.obriza.fsj.bitmaploader.BitmapUtil;

import java.io.File;

public class ClipPicUtil {
    /**
     * The request code for every crop launch: 0x101 = 257.
     */
    public static final int REQUEST_CODE_CLIP = 0x101;
    private static File tempFile;
    static int with;
    static int hight;

    public static void gotoClipHead(Activity context, Uri picUri) {
		LogFsj.i("gotoClipHead");
		with = 200;
		hight = 200;
		// Square crop, with a budget of 200 x 200 = 40000 pixels for the later getBitmap.
		clip(context, picUri, with, hight, 1, 1);
    }

    public static void gotoClipProduct(Activity context, Uri picUri) {
		LogFsj.i("gotoClipProduct");
		with = 800;
		hight = 480;
		// The aspect ratio is 4:5, while the pixel budget is 800 x 480 = 384000.
		clip(context, picUri, with, hight, 4, 5);
    }

    public static void gotoClipWare(Activity context, Uri picUri) {
		LogFsj.i("gotoClipProduct");
		with = 800;
		hight = 480;
		clip(context, picUri, with, hight, 5, 3);
    }

    public static void gotoClipChat(Activity context, Uri picUri) {
		LogFsj.i("gotoClipProduct");
		with = 640;
		hight = 960;
		clip2(context, picUri, with,hight);
    }

    public static void gotoClipShop(Activity context, Uri picUri) {
		LogFsj.i("gotoClipShop");
		with = 960;
		hight = 640;
		clip(context, picUri, with, hight, 5, 3);
    }

    private static void clip(Activity context, Uri picUri, int outputX, int outputY, int aspectX, int aspectY) {
		try {
		    // A null Uri launches nothing and leaves tempFile as before. A missing crop screen is
		    // only logged, but by then tempFile already points at the new name.
		    if (picUri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(picUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			File f = new File(Utils.IMAGE_PATH + "tmp");
			if (!f.exists()) {
			    f.mkdir();
			}
			intent.putExtra("outputFormat", "JPEG");
			// A timestamped name in IMAGE_PATH/tmp. The crop screen is asked through EXTRA_OUTPUT
			// to write its JPEG there.
			tempFile = new File(f, String.valueOf(System
				.currentTimeMillis()) + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempFile));
			context.startActivityForResult(intent, REQUEST_CODE_CLIP);
		    }
		} catch (ActivityNotFoundException e) {
		    e.printStackTrace();
		}
    }
    
    // Free-form crop without a fixed aspect ratio
    private static void clip2(Activity context, Uri picUri, int outputX, int outputY) {
    	try {
    	    if (picUri != null) {
    		Intent intent = new Intent("com.android.camera.action.CROP");
    		intent.setDataAndType(picUri, "image/*");
    		intent.putExtra("crop", "true");
    		
    		File f = new File(Utils.IMAGE_PATH + "tmp");
    		if (!f.exists()) {
    		    f.mkdir();
    		}
    		intent.putExtra("outputFormat", "JPEG");
    		tempFile = new File(f, String.valueOf(System
    			.currentTimeMillis()) + ".jpg");
    		intent.putExtra(MediaStore.EXTRA_OUTPUT,
    			Uri.fromFile(tempFile));
    		context.startActivityForResult(intent, REQUEST_CODE_CLIP);
    	    }
    	} catch (ActivityNotFoundException e) {
    	    e.printStackTrace();
    	}
    }

    public static Bitmap getBitmap(Context context) {
    	Bitmap bm = null;
    	// Returns null if no crop was started or the crop screen wrote nothing. Otherwise it
    	// decodes within with*hight pixels, for example 960*640 = 614400 after gotoClipShop, and
    	// saves the result back under the same name with 150 as the limit.
    	if (tempFile != null && tempFile.exists()) {
    		Uri outputFile = Uri.fromFile(tempFile);
    		bm = BitmapUtil.getBitmapFromUri(context, outputFile, -1, with*hight,
    			1);
    		BitmapUtil.saveBitmapTOSDByMaxKb(Utils.IMAGE_PATH + "tmp",
    			tempFile.getName(), bm, 150);
    	}
    	return bm;
    }

    public static File getFile() {
    	return tempFile;
    }

    public static Bitmap getBitmapFromData(Intent data) {
    	// For crop requests that return the image inline as the "data" extra. Returns null when
    	// data is null.
    	return data == null ? null : (Bitmap) data
    		.getParcelableExtra("data");
    }
}
