/*
 * Shows the merchant's profile screen, with name and nickname from App's current user, a head
 * image, and entries that open the nickname, password and phrase screens. Tapping the title row
 * opens a vertical menu to take or choose a photo. onActivityResult then passes the image through
 * RoActivity and a head-clip step, and uploads the clipped file. The upload reply stores the
 * returned head image on App's user. destUri is the state shared between the pick step and the
 * later clip step, so a pick result must arrive before a 125 result uses it.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.UpdateHeadpicResponseBean;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.ui.CustomVerticalMenu;
import com.obriza.fsj.util.CameraController;
import com.obriza.fsj.util.ClipPicUtil;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.io.File;

/**
 * 商家信息
 */
public class WoSellerInfo extends BaseActivity implements View.OnClickListener{
	
	LinearLayout titleLayout;
	
	TextView yonghuming;
	TextView nichen;
	TextView xiugaimima;
	TextView changyong;
	
	//拍照选区成员
	CustomVerticalMenu mCustomVerticalMenu;
	ImageView icon;
	CameraController mCameraController;
	Button paizhao;
	Button xuanqu;
	Button cancel;
	ImageDownloader mImageDownloader;
	
	/**
	 * Set by the gallery or camera result and read later when RoActivity returns 125; stays null
	 * until one of those has run.
	 */
	Uri destUri = null;
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_info;
	}

	@Override
	public TitleBar initTitlebar() {
		String title = getIntent().getStringExtra("title");
		// A missing or empty "title" extra falls back to the default title.
		if (title == null || title.equals("")) {
			return TitlebarFactory.createCustomBackTitlebar(this, "商家后台");
		}else {
			return TitlebarFactory.createCustomBackTitlebar(this, title);
		}
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		titleLayout = (LinearLayout) findView(R.id.titleLayout);
		
		yonghuming = (TextView) findView(R.id.yonghuming);
		nichen = (TextView) findView(R.id.nichen);
		xiugaimima = (TextView) findView(R.id.xiugaimima);
		changyong = (TextView) findView(R.id.changyong);
		
		mCustomVerticalMenu = (CustomVerticalMenu) findView(R.id.mCustomVerticalMenu);
		icon = (ImageView) findView(R.id.icon);
		mCameraController = new CameraController(getContext());
		paizhao = (Button) findView(R.id.paizhao);
		xuanqu = (Button) findView(R.id.xuanqu);
		cancel = (Button) findView(R.id.cancel);
		
		// Every listener is this activity, and onClick tells the sources apart by identity with
		// the stored views; yonghuming gets no listener, so the username row is not clickable.
		titleLayout.setOnClickListener(this);
		nichen.setOnClickListener(this);
		xiugaimima.setOnClickListener(this);
		changyong.setOnClickListener(this);
		paizhao.setOnClickListener(this);
		xuanqu.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		mImageDownloader = new ImageDownloader();
		
		// A root number of 4 hides the entry that opens ShopPhraseActivity.
		if (App.getApp().getCurrentUser().getCustomer().getRootnum() == 4) {
			changyong.setVisibility(View.GONE);
		}
		
		//加载头像
		String headImage = App.getApp().getCurrentUser().getCustomer().getHeadImage();
		// Only a non-empty head image is fetched; otherwise, or when the download fails, the
		// layout's own icon stays.
		if (!isStrNull(headImage)) {
			mImageDownloader.downLoadImage(headImage, new ImageDownloader.OnImageDownloadListener() {

				@Override
				public void onImageDownloadOk(int position, String fileName, Bitmap bitmap) {
					icon.setImageBitmap(bitmap);
				}

				@Override
				public void onImageDownloadErr(int position, String fileName) {}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Filled on every resume rather than once at creation, so a nickname saved on another
		// screen appears when the user comes back.
		yonghuming.setText("用户名        " + App.getApp().getCurrentUser().getCustomer().getBusinname());
		nichen.setText("昵称        " + App.getApp().getCurrentUser().getCustomer().getNickname());

	}

	@Override
	public void onClick(View v) {

		if (v == titleLayout) {
			mCustomVerticalMenu.show();
		}else if (v == nichen) {
			Intent intent = new Intent(getContext(), WoSellerModifyNickNameActivity.class);
			startActivity(intent);
		}else if (v == changyong) {
			Intent intent = new Intent(getContext(), ShopPhraseActivity.class);
			startActivity(intent);
		}else if (v == xiugaimima) {
			Intent intent = new Intent(getContext(), WoCustomModifyPwdActivity.class);
			startActivity(intent);
		}else if (v == paizhao) {
			mCameraController.gotoTakePhotoPage(this);
			// The menu closes as the camera page opens; the photo comes back through
			// onActivityResult.
			mCustomVerticalMenu.hide();
		}else if (v == xuanqu) {
			mCameraController.gotoChoosePhotoPage(this);
			mCustomVerticalMenu.hide();
		}else if (v == cancel) {
			mCustomVerticalMenu.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("xht", "requestCode = "+requestCode+" resultCode = "+resultCode);
		// Last step: the clipped bitmap is shown at once, and ClipPicUtil's clipped file is
		// uploaded for this business id.
		if (requestCode == ClipPicUtil.REQUEST_CODE_CLIP) {
			Bitmap bitmap = ClipPicUtil.getBitmap(WoSellerInfo.this);
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
				// The dialog stays until the UpdateHeadImageForShopApi reply hides it.
				showProgressDialog("正在上传头像，请稍候...");
				HttpRequest.getInstance().UpdateHeadImageForShopApi(App.getApp().getCurrentUser().getCustomer().getBusinid()
						, ClipPicUtil.getFile()
						, getHandler());
			}else {
				showToast("照片获取失败，请重试");
			}
		}else if (requestCode == 2
				|| requestCode == 1) {
			// Code 2 takes the picked URI from the returned intent and only checks that the intent
			// exists; code 1 takes the URI CameraController holds for the photo it launched.
			if (2 == requestCode) {
				if (data == null) {
					return;
				}
				destUri = data.getData();
			}else if(1 == requestCode){
				// A cancelled camera wrote no photo, so the chain stops here too.
				if (resultCode != RESULT_OK) {
					return;
				}
				destUri = mCameraController.getUri();
			}
			// Either source goes to RoActivity as image/jpeg with request code 123, whose result
			// lands in the final else branch.
			Intent intent = new Intent(this,RoActivity.class);
			intent.setDataAndType(destUri,"image/jpeg");
			startActivityForResult(intent, 123);
		}else {
			// Any other request code, 123 included, comes here, and only result codes 125 and 124
			// go on: 125 clips the stored destUri, 124 clips temp.jpg at the root of external
			// storage.
			if (resultCode == 125) {
				ClipPicUtil.gotoClipHead(WoSellerInfo.this, destUri);
			}else if(resultCode == 124){
					File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
					Uri uri = Uri.fromFile(picture);
					ClipPicUtil.gotoClipHead(WoSellerInfo.this, uri);
			}
		}
	
	}
	
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		
		switch (cmd) {
		case URL.CMD.UpdateHeadImageForShopApi:
			hideProgressDialog();
			UpdateHeadpicResponseBean rb = JsonUtil.objectFromJson(responseJson, UpdateHeadpicResponseBean.class);
			// Only a parsed reply with code 1 counts as success; the server's head image then
			// replaces the one on App's user, and setUser stores it for later screens.
			if (rb != null && rb.getCode() == 1) {
				showToast("头像修改成功");
				String headImage = rb.getHeadImage();
				UserResponseBean user = App.getApp().getCurrentUser();
				user.getCustomer().setHeadImage(headImage);
				App.getApp().setUser(user);
			}else {
				showToast("头像修改失败，请重试");
			}
			break;

		default:
			break;
		}
	}
	
}
