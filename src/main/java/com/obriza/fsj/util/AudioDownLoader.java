/*
 * Downloads voice files from the server into Utils.VOICE_PATH on a pool of two worker threads.
 * Each local file is named after the last path segment of the requested path. A file already on
 * disk counts as downloaded and needs no network request. Results reach an OnAudioDownloadListener
 * through a Handler bound to the thread that built the downloader, so that thread needs a Looper.
 * The single-file method reports code 0, and the list method reports the caller's code for every
 * entry.
 */
package com.obriza.fsj.util;

import android.os.Handler;
import android.text.TextUtils;

import com.obriza.fsj.http.URL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AudioDownLoader {

	/**
	 * Created with the constructing thread's Looper. Posting through it runs listener callbacks on
	 * that thread instead of the worker threads.
	 */
	private Handler handler = new Handler();
	protected Executor pool;

	public AudioDownLoader() {
		// At most two downloads run at once; further tasks wait in the queue.
		pool = Executors.newFixedThreadPool(2);
	}

	// 下载语音
	public void downLoadAudio(final String fileFullName,
			final OnAudioDownloadListener listener) {
		pool.execute(new Runnable() {

			@Override
			public void run() {
				File f = null;
				try {
					if (TextUtils.isEmpty(fileFullName)) {
						listener.onAudioDownloadErr(0, fileFullName);
						return;
					}
					// For example, "voice/12/abc.amr" gives the local name "abc.amr". Two server
					// paths that end in the same name therefore share one cached file.
					String[] split = fileFullName.split("/");
					String fileName = split[split.length - 1];
					if (TextUtils.isEmpty(fileName)) {
						listener.onAudioDownloadErr(0, fileFullName);
						return;
					}
					final String filePath = Utils.VOICE_PATH + fileName;
					f = new File(filePath);
					if (f.exists()) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								listener.onAudioDownloadOk(0, fileFullName,
										new File(filePath));
							}
						});
						return;
					}
					// The server path is appended unchanged to the base URL from URL.getHttpUrl().
					java.net.URL url = new java.net.URL(URL.getHttpUrl() + fileFullName);
					URLConnection conn = url.openConnection();
					// Both streams close also when the read or a write fails.
					try (InputStream inStream = conn.getInputStream();
							FileOutputStream fs = new FileOutputStream(f)) {
						int byteread = 0; // 读取的字节数
						byte[] buffer = new byte[1024 * 10];
						// Copies in 10 KB chunks until read signals the end of the stream.
						while ((byteread = inStream.read(buffer)) > 0) {
							fs.write(buffer, 0, byteread);
						}
					}

					handler.post(new Runnable() {

						@Override
						public void run() {
							listener.onAudioDownloadOk(0, fileFullName, new File(
									filePath));
						}
					});
				} catch (Exception e) {
					// 下载失败 删除无用文件
					e.printStackTrace();
					// Removes a partly written file so that a later request does not find it and
					// report it as complete.
					if (f != null && f.exists()) {
						f.delete();
					}
					handler.post(new Runnable() {

						@Override
						public void run() {
							listener.onAudioDownloadErr(0, fileFullName);
						}
					});
				}
			}
		});
	}

	// 下载图片
	public void downLoadAudioList(final int code,
			final List<String> fileFullNames,
			final OnAudioDownloadListener listener) {
		pool.execute(new Runnable() {

			@Override
			public void run() {
				// Entries are handled one after another on a single worker thread, each with its
				// own callback. A failure for one entry does not stop the rest.
				for (final String fileFullName : fileFullNames) {
					File f = null;
					try {
						if (TextUtils.isEmpty(fileFullName)) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									listener.onAudioDownloadErr(code, fileFullName);
								}
							});
							continue;
						}
						String[] split = fileFullName.split("/");
						String fileName = split[split.length - 1];
						if (TextUtils.isEmpty(fileName)) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									listener.onAudioDownloadErr(code, fileFullName);
								}
							});
							continue;
						}
						final String filePath = Utils.VOICE_PATH + fileName;
						f = new File(filePath);
						if (f.exists()) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									listener.onAudioDownloadOk(code, fileFullName,
											new File(filePath));
								}
							});
							continue;
						}
						java.net.URL url = new java.net.URL(URL.getHttpUrl() + fileFullName);
						URLConnection conn = url.openConnection();
						// Both streams close also when the read or a write fails.
						try (InputStream inStream = conn.getInputStream();
								FileOutputStream fs = new FileOutputStream(f)) {
							int byteread = 0; // 读取的字节数
							byte[] buffer = new byte[1024 * 10];
							while ((byteread = inStream.read(buffer)) > 0) {
								fs.write(buffer, 0, byteread);
							}
						}

						handler.post(new Runnable() {

							@Override
							public void run() {
								listener.onAudioDownloadOk(code, fileFullName,
										new File(filePath));
							}
						});
					} catch (Exception e) {
						// 下载失败 删除无用文件
						e.printStackTrace();
						if (f != null && f.exists()) {
							f.delete();
						}
						handler.post(new Runnable() {

							@Override
							public void run() {
								listener.onAudioDownloadErr(code, fileFullName);
							}
						});
					}
				}
			}
		});
	}
	
	public interface OnAudioDownloadListener {
		public void onAudioDownloadOk(int code, String FileName, File file);

		public void onAudioDownloadErr(int code, String FileName);
	}

}
