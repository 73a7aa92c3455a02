/*
 * Shows the current user's shopping cart. The user can tick items, see the ticked total, delete
 * ticked items after a confirmation, and pass them on to the contact-details page. The cart is
 * loaded with ViewMyShopCartApi for the logged-in customer's business id, and its products go both
 * to the adapter and to the shared Shopcart singleton. A successful DelShopCartByIdsApi reply
 * reloads the cart, so after a delete the list and total come from the server.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShangjiaShopcartAdapter;
import com.obriza.fsj.data.Shopcart;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.ShangjiaShopcartListItem;
import com.obriza.fsj.response.ShangjiaShopcartResponseBean;
import com.obriza.fsj.response.ShangjiaShopcartValue;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面
 *
 */
public class ShangjiaShopcartActivity extends BaseActivity implements View.OnClickListener{
	LinearLayout tijiao_layout;
	View delete;
	TextView totalPrice;
	ListView listView;
	ShangjiaShopcartAdapter adapter;
	/**
	 * Last cart list from the server, also handed to Shopcart; it may be null when the response
	 * carries no values.
	 */
	private List<ShangjiaShopcartValue> products;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		tijiao_layout = (LinearLayout) findView(R.id.tijiao_layout);
		delete = findView(R.id.delete);
		totalPrice = (TextView)findView(R.id.totalPrice);
		listView = (ListView) findView(R.id.listView);
		// Row callback from the adapter: toggles the row's check and recomputes the total from the
		// ticked items.
		adapter = new ShangjiaShopcartAdapter(getContext(), new ShangjiaShopcartAdapter.CallBack() {
			@Override
			public void itemClick(int position) {
				adapter.check(position);//选中/取消选中
				adapter.notifyDataSetChanged();
				totalPrice.setText("￥"+adapter.getTotalPrice());//计算总金额
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// checkid returns a shop id or -1. A shop id opens that shop's detail page;
				// otherwise the tap toggles the row like the adapter callback does.
				int shopId = adapter.checkid(position);
				if(shopId != -1){
					Intent intent = new Intent(getContext(),ShangjiaDetailActivity.class);
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}else{
					adapter.check(position);//选中/取消选中
					adapter.notifyDataSetChanged();
					totalPrice.setText("￥"+adapter.getTotalPrice());//计算总金额
				}
			}
			
		});
		
		delete.setOnClickListener(this);
		tijiao_layout.setOnClickListener(this);
		
		//请求网络
		loadOnCreate();
	}
	
	/**
	 * 生成购物车
	 */
	private void loadOnCreate(){
		showProgressDialog("正在生成我的购物车，请稍候...");
		// Needs a logged-in user, because the customer's business id selects whose cart is
		// fetched.
		HttpRequest.getInstance().ViewMyShopCartApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), getHandler());
	}
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Hidden for every command, so this one call closes both the load and the delete progress
		// dialogs.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewMyShopCartApi://生成购物车
			ShangjiaShopcartResponseBean ssrb = JsonUtil.objectFromJson(responseJson, ShangjiaShopcartResponseBean.class);
			if(ssrb != null && ssrb.getCode() == 1){
				products = ssrb.getValues();
				Shopcart.getInstance().setProducts(products);
				adapter.setData(products);
				adapter.notifyDataSetChanged();
				totalPrice.setText("￥"+adapter.getTotalPrice());//计算总金额
				// A null or empty cart swaps in a new empty list so the adapter has data to show,
				// and tells the user the cart is empty.
				if(products == null || products.size()==0){
					List<ShangjiaShopcartValue> list = new ArrayList<ShangjiaShopcartValue>();
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					showToast("购物车内没有商品");
				}
			}else{
				showToast("购物车生成失败，请重试");
			}
			break;
		case URL.CMD.DelShopCartByIdsApi://删除
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if(rb != null && rb.getCode() == 1){
				showToast("删除成功");
				// Reloads so the deleted rows disappear and the total is recomputed from the
				// server's cart.
				loadOnCreate();
			}else{
				showToast("删除失败,请重试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == tijiao_layout){
			List<ShangjiaShopcartListItem> products = adapter.getCheckedProducts();
			// The checked list is stored in Shopcart before the empty check, so it is replaced
			// even when nothing is ticked.
			Shopcart.getInstance().setCheckedProducts(products);
			if(products == null || products.size() == 0){
				showToast("没有选择任何可提交的商品");
			}else{
				Intent intent = new Intent(getContext(),ShangjiaLianxifangshi.class);
				startActivity(intent);
			}
		}else if (v == delete) {
			// Final so the confirm dialog's listener can send the same list; the request goes out
			// only when the user picks delete.
			final List<ShangjiaShopcartListItem> products = adapter.getCheckedProducts();
			if(products == null || products.size() == 0){
				showToast("请选择需要删除的商品");
			}else{
				showChoiceDialog("提示", "是否删除选中的商品?", "删除", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog("正在删除，请稍候...");
						HttpRequest.getInstance().DelShopCartByIdsApi(products, getHandler());
					}
				}, "取消", null);
			}
		}
	}
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_shopcart;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "我的购物车");
	}
}
