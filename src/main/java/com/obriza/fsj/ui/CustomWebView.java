/*
 * The web view is set up once in its XML constructor; loadWeb only forwards a URL.
 */
package com.obriza.fsj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the app's JSP pages: JavaScript on, links open in this view, not in a browser.
 */
public class CustomWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps navigation inside this view; without one, clicked links are
		// handed off to another app.
		setWebViewClient(new WebViewClient());
	}

	public void loadWeb(String url) {
		loadUrl(url);
	}
}
