/*
 * Shows one points-redeemable gift: it reads the gift item and a claim-mode flag from the
 * launching Intent, requests the gift's details, and fills the screen when the reply arrives in
 * onHttpResponse. The reply decides what the main button does: in normal mode it offers an
 * exchange when the user's points cover the cost, and in claim mode it opens the claim web page. A
 * successful exchange reply also opens that claim page. mLipinInfoValue stays null until the
 * details load, and the row click handlers and the share button test it before using merchant
 * data.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.LipinDuihuanReponseBean;
import com.obriza.fsj.response.LipinInfoRespinseBean;
import com.obriza.fsj.response.LipinInfoValue;
import com.obriza.fsj.response.LipinItem;
import com.obriza.fsj.response.ShangjiaFenleiListBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.ImageDownloader.OnImageDownloadListener;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.Share;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;
import com.obriza.fsj.util.WebViewUtils;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

/*
 * 礼品信息
 */
public class LipinInfoActivity extends BaseActivity implements
		OnClickListener {

	ImageView icon;
	TextView lipinName;
	TextView shichangjia;
	TextView suoxujifen;
	TextView haisheng;
	Button duihuanBtn;

	LinearLayout lipinxiangqingLayout;

	LinearLayout shopNameLayout;
	LinearLayout telLayout;
	TextView shopName;
	TextView tel;
	LinearLayout zaixianlianxiLayout;
	LinearLayout addressLayout;
	TextView address;

	ImageDownloader mImageDownloader;

	/**
	 * Whole detail reply, kept so the share button can read the same values; it is assigned on
	 * every detail reply, even a failed one, so mLipinInfoValue rather than this field marks a
	 * successful load.
	 */
	LipinInfoRespinseBean lirb;

	LipinInfoValue mLipinInfoValue;

	/**
	 * Gift passed in under "item"; it supplies the prize id for both requests, gets the detail
	 * text and image once loaded, and is then forwarded to the detail screen.
	 */
	LipinItem mLipinItem;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// Both extras must be read before loadOnCreate, because the request needs the prize id and
		// the reply handling needs the mode flag; the caller must supply "item", since
		// loadOnCreate dereferences it.
		showLinjiang = getIntent().getBooleanExtra("showLinjiang", false);
		mLipinItem = (LipinItem) getIntent().getSerializableExtra("item");

		icon = (ImageView) findView(R.id.icon);

		lipinName = (TextView) findView(R.id.lipinName);
		shichangjia = (TextView) findView(R.id.shichangjia);
		suoxujifen = (TextView) findView(R.id.suoxujifen);
		haisheng = (TextView) findView(R.id.haisheng);
		duihuanBtn = (Button) findView(R.id.duihuanBtn);

		lipinxiangqingLayout = (LinearLayout) findView(R.id.lipinxiangqingLayout);
		shopNameLayout = (LinearLayout) findView(R.id.shopNameLayout);
		shopName = (TextView) findView(R.id.shopName);
		zaixianlianxiLayout = (LinearLayout) findView(R.id.zaixianlianxiLayout);
		addressLayout = (LinearLayout) findView(R.id.addressLayout);
		address = (TextView) findView(R.id.address);
		telLayout = (LinearLayout) findView(R.id.telLayout);
		tel = (TextView) findView(R.id.tel);

		// The button starts with the shared listener, whose onClick has no branch for it, so taps
		// do nothing unless the detail reply installs a listener of its own.
		duihuanBtn.setOnClickListener(this);
		lipinxiangqingLayout.setOnClickListener(this);
		shopNameLayout.setOnClickListener(this);
		zaixianlianxiLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);

		mImageDownloader = new ImageDownloader();

		loadOnCreate();
	}

	/**
	 * Sends the detail request with the current user's business id and this prize id; the reply
	 * reaches onHttpResponse through getHandler() under ViewPrizeDetailsApi, which hides the
	 * progress dialog shown here.
	 */
	private void loadOnCreate() {
		// 获取礼品信息
		showProgressDialog("正在加载礼品信息，请稍候...");
		HttpRequest.getInstance().ViewPrizeDetailsApi(
				App.getApp().getCurrentUser().getCustomer().getBusinid(),
				mLipinItem.getPrizeId(), getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String data) {
		super.onHttpResponse(cmd, data);
		switch (cmd) {
		case URL.CMD.ViewPrizeDetailsApi:
			hideProgressDialog();

			lirb = JsonUtil.objectFromJson(data,
					LipinInfoRespinseBean.class);
			// Code 1 marks success; a null parse or any other code leaves the fields empty and
			// only shows a toast.
			if (lirb != null && lirb.getCode() == 1) {
				mLipinInfoValue = lirb.getValues();
				lipinName.setText(mLipinItem.getPrizeName());
				shichangjia.setText(lirb.getValues().getPrizePrice() + "");
				Utils.addTextViewCenterLine(shichangjia);
				suoxujifen.setText(lirb.getValues().getPrizeScore() + "");
				// Remaining stock is the total amount minus the amount already rewarded, e.g. 50 -
				// 12 shows 38.
				haisheng.setText((lirb.getValues().getPrizeamount() - lirb
						.getValues().getRewardamount())
						+ "");
				// These two values are copied into the item because LipinInfoDetailActivity reads
				// the detail text and image from the item, not from the info extra.
				mLipinItem.setPrizeDetail(lirb.getValues().getPrizeDetail());
				mLipinItem.setPrizeImage(lirb.getValues().getPrizeImage());
				if (!showLinjiang) {// 不是领奖，显示积分
					duihuanBtn.setText("目前积分 " + lirb.getValues().getScore()
							+ "  兑换");
					// The exchange is offered only when the points cover the cost, equality
					// included: 300 points against a 300-point gift enables it, while 299 leaves
					// the tg_bg14 background and the shared listener, which ignores the button.
					if (lirb.getValues().getScore() >= lirb.getValues()
							.getPrizeScore()) {
						duihuanBtn
								.setBackgroundResource(R.drawable.orange_btn_selector);
						duihuanBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								showChoiceDialog("提示", "是否兑换该商品?", "兑换",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The dialog stays up until the
												// AddExchangeForScorePrizeApi reply below hides it.
												showProgressDialog("正在兑换，请稍候...");
												HttpRequest
														.getInstance()
														.AddExchangeForScorePrizeApi(
																App.getApp()
																		.getCurrentUser()
																		.getCustomer()
																		.getBusinid(),
																mLipinItem
																		.getPrizeId(),
																getHandler());
											}
										}, "取消", null);
							}
						});
					} else {
						duihuanBtn.setBackgroundResource(R.drawable.tg_bg14);
					}

				} else {// 是领奖
					// In claim mode the points check is skipped and the button goes straight to
					// the claim page for this prize.
					duihuanBtn.setText("积分礼品领奖信息");
					duihuanBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							FSJParameters parameters = new FSJParameters();
							parameters
									.add("prizeId", mLipinItem.getPrizeId());
							WebViewUtils
									.gotoWebView(LipinInfoActivity.this,
											"积分礼品领奖信息",
											"detail/scorePrizeFetch.jsp",
											parameters);
						}
					});
				}

				shopName.setText(lirb.getValues().getShopName());
				address.setText(lirb.getValues().getAddress());
				tel.setText(lirb.getValues().getTelephone());

				// A download failure is ignored, so the icon keeps whatever the layout sets.
				mImageDownloader.downLoadImage(lirb.getValues()
						.getPrizeImage(), new OnImageDownloadListener() {

					@Override
					public void onImageDownloadOk(int code, String fileName,
							Bitmap bitmap) {
						icon.setImageBitmap(bitmap);
					}

					@Override
					public void onImageDownloadErr(int code, String fileName) {

					}
				});

			} else {
				showToast("加载失败，请重试");
			}
			break;
		// An exchange made here ends on the same claim web page, with the same prize id, that the
		// claim-mode button opens; failure only shows a toast.
		case URL.CMD.AddExchangeForScorePrizeApi:
			hideProgressDialog();
			LipinDuihuanReponseBean ldrb = JsonUtil
					.objectFromJson(data, LipinDuihuanReponseBean.class);
			if (ldrb != null && ldrb.getCode() == 1) {
				FSJParameters parameters = new FSJParameters();
				parameters.add("prizeId", mLipinItem.getPrizeId());
				WebViewUtils.gotoWebView(LipinInfoActivity.this, "积分礼品领奖信息",
						"detail/scorePrizeFetch.jsp", parameters);
			} else {
				showToast("兑换失败，请重试");
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// One listener serves every row, so the clicked view is matched by identity; each branch
		// needs the loaded detail because the target screen reads merchant data from it.
		if (v == lipinxiangqingLayout) {// 礼品详情
			if (mLipinItem == null || mLipinInfoValue == null) {
				showToast("加载失败，请重新加载礼品信息");
				return;
			}

			Intent intent = new Intent(getContext(),
					LipinInfoDetailActivity.class);
			intent.putExtra("item", mLipinItem);
			intent.putExtra("info", mLipinInfoValue);
			startActivity(intent);
		} else if (v == shopNameLayout) {// 商家信息
			if (mLipinItem == null || mLipinInfoValue == null) {
				showToast("加载失败，请重新加载礼品信息");
				return;
			}

			Intent intent = new Intent(getContext(),
					ShangjiaDetailActivity.class);
			// The merchant screen receives the shop id and name twice, as plain extras and inside
			// a list bean.
			ShangjiaFenleiListBean BeanInfo = new ShangjiaFenleiListBean();
			BeanInfo.setShopid(mLipinInfoValue.getShopId());
			BeanInfo.setShopname(mLipinInfoValue.getShopName());
			intent.putExtra("shopId", mLipinInfoValue.getShopId());
			intent.putExtra("shopname", mLipinInfoValue.getShopName());
			intent.putExtra("ShangjiaFenleiListBean", BeanInfo);
			startActivity(intent);
		} else if (v == zaixianlianxiLayout) {// 在线联系
			// Chat is the only row that also requires a logged-in user, and that check runs before
			// the load check.
			if (!App.getApp().isLogin()) {
				showToast("请先登录后再操作");
				return;
			}
			if (mLipinItem == null || mLipinInfoValue == null) {
				showToast("加载失败，请重新加载礼品信息");
				return;
			}
			Intent intent = new Intent(getContext(), ChatActivity.class);
			intent.putExtra("shopId", mLipinInfoValue.getShopId());
			intent.putExtra("shopName", mLipinInfoValue.getShopName());
			startActivity(intent);
		} else if (v == addressLayout) {// 地址
			if (mLipinItem == null || mLipinInfoValue == null) {
				showToast("加载失败，请重新加载礼品信息");
				return;
			}
			Intent intent = new Intent(getContext(),
					ShangjiaMapViewActivity.class);
			intent.putExtra("shopName", mLipinInfoValue.getShopName());
			intent.putExtra("shopAddress", mLipinInfoValue.getAddress());
			intent.putExtra("lat", mLipinInfoValue.getLatitude());
			intent.putExtra("lng", mLipinInfoValue.getLongitude());
			startActivity(intent);
		} else if (v == telLayout) {// 电话
			// Only the detail is needed here; the number is read when the dialog's confirm button
			// is pressed, not when the dialog opens.
			if (mLipinInfoValue == null) {
				showToast("加载失败，请重试");
				return;
			}
			showChoiceDialog("确认", "是否拨通商家电话", "拨打",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Utils.callTel(getContext(),
									mLipinInfoValue.getTelephone());
						}
					}, "取消", null);
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.lipin_info;
	}

	/**
	 * Social share controller used both by the title-bar share button and by the SSO callback in
	 * onActivityResult.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	/**
	 * Default for the claim-mode flag; initComponentOnCreate overwrites it from the "showLinjiang"
	 * extra.
	 */
	boolean showLinjiang = false;

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory
				.createRightIconBtnTitlebar(this, "礼品", R.drawable.share_selector,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Sharing does nothing until the detail has loaded. The body
								// repeats the price, cost and remaining-stock figures.
								if (mLipinInfoValue != null) {
									String bodyString = mLipinItem
											.getPrizeName()
											+ "\n市场价："
											+ lirb.getValues().getPrizePrice()
											+ "\n所需积分："
											+ lirb.getValues().getPrizeScore()
											+ " 还剩："
											+ (lirb.getValues().getPrizeamount() - lirb
													.getValues()
													.getRewardamount()) + "份";
									String imgUrlString = lirb.getValues()
											.getPrizeImage();

									Share.addWXQQPlatform(
											LipinInfoActivity.this, mController,
											bodyString, lirb.getValues()
													.getPrizeImage(), "积分礼品",
											imgUrlString);
								}
							}
						});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// Only a handler registered for this request code gets the result; a null lookup means the
		// result is not an SSO one and nothing more is done.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
