/*
 * Shows the shake rules page in a web view under a back title bar. The page URL is built by
 * WebViewUtils from detail/shakeRule.jsp plus the isShake parameter.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.ui.CustomWebView;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.WebViewUtils;

/**
 * 摇一摇规则页
 */
public class GuizeActivity extends BaseActivity{
	CustomWebView webView;
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.guize;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		webView = (CustomWebView) findView(R.id.webView);
		
		FSJParameters params = new FSJParameters();
		// The isShake extra is passed on exactly as read, which is null when the intent lacks it.
		params.add("isShake", getIntent().getStringExtra("isShake"));
		String url = WebViewUtils.createURL("detail/shakeRule.jsp", params);
		webView.loadWeb(url);
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "\u89c4\u5219");
	}

}
