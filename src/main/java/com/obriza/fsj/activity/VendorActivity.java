/*
 * Lists the vendors for the shopId passed in the extras and opens WaresActivity for a tapped
 * vendor. initComponentOnCreate reads shopId and calls load, which sends ViewVendorsApi while no
 * request is pending. A non-empty reply is handed to the adapter with setData. initTitlebar reads
 * shopName from the extras for the title. Its icon opens VendorManage when the current user is
 * logged in and has a positive vendor id, and otherwise opens BianminLoginActivity with the shop
 * id and name.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.VendorAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.VendorListBean;
import com.obriza.fsj.response.VendorsResponseBean;
import com.obriza.fsj.ui.FootViewListview;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class VendorActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FootViewListview.OnScrollBottomListener {

	VendorAdapter adapter;
	FootViewListview listView;
	View popParent, blackBackground;
	private boolean isLoading, loadOk;

	ImageDownloader mImageDownloader;

	private String currentParentCode = "";
	private String currentTypeCode = "";
	private double currentDistance = 10;

	private int shopId = 0;
	private String keyword = "";
	String shopName = "";
	private int currentPageIndex = 1;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-attaching the same adapter makes the list rebuild its rows. The new intent's extras
		// are not read here, so shopId keeps the value it had when the activity was created.
		listView.setAdapter(adapter);
	}

	@Override
	public void onScrollBottom(FootViewListview view) {
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);

		switch (cmd) {
		case URL.CMD.ViewVendorsApi:
			// isLoading is cleared before the reply is parsed, so load can run again even after a
			// failed or empty reply.
			isLoading = false;
			hideProgressDialog();
			VendorsResponseBean slrb = JsonUtil.objectFromJson(responseJson, VendorsResponseBean.class);
			if (slrb == null || slrb.getCode() != 1) {
				showToast("商家列表获取失败");
			} else {
				// A missing values object, a missing list or an empty list all leave the adapter's
				// current rows in place.
				if (slrb.getValues() == null || slrb.getValues().getGoodsList() == null || slrb.getValues().getGoodsList().size() <= 0) {
					showToast("未查询到相关数据");
				} else {
					adapter.setData(slrb.getValues().getGoodsList());
					adapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}

	private void load() {
		// A call made while a request is in flight is dropped. isLoading is cleared when
		// ViewVendorsApi answers.
		if (!isLoading && !loadOk) {
			isLoading = true;
			// A blocking progress dialog appears only while currentPageIndex is 1.
			if (currentPageIndex == 1) {
				showProgressDialog("正在加载商家列表，请稍候...");
			}
			HttpRequest.getInstance().ViewVendorsApi(shopId, getHandler());
		}

	}

	@Override
	public TitleBar initTitlebar() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			shopName = data.getString("shopName");
			data.getInt("shopId");
		}
		return TitlebarFactory.createRightIconBtnTitlebar(this, shopName, R.drawable.denlu_denlu, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no current user, or with a user lacking a positive vendor id or a login,
				// the icon leads to the login screen, where shopId is passed as areaid.
				if (App.getApp().getCurrentUser() != null) {
					int vdid = App.getApp().getCurrentUser().getCustomer().getVendorid();
					boolean loggedIn = App.getApp().getCurrentUser().isLogin();
					if (vdid > 0 && loggedIn) {
						Intent intent = new Intent(getContext(), VendorManage.class);
						intent.putExtra("vendorid", vdid);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getContext(), BianminLoginActivity.class);
						intent.putExtra("areaid", shopId);
						intent.putExtra("shopName",shopName);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(getContext(), BianminLoginActivity.class);
					intent.putExtra("areaid", shopId);
					intent.putExtra("shopName",shopName);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.vendor_main;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		listView = (FootViewListview) findView(R.id.listView);
		adapter = new VendorAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setVisible(View.GONE);
		blackBackground = (View) findView(R.id.blackBackground);

		// 获取Bundle 传输过来的数据
		Bundle data = getIntent().getExtras();
		// 判断是否接收到传输过来的数据
		if (data != null) {
			// Without extras, shopId stays 0 and load still requests with it.
			shopId = data.getInt("shopId");
		} 
		// 获得商家列表
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VendorListBean sflb = adapter.getItem(position);
		// This local shopId is the tapped vendor's id. It shadows the field, which still holds
		// this screen's own shop.
		int shopId = sflb.getVendorId();
		Intent intent = new Intent(this, WaresActivity.class);
		intent.putExtra("shopId", shopId);
		intent.putExtra("tel", sflb.getVendorTel());
		intent.putExtra("name", sflb.getVendorName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}
}
