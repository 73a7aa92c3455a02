/*
 * Splash screen: after a two-second delay posted on the activity handler it opens the home page
 * and finishes itself, and it swallows the back key meanwhile so the splash cannot be left early.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;

/*
 * 载入页
 */
public class LoadActivity extends BaseActivity implements Runnable {

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		getHandler().postDelayed(this, 2000);
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.load;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void run() {
		Intent intent = new Intent(getContext(), HomePageActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing back on the home page does
		// not return here.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
