/*
 * Shop home screen. It loads a shop's summary (name, rating, review count, recruitment text,
 * address, phone, newest review) once by the "shopId" extra. From there the user can open the
 * brief, products, map, reviews, chat or recruitment screens, call the shop, save it as a
 * favourite, or share it. The parsed response is kept in two fields, sirb and
 * mShopInfoResponseBean. Both are null until a successful load, and most actions check them and
 * show a retry toast first. Both requests share one onHttpResponse, which tells them apart by cmd.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrinex.simpletouchimageview.DataList;
import com.solrinex.simpletouchimageview.TouchImageUrlActivity;
import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.ShopInfoResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.Share;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;

public class ShangjiaDetailActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView shangjiaPic;
	TextView shangjiaName;
	RatingBar ratting;
	TextView alreadyDiscuss;
	LinearLayout briefLayout;
	TextView brief;
	LinearLayout connectLayout;
	LinearLayout productsLayout;
	LinearLayout addressLayout;
	TextView address;
	LinearLayout telLayout;
	TextView tel;
	LinearLayout discussLayout;
	TextView discuss;
	ImageView discussHeadIcon;
	TextView zhaoping;
	ImageDownloader mImageDownloader;
	/**
	 * Last successful shop response. It is set to null again when a load fails, so the share
	 * button and the products grade can check it for null.
	 */
	ShopInfoResponseBean sirb;
	LinearLayout zhaopinLayout;

	/**
	 * Social share controller. It is used by the share button and by onActivityResult to finish
	 * single-sign-on authorization.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		shangjiaPic = (ImageView) findView(R.id.shangjiaPic);
		shangjiaName = (TextView) findView(R.id.shangjiaName);
		ratting = (RatingBar) findView(R.id.ratting);
		alreadyDiscuss = (TextView) findView(R.id.alreadyDiscuss);
		briefLayout = (LinearLayout) findView(R.id.briefLayout);
		brief = (TextView) findView(R.id.brief);
		connectLayout = (LinearLayout) findView(R.id.connectLayout);
		productsLayout = (LinearLayout) findView(R.id.productsLayout);
		addressLayout = (LinearLayout) findView(R.id.addressLayout);
		address = (TextView) findView(R.id.address);
		zhaoping = (TextView) findView(R.id.zhaoping);
		telLayout = (LinearLayout) findView(R.id.telLayout);
		tel = (TextView) findView(R.id.tel);
		discussLayout = (LinearLayout) findView(R.id.discussLayout);
		discuss = (TextView) findView(R.id.discuss);
		discussHeadIcon = (ImageView) findView(R.id.discussHeadIcon);
		zhaopinLayout = (LinearLayout) findView(R.id.zhaopinLayout);

		// These listeners all route to onClick(View). That method has no branch for telLayout, so
		// the phone row does nothing until a successful load installs its own listener.
		briefLayout.setOnClickListener(this);
		connectLayout.setOnClickListener(this);
		productsLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		discussLayout.setOnClickListener(this);
		zhaopinLayout.setOnClickListener(this);
		mImageDownloader = new ImageDownloader();
		loadOnCreate();
	}

	private void loadOnCreate() {
		// Without the extra the id is -1, and it is still sent.
		int shopId = getIntent().getIntExtra("shopId", -1);
		showProgressDialog("正在加载商家信息，请稍候...");
		HttpRequest.getInstance().ViewShopIndexApi(shopId, getHandler());
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_detail;
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// This runs for every cmd, so the favourite request (AddFavoritiesApi) also closes its dialog
		// here.
		hideProgressDialog();
		switch (cmd) {
		// response to ViewShopIndexApi
		case URL.CMD.ViewShopIndexApi:
			sirb = JsonUtil.objectFromJson(responseJson,
					ShopInfoResponseBean.class);
			if (sirb == null || sirb.getCode() != 1) {
				showToast("商家信息加载失败,请重试");
				sirb = null;
				return;
			}
			// Kept in a second field for the favourite button and the onClick branches, which
			// check only this one.
			mShopInfoResponseBean = sirb;

			// The full-size viewer reads its file list from the static DataList fields, so they
			// must be set before the activity starts. Here the list holds the single big image at
			// position 0.
			shangjiaPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShangjiaDetailActivity.this,
							TouchImageUrlActivity.class);
					ArrayList<String> fileNames = new ArrayList<String>();
					fileNames.add(sirb.getShop().getBigimage());
					DataList.fileNames = fileNames;
					DataList.position = 0;
					startActivity(intent);
				}
			});
			// The images download asynchronously, so the text fields below are filled before the
			// pictures arrive.
			mImageDownloader.downLoadImage(sirb.getShop().getBigimage(),
					new ImageDownloader.OnImageDownloadListener() {

						@Override
						public void onImageDownloadOk(int index, String url,
								Bitmap bitmap) {
							shangjiaPic.setImageBitmap(bitmap);
						}

						@Override
						public void onImageDownloadErr(int index, String url) {
							shangjiaPic.setImageResource(R.drawable.image_error);
						}
					});
			shangjiaName.setText(sirb.getShop().getShopname());
			// The review count is shown as plain text, for example 5 becomes "已有5人评价".
			ratting.setRating(sirb.getStarNum());
			alreadyDiscuss.setText("已有" + sirb.getNum() + "人评价");
			zhaoping.setText(sirb.getShop().getRecruit());
			address.setText(sirb.getShop().getAddress());
			tel.setText("商家电话" + sirb.getShop().getTelephone());
			// This replaces the listener set in initComponentOnCreate. From now on a tap asks for
			// confirmation before Utils.callTel dials the number.
			telLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showChoiceDialog("确认", "是否拨通商家电话", "拨打",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Utils.callTel(getContext(), sirb.getShop()
											.getTelephone());
								}
							}, "取消", null);
				}
			});

			discuss.setText(sirb.getModel().getContent());
			mImageDownloader.downLoadImage(sirb.getModel().getHeadImage(),
					new ImageDownloader.OnImageDownloadListener() {

						@Override
						public void onImageDownloadOk(int index, String url,
								Bitmap bitmap) {
							discussHeadIcon.setImageBitmap(bitmap);
						}

						@Override
						public void onImageDownloadErr(int index, String url) {
							discussHeadIcon
									.setImageResource(R.drawable.no_pic_big);
						}
					});
			break;
		// response to AddFavoritiesApi
		case URL.CMD.AddFavoritiesApi:
			// Only the response code is checked, and code 1 means success, just as for the shop
			// load.
			ResponseBean rb = JsonUtil.objectFromJson(responseJson,
					ResponseBean.class);
			if (rb == null || rb.getCode() != 1) {
				showToast("商家收藏失败，请重试");
				return;
			}
			showToast("商家收藏成功");
			break;
		}
	}

	/**
	 * Stays null after a failed load. Every action guarded by it then shows a retry toast instead
	 * of using it.
	 */
	private ShopInfoResponseBean mShopInfoResponseBean;

	@Override
	public TitleBar initTitlebar() {
		// The first listener handles the save (favourite) icon and the second handles sharing.
		return TitlebarFactory.createRightIconBtnTitlebarShare(this, "商家",
				R.drawable.save_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The checks run in order: logged in, then not a seller account, then shop
						// loaded. Only after all three does a request go out, with the customer's
						// businid, the constant 2 and the shop id.
						if (!App.getApp().isLogin()) {
							showToast("请登陆后在操作");
							return;
						}
						if (App.getApp().isCurrentSeller()) {
							App.getApp().showToastOfSellerWithoutAuthority();
							return;
						}
						if (mShopInfoResponseBean == null) {
							showToast("加载失败,请重试");
							return;
						}
						// This dialog is closed by the hideProgressDialog call at the top of
						// onHttpResponse.
						showProgressDialog("正在收藏商家，请稍候...");
						HttpRequest.getInstance().AddFavoritiesApi(
								App.getApp().getCurrentUser().getCustomer()
										.getBusinid(),
								2,
								mShopInfoResponseBean.getShop().getShopid(),
								getHandler());
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sharing is silently skipped until the shop has loaded.
						if (sirb != null)
							Share.addWXQQPlatform(
									ShangjiaDetailActivity.this,
									mController,
									sirb.getShop().getShopname() + "\n地址："
											+ sirb.getShop().getAddress()
											+ "\n商家电话："
											+ sirb.getShop().getTelephone(),
									sirb.getShop().getBigimage(), "商家", sirb
											.getShop().getBigimage());

					}
				});

	}

	@Override
	public void onClick(View v) {
		// Brief and products take the shop id from the intent, so they open even before the shop
		// has loaded. The other branches need the loaded response.
		if (v == briefLayout) {
			int shopId = getIntent().getIntExtra("shopId", -1);
			Intent intent = new Intent(this, ShangjiaBrief.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
		} else if (v == productsLayout) {
			int shopId = getIntent().getIntExtra("shopId", -1);
			Intent intent = new Intent(getContext(), ShangjiaProducts.class);
			intent.putExtra("shopId", shopId);
			// Until the shop has loaded, an empty grade is passed.
			intent.putExtra("grade", sirb == null ? "" : sirb.getShop()
					.getGrade());
			startActivity(intent);
		} else if (v == addressLayout) {
			if (mShopInfoResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			Intent intent = new Intent(getContext(),
					ShangjiaMapViewActivity.class);
			intent.putExtra("shopName", mShopInfoResponseBean.getShop()
					.getShopname());
			intent.putExtra("shopAddress", mShopInfoResponseBean.getShop()
					.getAddress());
			intent.putExtra("lat", mShopInfoResponseBean.getShop()
					.getLatitude());
			intent.putExtra("lng", mShopInfoResponseBean.getShop()
					.getLongitude());
			startActivity(intent);
		} else if (v == discussLayout) {
			if (mShopInfoResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			Intent intent = new Intent(this, ShangjiaUserDiscussActivity.class);
			intent.putExtra("shopId", mShopInfoResponseBean.getShop()
					.getShopid());
			intent.putExtra("shopname", mShopInfoResponseBean.getShop()
					.getShopname());
			startActivity(intent);
		} else if (v == connectLayout) {
			// Chat needs a logged-in non-seller user as well as a loaded shop, the same guards as
			// the favourite button.
			if (!App.getApp().isLogin()) {
				showToast("请先登录后再操作");
				return;
			}
			if (App.getApp().isCurrentSeller()) {
				App.getApp().showToastOfSellerWithoutAuthority();
				return;
			}
			if (mShopInfoResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			Intent intent = new Intent(getContext(), ChatActivity.class);
			intent.putExtra("shopId", mShopInfoResponseBean.getShop()
					.getShopid());
			intent.putExtra("shopName", mShopInfoResponseBean.getShop()
					.getShopname());

			startActivity(intent);
		} else if (v == zhaopinLayout) {
			if (mShopInfoResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			Intent intent = new Intent(getContext(), ShangjiazhaopinActivity.class);
			intent.putExtra("zhaopin",
					mShopInfoResponseBean.getShop().getRecruit());
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from a share platform's login screen is handed to the matching SSO handler, if
		// one exists for this request code.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
