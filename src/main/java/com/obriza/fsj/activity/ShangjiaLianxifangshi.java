/*
 * Contact form for checking out the checked cart items. initdata copies Shopcart's checked
 * products into the adapter and shows their summed price. The submit button in the title bar
 * checks that there are items and a phone number, then sends the phone, address and the items'
 * cart ids in one request. A successful response opens the orders screen and closes this one. A
 * failed response leaves the form as it was so the user can retry.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShangjiaLianxifangshiAdapter;
import com.obriza.fsj.data.Shopcart;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.ShangjiaShopcartListItem;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact form for buying the items in Shopcart.getCheckedProducts(). On success it opens the orders
 * screen and closes.
 */
public class ShangjiaLianxifangshi extends BaseActivity {
	EditText telET;
	EditText addressET;
	EditText remarkET;
	ListView listView;
	ShangjiaLianxifangshiAdapter adapter;
	TextView totalPrice;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		telET = (EditText) findView(R.id.telET);
		addressET = (EditText) findView(R.id.addressET);
		listView = (ListView) findView(R.id.listView);
		totalPrice = (TextView) findView(R.id.totalPrice);
		adapter = new ShangjiaLianxifangshiAdapter(getContext());
		listView.setAdapter(adapter);
		initdata();
	}

	/**
	 * The total adds each item's getGoodPrice once. For example, items priced 12 and 30 show "￥
	 * 42", and an empty cart shows "￥ 0".
	 */
	private void initdata() {
		List<ShangjiaShopcartListItem> items = Shopcart.getInstance()
				.getCheckedProducts();
		int price = 0;
		for (ShangjiaShopcartListItem item : items) {
			price += item.getGoodPrice();
		}
		adapter.setData(items);
		adapter.notifyDataSetChanged();
		totalPrice.setText("￥ " + price);
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_lianxifangshi;
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		// response to UpdateShopCartForBuyApi
		case URL.CMD.UpdateShopCartForBuyApi:
			hideProgressDialog();
			ResponseBean rb = JsonUtil.objectFromJson(responseJson,
					ResponseBean.class);
			if (rb == null || rb.getCode() != 1) {
				showToast("提交失败，请重试");
				return;
			}
			showToast("提交成功");
			App.getApp().gotoMyOrders();
			finish();
			break;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "填写联系方式",
				"提交", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The check reads the adapter's list, not Shopcart, so it sees the
						// snapshot taken when the screen opened.
						List<ShangjiaShopcartListItem> data = adapter
								.getData();
						if (data == null || data.size() == 0) {
							showToast("没有可提交的商品");
							return;
						}
						String tel = telET.getText().toString();
						if (isStrNull(tel)) {
							showToast("请输入您的联系电话");
							return;
						}
						// The address may be empty, and only the phone number is required.
						String address = addressET.getText().toString();
						List<Integer> shopCartId = new ArrayList<Integer>();
						// Only the cart ids are sent, in list order. The server identifies the
						// items by these ids.
						for (int i = 0; i < data.size(); i++) {
							LogFsj.i("shopId = " + data.get(i).getShopCartId());
							shopCartId.add(data.get(i).getShopCartId());
						}
						// hideProgressDialog in onHttpResponse closes this dialog on both success
						// and failure.
						showProgressDialog("正在提交，请稍候...");
						HttpRequest.getInstance().UpdateShopCartForBuyApi(tel,
								address, "", shopCartId, getHandler());
					}
				});
	}
}
