/*
 * Shows the prize collection instructions, passed as the "fetchprize" string extra, in a single
 * TextView under a "领取方式" title.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * 摇奖---领取方式
 * 
 * 界面就是一个textview
 * 
 * */
public class YaoyiyaoLingqu extends BaseActivity {

	TextView lingqufangshi;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		lingqufangshi = (TextView) findView(R.id.lingqufangshi);

		// The caller's string is displayed exactly as passed; nothing is built or formatted here.
		String fetchprize = getIntent().getStringExtra("fetchprize");
		lingqufangshi.setText(fetchprize);
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.yaoyiyao_lingqufangshi;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "领取方式");
	}

}
