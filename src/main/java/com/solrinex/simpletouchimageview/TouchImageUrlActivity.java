/*
 * Pages through a shared list of image names. show sets the counters, clears the view, frees the
 * old bitmap and then downloads the new image; the tap listener either advances or finishes. Only
 * one bitmap is owned at a time, in mbitmap, and it is recycled when replaced or when the screen
 * is destroyed.
 */
package com.solrinex.simpletouchimageview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.activity.BaseActivity;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.ImageDownloader;

/**
 * Full-screen viewer over DataList.fileNames, starting at DataList.position (callers fill both
 * before startActivity). Shows "i/n" and the file name; a tap on the image shows the next one,
 * and a tap on the last closes the screen.
 */
public class TouchImageUrlActivity extends BaseActivity {
	ImageView imageView;
	TextView tvPage;
	TextView tvPicName;
	ImageDownloader mImageDownloader;
	Bitmap mbitmap;
	/**
	 * Index of the page on screen; the download callback compares its file name against this.
	 */
	int position;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.image_show_item;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		imageView = (ImageView) findView(R.id.imageViewTouch);
		tvPage = (TextView) findView(R.id.tv_page);
		tvPicName = (TextView) findView(R.id.tv_pic_name);
		mImageDownloader = new ImageDownloader();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the last page, index size - 1, a tap closes the screen.
				if (position + 1 < DataList.fileNames.size()) {
					show(position + 1);
				} else {
					finish();
				}
			}
		});
		show(DataList.position);
	}

	private void show(int index) {
		position = index;
		final String fileName = DataList.fileNames.get(index);
		tvPage.setText((index + 1) + "/" + DataList.fileNames.size());
		tvPicName.setText(fileName);
		// The view drops the old bitmap before it is recycled, because drawing a recycled bitmap
		// throws.
		imageView.setImageBitmap(null);
		releaseBitmap();
		mImageDownloader.downLoadImage(fileName, new ImageDownloader.OnImageDownloadListener() {
			@Override
			public void onImageDownloadOk(int code, String name, Bitmap bitmap) {
				// A late answer for a page already left is dropped.
				if (!fileName.equals(DataList.fileNames.get(position))) {
					// This stale bitmap is recycled here, since nothing else references it.
					if (bitmap != null) bitmap.recycle();
					return;
				}
				// Frees any bitmap set since show cleared the field, so only one is ever held.
				releaseBitmap();
				mbitmap = bitmap;
				imageView.setImageBitmap(bitmap);
			}

			@Override
			public void onImageDownloadErr(int code, String name) {
				imageView.setImageResource(R.drawable.image_error);
			}
		});
	}

	private void releaseBitmap() {
		if (mbitmap != null && !mbitmap.isRecycled()) {
			mbitmap.recycle();
		}
		mbitmap = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseBitmap();
	}
}
