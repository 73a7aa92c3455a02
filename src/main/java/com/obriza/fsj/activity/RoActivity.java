/*
 * The image is decoded once at a reduced size. Each rotation replaces bitmap with a rotated copy
 * and recycles the old one, while degrees tracks the net turn so that OK can tell whether the
 * picture is back in its original orientation. For result 124 the caller must read the file
 * written here.
 */
package com.obriza.fsj.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Image rotate step before cropping. Shows the image of the intent's data uri; each tap on
 * rotate turns it 90°. OK answers 125 (unrotated: crop the original uri) or 124 (rotated copy
 * saved to <external storage>/temp.jpg); cancel closes with RESULT_CANCELED.
 */
public class RoActivity extends BaseActivity implements View.OnClickListener {
	/** Longest side the image is decoded to. */
	private static final int MAX_SIDE = 1024;

	ImageView imageView;
	Button rotateBtn;
	Button okBtn;
	Button cancelBtn;
	Bitmap bitmap;
	/**
	 * Net rotation modulo 360, so 0, 90, 180 or 270. After four taps it returns to 0, and OK then
	 * answers 125 even though the bitmap was rotated four times.
	 */
	int degrees;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.roa;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		imageView = (ImageView) findView(R.id.imageView);
		rotateBtn = (Button) findView(R.id.rotate_btn);
		okBtn = (Button) findView(R.id.ok_btn);
		cancelBtn = (Button) findView(R.id.cancel_btn);
		rotateBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		bitmap = decode(getIntent().getData());
		// Finishing without setResult gives the caller RESULT_CANCELED.
		if (bitmap == null) {
			showToast("照片获取失败，请重试");
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
	}

	/** Decodes the uri sampled down so its longest side is at most MAX_SIDE; null on failure. */
	private Bitmap decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Doubles the sample until the longest side fits, using integer division. For
			// 4000×3000: 4000/1, 4000/2 = 2000 and 4000/4 = 1000 are compared with 1024, so the
			// sample is 4 and the result is about 1000×750.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			// New Options, so inJustDecodeBounds is false for the real decode. The stream is
			// reopened because the first pass used up the old one.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rotateBtn) {
			// Each tap rotates the current bitmap by 90°, not the original by the total angle. The
			// old bitmap is recycled only after the copy exists and is then replaced on screen at
			// once.
			degrees = (degrees + 90) % 360;
			Matrix m = new Matrix();
			m.postRotate(90);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
			bitmap.recycle();
			bitmap = rotated;
			imageView.setImageBitmap(bitmap);
		} else if (v == okBtn) {
			if (degrees == 0) {
				// No file is written; the caller uses the original uri.
				setResult(125);
			} else {
				// The same fixed path is overwritten on every save.
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				try {
					FileOutputStream out = new FileOutputStream(picture);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					showToast("照片保存失败，请重试");
					// The screen stays open after a failed save so the user can try again.
					return;
				}
				setResult(124);
			}
			finish();
		} else if (v == cancelBtn) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bitmap can be null here when decoding failed and the screen finished during
		// initComponentOnCreate.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
