/*
 * Fetches images from the app's HTTP server into a local cache folder and hands decoded Bitmaps to
 * a listener. Each request runs on a fixed pool of two worker threads. The cache file name is the
 * MD5 of the full URL plus ".jpg", so a file already on disk is decoded without a network call.
 * Successes and exception errors are posted through a Handler to the thread that created the
 * downloader, and the Bitmap is decoded there. downLoadImageList handles its names one after
 * another in a single pool task, with one callback per name.
 */
package com.obriza.fsj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obriza.fsj.bitmaploader.Md5Encode;
import com.obriza.fsj.http.URL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageDownloader {

    /**
     * requestCode is 0 from downLoadImage. From downLoadImageList, posted callbacks carry the
     * caller's code and direct error calls carry 0. bmp comes from BitmapFactory.decodeFile and is
     * null when the file cannot be decoded.
     */
    public interface OnImageDownloadListener{
        public void onImageDownloadOk(int requestCode,String fileFullName,Bitmap bmp);
        public void onImageDownloadErr(int requestCode,String fileFullName);
    }
    
    /**
     * At most two downloads run at once; further tasks wait in the pool's queue.
     */
    protected Executor pool = Executors.newFixedThreadPool(2);
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the downloader
     * must be created on a thread that has one, usually the main thread. That thread runs the
     * posted callbacks.
     */
    private Handler handler =  new Handler();
    
    public void downLoadImage(final String fileFullName,final OnImageDownloadListener listener){
        pool.execute(new Runnable() {
            
            @Override
            public void run() {
                File file = null;
                try {
                    // An empty name is reported directly on the pool thread, not through handler,
                    // and nothing is fetched.
                    if(TextUtils.isEmpty(fileFullName)){
                        listener.onImageDownloadErr(0, fileFullName);
                    }else{
                        String s  = URL.getHttpUrl()+fileFullName;
                        // Hashing the full URL rather than the bare name gives the same path a
                        // different cache file under a different server base.
                        final String fileName = Md5Encode.getMD5Str(s) + ".jpg";
                        if(TextUtils.isEmpty(fileName))
                            listener.onImageDownloadErr(0, fileFullName);
                        else{
                            final String filePath = Utils.IMAGE_PATH + fileName;
                            File dri  = new File(Utils.IMAGE_PATH);
                            if(!dri.exists()){
                                // The folder must exist before the FileOutputStream below can open
                                // a file inside it.
                                dri.mkdirs();
                            }
                            file  = new File(filePath);
                            Log.i("xht", "filePath = "+filePath);
                            // An existing file is used as is. Partial files do not linger, because
                            // the catch block deletes the file after any exception.
                            if(!file.exists()){
                                String httpUrl = URL.getHttpUrl() + fileFullName;
                                java.net.URL url = new java.net.URL(httpUrl);
                                URLConnection conn = url.openConnection();
                                // Both streams close also when the read or a write fails.
                                try (InputStream in = conn.getInputStream();
                                        FileOutputStream out = new FileOutputStream(file)) {
                                    int bytesRead = 0;
                                    byte[] buffer = new byte[1024*10];
                                    // read returns -1 at end of stream, which ends the loop; each
                                    // chunk is at most 10 KB.
                                    while ((bytesRead = in.read(buffer)) > 0) {
                                        out.write(buffer, 0, bytesRead);
                                    }
                                }
                                // The decode runs in the posted Runnable, on the Handler's thread,
                                // after the file is fully written and closed.
                                handler.post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        listener.onImageDownloadOk(0, fileFullName, BitmapFactory.decodeFile(filePath));
                                    }
                                });
                            }else
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImageDownloadOk(0, fileFullName, BitmapFactory.decodeFile(filePath));
                                    }
                                });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // file is non-null only once the cache path is built. Deleting it drops a
                    // partly written download, so the next request fetches the image again.
                    if(file!=null)if(file.exists())file.delete();
                    handler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            listener.onImageDownloadErr(0, fileFullName);
                        }
                    });
                }
            }
        });
    }
    
    public void downLoadImageList(final int code,final List<String> fileFullNames,final OnImageDownloadListener listener){
        pool.execute(new Runnable() {
            
            @Override
            public void run() {
                // Names are handled in order. An exception on one name is reported, and the loop
                // goes on with the next name.
                for(final  String fileFullName : fileFullNames){
                    File file = null;
                    try {
                        if(TextUtils.isEmpty(fileFullName)){
                            // This error call runs on the pool thread with code 0, unlike the
                            // posted callbacks below.
                            listener.onImageDownloadErr(0, fileFullName);
                            continue;
                        }
                            String s  = URL.getHttpUrl()+fileFullName;
                            final String fileName = Md5Encode.getMD5Str(s) + ".jpg";
                            if(TextUtils.isEmpty(fileName)){
                                listener.onImageDownloadErr(0, fileFullName);
                                continue;
                            }                                    
                            else{
                                final String filePath = Utils.IMAGE_PATH + fileName;
                                File dri  = new File(Utils.IMAGE_PATH);
                                if(!dri.exists()){
                                    dri.mkdirs();
                                }
                                file  = new File(filePath);
                                if(!file.exists()){
                                    String httpUrl = URL.getHttpUrl() + fileFullName;
                                    java.net.URL url = new java.net.URL(httpUrl);
                                    URLConnection conn = url.openConnection();
                                    // Both streams close also when the read or a write fails.
                                    try (InputStream in = conn.getInputStream();
                                            FileOutputStream out = new FileOutputStream(file)) {
                                        int bytesRead = 0;
                                        byte[] buffer = new byte[1024 * 10];
                                        while ((bytesRead = in.read(buffer)) > 0) {
                                            out.write(buffer, 0, bytesRead);
                                        }
                                    }
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            listener.onImageDownloadOk(code, fileFullName,
                                                    BitmapFactory.decodeFile(filePath));
                                        }
                                    });
                                }else{
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageDownloadOk(code, fileFullName, BitmapFactory.decodeFile(filePath));
                                        }
                                    });
                                }
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // As in downLoadImage, the partial file is removed so this name is fetched
                        // again next time.
                        if(file!=null)if(file.exists())file.delete();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onImageDownloadErr(code, fileFullName);
                            }
                        });
                    }
                }
            }
        });
    }
}
