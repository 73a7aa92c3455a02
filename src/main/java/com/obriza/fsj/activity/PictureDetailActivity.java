/*
 * Shows one image downloaded from the intent's url extra, swaps in an error drawable if the
 * download fails, closes on a tap, and frees the bitmap when destroyed.
 */
package com.obriza.fsj.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obriza.fsj.R;
import com.obriza.fsj.util.ImageDownloader;

public class PictureDetailActivity extends Activity {
	ImageView imageView;
	ImageDownloader mImageDownloader;
	Bitmap mbitmap;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		imageView = (ImageView) findViewById(R.id.imageView);
		mImageDownloader = new ImageDownloader();
		mImageDownloader.downLoadImage(getIntent().getStringExtra("url"),
				new ImageDownloader.OnImageDownloadListener() {

					@Override
					public void onImageDownloadOk(int code, String fileName,
							Bitmap bitmap) {
						// Kept so onDestroy can recycle it. On the error path it stays null and
						// nothing is recycled.
						mbitmap = bitmap;
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onImageDownloadErr(int code, String fileName) {
						imageView.setImageResource(R.drawable.image_error);
					}
				});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放资源
		if (mbitmap != null && !mbitmap.isRecycled()) {
			// The isRecycled check avoids recycling twice, and nulling drops the reference.
			mbitmap.recycle();
			mbitmap = null;
		}
	}
}
