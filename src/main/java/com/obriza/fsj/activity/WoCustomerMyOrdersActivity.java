/*
 * Shows the current customer's reservations and lets them delete some of them.
 * initComponentOnCreate sets up the list, the delete button, the adapter and the image downloader,
 * then calls load(). Each request is sent with getHandler(), and its reply comes back in
 * onHttpResponse, where the cmd value selects the handling. The adapter is shared state: it holds
 * the rows, the edit flag and the checked rows. The title bar button turns edit mode on and off,
 * item clicks read that flag, and the delete button reads the checked rows.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoCustomerMyOrdersAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.MyOrdersItem;
import com.obriza.fsj.response.MyOrdersResponseBean;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预定
 */
public class WoCustomerMyOrdersActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	ListView listView;
	Button delete;
	WoCustomerMyOrdersAdapter adapter;
	ImageDownloader mImageDownloader;
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		listView=(ListView) findView(R.id.listView);
		listView.setOnItemClickListener(this);
		delete=(Button) findView(R.id.delete);
		delete.setOnClickListener(this);
		// One adapter instance serves the list, the delete handler and the title bar button, so
		// edit mode and the checked rows live only inside it.
		adapter=new WoCustomerMyOrdersAdapter(getContext());
		listView.setAdapter(adapter);
		mImageDownloader=new ImageDownloader();
		
		// The list response comes back as ViewReserveMessageForUserApi in onHttpResponse.
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In edit mode a tap only toggles that row's check mark; outside edit mode it opens the
		// product detail.
		if(adapter.isEdit()){
			adapter.toogleCheck(position);
			adapter.notifyDataSetChanged();
		}else{
			MyOrdersItem mi = adapter.getItem(position);
			//跳转到商品详情
			Intent intent=new Intent(getContext(), ShangjiaProductDetail.class);
			int goodId = mi.getGoodId();
			// The detail screen gets the item's goodId and a "show" flag set to true as extras.
			intent.putExtra("goodId", goodId);
			intent.putExtra("show", true);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==delete){
			// The checked rows are read once, when delete is tapped, and captured as final so the
			// dialog callback uses that same list.
			final List<MyOrdersItem> deletes=adapter.getCheckedItems();
			// If nothing is checked, a toast is shown and no dialog or request is made.
			if(deletes==null||deletes.size()==0){
				showToast("请选择需要删除的选项");
				return;
			}
			showChoiceDialog("提示", "确定删除选中的预定吗？", "删除", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					// Each checked row adds its shopCartId, in the order getCheckedItems returned
					// the rows.
					List<Integer> shopcartIds=new ArrayList<Integer>();
					for(MyOrdersItem item:deletes){
						shopcartIds.add(item.getShopCartId());
					}
					showProgressDialog("正在删除，请稍候...");
					// The result comes back as DelShopCartApi.
					HttpRequest.getInstance().DelShopCartApi(shopcartIds, 1, getHandler());
				}
			}, "取消", null);
			
			
		}
	}

	/**
	 * 加载
	 */
	private void load() {
		showProgressDialog("正在加载我的预定信息，请稍候...");
		// The customer id comes from the cached current user; the reply is handled in the
		// ViewReserveMessageForUserApi case.
		HttpRequest.getInstance().ViewReserveMessageForUserApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), 1, getHandler());
	}
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// The dialog is hidden before the switch, so it closes for every cmd, including ones not
		// handled here.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.DelShopCartApi: // 删除预定
			ResponseBean rb=JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			// A reply that fails to parse or has a code other than 1 counts as a failure, and the
			// list is left as it was.
			if(rb==null || rb.getCode()!=1){
				showToast("删除失败，请重试");
				return;
			}
			showToast("删除成功");
			// After a delete succeeds, the whole list is fetched again so it matches the server;
			// edit mode is not changed.
			load();
			break;
		case URL.CMD.ViewReserveMessageForUserApi: // 预定列表
			MyOrdersResponseBean mrb=JsonUtil.objectFromJson(responseJson, MyOrdersResponseBean.class);
			if(mrb==null || mrb.getCode()!=1 ){
				showToast("预定列表获取失败，请重试");
				return;
			}
			
			List<MyOrdersItem> items = mrb.getValues().getList();
			//首先加载列表样式, 不等待图片下载
			if(items==null || items.size()==0){
				// A non-null empty list still replaces the adapter data so old rows disappear; a
				// null list leaves the old rows shown.
				if(items!=null){
					adapter.setData(items);
					adapter.notifyDataSetChanged();
				}
				showToast("您目前还没有预定信息");
				return;
			}else{
				adapter.setData(items);
				adapter.notifyDataSetChanged();
			}
			
			//下载图片
			
			List<String> fileNames=new ArrayList<String>();
			for(MyOrdersItem item:items){
				fileNames.add(item.getGoodPicture());
			}
			mImageDownloader.downLoadImageList(0, fileNames, new ImageDownloader.OnImageDownloadListener() {
				@Override public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
					// Bitmaps are stored by file name, and the whole list is redrawn after each
					// download. Failed downloads are ignored, so those rows stay without a
					// picture.
					adapter.getImageListData().addFileBitmap(fileName, bitmap);
					adapter.notifyDataSetChanged();
				}
				@Override public void onImageDownloadErr(int code, String fileName) {
					
				}
			});
			break;
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_customer_my_orders;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "我的预定", "编辑", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adapter.setEdit(!adapter.isEdit());
				adapter.notifyDataSetChanged();
				// The delete button is shown only while edit mode is on.
				if(adapter.isEdit()){
					delete.setVisibility(View.VISIBLE);
				}else{
					delete.setVisibility(View.GONE);
				}
			}
		});
	}

}
