/*
 * Shows a shop's job listing from the zhaopin intent extra, or a fixed placeholder message when
 * isStrNull judges the extra empty.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * 商家招聘信息的界面
 *
 */
public class ShangjiazhaopinActivity extends BaseActivity{
	TextView zhaopin;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		zhaopin = (TextView) findView(R.id.zhaopin);
		String value = getIntent().getStringExtra("zhaopin");
		zhaopin.setText(isStrNull(value)?"无招聘信息":value);
	}
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_zhaopin;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "招聘信息");
	}
}
