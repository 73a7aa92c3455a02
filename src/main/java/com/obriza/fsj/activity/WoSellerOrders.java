/*
 * Shows the current shop's reservation messages in a list and lets the seller delete one, confirm
 * one, call the customer, or clear them all. Each action sends a request through HttpRequest with
 * this screen's handler, and onHttpResponse dispatches the reply by command id. Each successful
 * delete, clear or confirm calls load() again, so the list is refetched rather than edited
 * locally. The adapter calls back into the three onClick methods with a row position, which is
 * turned into a shop cart id from the adapter's current data.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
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
 * 卖家中点击预定消息进入的界面
 *
 */
public class WoSellerOrders extends BaseActivity implements WoSellerOrdersAdapter.ViewBinder {

	/**
	 * Holds the rows from the last successful load; the positions passed to the callbacks index
	 * into its data.
	 */
	WoSellerOrdersAdapter adapter;
	ListView listView;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_orders;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		listView = (ListView) findView(R.id.listView);
		adapter = new WoSellerOrdersAdapter(getContext());
		// Routes the row buttons to onClickDeleteSold, onClickMakeSure and onClickTel with the
		// tapped row's position.
		adapter.setViewBinder(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in initComponentOnCreate refreshes the list on first open and
		// each time the screen comes back to the front.
		load();
	}

	@Override
	public void onClickDeleteSold(final int position) {
		// The request goes out only when the seller picks "删除"; "取消" has a null listener, so the
		// dialog just closes.
		showChoiceDialog("确认", "是否删除这条预定信息?", "删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// DelShopCartApi takes a list, so the single shop cart id is wrapped; the position
				// is looked up when the seller confirms, not when the button is tapped.
				List<Integer> shopcartIds = new ArrayList<Integer>();
				shopcartIds.add(adapter.getItem(position).getShopCartId());
				showProgressDialog("正在删除，请稍候...");
				HttpRequest.getInstance().DelShopCartApi(shopcartIds, 0, getHandler());
			}
		}, "取消", null);
	}

	@Override
	public void onClickMakeSure(final int position) {
		// Confirming has no dialog: one tap sends BuyShopCartApi at once for that row's shop cart
		// id.
		showProgressDialog("正在确认预订，请稍候...");
		List<Integer> shopcartIds = new ArrayList<Integer>();
		shopcartIds.add(adapter.getItem(position).getShopCartId());
		HttpRequest.getInstance().BuyShopCartApi(shopcartIds, 0, getHandler());
	}

	@Override
	public void onClickTel(final int position) {
		showChoiceDialog("确认", "是否拨通客户电话?", "拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.callTel(getContext(), adapter.getItem(position).getPhone());
			}
		}, "取消", null);
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Hidden before the switch, so the progress dialog closes for every reply, including
		// failures and commands not handled below.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewReserveMessageForShopApi:
			WoSellerOrdersResponseBean wsorb = JsonUtil.objectFromJson(responseJson, WoSellerOrdersResponseBean.class);
			// A null bean (unparsable JSON) or any code other than 1 counts as failure and leaves
			// the previous rows on screen.
			if (wsorb != null && wsorb.getCode() == 1) {

				adapter.setData(wsorb.getList());
				adapter.notifyDataSetChanged();
			} else {
				showToast("预定消息加载失败，请重试");
			}
			break;
		case URL.CMD.DelShopCartApi:
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rb != null && rb.getCode() == 1) {
				showToast("删除成功");
				// The row is not removed locally; reloading makes the list match the server.
				load();
			} else {
				showToast("删除失败，请重试");
			}
			break;
		case URL.CMD.DelAllShopCartsForShopApi:
			ResponseBean rbClear = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rbClear != null && rbClear.getCode() == 1) {
				showToast("列表清空成功");
				load();
			} else {
				showToast("删除失败，请重试");
			}
			break;
		case URL.CMD.BuyShopCartApi:
			ResponseBean rbConfirm = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rbConfirm != null && rbConfirm.getCode() == 1) {
				showToast("确认预订成功");
				load();
			} else {
				showToast("确认预订失败，请重试");
			}
			break;
		}
	}

	private void load() {
		showProgressDialog("正在加载预定列表，请稍候...");
		// Always loads for the current user's shop, so App's current user must be set before this
		// screen resumes.
		HttpRequest.getInstance().ViewReserveMessageForShopApi(App.getApp().getCurrentUser().getShop(), getHandler());
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "预定消息", "清空", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showChoiceDialog("确认", "是否清空预定信息?", "清空", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog("正在清空预定信息，请稍候...");
						// Clears the whole shop's list, not just the visible rows. The reply is
						// handled under DelAllShopCartsForShopApi, which reloads on success.
						HttpRequest.getInstance().DelAllShopCartsForShopApi(App.getApp().getCurrentUser().getShop(), getHandler());
					}
				}, "取消", null);
			}
		});
	}
}
