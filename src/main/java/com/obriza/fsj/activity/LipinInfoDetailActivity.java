/*
 * Shows a gift's cost, remaining stock, description and image from the item and detail values
 * passed in by the caller, without a detail request of its own. When the user's points cover the
 * cost, the button asks for confirmation and sends an exchange request; the reply comes back
 * through onHttpResponse and, on success, opens LipinDuihuanActivity with the server message. The
 * bitmap returned at setup is recycled when the screen is destroyed.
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
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.bitmaploader.AsyncBitmapLoader;
import com.obriza.fsj.bitmaploader.AsyncBitmapLoader.ImageCallBack;
import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.LipinDuihuanReponseBean;
import com.obriza.fsj.response.LipinInfoValue;
import com.obriza.fsj.response.LipinItem;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.WebViewUtils;

/*
 * 礼品详情
 */
public class LipinInfoDetailActivity extends BaseActivity {

	TextView suoxujifen;
	TextView haisheng;
	Button duihuanBtn;
	TextView text;
	ImageView img;
	LipinInfoValue mLipinInfoValue;
	AsyncBitmapLoader bitmapLoader;
	Bitmap bitmap;
	LipinItem mLipinItem;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		suoxujifen = (TextView) findView(R.id.suoxujifen);
		haisheng = (TextView) findView(R.id.haisheng);
		duihuanBtn = (Button) findView(R.id.duihuanBtn);
		bitmapLoader = new AsyncBitmapLoader();
		// Both extras are required, since the following lines dereference them; LipinInfoActivity
		// only starts this screen after its detail has loaded.
		mLipinItem = (LipinItem) getIntent().getSerializableExtra("item");
		mLipinInfoValue = (LipinInfoValue) getIntent().getSerializableExtra(
				"info");
		suoxujifen.setText(mLipinInfoValue.getPrizeScore() + "");
		haisheng.setText((mLipinInfoValue.getPrizeamount() - mLipinInfoValue
				.getRewardamount()) + "");
		duihuanBtn.setText("目前积分 " + mLipinInfoValue.getScore() + "  兑换");
		// Same rule as the info screen: equal points are enough, and otherwise the button gets no
		// listener at all.
		if (mLipinInfoValue.getScore() >= mLipinInfoValue.getPrizeScore()) {
			duihuanBtn.setBackgroundResource(R.drawable.orange_btn_selector);
			duihuanBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showChoiceDialog("提示", "是否兑换该商品?", "兑换",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showProgressDialog("正在兑换，请稍候...");
									HttpRequest.getInstance()
											.AddExchangeForScorePrizeApi(
													App.getApp().getCurrentUser()
															.getCustomer()
															.getBusinid(),
													mLipinItem.getPrizeId(),
													getHandler());
								}
							}, "取消", null);
				}
			});
		} else {
			duihuanBtn.setBackgroundResource(R.drawable.tg_bg14);
		}

		text = (TextView) findView(R.id.text);
		text.setText(mLipinItem.getPrizeDetail());

		img = (ImageView) findView(R.id.img);
		// A non-null return is shown at once; otherwise the image stays empty until the callback
		// delivers one, and only the returned bitmap is kept in the field.
		bitmap = bitmapLoader.loadBitmapBySize(img, URL.getHttpUrl()
				+ mLipinItem.getPrizeImage(), new ImageCallBack() {

			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				if (bitmap != null) {
					img.setImageBitmap(bitmap);
				}
			}
		}, -1, 360000);
		if (bitmap != null) {
			img.setImageBitmap(bitmap);
		} else {
			img.setImageBitmap(null);
		}
		
		FSJParameters parameters = new FSJParameters(); 
		parameters.add("prizeId", mLipinItem.getPrizeId());
		WebViewUtils.createURL("detail/scorePrizeDetail.jsp", parameters);
	}

	@Override
	public void onHttpResponse(int cmd, String data) {
		super.onHttpResponse(cmd, data);
		switch (cmd) {
		case URL.CMD.AddExchangeForScorePrizeApi:
			hideProgressDialog();
			LipinDuihuanReponseBean ldrb = JsonUtil
					.objectFromJson(data, LipinDuihuanReponseBean.class);
			// Unlike the info screen, success here leads to a result screen carrying the server's
			// message rather than to the claim web page.
			if (ldrb != null && ldrb.getCode() == 1) {
				String msg = ldrb.getMsg();
				Intent intent = new Intent(getContext(),
						LipinDuihuanActivity.class);
				intent.putExtra("msg", msg);
				startActivity(intent);

			} else {
				showToast("兑换失败，请重试");
			}
			break;
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.lipin_info_detail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The recycled check keeps a bitmap from being recycled twice; a bitmap delivered only
		// through the callback is not held in the field and so is not recycled here.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null; 
			System.gc();
		}

	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "礼品详情");
	}

}
