/*
 * Shows the full description of an offer the caller has already loaded, taken from the
 * TuangouDetailResponseBean intent extra. Prices, sales count and content text are filled at once
 * from that bean, and the same offer is then requested again by its preferId only to build the
 * picture pager and dot indicator. The buy button opens the booking screen once the login and
 * seller checks pass.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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
import com.obriza.fsj.response.TuangouDetailResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.PointViewHelper;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;
import com.obriza.fsj.util.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 团购详情
public class TuangouDetailInfo extends BaseActivity {

	ViewPager viewPager;
	RelativeLayout viewPager_layout;
	TextView newPrice, oldPrice, alreadyTuangouCount, detailtext;
	TextView tuangouBtn;

	/**
	 * File name to ImageView map, which the download callback uses to place each bitmap on its
	 * page.
	 */
	Map<String, ImageView> productsImgView;
	ImageDownloader mImageDownloader;

	PointViewHelper pointViewHelper;

	/**
	 * Read without null checks, so the caller must always supply this extra.
	 */
	TuangouDetailResponseBean mTuangouDetailResponseBean;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {

		// Pager sizing matches the detail screen: two thirds of the screen width wide and five
		// sixths high, for example 720 by 900 on a 1080-pixel screen.
		viewPager_layout = (RelativeLayout) findView(R.id.sp_layout);
		viewPager = (ViewPager) findView(R.id.spPic);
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
		mImageDownloader = new ImageDownloader();

		{// 设置viewpager尺寸
			int screenwidth = WindowUtil.getWindowWidth(this);
			int height = screenwidth * 5 / 6;// 设置高度
			int width = screenwidth * 2 / 3;// 设置宽度
			LinearLayout.LayoutParams pram = new LinearLayout.LayoutParams(
					width, height);
			viewPager_layout.setLayoutParams(pram);
		}
		
		// Must exist before load(), whose reply fills it.
		productsImgView = new HashMap<String, ImageView>();
		
		mTuangouDetailResponseBean = (TuangouDetailResponseBean) getIntent().getSerializableExtra("TuangouDetailResponseBean");

		newPrice = (TextView) findView(R.id.newPrice);
		oldPrice = (TextView) findView(R.id.oldPrice);
		alreadyTuangouCount = (TextView) findView(R.id.alreadyTuangouCount);
		tuangouBtn = (TextView) findView(R.id.tuangouBtn);
		detailtext = (TextView) findView(R.id.detailtext);
		
		// Text fields come straight from the passed bean, so they show before the network call
		// finishes.
		newPrice.setText(getString(R.string.rmb) + mTuangouDetailResponseBean.getValues().getPreferPrice());
		oldPrice.setText(mTuangouDetailResponseBean.getValues().getGoodPrice() + "");
		alreadyTuangouCount.setText("已有"+mTuangouDetailResponseBean.getValues().getSavevolume()+"人团购");
		Utils.addTextViewCenterLine(oldPrice);
		
		// Requires login and a non-seller user; no loaded-state check is needed because the bean
		// came with the intent.
		tuangouBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!App.getApp().isLogin()) {
					showToast("请先登录后再操作");
					return;
				}
				if(App.getApp().isCurrentSeller()) {
					App.getApp().showToastOfSellerWithoutAuthority();
					return;
				}
				
				Intent intent = new Intent(getContext(), TuangouYudingActivity.class);
				intent.putExtra("goodId", mTuangouDetailResponseBean.getValues().getPreferId());
				startActivity(intent);
			}
		});
		detailtext.setText(mTuangouDetailResponseBean.getValues().getContent());
		
		// Requests the same offer again; only the pictures from the reply are used.
		load(mTuangouDetailResponseBean.getValues().getPreferId());
	}

	TuangouDetailResponseBean tdrb;

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		hideProgressDialog();
		switch (cmd) {
		// A null parse or a code other than 1 shows a toast and leaves the pager empty, while the
		// text fields keep the passed values.
		case URL.CMD.ViewForOnePreferApi: {
			tdrb = JsonUtil.objectFromJson(responseJson,
					TuangouDetailResponseBean.class);
			if (tdrb == null || tdrb.getCode() != 1) {
				showToast("团购详情加载失败，请重试");
				break;
			}

			// 更新UI
			ArrayList<Picture> pics = tdrb.getValues().getPictures();
			if (pics != null && pics.size() > 0) {
				List<String> fileNames = new ArrayList<String>();// 用于排序
				List<View> views = new ArrayList<View>();

				// One page per picture, keyed by file name; fileNames keeps the server order.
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
				// Dot count equals the number of pages, drawn in this layout's ptLayout container.
				pointViewHelper = new PointViewHelper(this,
						(LinearLayout) findView(R.id.ptLayout),
						views.size(), R.drawable.sy_icon2_2,
						R.drawable.sy_icon2);
				// A failed download leaves its page blank.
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
		}
			break;

		}
	}

	/**
	 * Shows the progress dialog that onHttpResponse hides, then requests the offer through the
	 * activity's handler.
	 */
	private void load(int id) {
		showProgressDialog("正在加载团购信息，请稍候...");
		HttpRequest.getInstance().ViewForOnePreferApi(id, getHandler());
	}
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.tuangou_detail_info;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "团购");
	}
}
