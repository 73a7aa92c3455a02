/*
 * Lets a seller list, reorder, select and delete the shop's goods categories. On create it wires
 * the adapter and buttons, then calls load(), whose response fills both the types field and the
 * adapter. Clicking bianji switches the adapter into ordering mode, which shows saveEditBtn and
 * blocks select-all; saving sends each category id with its position. Deleting sends the checked
 * ids after a confirm dialog. A successful delete, or a result from the add screen, calls load()
 * again. Each request opens a progress dialog, and onHttpResponse closes it.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoSellerSelectKindAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WoSellerSelectKindResponseBean;
import com.obriza.fsj.response.WoSellerSelectKindType;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.List;

/**
 * The activity is its own click listener, item-click listener and adapter ViewBinder, so the up
 * and down controls in each row call back into onClickUp and onClickDown here.
 */
public class WoSellerSelectKindManage extends BaseActivity implements View.OnClickListener,
		WoSellerSelectKindAdapter.ViewBinder,AdapterView.OnItemClickListener{
	
	ListView listView;
	
	WoSellerSelectKindAdapter adapter;
	
	/**
	 * Holds the list from the last successful load response; onClickDown uses its size to find the
	 * last index.
	 */
	List<WoSellerSelectKindType> types;
	
	/**
	 * bianji toggles the adapter's edit mode and shanchu deletes the checked rows, as handled in
	 * onClick.
	 */
	View bianji;
	View shanchu;
	/**
	 * Shows ht_icon08_2 when every row is checked and empty otherwise; onItemClick and its own
	 * click keep the image in step with the adapter.
	 */
	ImageView checkAll;
	Button saveEditBtn;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		listView=(ListView)findView(R.id.listView);
		adapter=new WoSellerSelectKindAdapter(getContext());
		adapter.setViewBinder(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		bianji=findView(R.id.bianji);
		shanchu=findView(R.id.shanchu);
		bianji.setOnClickListener(this);
		shanchu.setOnClickListener(this);
		
		checkAll=(ImageView)findView(R.id.checkAll);
		// Starts with the unchecked image because nothing can be selected before the list arrives.
		checkAll.setImageResource(R.drawable.empty);
		checkAll.setOnClickListener(this);
		
		saveEditBtn=(Button)findView(R.id.saveEditBtn);
		saveEditBtn.setOnClickListener(this);
		
		// Runs last so the adapter and views are ready when the response comes back.
		load();
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_selectkind_manage;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "分类管理", 
				"+新类", 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), WoSellerSelectKindAddNewKindActivity.class);
						startActivityForResult(intent, REQUEST_ADD_FENLEI);
					}
				});
	}

	@Override
	public void onClickUp(int position) {
		// Row 0 cannot move up, so a toast is shown instead of calling adapter.up.
		if(position==0){
			showToast("当前已经是第一条");
		}else{
			adapter.up(position);
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onClickDown(int position) {
		// The last index is types.size()-1; with 5 categories, position 4 cannot move down.
		if(position==types.size()-1){
			showToast("当前已经是最后一条");
		}else{
			adapter.down(position);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The result arrives asynchronously in onHttpResponse under ViewGoodTypeManagerApi, which
	 * hides the dialog shown here.
	 */
	private void load(){
		showProgressDialog("正在加载，请稍候...");
		HttpRequest.getInstance().ViewGoodTypeManagerApi(
				App.getApp().getCurrentUser().getShop(), getHandler());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the row first, then re-evaluates isAllChecked, so checking the last unchecked
		// row switches the select-all image on.
		adapter.toogleChecked(position);
		adapter.notifyDataSetChanged();
		if(adapter.isAllChecked()){
			checkAll.setImageResource(R.drawable.ht_icon08_2);
		}else{
			checkAll.setImageResource(R.drawable.empty);
		}
		
	}
	
	/**
	 * Used to start the add screen and matched again in onActivityResult.
	 */
	public static final int REQUEST_ADD_FENLEI=1;
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_ADD_FENLEI from the add screen means a category was added, so the list is reloaded.
		if(requestCode==REQUEST_ADD_FENLEI&&resultCode==WoSellerSelectKindAddNewKindActivity.RESULT_ADD_FENLEI){
			load();
		}
	}
	
	/**
	 * The progress dialog is hidden for every response before dispatch. ViewGoodTypeManagerApi is
	 * the list load, UpdateGoodTypeOrderApi is the order save, and DelGoodTypeApi is the delete,
	 * each paired with the request sent above.
	 */
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewGoodTypeManagerApi:
			WoSellerSelectKindResponseBean wsskrb=JsonUtil.objectFromJson(responseJson,
					WoSellerSelectKindResponseBean.class);
			// A null bean, such as from unparseable JSON, or any code other than 1 is treated as a
			// failure.
			if(wsskrb!=null&&wsskrb.getCode()==1){
				types=wsskrb.getTypes();
				adapter.setData(types);
				adapter.notifyDataSetChanged();
			}else{
				showToast("列表获取失败，请重试");
			}
			break;
		case URL.CMD.UpdateGoodTypeOrderApi:
			ResponseBean rbUpdate=JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if(rbUpdate!=null&&rbUpdate.getCode()==1){
				showToast("顺序保存成功");
			}else{
				showToast("顺序保存失败，请重试");
			}
			break;
		case URL.CMD.DelGoodTypeApi:
			ResponseBean rbDelete=JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if(rbDelete!=null&&rbDelete.getCode()==1){
				showToast("删除成功");
				// Reloads from the server so the deleted rows leave the list.
				load();
			}else{
				showToast("删除失败，请重试");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(bianji==v){
			// With zero or one category there is nothing to reorder, so edit mode is never
			// entered.
			if(adapter.getCount()==0||adapter.getCount()==1){
				showToast("分类数量不需要编辑顺序");
			}else{
				// The select-all image is reset on every toggle, and select-all stays unclickable
				// while editing.
				checkAll.setImageResource(R.drawable.empty);
				adapter.toogleEdit();
				adapter.notifyDataSetChanged();
				if(adapter.isEdit()){
					saveEditBtn.setVisibility(View.VISIBLE);
					checkAll.setClickable(false);
				}else{
					saveEditBtn.setVisibility(View.GONE);
					checkAll.setClickable(true);
				}
			}
		}else if(shanchu==v){
			// Declared final so the dialog listener can read the checked list when the user
			// confirms.
			final List<WoSellerSelectKindType> checkedTypes=adapter.getCheckedTypes();
			if(checkedTypes!=null&&checkedTypes.size()!=0){
				showChoiceDialog("提示", "是否删除选中的"+checkedTypes.size()+"条数据?",
						"删除", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Collects the ids in the order the adapter returned the checked
								// rows.
								int[] goodTypeId=new int[checkedTypes.size()];
								for(int i=0;i<checkedTypes.size();i++){
									goodTypeId[i]=checkedTypes.get(i).getGoodTypeId();
								}
								showProgressDialog("正在删除,请稍候...");
								HttpRequest.getInstance().DelGoodTypeApi(
										App.getApp().getCurrentUser().getShop(), 1, 
										goodTypeId, getHandler());
							}
						}, "取消", null);
			}else{
				showToast("没有选择任何数据");
			}
		}else if(checkAll==v){
			// Select-all acts as a toggle: if every row is checked it clears them all, otherwise
			// it checks them all.
			if(adapter.isAllChecked()){
				checkAll.setImageResource(R.drawable.empty);
				adapter.setAllUnChecked();
				adapter.notifyDataSetChanged();
			}else{
				checkAll.setImageResource(R.drawable.ht_icon08_2);
				adapter.setAllChecked();
				adapter.notifyDataSetChanged();
			}
		}else if(saveEditBtn==v){
			// This local hides the field and holds the adapter's current list, including any up or
			// down moves.
			List<WoSellerSelectKindType> types=adapter.getData();
			if(types!=null&&types.size()!=0){
				int[] goodTypeId=new int[types.size()];
				int[] goodTypeOrder=new int[types.size()];
				for(int i=0;i<types.size();i++){
					goodTypeId[i]=types.get(i).getGoodTypeId();
					// Orders are 1-based and follow the displayed position; ids [7,3,9] as shown
					// produce orders [1,2,3].
					goodTypeOrder[i]=i+1;
				}
				showProgressDialog("正在保存，请稍候...");
				HttpRequest.getInstance().UpdateGoodTypeOrderApi(
						goodTypeId, goodTypeOrder, getHandler());
			}else{
				showToast("没有任何分类");
			}
			
		}
	}

}
