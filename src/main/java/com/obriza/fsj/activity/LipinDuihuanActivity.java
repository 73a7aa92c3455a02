/*
 * Displays the string from the intent's "msg" extra in the lingqufangshi text view, under a title
 * bar with a custom back button.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.TitlebarFactory;

public class LipinDuihuanActivity extends BaseActivity {
	
	TextView lingqufangshi;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		lingqufangshi = (TextView) findView(R.id.lingqufangshi);
		String msg = getIntent().getStringExtra("msg");
		lingqufangshi.setText(msg);
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.lipin_duihuan;
	}
	
	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "礼品");
	}
	
	
}
