/*
 * Lists residential areas page by page. load() asks ViewAreaosApi for one page, and onHttpResponse
 * gives the items to the adapter and then downloads each item's thumbnail. Reaching the bottom of
 * the list loads the next page, and a search resets the paging state and starts again from page 1.
 * Picking an area saves it in Pref and opens VendorActivity. If an area is already saved, creation
 * skips the list and opens VendorActivity straight away.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.BianminAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.HomePageAdTop;
import com.obriza.fsj.response.ShangjiaFenleiListBean;
import com.obriza.fsj.response.ShangjiaListResponseBean;
import com.obriza.fsj.ui.CustomPopupWindow;
import com.obriza.fsj.ui.FootViewListview;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.Pref;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class BianminActivity extends BaseChildActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener,CustomPopupWindow.OnCustomDismissListener,
		FootViewListview.OnScrollBottomListener {
	FootViewListview listView;
	BianminAdapter adapter;
	View popParent;
	private String currentParentCode = "";
	private String currentTypeCode = "";
	private double currentDistance = 10;
	/**
	 * Sent as the first argument of every ViewAreaosApi request, and reset to 0 by a search.
	 */
	private int currentOrderId = 0;
	private String keyword = "";
	/**
	 * True while a request is outstanding, so repeated scroll-bottom callbacks don't send the same
	 * page twice.
	 */
	private boolean isLoading;
	/**
	 * Set once the last page has arrived, which stops load() until a search clears it.
	 */
	private boolean loadOk;
	/**
	 * The 1-based page to request next, advanced only after a successful response.
	 */
	private int currentPageIndex = 1;
	LinearLayout searchLayout;
	EditText searchET;
	View blackBackground;
	ImageDownloader mImageDownloader;
	Button searchBtn;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		searchLayout = (LinearLayout)findView(R.id.searchLayout);
		searchET=(EditText)findView(R.id.searchET);
		searchBtn=(Button)findView(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		listView = (FootViewListview) findView(R.id.listView);
		popParent = findView(R.id.popParent);
		
		
		adapter = new BianminAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollBottomListener(this);
		blackBackground = findView(R.id.blackBackground);
		mImageDownloader = new ImageDownloader();
		
		// Hidden at start; the search icon in the title bar toggles it.
		searchLayout.setVisibility(View.GONE);
		
		// A "shangpin" extra opens the shop detail screen at once, but setup of this screen
		// carries on below anyway.
		final Bundle data = getIntent().getExtras();
		if (data != null) {
			String moduleDataKey = data.getString("moduleData");
			LogFsj.i("ShangjiaActivity moduleDataKey = " + moduleDataKey);
			if ("shangjia".equals(moduleDataKey)) {
				currentParentCode = data.getString("parentCode");
				currentTypeCode = data.getString("typeCode");
			} else if ("shangpin".equals(moduleDataKey)) {
				HomePageAdTop ad = (HomePageAdTop) getIntent().getSerializableExtra("shangpinExtra");
				LogFsj.i("ShangjiaActivity shopId = " + ad.getShopId());
				// 由于是商品进入,跳转到详情
				Intent intent = new Intent(this, ShangjiaDetailActivity.class);
				intent.putExtra("shopId", ad.getShopId());
				this.startActivity(intent);
			}
		}
		
		// A positive saved area id means an area was picked before, so the vendor screen opens
		// directly and the list is not loaded; this screen stays underneath it.
		int aid=Pref.getInstance().getAreaid();
		if(aid>0){
			Intent intent = new Intent(this, VendorActivity.class);
			intent.putExtra("shopId", aid);
			intent.putExtra("shopName", Pref.getInstance().getAreaname());
			startActivity(intent);
		}else{
			load();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reattaches the existing adapter when the activity receives a new intent; the intent
		// itself is not read.
		listView.setAdapter(adapter);
	}

	@Override
	public void onCustomDismiss(CustomPopupWindow pop) {
		resetTopBar();
	}

	private void resetTopBar() {
	}

	@Override
	public void onClick(View v) {
		if(v==searchBtn){
			String searchValue=searchET.getText().toString();
			// Empty input only shows a toast. Otherwise every filter and paging field is reset, so
			// load() passes its guard again even after the last page was reached.
			if(isStrNull(searchValue)){
				showToast("请输入搜索内容");
			}else{
				searchET.setText("");
				hideSofyKeyboard();
				searchLayout.setVisibility(View.GONE);
				keyword=searchValue;
				adapter.removeAll();
				adapter.notifyDataSetChanged();
				currentParentCode = "";
				currentTypeCode = "";
				currentDistance = 10;
				currentOrderId = 0;
				loadOk = false;
				currentPageIndex = 1;
				listView.resetFootView();
				load();
			}
		}
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.ViewAreaosApi:
			// Cleared before parsing, so a failed response still allows another attempt.
			isLoading = false;
			hideProgressDialog();
			ShangjiaListResponseBean slrb = JsonUtil.objectFromJson(responseJson, ShangjiaListResponseBean.class);
			if (slrb != null && slrb.getCode() == 1) {
				// The page advances on any successful response, even one with an empty list.
				++currentPageIndex;
				// Paging ends when the current page equals the page count, or when there are no
				// pages. For example, with sumPage 3, the responses for nowPage 1 and 2 keep
				// paging open and nowPage 3 completes the footer.
				if (slrb.getNowPage() == slrb.getSumPage() || slrb.getSumPage() == 0) {
					loadOk = true;
					listView.compeleteLoad();
				}
				if (slrb.getList() != null && slrb.getList().size() > 0) {
					adapter.setData(slrb.getList());
					adapter.notifyDataSetChanged();

					// One file name is collected per item, in list order. Each bitmap that arrives
					// is stored in the adapter's image data under its file name and redraws the
					// list. Failed downloads are ignored.
					List<String> files = new ArrayList<String>();
					for (ShangjiaFenleiListBean per : slrb.getList()) {
						files.add(per.getMinimage());
					}
					mImageDownloader.downLoadImageList(0, files, new ImageDownloader.OnImageDownloadListener() {
						@Override
						public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
							adapter.getImageListData().addFileBitmap(fileName, bitmap);
							adapter.notifyDataSetChanged();
						}
						@Override
						public void onImageDownloadErr(int code, String fileName) {
						}
					});
				} else {
					this.showToast("未查询到相关数据");
				}
			} else {
				// A null parse or a code other than 1 leaves currentPageIndex unchanged, so the
				// next scroll retries the same page.
				showToast("小区列表获取失败");
			}
			break;
		}
	}

	private void load() {
		if (!isLoading && !loadOk) {
			// With no location fix from App, no request is sent and isLoading stays false, so a
			// later scroll can try again.
			if (App.getApp().getBDLocation() == null) {
				showToast("您还未定位，请重试");
			} else {
				isLoading = true;
				// The dialog shows only for the first page; later pages rely on the list footer.
				if (currentPageIndex == 1)
					showProgressDialog("正在加载小区列表，请稍候...");
				// Pages hold 8 items; the keyword is empty unless a search set it.
				HttpRequest.getInstance().ViewAreaosApi(currentOrderId, currentPageIndex, 8, keyword,getHandler());
			}
		}
	}

	@Override
	public void onScrollBottom(FootViewListview view) {
		// 加载下一页
		load();
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.bianmin_main;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory
				.createRightIconBtnTitlebar(this, "小区",R.drawable.search_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(searchLayout.getVisibility()==View.GONE){
							searchLayout.setVisibility(View.VISIBLE);
						}else{
							searchLayout.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is stored in Pref as a string. The next time this screen is created, a positive
		// saved id skips the list.
		ShangjiaFenleiListBean sflb = adapter.getItem(position);
		int shopId = sflb.getShopid();
		String shopName = sflb.getShopname();
		Pref.getInstance().setAreaid(""+shopId);
		Pref.getInstance().setAreaname(shopName);
		Intent intent = new Intent(this, VendorActivity.class);
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", shopName);
		startActivity(intent);
	}
}
