/*
 * Shows one group-buy offer: the TuangouItem from the launching intent supplies a preferId, load()
 * requests the full detail, and onHttpResponse fills prices, name, shop fields and sales count and
 * builds an image pager from the reply. Every row and button handled in onClick, and the favourite
 * icon, shows a toast and returns until a detail response with code 1 has been stored in
 * currentTuangouDetailResponseBean. Once loaded, those actions open other screens with fields
 * copied from that response. The title bar adds favourite, whose reply returns through the same
 * onHttpResponse, and share, and onActivityResult forwards results to the social SDK's sign-on
 * handler.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ViewPagerAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.Picture;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.ShangjiaFenleiListBean;
import com.obriza.fsj.response.TuangouDetailResponseBean;
import com.obriza.fsj.response.TuangouDetailShop;
import com.obriza.fsj.response.TuangouItem;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.PointViewHelper;
import com.obriza.fsj.util.Share;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;
import com.obriza.fsj.util.WindowUtil;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 团购详情
public class TuangouDetail extends BaseActivity implements View.OnClickListener {

	ViewPager viewPager;
	RelativeLayout viewPager_layout;
	TextView newPrice, oldPrice, alreadyTuangouCount, tuangouName;
	Button tuangouBtn;

	TextView brief, shopName, address, tel;
	LinearLayout briefLayout, connectLayout, shangjiaLayout, addressLayout,
			telLayout;

	/**
	 * Maps each picture file name to the ImageView inflated for it, because the download callback
	 * reports only the file name and must find the page to fill.
	 */
	Map<String, ImageView> productsImgView;
	ImageDownloader mImageDownloader;

	/**
	 * Created only once the picture list is known, since its dot count equals the page count.
	 */
	PointViewHelper pointViewHelper;

	/**
	 * Only its preferId is used, to request the full detail; the extra must be present because
	 * load() reads it at once.
	 */
	TuangouItem mTuangouItem;
	/**
	 * Set only from a response with code 1, and every action checks it for null, so nothing opens
	 * before the detail has loaded.
	 */
	TuangouDetailResponseBean currentTuangouDetailResponseBean;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		viewPager = (ViewPager) findView(R.id.shangjiaPic);
		viewPager_layout = (RelativeLayout) findView(R.id.viewPager_layout);
		{// 设置viewpager尺寸
			int screenwidth = WindowUtil.getWindowWidth(this);
			int height = screenwidth * 5 / 6;// 设置高度
			int width = screenwidth * 2 / 3;// 设置宽度
			LinearLayout.LayoutParams pram = new LinearLayout.LayoutParams(
					width, height);
			viewPager_layout.setLayoutParams(pram);
		}
		newPrice = (TextView) findView(R.id.newPrice);
		oldPrice = (TextView) findView(R.id.oldPrice);
		alreadyTuangouCount = (TextView) findView(R.id.alreadyTuangouCount);
		tuangouBtn = (Button) findView(R.id.tuangouBtn);
		tuangouName = (TextView) findView(R.id.tuangouName);
		briefLayout = (LinearLayout) findView(R.id.briefLayout);
		brief = (TextView) findView(R.id.brief);
		connectLayout = (LinearLayout) findView(R.id.connectLayout);
		shangjiaLayout = (LinearLayout) findView(R.id.shangjiaLayout);
		shopName = (TextView) findView(R.id.shopName);
		addressLayout = (LinearLayout) findView(R.id.addressLayout);
		address = (TextView) findView(R.id.address);
		telLayout = (LinearLayout) findView(R.id.telLayout);
		tel = (TextView) findView(R.id.tel);

		briefLayout.setOnClickListener(this);
		connectLayout.setOnClickListener(this);
		shangjiaLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		tuangouBtn.setOnClickListener(this);

		mImageDownloader = new ImageDownloader();

		mTuangouItem = (TuangouItem) getIntent().getSerializableExtra(
				"TuangouItem");

		// Keeps the dot indicator on the visible page; only selection matters and the scroll
		// callbacks do nothing.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				pointViewHelper.show(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Must exist before load() so the asynchronous reply can register the pages it builds.
		productsImgView = new HashMap<String, ImageView>();
		load();
	}

	/**
	 * Shows a progress dialog, then requests the detail; the reply comes through getHandler() into
	 * onHttpResponse as ViewForOnePreferApi.
	 */
	private void load() {
		showProgressDialog("正在加载团购信息，请稍候...");
		HttpRequest.getInstance().ViewForOnePreferApi(
				mTuangouItem.getPreferId(), getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Hidden for every command, so one dialog serves both the detail load and the favourite
		// request.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewForOnePreferApi: {
			// A null parse or any code other than 1 counts as failure and leaves
			// currentTuangouDetailResponseBean as it was.
			tdrb = JsonUtil.objectFromJson(
					responseJson, TuangouDetailResponseBean.class);
			if (tdrb == null || tdrb.getCode() != 1) {
				showToast("团购详情加载失败，请重试");
				break;
			}

			currentTuangouDetailResponseBean = tdrb;
			// 更新UI
			newPrice.setText("￥"
					+ tdrb.getValues().getPreferPrice());
			oldPrice.setText(tdrb.getValues().getGoodPrice() + "");
			// Strikes through the original price so it reads as the pre-discount value.
			Utils.addTextViewCenterLine(oldPrice);

			tuangouName.setText(tdrb.getValues().getGoodName());
			shopName.setText(tdrb.getShop().getShopname());
			address.setText(tdrb.getShop().getAddress());
			tel.setText(tdrb.getShop().getTelephone());
			alreadyTuangouCount.setText("已有" + tdrb.getValues().getSavevolume()
					+ "人团购");

			// Pictures are optional: with none, the pager gets no adapter and no dot helper is
			// created.
			try {
				ArrayList<Picture> pics = tdrb.getValues().getPictures();
				if (pics != null && pics.size() > 0) {
					List<String> fileNames = new ArrayList<String>();// 用于排序
					List<View> views = new ArrayList<View>();

					// Each picture gets one inflated page whose ImageView is registered under its
					// file name; fileNames keeps the server order so pages and downloads match.
					for (Picture pic : pics) {
						fileNames.add(pic.getPicture());

						View view = LayoutInflater.from(getContext()).inflate(
								R.layout.product_pic, null);
						views.add(view);
						ImageView imgView = (ImageView) view
								.findViewById(R.id.pic);
						productsImgView.put(pic.getPicture(), imgView);
					}

					ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
					viewPager.setAdapter(vpAdapter);
					pointViewHelper = new PointViewHelper(this,
							(LinearLayout) findView(R.id.pointLayout),
							views.size(), R.drawable.sy_icon2_2,
							R.drawable.sy_icon2);
					// On success the bitmap goes to the ImageView looked up by file name; a failed
					// download leaves its page blank.
					mImageDownloader.downLoadImageList(0, fileNames,
							new ImageDownloader.OnImageDownloadListener() {
								@Override
								public void onImageDownloadOk(int id,
										String fileName, Bitmap bitmap) {
									productsImgView.get(fileName)
											.setImageBitmap(bitmap);
								}

								@Override
								public void onImageDownloadErr(int id,
										String fileName) {

								}
							});
				}
			} catch (Exception e) {

			}
		}
			break;

		// Reply to the favourite request sent from the title bar; only code 1 means success.
		case URL.CMD.AddFavoritiesApi: {
			ResponseBean rb = JsonUtil.objectFromJson(responseJson,
					ResponseBean.class);
			if (rb == null || rb.getCode() != 1) {
				showToast("团购收藏失败，请重试");
				break;
			}

			showToast("团购收藏成功");

		}
			break;

		}
	}

	/**
	 * Picks the action by comparing the clicked view with the views registered in
	 * initComponentOnCreate.
	 */
	@Override
	public void onClick(View v) {
		if (v == briefLayout) {
			if (currentTuangouDetailResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			Intent intent = new Intent(getContext(), TuangouDetailInfo.class);
			intent.putExtra("TuangouDetailResponseBean",
					currentTuangouDetailResponseBean);
			startActivity(intent);
		} else if (v == connectLayout) {
			// 进入聊天界面
			if (!App.getApp().isLogin()) {
				showToast("请先登录后再操作");
				return;
			}
			// Checked after login: a seller gets the shared no-permission toast and cannot chat,
			// the same order used for booking and favourite.
			if (App.getApp().isCurrentSeller()) {
				App.getApp().showToastOfSellerWithoutAuthority();
				return;
			}

			if (currentTuangouDetailResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			TuangouDetailShop shop = currentTuangouDetailResponseBean.getShop();
			Intent intent = new Intent(getContext(), ChatActivity.class);
			intent.putExtra("shopId", shop.getShopId());
			intent.putExtra("shopName", shop.getShopname());
			startActivity(intent);

		} else if (v == shangjiaLayout) {
			if (currentTuangouDetailResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			TuangouDetailShop shop = currentTuangouDetailResponseBean.getShop();
			int shopId = shop.getShopId();
			String shopname = shop.getShopname();
			
			Intent intent = new Intent(this, ShangjiaDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("shopname", shopname);
			
			// Rebuilds a ShangjiaFenleiListBean from the response's shop, copying id, name,
			// category code, city, area, address and coordinates, and sends it along with the
			// separate shopId and shopname extras.
			ShangjiaFenleiListBean bean = new ShangjiaFenleiListBean();
			bean.setTypecode(shop.getTypecode());
			bean.setCity(shop.getCity());
			bean.setShopname(shop.getShopname());
			bean.setAreaId(shop.getAreaId());
			bean.setCity(shop.getCity());
			bean.setShopid(shop.getShopId());
			bean.setArea(shop.getArea());
			bean.setAddress(shop.getAddress());
			bean.setLatitude(shop.getLatitude());
			bean.setLongitude(shop.getLongitude());
			intent.putExtra("ShangjiaFenleiListBean", bean);
			startActivity(intent);
		} else if (v == addressLayout) {
			if (currentTuangouDetailResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			TuangouDetailShop shop = currentTuangouDetailResponseBean.getShop();
			Intent intent = new Intent(getContext(),
					ShangjiaMapViewActivity.class);
			intent.putExtra("shopName", shop.getShopname());
			intent.putExtra("shopAddress", shop.getAddress());
			intent.putExtra("lat", shop.getLatitude());
			intent.putExtra("lng", shop.getLongitude());
			startActivity(intent);
		} else if (v == telLayout) {
			if (currentTuangouDetailResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			// The number is read inside the confirm callback, from the stored response at the time
			// of the tap.
			showChoiceDialog("确认", "是否拨通商家电话", "拨打",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Utils.callTel(
									getContext(),
									currentTuangouDetailResponseBean.getShop()
											.getTelephone());
						}
					}, "取消", null);
		} else if (v == tuangouBtn) {
			if (!App.getApp().isLogin()) {
				showToast("请先登录后再操作");
				return;
			}
			if (App.getApp().isCurrentSeller()) {
				App.getApp().showToastOfSellerWithoutAuthority();
				return;
			}

			if (currentTuangouDetailResponseBean == null) {
				showToast("加载失败，请重试");
				return;
			}
			// Booking receives the loaded offer's preferId under the key goodId.
			Intent intent = new Intent(getContext(), TuangouYudingActivity.class);
			intent.putExtra("goodId", currentTuangouDetailResponseBean.getValues().getPreferId());
			startActivity(intent);
		}
	}

	/**
	 * Social SDK controller shared by the share action and onActivityResult; created when the
	 * activity instance is constructed.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	/**
	 * Holds the most recent parsed detail reply, assigned before its code is checked; the share
	 * action builds its text from it.
	 */
	TuangouDetailResponseBean tdrb;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.tuangou_detail;
	}

	@Override
	public TitleBar initTitlebar() {

		// The first listener handles the favourite icon and the second handles share.
		return TitlebarFactory.createRightIconBtnTitlebarShare(this, "团购详情",
				R.drawable.save_selector, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!App.getApp().isLogin()) {
							showToast("请登陆后在操作");
							return;
						}
						if (App.getApp().isCurrentSeller()) {
							App.getApp().showToastOfSellerWithoutAuthority();
							return;
						}

						if (currentTuangouDetailResponseBean == null) {
							showToast("加载失败,请重试");
							return;
						}

						// 立即收藏
						showProgressDialog("正在收藏团购，请稍候...");
						// Sends the current customer's business id, type 1 and the offer's
						// preferId; the reply arrives in onHttpResponse as AddFavoritiesApi.
						HttpRequest.getInstance()
								.AddFavoritiesApi(
										App.getApp().getCurrentUser().getCustomer()
												.getBusinid(),
										1,
										currentTuangouDetailResponseBean
												.getValues().getPreferId(),
										getHandler());
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shares only once the detail has loaded.
						if (currentTuangouDetailResponseBean != null) {
							// Builds lines with name, original and current price in yuan, shop,
							// address and phone; the goods picture is passed as two of the share
							// arguments.
							String content = tdrb.getValues().getGoodName()
									+ "\n原价："
									+ tdrb.getValues().getGoodPrice() + "元"
									+ " 现价："
									+ tdrb.getValues().getPreferPrice() + "元"
									+ "\n商家：" + tdrb.getShop().getShopname()
									+ "\n地址：" + tdrb.getShop().getAddress()
									+ "\n联系电话："
									+ tdrb.getShop().getTelephone();

							Share.addWXQQPlatform(TuangouDetail.this,
									mController, content, tdrb.getValues()
											.getGoodpicture(), "团购", tdrb
											.getValues().getGoodpicture());
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sign-on through the social SDK returns here; the handler for the request code finishes
		// authorization, and codes without a handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
