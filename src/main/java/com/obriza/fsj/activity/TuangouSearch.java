/*
 * Lets the user search group-buy offers either by a typed keyword or by a main category,
 * subcategory and district picked from dialogs, then opens TuangouSearchResult with the choice. On
 * creation it requests the pick lists for the app's current city. A successful reply fills
 * mTuangouSearchParamsResponseBean, which every picker dialog reads and which stays null until
 * such a reply arrives. The radio group switches which input panel is visible and sets searchKind,
 * which onClick uses to decide which checks to run and which extras to send. Picking a new main
 * category clears the chosen subcategory, so a chosen subcategory always belongs to the current
 * main category.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.District;
import com.obriza.fsj.response.ShangjiaFenleiGroup;
import com.obriza.fsj.response.ShangjiaFenleiGroupChild;
import com.obriza.fsj.response.TuangouSearchParamsResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class TuangouSearch extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	
	/**
	 * Sent as the "searchKind" extra. TuangouSearchResult compares the extra against these
	 * constants and takes a missing extra as SEARCH_KIND_INPUT.
	 */
	public static final int SEARCH_KIND_INPUT = 1;
	public static final int SEARCH_KIND_SPINNER = 2;
	
	RadioGroup radioGroup;
	TextView daleiText, xiaoleiText, quyuText;
	LinearLayout selectLayout, inputLayout;
	EditText searchET;
	Button commit;
	LinearLayout daleiLayout, xiaoleiLayout, quyuLayout;
	
	/**
	 * Pick lists from the last successful ViewPrefersSelectApi reply. While it is null, each
	 * picker dialog shows a toast instead of opening.
	 */
	TuangouSearchParamsResponseBean mTuangouSearchParamsResponseBean;
	/**
	 * Main category picked in the dialog. A spinner search needs both it and a subcategory.
	 */
	ShangjiaFenleiGroup currentShangjiaFenleiGroup;
	/**
	 * Taken from the current main category's children and reset to null whenever a new main
	 * category is picked.
	 */
	ShangjiaFenleiGroupChild currentShangjiaFenleiGroupChild;
	/**
	 * Optional district. When it is null, the result screen receives an empty area string.
	 */
	District currentArea;
	
	/**
	 * Keyword search until the radio group reports radioRight as checked.
	 */
	private int searchKind = SEARCH_KIND_INPUT;
	
	@Override
	public void onHttpResponse(int cmd, String responseJson){
		super.onHttpResponse(cmd, responseJson);
		
		// The progress dialog is hidden for every command, before the switch.
		hideProgressDialog();
		
		switch (cmd) {
		case URL.CMD.ViewPrefersSelectApi:
			TuangouSearchParamsResponseBean tsprb = JsonUtil.objectFromJson(responseJson, TuangouSearchParamsResponseBean.class);
			// A reply that fails to parse, or has any code other than 1, counts as a failure. The
			// field is left as it was, so the pickers keep refusing to open.
			if(tsprb == null || tsprb.getCode() != 1){
				showToast("搜索据加载失败，请重试");
			}else{
				mTuangouSearchParamsResponseBean = tsprb;
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "搜索");
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.tuangou_search;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		radioGroup = (RadioGroup) findView(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		daleiText = (TextView) findView(R.id.daleiText);
		xiaoleiText = (TextView) findView(R.id.xiaoleiText);
		quyuText = (TextView) findView(R.id.quyuText);
		inputLayout = (LinearLayout) findView(R.id.inputLayout);
		selectLayout = (LinearLayout) findView(R.id.selectLayout);
		searchET = (EditText) findView(R.id.searchET);
		daleiLayout = (LinearLayout) findView(R.id.daleiLayout);
		xiaoleiLayout = (LinearLayout) findView(R.id.xiaoleiLayout);
		quyuLayout = (LinearLayout) findView(R.id.quyuLayout);
		commit = (Button) findView(R.id.commit);
		// All four clickable views share onClick, which tells them apart by object identity.
		commit.setOnClickListener(this);
		daleiLayout.setOnClickListener(this);
		xiaoleiLayout.setOnClickListener(this);
		quyuLayout.setOnClickListener(this);
		
		loadOnCreate();
	}
	
	private void loadOnCreate(){
		showProgressDialog("正在加载搜索数据，请稍候...");
		// The reply comes back through onHttpResponse as cmd ViewPrefersSelectApi.
		HttpRequest.getInstance().ViewPrefersSelectApi(App.getApp().getCity(), getHandler());
	}

	@Override
	public void onClick(View v) {
		if(v == commit){
			if(searchKind == SEARCH_KIND_INPUT){
				String keyword = searchET.getText().toString();
				if(isStrNull(keyword)){
					showToast("请输入搜索内容");
				}else{
					// The box is cleared before leaving, so it is empty when the user comes back
					// to this screen.
					searchET.setText("");
					Intent intent = new Intent(getContext(), TuangouSearchResult.class);
					intent.putExtra("searchKind", SEARCH_KIND_INPUT);
					intent.putExtra("keyword", keyword);
					startActivity(intent);
				}
			}
			else if(searchKind == SEARCH_KIND_SPINNER){
				// Main category and subcategory are both required. The district may stay unset.
				if(currentShangjiaFenleiGroup == null || currentShangjiaFenleiGroupChild == null){
					showToast("请选择搜索条件");
				}else{
					Intent intent = new Intent(getContext(), TuangouSearchResult.class);
					intent.putExtra("searchKind", SEARCH_KIND_SPINNER);
					// The main category is sent as the type code of the group's parent entry.
					intent.putExtra("dalei", currentShangjiaFenleiGroup.getFarther().getTypeCode());
					intent.putExtra("xiaolei", currentShangjiaFenleiGroupChild == null ? "" : currentShangjiaFenleiGroupChild.getTypeCode());
					intent.putExtra("area", currentArea == null ? "" : currentArea.getAreaID());
					startActivity(intent);
				}
			}
		}else if(v == daleiLayout){
			showDaleiDialog();
		}else if(v == xiaoleiLayout){
			showXiaoleiDialog();
		}else if(v == quyuLayout){
			showAreaDialog();
		}
	}
	
	private void showDaleiDialog(){
		if(mTuangouSearchParamsResponseBean != null){
			// Labels are built in getGroups() order, so the index passed to the item listener
			// points back into the same list.
			String[] daleis = new String[mTuangouSearchParamsResponseBean.getGroups().size()];
			for(int i=0;i < mTuangouSearchParamsResponseBean.getGroups().size();i++){
				daleis[i] = mTuangouSearchParamsResponseBean.getGroups().get(i).getFarther().getTypeName();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("选择大类");
			builder.setItems(daleis, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentShangjiaFenleiGroup = mTuangouSearchParamsResponseBean.getGroups().get(which);
					// Dropping the old subcategory stops a child of the previous main category
					// from being sent. The label goes back to its placeholder text.
					currentShangjiaFenleiGroupChild = null;
					daleiText.setText(currentShangjiaFenleiGroup.getFarther().getTypeName());
					xiaoleiText.setText("----- 小类 -----");
				}
			});
			builder.create().show();
		}else{
			showToast("加载失败，请退出重试");
		}
	}
	
	private void showXiaoleiDialog(){
		if(mTuangouSearchParamsResponseBean == null){
			showToast("加载失败，请退出重试");
		}else{
			// Subcategories come only from the picked main category, so one must be chosen first.
			if(currentShangjiaFenleiGroup != null){
				String[] xiaoleis = new String[currentShangjiaFenleiGroup.getChilds().size()];
				for(int i=0;i < currentShangjiaFenleiGroup.getChilds().size();i++){
					xiaoleis[i] = currentShangjiaFenleiGroup.getChilds().get(i).getTypeName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("选择小类");
				builder.setItems(xiaoleis, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						currentShangjiaFenleiGroupChild = currentShangjiaFenleiGroup.getChilds().get(which);
						xiaoleiText.setText(currentShangjiaFenleiGroupChild.getTypeName());
					}
				});
				builder.create().show();
			}else{
				showToast("请先选择大类");
			}
		}
	}
	
	private void showAreaDialog(){
		if(mTuangouSearchParamsResponseBean != null){
			// Labels follow getAreas() order, so the clicked index selects the matching District.
			String[] areas = new String[mTuangouSearchParamsResponseBean.getAreas().size()];
			for(int i=0;i < mTuangouSearchParamsResponseBean.getAreas().size();i++){
				areas[i] = mTuangouSearchParamsResponseBean.getAreas().get(i).getArea();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("选择区域");
			builder.setItems(areas, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					quyuText.setText(mTuangouSearchParamsResponseBean.getAreas().get(which).getArea());
					currentArea = mTuangouSearchParamsResponseBean.getAreas().get(which);
				}
			});
			builder.create().show();
		}else{
			showToast("加载失败，请退出重试");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For example, checking radioRight hides the keyword box and shows the pickers, and submit
		// then checks the picks instead of the text. Any other id changes nothing.
		if(checkedId == R.id.radioLeft){
			inputLayout.setVisibility(View.VISIBLE);
			selectLayout.setVisibility(View.GONE);
			searchKind = SEARCH_KIND_INPUT;
		}else if(checkedId == R.id.radioRight){
			inputLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.VISIBLE);
			searchKind = SEARCH_KIND_SPINNER;
		}
	}
}
