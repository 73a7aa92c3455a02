/*
 * Base for screens run inside a group of screens. It reads a GroupListener from the launching
 * intent's "groupListener" extra and routes the title-bar left button to that listener's
 * onClickBack. It also stops the screen from handling key presses itself.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obriza.fsj.R;
import com.obriza.fsj.callback.GroupListener;

public abstract class BaseChildActivity extends BaseActivity {
	private Button titlebarLeftButton;
	private GroupListener mGroupListener;
	
	@Override
	public void doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		// If the extra is missing this is null, and the left button then does nothing.
		mGroupListener = (GroupListener) this.getIntent().getSerializableExtra("groupListener");
		titlebarLeftButton = (Button) this.findView(R.id.titlebarLeftButton);
		titlebarLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGroupListener != null)
					mGroupListener.onClickBack();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the base implementation, so this screen
		// never acts on key presses itself, back included.
		return false;
	}
}
