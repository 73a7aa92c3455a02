/*
 * Shows a crash notice with no layout resource and no title bar. Its only button ends the app by
 * killing its own process, then exiting with status 10.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obriza.fsj.domain.TitleBar;

public class CrashActivity extends BaseActivity{

	@Override
	public int initLayoutResourceOnCreate() {
		return 0;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		AlertDialog dialog =  new AlertDialog.Builder(this)
		.setMessage("\ufffd\ufffd\ufffd\u043d\u05b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\u02f3\ufffd\ufffd\ufffd\u0165")
		.setPositiveButton("\ufffd\u02f3\ufffd", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//结束程序的相关代码
				int pid = android.os.Process.myPid();
				// Kills the app's own process by its pid; System.exit runs only if this thread is
				// still alive after the kill.
				android.os.Process.killProcess(pid);
				System.exit(10);
			}
		}).create();
		dialog.show();
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

}
