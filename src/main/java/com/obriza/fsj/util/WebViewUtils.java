/*
 * Builds a page URL from the HTTP base address, a servlet name and encoded parameters, then opens
 * WebViewActivity with that URL and a title as extras.
 */
package com.obriza.fsj.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obriza.fsj.activity.WebViewActivity;
import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.http.URL;

public class WebViewUtils
{

	public static void gotoWebView(Context context, String title, String servlet, FSJParameters params)
	{
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		String url = createURL(servlet, params);
		LogFsj.i("url = " + url);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * For example, servlet "a" with parameters encoding to "x=1" gives the base plus "/a?x=1";
	 * parameters that encode to blank leave no "?".
	 */
	public static String createURL(String servlet, FSJParameters params)
	{
		String url = URL.getHttpUrl() + "/" + servlet;

		String paramsStr = Utils.encodeParameters(params).trim();

		if (!TextUtils.isEmpty(paramsStr))
		{
			url += "?" + paramsStr;
		}

		return url;
	}

}
