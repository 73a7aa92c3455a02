/*
 * Shows the shop's sold items and lets the seller call a buyer, delete one item or clear all.
 * load() fetches the list for App's current shop, and row buttons reach this activity through the
 * ViewBinder callbacks set on the adapter. A single delete goes through DelShopCartApi with a
 * one-id list, a clear goes through DelAllBuyShopCartsForShopApi, and each successful reply
 * reloads the list.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoSellerOrderProductsAdapter;
import com.obriza.fsj.adapter.WoSellerOrdersAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WoSellerOrdersResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家已售商品
 */
public class WoSellerOrderProducts extends BaseActivity implements WoSellerOrdersAdapter.ViewBinder {
	
	ListView listView;
	WoSellerOrderProductsAdapter adapter;
	
	@Override
	public int initLayoutResourceOnCreate() {
		// Reuses the orders layout; only listView is looked up from it here.
		return R.layout.wo_seller_orders;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "已售商品", "清空", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceDialog("确认", "是否清空已售商品?", "清空", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						showProgressDialog("正在清空已售商品，请稍候...");
						// Clearing is by shop, not by id, and is sent only after the user
						// confirms.
						HttpRequest.getInstance().DelAllBuyShopCartsForShopApi(App.getApp().getCurrentUser().getShop(), getHandler());
					}
				}, "取消", null);
			}
		});
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		listView = (ListView) findView(R.id.listView);
		adapter = new WoSellerOrderProductsAdapter(getContext());
		// Registers this activity to receive the row button callbacks.
		adapter.setViewBinder(this);
		listView.setAdapter(adapter);
		
		load();
	}
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Hidden for every reply before the switch; a successful delete or clear then reopens it
		// through load().
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.DelShopCartApi:
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rb != null && rb.getCode() == 1) {
				showToast("删除成功");
				load();
			}else {
				showToast("删除失败，请重试");
			}
			break;
			
		case URL.CMD.ViewReserveBuyForShopApi:
			WoSellerOrdersResponseBean wsorb = JsonUtil.objectFromJson(responseJson, WoSellerOrdersResponseBean.class);
			if (wsorb != null && wsorb.getCode() == 1) {
				// The new list replaces the adapter's data and the view redraws; on failure the
				// old rows stay.
				adapter.setData(wsorb.getList());
				adapter.notifyDataSetChanged();
			}else {
				showToast("已售商品列表加载失败，请重试");
			}
			break;
			
		case URL.CMD.DelAllBuyShopCartsForShopApi:
			ResponseBean rbClear = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rbClear != null && rbClear.getCode() == 1) {
				showToast("列表清空成功");
				load();
			}else {
				showToast("删除失败，请重试");
			}
			break;
		default:
			break;
		}
	}

	private void load(){
		showProgressDialog("正在加载已售商品列表，请稍候...");
		HttpRequest.getInstance().ViewReserveBuyForShopApi(App.getApp().getCurrentUser().getShop()
				, getHandler());
	}

	@Override
	public void onClickTel(final int position) {
		showChoiceDialog("确认", "是否拨通客户电话?", "拨打",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The phone number is read from the row when the user confirms, not when
						// the button was pressed.
						Utils.callTel(getContext(), adapter.getItem(position).getPhone());
					}
				}, "取消", null);
	}

	@Override
	public void onClickMakeSure(int position) {
		
	}

	@Override
	public void onClickDeleteSold(final int position) {
		showChoiceDialog("确认", "是否删除这条已售商品?", "删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The API takes a list of cart ids, here holding only this row's id, with 0 as the
				// second argument.
				List<Integer> shopcartIds = new ArrayList<Integer>();
				shopcartIds.add(adapter.getItem(position).getShopCartId());
				showProgressDialog("正在删除，请稍候...");
				HttpRequest.getInstance().DelShopCartApi(shopcartIds, 0, getHandler());
			}
		}, "取消", null);
	}
}
