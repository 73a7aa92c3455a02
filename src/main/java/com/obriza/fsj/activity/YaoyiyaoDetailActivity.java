/*
 * Shows one shake prize, passed in as a serialized YaoyiyaoItem extra. The prize detail web page
 * loads into the CustomWebView, and the shop name opens ShangjiaDetailActivity. A button either
 * opens YaoyiyaoShake or, when the "showCanyu" extra is false, opens the prize-fetch web page. The
 * title bar's share icon hands the prize text and image to Share along with the activity's
 * UMSocialService. onActivityResult passes results to that service's SSO handler when one matches
 * the request code.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.response.YaoyiyaoItem;
import com.obriza.fsj.ui.CustomWebView;
import com.obriza.fsj.util.Share;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.WebViewUtils;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

public class YaoyiyaoDetailActivity extends BaseActivity {

	TextView shopname;
	Button canyu;
	CustomWebView webView;
	YaoyiyaoItem mYaoyiyaoItem;
	boolean showCanyu;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {

		// Callers must supply this extra, because the shop name text and the detail URL below read
		// the item without checking it for null.
		mYaoyiyaoItem = (YaoyiyaoItem) getIntent().getSerializableExtra(
				"YaoyiyaoItem");

		shopname = (TextView) findView(R.id.shopname);
		canyu = (Button) findView(R.id.canyu);

		// showCanyu defaults to true, so a caller that omits the extra gets the join button. False
		// relabels the button and turns its click into the prize-fetch page.
		showCanyu = getIntent().getBooleanExtra("showCanyu", true);
		if (!showCanyu) {
			canyu.setText("领奖信息");
		}

		shopname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this listener guards against a missing item; it then passes shop id, shop
				// name and prize name as the extras ShangjiaDetailActivity reads.
				if(mYaoyiyaoItem!=null){
					Intent intent = new Intent(YaoyiyaoDetailActivity.this,
							ShangjiaDetailActivity.class);
					intent.putExtra("shopId", mYaoyiyaoItem.getShopid());
					intent.putExtra("shopname", mYaoyiyaoItem.getShopname());
					intent.putExtra("goodName", mYaoyiyaoItem.getPrizename());
					startActivity(intent);
				}
			}
		});
		shopname.setText(mYaoyiyaoItem.getShopname());

		canyu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (showCanyu) {
					// The checks run in order: a user who is not logged in gets a toast, a
					// logged-in seller gets App's seller toast, and only other users reach the
					// shake screen.
					if (!App.getApp().isLogin()) {
						showToast("请先登录再参加摇一摇活动");
					} else if (App.getApp().isCurrentSeller()) {
						App.getApp().showToastOfSellerWithoutAuthority();
					} else {
						Intent intent = new Intent(getContext(),
								YaoyiyaoShake.class);
						intent.putExtra("prizeId", mYaoyiyaoItem.getShakeid());
						startActivity(intent);
					}
				} else {
					FSJParameters params = new FSJParameters();
					// A "prizeId" extra on this activity's intent wins, and the item's shakeid is
					// used only when that extra is absent.
					params.add("prizeId",
							getIntent().getIntExtra("prizeId", mYaoyiyaoItem.getShakeid()));
					WebViewUtils.gotoWebView(YaoyiyaoDetailActivity.this,
							"领奖信息", "detail/shakePrizeFetch.jsp", params);

				}
			}
		});

		webView = (CustomWebView) findView(R.id.webView);

		// The detail page receives the item's shakeid under the key "prizeId", the same key the
		// fetch page uses.
		FSJParameters params = new FSJParameters();
		params.add("prizeId", mYaoyiyaoItem.getShakeid());
		String url = WebViewUtils.createURL("detail/shakePrizeDetail.jsp",
				params);
		Log.i("aaaaa=====================", url);
		webView.loadWeb(url);

	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.yaoyiyao_detail;
	}

	@Override
	public TitleBar initTitlebar() {
		// The title comes from the "goodName" extra, not from the item, so it is empty if the
		// caller omits that extra.
		return TitlebarFactory.createRightIconBtnTitlebar(this,
				getIntent().getStringExtra("goodName"), R.drawable.share_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Share.addWXQQPlatform(
								YaoyiyaoDetailActivity.this,
								mController,
								mYaoyiyaoItem.getPrizename() + "\n商家："
										+ mYaoyiyaoItem.getShopname(),
								mYaoyiyaoItem.getPrizeimage(), "摇一摇奖品",
								mYaoyiyaoItem.getPrizeimage());
					}
				});
	}

	/**
	 * A field initializer runs at construction, so the service exists before the share click and
	 * onActivityResult use it.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// getSsoHandler gives null when no handler matches the request code, and then only the
		// superclass sees the result.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
