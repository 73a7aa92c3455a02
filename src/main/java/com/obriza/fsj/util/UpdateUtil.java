/*
 * Offers an app update and downloads the APK on a worker thread into Utils.TEMP_PATH as temp.apk,
 * showing progress in a dialog. It checks that the file's signing certificates match the installed
 * app before launching the system installer. The worker reports only through a main-looper Handler
 * with SUCCESS, FAILURE and PROGRESS messages. The shared fields dialog, preogreeBar, activity and
 * apk must already be set when those messages arrive, which is why startUpdate stores the activity
 * and builds the progress dialog before starting the download.
 */
package com.obriza.fsj.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.obriza.fsj.App;
import com.obriza.fsj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtil
{

	/**
	 * A single lazily created instance, so its dialog, activity and apk fields carry over from one
	 * update run to the next.
	 */
	private static UpdateUtil instance;

	private UpdateUtil()
	{
	}

	AlertDialog dialog;
	ProgressBar preogreeBar;
	Activity activity;

	public static UpdateUtil getInstance()
	{
		if (instance == null)
		{
			instance = new UpdateUtil();
		}

		return instance;
	}

	/**
	 * 选择是否进行升级
	 * 
	 * @param context
	 * @param newVersion
	 *            新版本号
	 * @param url
	 *            新版本下载地址
	 */
	public void showChooseUpdateDialog(final Context context, String newVersion,
			final String url)
	{
		// This local dialog shadows the field, so dismissDialog never touches the chooser;
		// AlertDialog buttons close it on click.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("检测到最新版本"+newVersion+",是否更新？")
				.setPositiveButton("更新",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						startUpdate(context, url);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();

	}

	public void startUpdate(Context context, String url)
	{
		// The context must be an Activity or this cast throws ClassCastException; install() later
		// starts the installer from it.
		activity = (Activity) context;
		// The dialog and progress bar are created before the download starts, so the first
		// PROGRESS message finds a non-null bar.
		showUpdateDialog(context, url);
		startDownload(url);
	}

	/**
	 * 显示更新窗口
	 * 
	 * @param context
	 * @param url
	 */
	public void showUpdateDialog(Context context, String url)
	{
		// Any earlier update dialog is closed first, so only one is on screen.
		dismissDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("升级");
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.update_progress, null);
		preogreeBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar);
		builder.setView(convertView);
		// Not cancelable, so the dialog stays until the handler dismisses it on SUCCESS or
		// FAILURE.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 关闭更新窗口
	 */
	public void dismissDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	static final int SUCCESS = 1;
	static final int FAILURE = 2;
	static final int PROGRESS = 3;

	File apk;
	/**
	 * Bound to the main looper, so the progress bar, dialog and toast are touched on the UI thread
	 * whichever thread sends.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what==PROGRESS){
				// arg1 carries the percentage computed by the download loop, from 0 to 100.
				preogreeBar.setProgress(msg.arg1);
			}else if(what==SUCCESS){
				dismissDialog();
				install();
			}else if(what==FAILURE){
				dismissDialog();
				ToastUtils.show(App.getApp(), "下载出错，请重试!");
			}
		}
	};

	/**
	 * Returns true only when the archive and the installed package have equal certificate sets.
	 * Order and duplicates are ignored. It returns false when the archive cannot be parsed, either
	 * side has no signatures, or the own package is not found.
	 */
	private boolean hasAppSignature(Context context, File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void install() {
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(
                Uri.parse("file://" + apk.toString()),
                "application/vnd.android.package-archive");
        activity.startActivity(i);
	}
	
	private void startDownload(final String downloadURL)
	{

		new Thread()
		{
			public void run()
			{
				try
				{

					/***********************************
					 * 设置URL
					 **********************************/
					URL url = new URL(downloadURL);
					/***********************************
					 * 打开URL链接
					 **********************************/
					URLConnection openConnection = url.openConnection();
					/***********************************
					 * 文件总大小
					 **********************************/
					long count = 0;
					// URLConnection reports -1 when the length is unknown, which the percent
					// calculation below turns into 0.
					long lenghtOfFile = openConnection.getContentLength();
					/***********************************
					 * 获取URL的输入流
					 **********************************/
					InputStream inputStream = openConnection.getInputStream();
					// A missing stream or no SD card ends the run with FAILURE before any file is
					// created.
					if (inputStream == null || !Utils.existSDCard()) // 如果输入流为空
					{
						handler.obtainMessage(FAILURE).sendToTarget();
						return;
					}
					File file = new File(Utils.TEMP_PATH);// 创建本地下载路径
					if(!file.exists()){
						file.mkdirs();
					}
					// A fixed name; any leftover file is deleted so each download starts from an
					// empty file.
					apk = new File(Utils.TEMP_PATH + "temp.apk");
					if(apk.exists()){
						apk.delete();
					}
					apk.createNewFile();
					FileOutputStream fileout = new FileOutputStream(apk);// 文件输出流
					byte[] buffer = new byte[1024 * 10];
					int byteLenght = 0;

					while ((byteLenght = inputStream.read(buffer)) > 0) // 未结束
					{
						count += byteLenght;// 已经下载的长度
						// count is a long, so count*100 cannot overflow int on large files. For
						// example, 512000 of 2048000 bytes gives 25; an unknown length gives 0.
						int percent = lenghtOfFile > 0 ? (int) (count * 100 / lenghtOfFile) : 0;// 百分比
						fileout.write(buffer, 0, byteLenght);

						// One PROGRESS message is sent per buffer read, up to 10 KB each.
						handler.obtainMessage(PROGRESS, percent, 0).sendToTarget();
					}
					inputStream.close();
					fileout.close();
					// Only a signature match reaches SUCCESS; a mismatching file is deleted and
					// reported as a failure.
					if (!hasAppSignature(App.getApp(), apk))
					{
						apk.delete();
						handler.obtainMessage(FAILURE).sendToTarget();
						return;
					}
					/***********************************
					 * 下载成功
					 ***********************************/
					handler.obtainMessage(SUCCESS).sendToTarget();
				}
				catch (Exception e)
				{
					// Any exception, including a bad URL or an I/O error, is reported as FAILURE
					// to the main thread.
					e.printStackTrace();
					handler.obtainMessage(FAILURE).sendToTarget();
				}
			}
		}.start();
	}
}
