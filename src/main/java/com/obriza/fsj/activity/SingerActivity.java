/*
 * Shows a business page titled 商家主页 with a back button, filled only with the "bid" extra.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * Business page of the logged-in customer (home bottom ad flag 9), for the "bid" extra. No
 * request serves this page, so it shows a placeholder naming the business id.
 */
public class SingerActivity extends BaseActivity {
	TextView info;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.singer_info;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "商家主页");
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		info = (TextView) findView(R.id.tbar);
		// A missing "bid" extra shows as the text "null", because string concatenation turns null
		// into that word.
		info.setText("商家编号：" + getIntent().getStringExtra("bid"));
	}
}
