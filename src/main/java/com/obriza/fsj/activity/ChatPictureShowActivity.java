/*
 * Shows one chat picture full screen, loaded from the imageUrl extra through an AsyncBitmapLoader
 * cached under Utils.IMAGE_PATH. A DragImageView displays it, with its bounds set to the visible
 * screen area. A progress bar stays visible until a bitmap is available, either returned at once
 * by the loader or delivered to its callback later.
 */
package com.obriza.fsj.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.bitmaploader.AsyncBitmapLoader;
import com.obriza.fsj.ui.DragImageView;
import com.obriza.fsj.util.Utils;

/**
 * 聊天图片显示
 */
public class ChatPictureShowActivity extends Activity {
	private DragImageView imageView_show;
	ProgressBar progressBar_show;
	AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	Bitmap bitmap;
	// 用于获取状态栏的高度
	private int state_height;
	// 屏幕的宽和高
	private int window_width, window_height;

	private ViewTreeObserver viewTreeObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_picture_show);

		// 图片显示
		imageView_show = (DragImageView) findViewById(R.id.imageView_show);
		progressBar_show = (ProgressBar) findViewById(R.id.progressBar_show);
		progressBar_show.setVisibility(View.VISIBLE);
		
		asyncBitmapLoader.setCachedDir(Utils.IMAGE_PATH);
		
		
		int with = App.getApp().getWindowWidth(this);
		int hight = App.getApp().getWindowHeight(this);
		
		
		String imageURL  = getIntent().getStringExtra("imageUrl");
		// The size argument is the window pixel count, width times height, as reported by App.
		bitmap = asyncBitmapLoader.loadBitmapBySize(imageView_show, imageURL, new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				if(bitmap!=null){
					imageView_show.setImageBitmap(bitmap);
				}
				progressBar_show.setVisibility(View.GONE);
			}
		}, -1, hight*with);
		// A non-null return means the bitmap was ready at once, so the progress bar goes away
		// without waiting for the callback.
		if(bitmap!=null){
			progressBar_show.setVisibility(View.GONE);
		}
		imageView_show.setImageBitmap(bitmap);
		
		

		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		imageView_show.setmActivity(this);

		viewTreeObserver = imageView_show.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// state_height stays 0 until the first layout pass, so the bounds are set
						// only once. For example, a 1920 px window whose visible frame starts at
						// 72 gets a height of 1848.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							imageView_show.setScreen_H(window_height
									- state_height);
							imageView_show.setScreen_W(window_width);
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bitmap returned by the synchronous load is held in this field and recycled
		// here.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
	}
}
