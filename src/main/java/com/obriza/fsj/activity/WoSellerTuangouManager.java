/*
 * Shows the current user's shop list of WoSellerTuangouItem rows with per-row checks and a
 * select-all image, and lets the user act on the checked rows. load() shows a progress dialog and
 * requests the shop's list, and onHttpResponse hides the dialog and fills the adapter or shows a
 * toast. The bianji view opens WoSellerProduct for exactly one checked item. The shanchu view asks
 * for confirmation and then sends the checked items' good ids in one request. A successful delete
 * calls load() again, so the list is fetched from the server rather than edited locally.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoSellerTuangouAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WoSellerTuangouItem;
import com.obriza.fsj.response.WoSellerTuangouResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class WoSellerTuangouManager extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// The views, adapter and listeners are wired before load() is called, so the first reply
		// already has an adapter to fill.
		listView = (ListView) findView(R.id.listView);
		checkAll = (ImageView) findView(R.id.checkAll);
		adapter = new WoSellerTuangouAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		checkAll.setOnClickListener(this);
		bianji = (LinearLayout) findView(R.id.bianji);
		shanchu = (LinearLayout) findView(R.id.shanchu);
		bianji.setOnClickListener(this);
		shanchu.setOnClickListener(this);
		load();
	}

	private void load() {
		showProgressDialog("正在加载团购列表，请稍候...");
		// The shop comes from the app's current user, and the reply returns through getHandler()
		// into onHttpResponse with cmd ViewPrefersForShopApi.
		HttpRequest.getInstance().ViewPrefersForShopApi(App.getApp().getCurrentUser().getShop(),getHandler());
	}

	ListView listView;
	ImageView checkAll;
	WoSellerTuangouAdapter adapter;
	LinearLayout bianji,shanchu;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is toggled and redrawn, and then checkAll is matched to the adapter. Ticking the
		// last unchecked row shows the full icon, and unticking any row clears it.
		adapter.toogleChecked(position);
		adapter.notifyDataSetChanged();
		if(adapter.isAllChecked()){
			checkAll.setImageResource(R.drawable.ht_icon08_2);
		}else{
			checkAll.setImageResource(R.drawable.empty);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==checkAll){
			// Only a fully checked list is cleared. Any other state, including a partly checked
			// one, checks every row.
			if(adapter.isAllChecked()){
				checkAll.setImageResource(R.drawable.empty);
				adapter.setAllUnChecked();
				adapter.notifyDataSetChanged();
			}else{
				checkAll.setImageResource(R.drawable.ht_icon08_2);
				adapter.setAllChecked();
				adapter.notifyDataSetChanged();
			}
		}else if(v==bianji){
			final List<WoSellerTuangouItem> items = adapter.getCheckedItems();
			// Editing needs exactly one checked row. With none or several, a toast is shown; with
			// one, its preferId goes to WoSellerProduct under the action string.
			if(items==null||items.size()==0){
				showToast("请选择需要编辑的团购");
			}else if(items.size()>1){
				showToast("不能同时编辑多个团购");
			}else{
				WoSellerTuangouItem item = items.get(0);
				Intent intent = new Intent(getContext(),WoSellerProduct.class);
				intent.setAction("com.obriza.fsj.ModifyTuangou");
				intent.putExtra("preferId", item.getPreferId());
				startActivity(intent);
			}
		}else if(v==shanchu){
			// items is final so the dialog listener can still read the selection when the user
			// confirms later.
			final List<WoSellerTuangouItem> items = adapter.getCheckedItems();
			if(items==null||items.size()==0){
				showToast("请选择需要删除的团购");
			}else{
				showChoiceDialog("提示", "是否删除选中的团购？", "删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each checked row adds one id, so three checked rows send three ids in a
						// single DelPrefersForShopApi request.
						List<Integer> goodId = new ArrayList<Integer>();
						for(WoSellerTuangouItem item : items){
							goodId.add(Integer.valueOf(item.getGoodId()));
						}
						showProgressDialog("正在删除，请稍候...");
						HttpRequest.getInstance().DelPrefersForShopApi(goodId, getHandler());
					}
				}, "取消", null);
			}
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_tuangou_manager;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "团购管理");
	}
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		// The dialog is hidden for every cmd, so both the list reply and the delete reply close
		// the progress dialog shown before their request.
		super.onHttpResponse(cmd, responseJson);
		hideProgressDialog();
		switch(cmd){
		//我的卖家-->商品-->团购列表
		case URL.CMD.ViewPrefersForShopApi:
			WoSellerTuangouResponseBean wstrb = JsonUtil.objectFromJson(responseJson, WoSellerTuangouResponseBean.class);
			// A code of 1 means success. A null bean from unparseable JSON takes the same failure
			// path.
			if(wstrb!=null&&wstrb.getCode()==1){
				adapter.setData(wstrb.getList());
				adapter.notifyDataSetChanged();
			}else{
				showToast("团购列表获取失败,请重试");
			}
			break;
		case URL.CMD.DelPrefersForShopApi:
			ResponseBean rbDelete = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			// A delete counts as successful only when the parsed code is 1.
			if(rbDelete!=null&&rbDelete.getCode()==1){
				showToast("删除成功");
				load();
			}else{
				showToast("删除失败，请重试");
			}
			break;
		}
	}
	
	
}
