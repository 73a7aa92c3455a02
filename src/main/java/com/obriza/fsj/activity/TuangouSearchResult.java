/*
 * Shows the group-buy offers that match the search passed in by TuangouSearch and opens
 * TuangouDetail for a tapped row. initComponentOnCreate reads searchKind and then either the
 * keyword or the category and area codes, and load sends one request with them. When the reply
 * arrives, its rows are added to the adapter and the thumbnails of those rows are requested. Each
 * finished image is stored in the adapter's image data and the list is redrawn.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.TuangouMainAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.TuangouItem;
import com.obriza.fsj.response.TuangouresponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class TuangouSearchResult extends BaseActivity implements AdapterView.OnItemClickListener{
	
	ListView listView;
	TuangouMainAdapter adapter;
	
	private int searchKind;
	/**
	 * Fields that the chosen search kind does not set keep their defaults. In a spinner search,
	 * keyword stays null. In a keyword search, the codes and the area stay empty strings.
	 */
	private String parentCode = "", typeCode = "", area = "", keyword;
	
	ImageDownloader mImageDownloader;
	
	@Override
	public void onHttpResponse(int cmd, String responseJson){
		super.onHttpResponse(cmd, responseJson);
		
		switch (cmd) {
		case URL.CMD.ViewPrefersIndexApi:
			hideProgressDialog();
			TuangouresponseBean trb = JsonUtil.objectFromJson(responseJson, TuangouresponseBean.class);
			if(trb == null || trb.getCode() != 1){
				showToast("团购数据加载失败，请重试");
			}else{
				List<TuangouItem> items = trb.getList();
				// A null or empty list is reported to the user and adds nothing to the adapter.
				if(items == null || items.size() <= 0){
					showToast("未加载到有团购数据，请再设置别的参数试试");
				}else{
					List<String> fileFullNames = new ArrayList<String>();
					adapter.addData(items);
					adapter.notifyDataSetChanged();
					// Picture names are collected in the same order as the items and passed to the
					// downloader starting at index 0.
					for(TuangouItem item : items){
						fileFullNames.add(item.getMinPicture());
					}
					if(items != null){
						mImageDownloader.downLoadImageList(0, fileFullNames, new ImageDownloader.OnImageDownloadListener() {
							
							@Override
							public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
								// Every image that arrives causes its own redraw. Failed downloads
								// are ignored.
								adapter.getImageListData().addFileBitmap(fileName, bitmap);
								adapter.notifyDataSetChanged();
							}
							
							@Override
							public void onImageDownloadErr(int code, String fileName) {
								
							}
						});
					}
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "搜索结果");
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.tuangou_search_result;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		listView = (ListView) findView(R.id.listView);
		adapter = new TuangouMainAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		mImageDownloader = new ImageDownloader();
		
		// A missing extra means keyword search. Any value other than the two search kinds loads
		// nothing and leaves the list empty.
		searchKind = getIntent().getIntExtra("searchKind", TuangouSearch.SEARCH_KIND_INPUT);
		if(searchKind == TuangouSearch.SEARCH_KIND_INPUT){
			keyword = getIntent().getStringExtra("keyword");
			load();
		}else if(searchKind == TuangouSearch.SEARCH_KIND_SPINNER){
			parentCode = getIntent().getStringExtra("dalei");
			typeCode = getIntent().getStringExtra("xiaolei");
			area = getIntent().getStringExtra("area");
			load();
		}
	}
	
	private void load(){
		showProgressDialog("正在加载，请稍候...");
		// The result arrives as cmd ViewPrefersIndexApi. Position is read from the app's current
		// location when the request is built.
		HttpRequest.getInstance().ViewPrefersIndexApi(App.getApp().getCity(), 1, 50, 10.0, keyword, typeCode, parentCode, App.getApp().getBDLocation().getLongitude(), App.getApp().getBDLocation().getLatitude(), TuangouActivity.ORDER_ID_ZUIRE, area, getHandler());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(getContext(), TuangouDetail.class);
		// position indexes the adapter directly. The item goes into the intent as an extra, so
		// TuangouItem must be Parcelable or Serializable.
		TuangouItem item = adapter.getItem(position);
		intent.putExtra("TuangouItem", item);
		startActivity(intent);
	}

}
