/*
 * Shows three tabbed lists of YaoyiyaoItem, one for each state constant, each with its own button,
 * ListView, adapter, page counter and two load flags. Tapping a button restyles all three buttons,
 * shows only that tab's list, sets currentState, and calls load() if that tab has not loaded.
 * load() requests a page of 50 for the current tab through a Handler that stores the tab in
 * replyState before calling onHttpResponse. onHttpResponse adds the rows to the matching adapter
 * and starts image downloads keyed by the same state, so onImageDownloadOk sends each bitmap to
 * the right adapter. Adapter callbacks and row clicks open the shake, winner-list and detail
 * screens.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.YaoyiYaoAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.YaoyiyaoItem;
import com.obriza.fsj.response.YaoyiyaoMainResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public  class YaoyiyaoActivity extends BaseChildActivity implements YaoyiYaoAdapter.YaoyiyaoAdapterCallback,AdapterView.OnItemClickListener,ImageDownloader.OnImageDownloadListener{

	private ImageDownloader mImageDownloader;
	/**
	 * These values are the tab ids. The same value is given to each adapter, sent as the request's
	 * state, and used as the image-download code.
	 */
	public static final int STATE_FINISH = 0,STATE_ON = 1,STATE_GO_ON = 2;
	Button zhengzaijinxing,jijiangjinxing,yijieshu;
	ListView lietViewZhengzaijinxing,lietViewYijieshu,lietViewJijiangjinxing;
	
	/**
	 * An ...Ok flag means that tab got an empty page and will not request again. A hasLoad flag
	 * means that tab has sent a request that did not fail, so tapping it again does not reload.
	 */
	boolean loadZhengzaijinxingOk,loadJijiangjinxingOk,loadYijieshuOk;
	YaoyiYaoAdapter adapterZhengzaijinxing,adapterJijiangjinxing,adapterYijieshu;
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// A single downloader serves all three tabs, and the code passed with each batch tells the
		// replies apart.
		mImageDownloader = new ImageDownloader();
		zhengzaijinxing = (Button) findView(R.id.zhengzaijinxing);
		jijiangjinxing  = (Button) findView(R.id.jijiangjinxing);
		yijieshu 		= (Button) findView(R.id.yijieshu); 
		
		lietViewZhengzaijinxing	= (ListView) findView(R.id.lietViewZhengzaijinxing);
		lietViewJijiangjinxing	= (ListView) findView(R.id.lietViewJijiangjinxing);
		lietViewYijieshu 		= (ListView) findView(R.id.lietViewYijieshu);
		
		lietViewZhengzaijinxing.setOnItemClickListener(this);
		lietViewJijiangjinxing	.setOnItemClickListener(this);
		lietViewYijieshu		.setOnItemClickListener(this);
		
		// Each adapter gets its tab's state. setCallback sends that adapter's row-button taps to
		// onClickCanyu and onClickMingdan.
		adapterZhengzaijinxing 	= new YaoyiYaoAdapter(getContext(),STATE_ON);
		adapterJijiangjinxing 	= new YaoyiYaoAdapter(getContext(),STATE_GO_ON);
		adapterYijieshu 		= new YaoyiYaoAdapter(getContext(),STATE_FINISH);
		
		adapterZhengzaijinxing.setCallback(this);
		adapterJijiangjinxing.setCallback(this);
		adapterYijieshu.setCallback(this);
		
		lietViewZhengzaijinxing.setAdapter(adapterZhengzaijinxing);
		lietViewJijiangjinxing.setAdapter(adapterJijiangjinxing);
		lietViewYijieshu.setAdapter(adapterYijieshu);
		
		
		// The three tab listeners differ only in which button gets yyy_press, white text and a
		// shadow, which list is visible, and which state is set.
		zhengzaijinxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhengzaijinxing.setBackgroundResource(R.drawable.yyy_press);
				jijiangjinxing.setBackgroundResource(R.drawable.yyy_unpress);
				yijieshu.setBackgroundResource(R.drawable.yyy_unpress);
				
				// Padding is applied again after the background change because a new background
				// drawable's own padding can replace the view's padding.
				int padding = getResources().getDimensionPixelOffset(R.dimen.yaoyiyaoPadding);
				zhengzaijinxing.setPadding(padding, padding, padding, padding);
				jijiangjinxing.setPadding(padding, padding, padding, padding);
				yijieshu.setPadding(padding, padding, padding, padding);
				
				zhengzaijinxing.setTextColor(Color.WHITE);
				jijiangjinxing.setTextColor(Color.BLACK);
				yijieshu.setTextColor(Color.BLACK);
				
				zhengzaijinxing.setShadowLayer(1, 1, 1,Color.BLACK);
				jijiangjinxing.setShadowLayer(0, 0, 0,Color.TRANSPARENT);
				yijieshu.setShadowLayer(0, 0, 0,Color.TRANSPARENT);
				
				lietViewZhengzaijinxing.setVisibility(View.VISIBLE);
				lietViewJijiangjinxing.setVisibility(View.GONE);
				lietViewYijieshu.setVisibility(View.GONE);
				
				// currentState must be set before load(), because load() reads it to pick the page
				// counter and flags.
				currentState = STATE_ON;
				// hasLoad stays true after a request that did not fail, so returning to the tab
				// shows its existing rows without another request.
				if(!hasLoadZhengzaijinxing){
					load();
				}
			}
		});
		jijiangjinxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhengzaijinxing.setBackgroundResource(R.drawable.yyy_unpress);
				jijiangjinxing.setBackgroundResource(R.drawable.yyy_press);
				yijieshu.setBackgroundResource(R.drawable.yyy_unpress);
				
				int padding = getResources().getDimensionPixelOffset(R.dimen.yaoyiyaoPadding);
				zhengzaijinxing.setPadding(padding, padding, padding, padding);
				jijiangjinxing.setPadding(padding, padding, padding, padding);
				yijieshu.setPadding(padding, padding, padding, padding);

				zhengzaijinxing.setTextColor(Color.BLACK);
				jijiangjinxing.setTextColor(Color.WHITE);
				yijieshu.setTextColor(Color.BLACK);
				
				zhengzaijinxing.setShadowLayer(0, 0,0, Color.TRANSPARENT);
				jijiangjinxing.setShadowLayer(1, 1, 1,Color.BLACK);
				yijieshu.setShadowLayer(0, 0, 0,Color.TRANSPARENT);
				
				lietViewZhengzaijinxing.setVisibility(View.GONE);
				lietViewJijiangjinxing.setVisibility(View.VISIBLE);
				lietViewYijieshu.setVisibility(View.GONE);
				
				currentState = STATE_GO_ON;
				if(!hasLoadJijiangjinxing){
					load();
				}
			}
		});
		yijieshu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhengzaijinxing.setBackgroundResource(R.drawable.yyy_unpress);
				jijiangjinxing.setBackgroundResource(R.drawable.yyy_unpress);
				yijieshu.setBackgroundResource(R.drawable.yyy_press);
				
				int padding = getResources().getDimensionPixelOffset(R.dimen.yaoyiyaoPadding);
				zhengzaijinxing.setPadding(padding, padding, padding, padding);
				jijiangjinxing.setPadding(padding, padding, padding, padding);
				yijieshu.setPadding(padding, padding, padding, padding);
				
				zhengzaijinxing.setTextColor(Color.BLACK);
				jijiangjinxing.setTextColor(Color.BLACK);
				yijieshu.setTextColor(Color.WHITE);
				
				zhengzaijinxing.setShadowLayer(0, 0, 0,Color.TRANSPARENT);
				jijiangjinxing.setShadowLayer(0, 0, 0,Color.TRANSPARENT);
				yijieshu.setShadowLayer(1, 1, 1,Color.BLACK);
				
				lietViewZhengzaijinxing.setVisibility(View.GONE);
				lietViewJijiangjinxing.setVisibility(View.GONE);
				lietViewYijieshu.setVisibility(View.VISIBLE);
				
				currentState = STATE_FINISH;
				if(!hasLoadYijieshu){
					load();
				}
			}
		});
		// The first request goes to STATE_ON, the default value of currentState.
		load();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The same adapters are attached again, so the lists keep their rows and no request is
		// made.
		lietViewZhengzaijinxing.setAdapter(adapterZhengzaijinxing);
		lietViewJijiangjinxing.setAdapter(adapterJijiangjinxing);
		lietViewYijieshu.setAdapter(adapterYijieshu);
	}
	
	int currentState = STATE_ON ;
	/**
	 * The tab a ViewShakePrizeForShowApi reply was asked for, set by the request's own handler just before
	 * onHttpResponse reads it.
	 */
	int replyState;
	/**
	 * Each counter starts at 1 and rises by one per non-empty reply for its tab. After two pages
	 * of rows, that tab's next request asks for page 3.
	 */
	int currentJijiangjinxingPageNo = 1;
	int currentZhengzaijinxingPageNo = 1;
	int currentyijieshuPageNo = 1;
	
	boolean hasLoadJijiangjinxing = false;
	boolean hasLoadZhengzaijinxing = false;
	boolean hasLoadYijieshu = false;
	
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// The reply carries no tab. Its rows go to the list named by replyState, the tab the
		// request was sent for.
		switch(cmd){
		case URL.CMD.ViewShakePrizeForShowApi:
			// The progress dialog is hidden only for this cmd.
			hideProgressDialog();
			YaoyiyaoMainResponseBean ymrb = JsonUtil.objectFromJson(responseJson, YaoyiyaoMainResponseBean.class);
			if(ymrb!=null&&ymrb.getCode()==1){
				// An empty page sets that tab's Ok flag, after which load() returns without a
				// request for it. The return also skips image downloads.
				if(ymrb.getList()==null||ymrb.getList().size()==0){
					showToast("无数据");
					switch(replyState){
					case STATE_ON:
						loadZhengzaijinxingOk = true;
						break;
					case STATE_FINISH:
						loadYijieshuOk = true;
						break;
					case STATE_GO_ON:
						loadJijiangjinxingOk = true;
						break;
					}
					return;
				}
				// A non-empty page advances only the counter of the tab that asked, and hands the
				// rows to that tab's adapter through addData.
				switch(replyState){
				case STATE_ON:
					currentZhengzaijinxingPageNo++;
					adapterZhengzaijinxing.addData(ymrb.getList());
					int currentPage = ymrb.getNowPage();
					int endPage = ymrb.getSumPage();
					adapterZhengzaijinxing.notifyDataSetChanged();
					break;
				case STATE_FINISH:
					currentyijieshuPageNo++;
					adapterYijieshu.addData(ymrb.getList());
					int currentPage1 = ymrb.getNowPage();
					int endPage1 = ymrb.getSumPage();
					adapterYijieshu.notifyDataSetChanged();
					break;
				case STATE_GO_ON:
					currentJijiangjinxingPageNo++;
					adapterJijiangjinxing.addData(ymrb.getList());
					int currentPage2 = ymrb.getNowPage();
					int endPage2 = ymrb.getSumPage();
					adapterJijiangjinxing.notifyDataSetChanged();
					break;
				}
				
				// One prizeimage name is collected per row. replyState goes with them as the code,
				// so bitmaps reach the tab that asked even if the user has since switched tabs.
				List<String> fileFullNames = new ArrayList<String>();
				for(YaoyiyaoItem item : ymrb.getList()){
					fileFullNames.add(item.getPrizeimage());
				}
				mImageDownloader.downLoadImageList(replyState, fileFullNames, this);
			}else{
				// A null bean from unparseable JSON is handled like a failure code.
				showToast("加载失败,请重试");
				// The failed tab loads again when it is tapped.
				if(replyState==STATE_ON){
					hasLoadZhengzaijinxing = false;
				}else if(replyState==STATE_GO_ON){
					hasLoadJijiangjinxing = false;
				}else if(replyState==STATE_FINISH){
					hasLoadYijieshu = false;
				}
			}
			break;
		}
		
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.yaoyiyao_main;
	}

	@Override
	public TitleBar initTitlebar() {
		// The right-hand button opens GuizeActivity with isShake set to "1".
		return TitlebarFactory.createRightTextBtnTitlebar(this, "摇一摇", "规则", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YaoyiyaoActivity.this,GuizeActivity.class);
				intent.putExtra("isShake", "1");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClickCanyu(YaoyiyaoItem item) {
		// Login is checked first and seller status second. Only a logged-in non-seller reaches
		// YaoyiyaoShake, which gets the item's shakeid as prizeId and its fetchprize.
		if(!App.getApp().isLogin()){
			showToast("请先登录再参加摇一摇活动");
		}else if(App.getApp().isCurrentSeller()){
			App.getApp().showToastOfSellerWithoutAuthority();
		}else{
			Intent intent = new Intent(this,YaoyiyaoShake.class);
			int prizeId = item.getShakeid();
			String fetchprize = item.getFetchprize();
			intent.putExtra("prizeId", prizeId);
			intent.putExtra("fetchprize", fetchprize);
			startActivity(intent);
		}
		
	}

	@Override
	public void onClickMingdan(YaoyiyaoItem item) {
		// The winner-list screen receives only the item's shakeid, as prizeId.
		Intent intent = new Intent(this,YaoyiyaoHuojiangmingdanActivity.class);
		int prizeId = item.getShakeid();
		intent.putExtra("prizeId", prizeId);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		YaoyiyaoItem item = null;
		// Only the current tab's list is visible, so the clicked position is looked up in the
		// adapter for currentState.
		if(currentState==STATE_ON){
			item = adapterZhengzaijinxing.getItem(position);
		}else if(currentState==STATE_GO_ON){
			item = adapterJijiangjinxing.getItem(position);
		}else if(currentState==STATE_FINISH){
			item = adapterYijieshu.getItem(position);
		}
		
		Intent intent = new Intent(this,YaoyiyaoDetailActivity.class);
		// The whole item goes as an extra, with its prizename also passed separately as goodName.
		intent.putExtra("YaoyiyaoItem", item);
		intent.putExtra("goodName", item.getPrizename());
		startActivity(intent);
	}

	/**
	 * Picks the page for the current tab. It returns without a request once that tab is finished.
	 * hasLoad is set before any reply and cleared if the reply fails, so tapping the tab repeats
	 * only a failed request.
	 */
	private void load() {
		// Each of the three cases either replaces this value with the tab's page counter or
		// returns, so the 1 is used only if currentState holds none of them.
		int pageNo = 1;
		switch(currentState){
		case STATE_ON:
			if(!loadZhengzaijinxingOk){
				pageNo = currentZhengzaijinxingPageNo;
				hasLoadZhengzaijinxing = true;
			}else{
				return;
			}
			break;
		case STATE_FINISH:
			if(!loadYijieshuOk){
				pageNo = currentyijieshuPageNo;
				hasLoadYijieshu = true;
			}else{
				return;
			}
			break;
		case STATE_GO_ON:
			if(!loadJijiangjinxingOk){
				pageNo = currentJijiangjinxingPageNo;
				hasLoadJijiangjinxing = true;
			}else{
				return;
			}
			break;
		}
		showProgressDialog("正在加载，请稍候...");
		// The tab is captured in a final local because a tab tap can change currentState before
		// the reply arrives. The handler copies it into replyState just before onHttpResponse
		// reads it.
		final int state = currentState;
		// The request asks for page pageNo of the current tab, with a page size of 50.
		HttpRequest.getInstance().ViewShakePrizeForShowApi(currentState, pageNo, 50, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				replyState = state;
				onHttpResponse(msg.what, (String) msg.obj);
			}
		});
	}
	
	@Override
	public void onImageDownloadOk(int code,String fileName, Bitmap bitmap) {
		// code is the state passed to downLoadImageList. The bitmap is stored by file name in that
		// adapter's image data, and the list is redrawn once per image.
		switch(code){
		case STATE_FINISH:
			adapterYijieshu.getImageListData().addFileBitmap(fileName, bitmap);
			adapterYijieshu.notifyDataSetChanged();
			break;
		case STATE_ON:
			adapterZhengzaijinxing.getImageListData().addFileBitmap(fileName, bitmap);
			adapterZhengzaijinxing.notifyDataSetChanged();
			break;
		case STATE_GO_ON:
			adapterJijiangjinxing.getImageListData().addFileBitmap(fileName, bitmap);
			adapterJijiangjinxing.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onImageDownloadErr(int code,String fileFullName) {
		
	}
}
