/*
 * Opens a page in CustomWebView, with its title and address both taken from the intent extras.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.ui.CustomWebView;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * Web page screen: the "title" extra in the title bar, the "url" extra in the web view
 * (see WebViewUtils.gotoWebView).
 */
public class WebViewActivity extends BaseActivity {
	CustomWebView webView;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.webview_layout;
	}

	@Override
	public TitleBar initTitlebar() {
		// Runs before initComponentOnCreate; a missing "title" extra gives a null title.
		return TitlebarFactory.createCustomBackTitlebar(this, getIntent().getStringExtra("title"));
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		webView = (CustomWebView) findView(R.id.webView);
		// The "url" extra goes to loadWeb unchanged, with no check here.
		webView.loadWeb(getIntent().getStringExtra("url"));
	}
}
