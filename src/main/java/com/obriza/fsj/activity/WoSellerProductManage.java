/*
 * Lists a shop's goods with a check mark per row, filtered by a chosen goods type, and acts on the
 * checked rows: edit, delete, publish a group buy, or add a new product. ViewGoodsManagerApi
 * fetches the goods for a type; a successful reply is kept in mWoSellerProductManageResponseBean
 * and the WoSellerProductData cache, feeds the adapter, and also supplies the type list for the
 * kind dialog. Picking a kind stores currentSelectKind, which the later reloads after a delete or
 * a successful add reuse. Edit and group buy require exactly one checked row, while delete takes
 * any nonzero number after a confirmation. The checkAll icon is kept in step with whether every
 * row is checked.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoSellerProductAdapter;
import com.obriza.fsj.data.WoSellerProductData;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WoSellerProductManageItem;
import com.obriza.fsj.response.WoSellerProductManageOther;
import com.obriza.fsj.response.WoSellerProductManageResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家中的商品管理界面
 * 
 */
public class WoSellerProductManage extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 添加商品回传码 */
	public static final int REQUEST_ADD_PRODUCT = 1;

	WoSellerProductAdapter adapter;

	ListView listView;
	/**
	 * These four buttons share one listener, and onClick tells them apart by comparing the view
	 * with each field.
	 */
	View bianji, shanchu, xinzeng, tuangou;
	/** 选择分类的按钮 */
	LinearLayout selectKind;
	/** 文字提示 */
	TextView typeText;
	/** 全选框 */
	ImageView checkAll;
	/** 商品管理接口返回的数据 */
	WoSellerProductManageResponseBean mWoSellerProductManageResponseBean;

	/** 当前选择的分类 */
	WoSellerProductManageOther currentSelectKind;

	/**
	 * The list from the last successful load, the same one handed to the adapter.
	 */
	List<WoSellerProductManageItem> items;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_product_manage;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		bianji = findView(R.id.bianji);
		shanchu = findView(R.id.shanchu);
		xinzeng = findView(R.id.xinzeng);
		tuangou = findView(R.id.tuangou);

		listView = (ListView) findView(R.id.listView);
		// Tapping a row toggles its check mark instead of opening the product.
		listView.setOnItemClickListener(this);

		adapter = new WoSellerProductAdapter(getContext());
		listView.setAdapter(adapter);

		bianji.setOnClickListener(this);
		shanchu.setOnClickListener(this);
		xinzeng.setOnClickListener(this);
		tuangou.setOnClickListener(this);

		selectKind = (LinearLayout) findView(R.id.selectKind);
		typeText = (TextView) findView(R.id.typeText);
		selectKind.setOnClickListener(this);
		checkAll = (ImageView) findView(R.id.checkAll);
		checkAll.setOnClickListener(this);

		try {
			load(0);
		} catch (Exception e) {
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "商品管理");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// After the toggle the icon is recomputed: with 3 rows and 2 checked, checking the third
		// makes isAllChecked true and shows ht_icon08_2; unchecking any one shows empty again.
		adapter.toogleChecked(position);
		adapter.notifyDataSetChanged();
		if (adapter.isAllChecked()) {
			checkAll.setImageResource(R.drawable.ht_icon08_2);
		} else {
			checkAll.setImageResource(R.drawable.empty);
		}
	}

	private void load(int goodTypeId) {
		showProgressDialog("正在加载商品管理页面，请稍候...");
		// Passes goodTypeId 0 on the first load. The kind dialog passes a real type id, and a
		// delete or an added product reloads the kind chosen there (0 until one is chosen).
		HttpRequest.getInstance().ViewGoodsManagerApi(App.getApp().getCurrentUser().getShop(), goodTypeId, 0, 50, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		hideProgressDialog();
		switch (cmd) {
		// 商品管理界面加载
		case URL.CMD.ViewGoodsManagerApi:
			WoSellerProductManageResponseBean wspmrb = JsonUtil.objectFromJson(responseJson, WoSellerProductManageResponseBean.class);
			if (wspmrb != null && wspmrb.getCode() == 1) {
				// Stored only on success, so a failed reload keeps the previous bean for the kind
				// dialog and the add button.
				mWoSellerProductManageResponseBean = wspmrb;
				// 存入本地缓存中
				WoSellerProductData.getInstance().setWoSellerProductManageResponseBean(mWoSellerProductManageResponseBean);
				items = mWoSellerProductManageResponseBean.getValues().getList();
				adapter.setData(items);
				adapter.notifyDataSetChanged();
				// 设置被取消选中状态
				checkAll.setImageResource(R.drawable.empty);
				adapter.setAllUnChecked();
				adapter.notifyDataSetChanged();
			} else {
				showToast("页面初始化失败，请重试");
			}
			break;
		// 商品删除
		case URL.CMD.DelGoodsApi:
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rb != null && rb.getCode() == 1) {
				showToast("删除成功");
				// Reloads the kind typeText shows.
				load(currentSelectKind == null ? 0 : currentSelectKind.getGoodTypeId());
			} else {
				showToast("删除失败，请重试");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Only RESULT_ADD_PRODUCT from the add screen triggers a reload. A cancelled or back-pressed add
		// leaves the list as it is.
		if (requestCode == REQUEST_ADD_PRODUCT && resultCode == WoSellerProduct.RESULT_ADD_PRODUCT) {// 新增页面的RESULT码
			load(currentSelectKind == null ? 0 : currentSelectKind.getGoodTypeId());
		}
	}

	/**
	 * 各按钮的点击处理
	 */
	@Override
	public void onClick(View v) {
		if (v == bianji) {
			// 判断选择了多少个数据
			final List<WoSellerProductManageItem> items = adapter.getCheckedItems();
			if (items == null || items.size() == 0) {
				showToast("请选择需要编辑的商品");
			} else if (items.size() > 1) {
				showToast("不能同时编辑多个商品");
			} else {
				WoSellerProductManageItem item = items.get(0);
				Intent intent = new Intent(getContext(), WoSellerProduct.class);
				// The action string and the goodId extra are what this screen passes to
				// WoSellerProduct for editing.
				intent.setAction("com.obriza.fsj.Modify");
				// 把id传过去
				intent.putExtra("goodId", item.getGoodId());
				startActivity(intent);
			}
		} else if (v == shanchu) {

			// Captured as final when the button is pressed, so the dialog deletes exactly the rows
			// checked at that moment.
			final List<WoSellerProductManageItem> items = adapter.getCheckedItems();
			if (items == null || items.size() == 0) {
				showToast("请选择需要删除的数据");
			} else {
				showChoiceDialog("提示", "是否删除选择的商品?", "删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<Integer> ids = new ArrayList<Integer>();
						// All checked goods are collected into a single DelGoodsApi call.
						for (WoSellerProductManageItem item : items) {
							ids.add(item.getGoodId());
						}
						showProgressDialog("正在删除商品，请稍候...");
						HttpRequest.getInstance().DelGoodsApi(ids, getHandler());
					}
				}, "取消", null);
			}
		} else if (v == xinzeng) {
			// 新增之前，检查分类是否正常
			if (mWoSellerProductManageResponseBean == null) {
				showToast("加载失败，请重试");
			} else {
				// Started for a result with REQUEST_ADD_PRODUCT so that onActivityResult can
				// reload the list after a successful add.
				Intent intent = new Intent(getContext(), WoSellerProduct.class);
				intent.setAction("com.obriza.fsj.Publish");
				startActivityForResult(intent, REQUEST_ADD_PRODUCT);
			}
		} else if (v == tuangou) {
			// Same one-item rule as editing, but it opens WoSellerProduct with the group-buy
			// action.
			final List<WoSellerProductManageItem> items = adapter.getCheckedItems();
			if (items == null || items.size() == 0) {
				showToast("请选择需要发布团购的商品");
			} else if (items.size() > 1) {
				showToast("不能同时发布多个商品");
			} else {
				WoSellerProductManageItem item = items.get(0);
				Intent intent = new Intent(getContext(), WoSellerProduct.class);
				intent.setAction("com.obriza.fsj.PublishTuangou");
				intent.putExtra("goodId", item.getGoodId());
				startActivity(intent);
			}
		} else if (v == selectKind) {
			showSelectKindDialog();
		} else if (v == checkAll) {
			// A fully checked list is cleared, and any other state, including a partly checked
			// one, becomes fully checked.
			if (adapter.isAllChecked()) {
				checkAll.setImageResource(R.drawable.empty);
				adapter.setAllUnChecked();
				adapter.notifyDataSetChanged();
			} else {
				checkAll.setImageResource(R.drawable.ht_icon08_2);
				adapter.setAllChecked();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/** 显示选择分类对话框 */
	private void showSelectKindDialog() {
		if (mWoSellerProductManageResponseBean == null) {
			showToast("加载失败，请重试");
		} else {
			// The types come from the last loaded reply; an empty or null list means the shop has
			// no type to filter by.
			final List<WoSellerProductManageOther> types = mWoSellerProductManageResponseBean.getValues().getTypes().getOther();
			if (types == null || types.size() == 0) {
				showToast("没有商品分类，请到商品类别管理模块添加");
			} else {
				// Names are built in the same order as types, so the dialog's which index maps
				// straight back to types.get(which).
				String[] data = new String[types.size()];
				for (int i = 0; i < types.size(); i++) {
					data[i] = types.get(i).getGoodTypeName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("选择大类");
				builder.setItems(data, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						currentSelectKind = types.get(which);
						typeText.setText(currentSelectKind.getGoodTypeName());
						// Selecting a kind updates the label and reloads the list for that type
						// id.
						load(currentSelectKind.getGoodTypeId());
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

}
