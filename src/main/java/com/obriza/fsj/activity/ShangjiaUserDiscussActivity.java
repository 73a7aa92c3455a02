/*
 * Shows one shop's user comments: the shop name from the intent, the average star rating, the
 * comment count, and the comment list with each commenter's head image. The list is requested in
 * onResume, so it reloads each time the page returns to the foreground, for example after the
 * comment page opened from the title bar closes. The last successful response is kept, and the
 * title-bar action takes the star and comment counts from it.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShangjiaDiscussAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.DiscussItem;
import com.obriza.fsj.response.ShangjiaUserDiscussResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 前台用户评论的界面
 *
 */
public class ShangjiaUserDiscussActivity extends BaseActivity{
	TextView shangjiaName;
	RatingBar ratting;
	TextView alreadyDiscuss;
	ListView listView;
	ShangjiaDiscussAdapter adapter;
	/**
	 * Set only by a successful response; the title-bar button refuses to open the comment page
	 * while it is null.
	 */
	ShangjiaUserDiscussResponseBean mShangjiaUserDiscussResponseBean;
	ImageDownloader mImageDownloader;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		shangjiaName = (TextView)findView(R.id.shangjiaName);
		ratting = (RatingBar)findView(R.id.ratting);
		alreadyDiscuss = (TextView)findView(R.id.alreadyDiscuss);
		listView = (ListView) findView(R.id.listView);
		adapter = new ShangjiaDiscussAdapter(getContext());
		listView.setAdapter(adapter);
		
		//设置商家名称
		String shopname = getIntent().getStringExtra("shopname");
		shangjiaName.setText(shopname);
		
		mImageDownloader = new ImageDownloader();
	}
	
	@Override
	protected void onResume() {
		// Loading here rather than in initComponentOnCreate refreshes the rating and comments
		// whenever the page is shown again.
		super.onResume();
		//加载网络数据
		loadOnCreate();
	}
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.ViewShopCommentApi:
			hideProgressDialog();
			ShangjiaUserDiscussResponseBean sudrb = JsonUtil.objectFromJson(responseJson, ShangjiaUserDiscussResponseBean.class);
			if(sudrb == null || sudrb.getCode() != 1){
				showToast("加载失败，请重试");
			}else{
				mShangjiaUserDiscussResponseBean = sudrb;
				ratting.setRating(sudrb.getValues().getStarnum());
				alreadyDiscuss.setText("已经有"+sudrb.getValues().getNum()+"人评论");
				List<DiscussItem> list = sudrb.getValues().getList();
				// A null or empty list leaves the adapter's earlier rows in place and starts no
				// downloads.
				if(list != null && list.size() > 0){
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					List<String> imageFiles = new ArrayList<String>();
					for (DiscussItem item : list) {
						imageFiles.add(item.getHeadImage());
					}
					// Head images are fetched as one batch. Each arrival is cached in the adapter
					// by file name and the list is redrawn; failures are ignored.
					mImageDownloader.downLoadImageList(0, imageFiles, new ImageDownloader.OnImageDownloadListener() {
						@Override
						public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
							adapter.getImageListData().addFileBitmap(fileName, bitmap);
							adapter.notifyDataSetChanged();
						}
						@Override
						public void onImageDownloadErr(int code, String fileName) {
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void loadOnCreate(){
		showProgressDialog("加载评论列表,请稍候...");
		int shopId = getIntent().getIntExtra("shopId", -1);
		// Requests page 1 of the comments; a missing shopId extra gives -1.
		HttpRequest.getInstance().ViewShopCommentApi(shopId, 1, getHandler());
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_discuss;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "用户点评", "发表评论", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting needs a logged-in user who is not the current seller, plus a loaded
				// response whose star and comment counts are passed on with the shop id and name.
				if(!App.getApp().isLogin()){
					showToast("请先登录后再评论");
				}else{
					if(App.getApp().isCurrentSeller()){
						App.getApp().showToastOfSellerWithoutAuthority();
					}else{
						if(mShangjiaUserDiscussResponseBean != null){
							Intent intent = new Intent(getContext(),ShangjiaMyDiscussActivity.class);
							String shopname = getIntent().getStringExtra("shopname");
							int shopId= getIntent().getIntExtra("shopId", -1);
							int starNum = mShangjiaUserDiscussResponseBean.getValues().getStarnum();
							int num = mShangjiaUserDiscussResponseBean.getValues().getNum();
							intent.putExtra("shopId", shopId);
							intent.putExtra("shopname", shopname);
							intent.putExtra("startNum", starNum);
							intent.putExtra("num", num);
							startActivity(intent);
						}else{
							showToast("加载失败，请重新加载");
						}
					}
				}
			}
		});
	}
}
