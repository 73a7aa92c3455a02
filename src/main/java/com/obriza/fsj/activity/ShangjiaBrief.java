/*
 * Shows a shop's description and large picture on their own screen, using the shop id passed in
 * the "shopId" extra. The request starts in initComponentOnCreate while a progress dialog is
 * showing. onHttpResponse closes the dialog, then fills the title, the text and the image.
 */
package com.obriza.fsj.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ShangjiaBriefresponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class ShangjiaBrief extends BaseActivity {
	ImageView shangjiaPic;
	TextView briefText;
	ImageDownloader mImageDownloader;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		shangjiaPic = (ImageView) findView(R.id.shangjiaPic);
		briefText = (TextView) findView(R.id.briefText);
		mImageDownloader = new ImageDownloader();
		showProgressDialog("加载商家信息,请稍候...");
		// A missing extra gives -1, and that value is still sent to the server.
		int shopId = getIntent().getIntExtra("shopId", -1);
		HttpRequest.getInstance().ViewShopDetailByShopIdApi(shopId,
				getHandler());
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_brief;
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		// response to ViewShopDetailByShopIdApi
		case URL.CMD.ViewShopDetailByShopIdApi:
			hideProgressDialog();
			ShangjiaBriefresponseBean sbb = JsonUtil.objectFromJson(
					responseJson, ShangjiaBriefresponseBean.class);

			// On failure the title stays as the placeholder set in initTitlebar, and the picture
			// stays empty.
			if (sbb == null || sbb.getCode() != 1) {
				showToast("加载失败,请重试");
				return;
			}
			getTitleTextView().setText(sbb.getModel().getShopname());
			// An empty description is replaced by a fixed fallback message, so the text view never
			// ends up blank.
			if(!isStrNull(sbb.getModel().getShopdesc())){
				briefText.setText(sbb.getModel().getShopdesc());
			}else{
				briefText.setText("无商家详细信息");
			}
			
			// The bitmap arrives later through the listener, and the error callback shows a
			// bundled placeholder image.
			mImageDownloader.downLoadImage(sbb.getModel().getBigimage(),
					new ImageDownloader.OnImageDownloadListener() {

						@Override
						public void onImageDownloadOk(int index, String url,
								Bitmap bitmap) {
							shangjiaPic.setImageBitmap(bitmap);
						}

						@Override
						public void onImageDownloadErr(int index, String url) {
							shangjiaPic.setImageResource(R.drawable.no_pic_big);
						}
					});
			break;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "商家名称");
	}

}
