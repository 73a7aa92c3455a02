/*
 * Launches the camera, gallery or crop screen for an Activity and turns the returned image into a
 * Bitmap. Request codes tie the steps together: 1 for camera, 2 for gallery and 4 for crop. The
 * caller passes its result data to onActivityResult here. A camera shot is written to a
 * timestamped file whose Uri is kept in mImageCaptureUri, so the same instance must handle the
 * result. Before the bitmap reaches the callback, it is rotated upright using the MediaStore
 * orientation column or the EXIF data.
 */
package com.obriza.fsj.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.obriza.fsj.R;

import java.io.File;
import java.io.IOException;

public class CameraController {

	private AlertDialog chooseDialog;
	private File mFile;
	private Context context;
	/**
	 * The camera output target. It is set on each camera launch and read when request code 1
	 * returns, so it is null if no camera launch happened on this instance.
	 */
	private Uri mImageCaptureUri;

	public CameraController(Context context) {
		this.context = context;
	}

	public void promptToTakeOrChoosePhoto(Activity activity) {
		promptToTakeOrChoosePhoto(activity, null);
	}

	// START GALLERY PICK
	private void startGallery(Activity activity, int requestCode) {
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		activity.startActivityForResult(getImage, requestCode);
	}

	// START CAMERA
	private void startCameraForPhotoResult(Activity activity,
			int requestCode) {
		Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Photos go in a tmp folder under Utils.IMAGE_PATH, created with mkdir, which creates only
		// the last directory level.
		File file = new File(Utils.IMAGE_PATH + "tmp");
		if (!file.exists()) {
			file.mkdir();
		}
		mFile = new File(file, String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		mImageCaptureUri = Uri.fromFile(mFile);
		LogFsj.i("mImageCaptureUri = " + mImageCaptureUri);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		getImageByCamera.putExtra("return-data", true);
		activity.startActivityForResult(getImageByCamera, requestCode);
	}

	// PROMPT TO TAKE PHOTO OR CHOOSE FROM GALLERY
	public void promptToTakeOrChoosePhoto(final Activity activity,
			final Runnable runnable) {
		String[] items = { context.getString(R.string.upload_camera),
				context.getString(R.string.upload_album) };
		AlertDialog.Builder builder;

		// The dialog is built once per instance and reused by later calls, so its click handler
		// keeps the activity from the first call.
		if (chooseDialog == null) {
			builder = new AlertDialog.Builder(activity);
			builder.setItems(items,
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							// Waits 500 ms after the tap before starting the chosen screen. Item 0
							// is the camera and item 1 is the gallery.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (which == 0) {
										startCameraForPhotoResult(
												activity, 1);
									} else if (which == 1) {
										startGallery(activity, 2);
									}
								}
							}, 500);
						}
					});
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

			chooseDialog = builder.create();
		}
		chooseDialog.show();

	}

	public void gotoTakePhotoPage(Activity activity) {
		startCameraForPhotoResult(activity, 1);
	}

	public void gotoChoosePhotoPage(Activity activity) {
		startGallery(activity, 2);
	}

	public int rotationForImage(Context context, Uri uri) {
		// Content Uris are read from the MediaStore ORIENTATION column and file Uris from the EXIF
		// tag. Any other scheme, or an unreadable EXIF file, gives 0.
		if (uri.getScheme().equals("content")) {
			String[] projection = new String[1];
			projection[0] = MediaStore.Images.ImageColumns.ORIENTATION;
			Cursor c = context.getContentResolver().query(uri, projection,
					null, null, null);
			int rotation = 0;
			if (c.moveToFirst()) {
				rotation = c.getInt(0);
			}
			c.close();
			return rotation;
		} else if (uri.getScheme().equals("file")) {
			try {
				ExifInterface exif = new ExifInterface(uri.getPath());
				return (int) exifOrientationToDegrees(exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL));
			} catch (IOException e) {
			}
		}
		return 0;
	}

	public interface CaptureSuccessHandler {
		public void successfullyTookPhoto(Bitmap photo);
	}

	public void onActivityResult(int requestCode, Intent data,
			CaptureSuccessHandler callback) {
		Bitmap bitmap = null;
		float rotation = 0;

		// Every exception inside is swallowed, so the callback runs only when a bitmap was
		// produced.
		try {
			if (requestCode == 2) {
				bitmap = MediaStore.Images.Media.getBitmap(
						context.getContentResolver(), data.getData());
				rotation = rotationForImage(context, data.getData());
			} else if (requestCode == 1) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first pass reads only the image size, so computeSampleSize can choose a
				// scale-down for a budget of 800 * 640 = 512000 pixels before the real decode.
				opts.inJustDecodeBounds = true;  
				BitmapFactory.decodeFile(mImageCaptureUri.getPath(), opts);
				opts.inSampleSize = BitmapUtils.computeSampleSize(opts, -1,
						800 * 640);
				opts.inJustDecodeBounds = false;
				try {
					bitmap = BitmapFactory.decodeFile(
							mImageCaptureUri.getPath(), opts);
					rotation = rotationForImage(context, mImageCaptureUri);
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				}
			}
			
			if (bitmap != null) {
				// For a rotation of 90, the matrix turns the image a quarter turn, so a 640 x 480
				// bitmap becomes 480 x 640.
				if(rotation!=0){
					Matrix matrix = new Matrix();
					matrix.preRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				callback.successfullyTookPhoto(bitmap);
			}
		} catch (Exception exception) {
		}

	}

	/*
	 * EXIF orientations ExifInterface.ORIENTATION_NORMAL = 1;
	 * ExifInterface.ORIENTATION_ROTATE_90 = 6; ExifInterface.ORIENTATION_ROTATE_180 =
	 * 3; ExifInterface.ORIENTATION_ROTATE_270 = 8;
	 */
	private float exifOrientationToDegrees(int exifOrientation) {
		// Only ORIENTATION_ROTATE_90, _180 and _270 map to rotations. Mirrored and unknown values give 0.
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	public void doCropPhotoAction(Activity activity, Uri uri,
			int aspectX, int aspectY, int width, int height) {
		// Requests a crop of the given aspect and output size returned inline in the result Intent,
		// under request code 4.
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Set crop properties
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 4);
	}

	public Uri getUri() {
		return mImageCaptureUri;
	}
}
