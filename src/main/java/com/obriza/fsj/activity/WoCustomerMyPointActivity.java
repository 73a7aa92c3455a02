/*
 * Shows the current customer's name, score and avatar, plus two tabs of score records. Each tab
 * has its own ListView and adapter. A tab is fetched only the first time it is opened. currentKind
 * is set by a tab click before load() runs, and the reply is routed to an adapter by the value
 * currentKind has when the reply arrives. The hasLoad flags record which tabs already hold data.
 */
package com.obriza.fsj.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoCustomerMyPointsAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.WoCustomerPointResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * 我的积分
 */
public class WoCustomerMyPointActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These values are sent as the kind argument of ViewMyscoreApi and also pick which adapter
	 * gets the reply.
	 */
	public static final int KIND_POINT=1;
	public static final int KIND_RECORD=0;
	
	
	TextView userName,myPoints;
	ImageView icon;
	ListView listViewPoint,listViewRecord;
	LinearLayout huoqujiluLayout,duihuanjiluLayout;
	
	WoCustomerMyPointsAdapter adapterPoint,adapterRecord;
	
	/**
	 * The screen starts on the points tab; that is the kind the first load() in
	 * initComponentOnCreate requests.
	 */
	int currentKind=KIND_POINT;//1:积分 0:记录
	
	/**
	 * A flag is set only after a successful reply, so after a failure, clicking that tab again
	 * retries the fetch.
	 */
	boolean hasLoadPoint=false,hasLoadRecord=false;
	
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		icon=(ImageView) findView(R.id.icon);
		userName=(TextView) findView(R.id.userName);
		myPoints=(TextView) findView(R.id.myPoints);
		huoqujiluLayout=(LinearLayout) findView(R.id.huoqujiluLayout);
		duihuanjiluLayout=(LinearLayout) findView(R.id.duihuanjiluLayout);
		listViewPoint=(ListView) findView(R.id.listViewPoint);
		listViewRecord=(ListView) findView(R.id.listViewRecord);
		adapterPoint=new WoCustomerMyPointsAdapter(getContext());
		adapterRecord=new WoCustomerMyPointsAdapter(getContext());
		listViewPoint.setAdapter(adapterPoint);
		listViewRecord.setAdapter(adapterRecord);
		
		huoqujiluLayout.setOnClickListener(this);
		duihuanjiluLayout.setOnClickListener(this);
		
		userName.setText(App.getApp().getCurrentUser().getCustomer().getBusinname());
		// The score comes from the cached customer object and is not refreshed by the record
		// requests.
		myPoints.setText(App.getApp().getCurrentUser().getCustomer().getScore()+"");
		
		// The avatar loads in the background; if the download fails, the icon keeps its layout
		// image.
		new ImageDownloader().downLoadImage(App.getApp().getCurrentUser().getCustomer().getHeadImage(), new ImageDownloader.OnImageDownloadListener() {
			@Override public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
				icon.setImageBitmap(bitmap);
			}
			@Override public void onImageDownloadErr(int code, String fileName) {
				
			}
		});
		
		load();
	}
	/**
	 * 加载某个分类
	 */
	private void load() {
		showProgressDialog("正在获取记录，请稍候...");
		// currentKind is read here, so it must be set before this call; 1 and 50 are passed
		// unchanged.
		HttpRequest.getInstance().ViewMyscoreApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), currentKind, 1, 50, getHandler());
	}
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		
		switch (cmd) {
		case URL.CMD.ViewMyscoreApi: // 积分记录
			// The dialog is hidden only for ViewMyscoreApi.
			hideProgressDialog();
			WoCustomerPointResponseBean wcprb=JsonUtil.objectFromJson(responseJson, WoCustomerPointResponseBean.class);
			if(wcprb==null || wcprb.getCode()!=1){
				showToast("列表获取失败，请重试");
				return;
			}
			
			// The reply goes to whichever tab is selected when it arrives.
			if(currentKind==KIND_POINT){
				hasLoadPoint=true;
				adapterPoint.setData(wcprb.getList());
				adapterPoint.notifyDataSetChanged();
			}else if(currentKind==KIND_RECORD){
				hasLoadRecord=true;
				adapterRecord.setData(wcprb.getList());
				adapterRecord.notifyDataSetChanged();
			}
			break;
	    }
	}

	

	@Override
	public void onClick(View v) {
		// Each tab click swaps the visible list and the tab backgrounds, and sets currentKind
		// before any load().
		if(v==huoqujiluLayout){
			listViewPoint.setVisibility(View.VISIBLE);
			listViewRecord.setVisibility(View.GONE);
			huoqujiluLayout.setBackgroundResource(R.drawable.w_bg05);
			duihuanjiluLayout.setBackgroundResource(R.drawable.w_bg);
			currentKind=KIND_POINT;
			if(!hasLoadPoint) load();
		}else if(v==duihuanjiluLayout){
			listViewPoint.setVisibility(View.GONE);
			listViewRecord.setVisibility(View.VISIBLE);
			huoqujiluLayout.setBackgroundResource(R.drawable.w_bg);
			duihuanjiluLayout.setBackgroundResource(R.drawable.w_bg05);
			currentKind=KIND_RECORD;
			if(!hasLoadRecord) load();
		}
	}

	

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_customer_mypoints;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "我的积分");
	}

}
