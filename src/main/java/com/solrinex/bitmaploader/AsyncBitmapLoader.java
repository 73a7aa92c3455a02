/*
 * Loads bitmaps for image views off the calling thread. A memory lookup answers at once; a miss
 * queues a fetch on a three-thread pool, and its result comes back through a Handler to the
 * callback. A static set of in-flight URLs keeps one fetch per URL at a time.
 */
package com.solrinex.bitmaploader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import com.obriza.fsj.bitmaploader.LoaderImpl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncBitmapLoader {

    private static HashSet<String> sDownloadingSet;
    private Handler handler;
    private static LoaderImpl impl;
    private static ExecutorService sExecutorService;

    public interface ImageCallBack {
        void imageLoad(ImageView imageView, Bitmap bitmap);
    }

    public AsyncBitmapLoader() {
        sDownloadingSet = new HashSet<String>();
        impl = new LoaderImpl();
        handler = new Handler();
        startThreadPoolIfNecessary();
    }

    public void setCache2File(boolean flag) {
        impl.setCache2File(flag);
    }

    public void setCachedDir(String cachedDir) {
        impl.setCachedDir(cachedDir);
    }

    /**
     * 启动图片下载线程
     */
    public static void startThreadPoolIfNecessary() {
        // Rebuilds the pool when it was never made or has been shut down, so that later submits
        // still run.
        if (sExecutorService == null || sExecutorService.isShutdown() || sExecutorService.isTerminated()) {
            sExecutorService = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Returns 0 after copying every byte and -1 on any exception, in which case the target may
     * already be partly written.
     */
    public int CopySdcardFile(String fromFile, String toFile) {
        // Both streams close also when a read or write fails.
        try (InputStream fosfrom = new FileInputStream(fromFile);
                OutputStream fosto = new FileOutputStream(toFile)) {
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }

    public Bitmap loadBitmapBySize(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack,
                                   final int minSideLength, final int maxNumOfPixels) {

        // A URL already in flight yields null, and this call gets no callback.
        if (sDownloadingSet.contains(imageURL)) {
            return null;
        } else {

            Bitmap bitmap = impl.getBitmapFromMemory(imageURL, minSideLength, maxNumOfPixels);

            // A memory hit returns at once and never reaches the callback.
            if (bitmap != null)
                return bitmap;

            sDownloadingSet.add(imageURL);

            // 加入线程池进行下载
            sExecutorService.submit(new Runnable() {

                public void run() {
                    final Bitmap bitmap = impl.getBitmapFromUrl(imageURL, minSideLength, maxNumOfPixels);

                    // Posts back to the handler's thread so the callback can touch views; the
                    // bitmap passed on may be null.
                    handler.post(new Runnable() {

                        public void run() {
                            if (imageCallBack != null) {
                                imageCallBack.imageLoad(imageView, bitmap);
                            }

                            sDownloadingSet.remove(imageURL);
                        }
                    });
                }
            });
        }

        // Null here means the result arrives only through the callback.
        return null;
    }
}
