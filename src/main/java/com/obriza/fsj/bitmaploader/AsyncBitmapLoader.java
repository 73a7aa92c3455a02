/*
 * Loads bitmaps for ImageViews. A bitmap that LoaderImpl already holds is returned at once;
 * otherwise it is fetched on a shared three-thread pool and handed to a callback on the thread
 * that built the loader. A static set of URLs in flight stops duplicate fetches. The set, pool and
 * LoaderImpl are static, so each new loader replaces the set and impl that all instances share.
 */
package com.obriza.fsj.bitmaploader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncBitmapLoader {
	private static HashSet<String> sDownloadingSet;
	private Handler handler;
	private static ExecutorService sExecutorService;
	private static LoaderImpl impl;

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	public void setCache2File(boolean flag) {
		impl.setCache2File(flag);
	}

	public void setCachedDir(String cacheDir) {
		impl.setCachedDir(cacheDir);
	}

	public AsyncBitmapLoader() {
		sDownloadingSet = new HashSet<String>();
		impl = new LoaderImpl();
		// 创建一个Handler，它会与当前线程关联
		handler = new Handler();
		// Keeps the existing pool unless it is missing, shut down or terminated.
		startThreadPoolIfNecessary();
	}

	public static void startThreadPoolIfNecessary() {
		if (sExecutorService == null || sExecutorService.isShutdown()
				|| sExecutorService.isTerminated()) {
			int threadPoolSize = 3;
			sExecutorService = Executors.newFixedThreadPool(threadPoolSize);
		}
	}

	public Bitmap loadBitmapBySize(final ImageView imageView,
			final String imageURL, final ImageCallBack imageCallBack,
			final int minSideLength, final int maxNumOfPixels) {
		// Null here means a fetch is already running, and the caller gets the bitmap from the
		// first request's callback.
		if (sDownloadingSet.contains(imageURL))
			return null;

		Bitmap bitmap = impl.getBitmapFromMemory(imageURL, minSideLength,
				maxNumOfPixels);

		if (bitmap != null)
			return bitmap;

		sDownloadingSet.add(imageURL);

		sExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = impl.getBitmapFromUrl(imageURL,
						minSideLength, maxNumOfPixels);

				// Runs on the Handler's thread, so the callback and the set removal happen there;
				// the URL is removed even when the bitmap is null, so a later call can retry.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (null != imageCallBack)
							imageCallBack.imageLoad(imageView, bitmap);

						sDownloadingSet.remove(imageURL);
					}
				});
			}
		});

		// Null tells the caller to wait for imageCallBack.
		return null;
	}
}
