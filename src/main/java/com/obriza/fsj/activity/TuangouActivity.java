/*
 * Shows a paged list of group-buy deals around the device's location, with four sort tabs and a
 * radius popup. A tab click or a distance picked in the popup clears the adapter, resets the
 * paging fields and calls load(), which sends one page request built from the current orderId,
 * distance and location. onHttpResponse appends the page to the adapter, advances the page index,
 * marks the last page, and starts thumbnail downloads that fill the adapter's bitmap cache.
 * Scrolling to the bottom calls load() for the next page. The isLoading, loadOk and loadNo fields
 * keep at most one reply in use and stop requests after the last page.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.TuangouMainAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.TuangouItem;
import com.obriza.fsj.response.TuangouresponseBean;
import com.obriza.fsj.ui.FootViewListview;
import com.obriza.fsj.ui.ShangjiaFujinPop;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class TuangouActivity extends BaseChildActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	LinearLayout zuire,fujin,tuijian,zuixin;
	TextView zuireText,fujinText,tuijianText,zuixinText;
	ImageView zuireIcon,fujinIcon,tuijianIcon,zuixinIcon;
	FootViewListview listView;
	TuangouMainAdapter adapter;
	/**
	 * Tab identifiers, kept apart from orderId: they decide whether a tap is a change of tab,
	 * while orderId is what the server receives.
	 */
	private static final int SEARCH_ZUIRE = 1;
	private static final int SEARCH_ZUIXIN = 2;
	private static final int SEARCH_FUJIN = 3;
	private static final int SEARCH_TUIJIAN = 4;
	int currentSearchKind = SEARCH_ZUIRE;
	private boolean isLoading;
	/**
	 * Number of the last request sent; a reply to any earlier one is dropped.
	 */
	private int loadNo;
	
	
	/**
	 * Radius sent with every request; the popup sets it, and switching to any other tab puts it
	 * back to 10.0.
	 */
	private double distance = 10.0;
	
	
	
	/**
	 * Value sent as orderId for the default tab; the values 1 to 3 below follow the server's list.
	 */
	public static final int ORDER_ID_ZUIRE = 0;
	/**
	1	最近距离
	2	推荐排序
	3	最新优惠
	*/
	public static final int ORDER_ID_FUJIN = 1;
	public static final int ORDER_ID_TUIJIAN = 2;
	public static final int ORDER_ID_ZUIXIN = 3;
	private int orderId = ORDER_ID_ZUIRE;
	ShangjiaFujinPop popFujin;
	
	View popParent,blackBackground;
	ImageDownloader mImageDownloader;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// Wires the list, the tabs and the popup, then calls load() once for page 1 of the default
		// tab.
		listView = (FootViewListview)findView(R.id.listView);
		adapter = new TuangouMainAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		zuire = (LinearLayout)findView(R.id.zuire);
		fujin = (LinearLayout)findView(R.id.fujin);
		tuijian = (LinearLayout)findView(R.id.tuijian);
		zuixin = (LinearLayout)findView(R.id.zuixin);
		
		zuireText =(TextView)findView(R.id.zuireText);
		fujinText = (TextView)findView(R.id.fujinText);
		tuijianText = (TextView)findView(R.id.tuijianText);
		zuixinText = (TextView)findView(R.id.zuixinText);
		
		zuireIcon = (ImageView)findView(R.id.zuireIcon);
		fujinIcon = (ImageView)findView(R.id.fujinIcon);
		tuijianIcon = (ImageView)findView(R.id.tuijianIcon);
		zuixinIcon = (ImageView)findView(R.id.zuixinIcon);
		
		zuire.setOnClickListener(this);
		fujin.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		zuixin.setOnClickListener(this);
		
		popParent = findView(R.id.popParent);
		blackBackground = findView(R.id.blackBackground);
		popFujin = new ShangjiaFujinPop(getContext(),popParent,blackBackground);
		popFujin.setOnDistanceChangedListener(new ShangjiaFujinPop.OnDistanceChangedListener() {
			
			@Override
			public void onDistanceChanged(double distance) {
				TuangouActivity.this.distance = distance;
				adapter.removeAll();
				adapter.notifyDataSetChanged();
				
				// Set before load() so the request carries the nearby order and the radius just
				// chosen.
				orderId = ORDER_ID_FUJIN;
				adapter.removeAll();
				adapter.notifyDataSetChanged();
				// These resets are needed first, or load() would return early or continue from the
				// old page.
				isLoading=false;
				loadOk=false;
				currentPageIndex =1;
				listView.resetFootView();
				currentSearchKind = SEARCH_FUJIN;
				load();
			}
		});
		mImageDownloader =new ImageDownloader();

		// Reaching the bottom asks for the next page; load() ignores the call while a request is
		// out or after the last page.
		listView.setOnScrollBottomListener(new FootViewListview.OnScrollBottomListener() {

			@Override
			public void onScrollBottom(FootViewListview view) {
				load();
			}
		});
		load();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reattaches the same adapter, keeping its loaded items, when the activity is brought back
		// with a new intent.
		listView.setAdapter(adapter);
	}
	/**
	 * Set once the last page arrives; cleared only by a tab or radius change.
	 */
	private boolean loadOk;
	/**
	 * Next page to request, starting at 1; it goes up only after a successful reply.
	 */
	private int currentPageIndex = 1;
	private void load() {
		if(isLoading)
			return ;
		if(loadOk)
			return ;
		// Without a location fix nothing is sent and isLoading stays false, so a later scroll or
		// tab tap can retry.
		if(App.getApp().getBDLocation()==null){
			showToast("获取不到定位，请重试");
			return ;
		}
		isLoading = true;
		// The blocking dialog shows only for the first page; later pages rely on the list footer.
		if(currentPageIndex==1){
			showProgressDialog("正在加载团购列表，请稍候...");
		}
		// A tab or radius change sends a new request while this one may still be out, so each
		// reply reaches onHttpResponse only if no later request was sent.
		final int no = ++loadNo;
		// Asks for 8 items per page for the current city, radius, longitude, latitude and orderId,
		// with the other filters left empty.
		HttpRequest.getInstance().ViewPrefersIndexApi(App.getApp().getCity(), currentPageIndex, 8, distance
		, "", "", "", App.getApp().getBDLocation().getLongitude(), App.getApp().getBDLocation().getLatitude(), orderId, ""
		, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Example: page 2 of one tab is out as request 2 when a tab tap sends request 3;
				// loadNo is now 3, so the late reply for request 2 is dropped and cannot add its
				// items to the new list.
				if (no == loadNo) {
					onHttpResponse(msg.what, (String) msg.obj);
				}
			}
		});
	}
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.ViewPrefersIndexApi:
			// Cleared before parsing so a failed or unreadable reply still lets the next scroll
			// retry the same page.
			isLoading = false;
			hideProgressDialog();
			
			TuangouresponseBean response = JsonUtil.objectFromJson(responseJson, TuangouresponseBean.class);
			if(response!=null&&response.getCode()==1){
				// Moves on only after code 1, so a failed page is asked for again.
				currentPageIndex++;

				// Example: nowPage 3 and sumPage 3 means no more pages; sumPage 0 means the search
				// matched nothing, and both stop further loads.
				if(response.getNowPage()==response.getSumPage()||response.getSumPage()==0){
					loadOk = true;
					listView.compeleteLoad();
				}

				List<TuangouItem> items = response.getList();
				// An empty page shows a toast but still counts as loaded, as currentPageIndex was
				// already advanced.
				if(items!=null&&items.size()>0){
					List<String> fileFullNames = new ArrayList<String>();
					adapter.addData(items);
					adapter.notifyDataSetChanged();

					for(TuangouItem item : items){
						fileFullNames.add(item.getMinPicture());
					}

					if(items!=null){
						// Each thumbnail name comes from getMinPicture; each finished download is
						// stored in the adapter under its file name and the list is redrawn.
						// Failed downloads are ignored, so those rows keep no bitmap.
						mImageDownloader.downLoadImageList(0, fileFullNames, new ImageDownloader.OnImageDownloadListener() {
							
							@Override
							public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
								adapter.getImageListData().addFileBitmap(fileName, bitmap);
								adapter.notifyDataSetChanged();
							}
							
							@Override
							public void onImageDownloadErr(int code, String fileName) {
								
							}
						});
					}


				}else{
					showToast("没有推荐数据");
				}
			}else{
				showToast("团购数据加载失败，请重试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), TuangouDetail.class);
		// The chosen item goes to the detail screen as the "TuangouItem" extra.
		TuangouItem item = adapter.getItem(position);
		intent.putExtra("TuangouItem", item);
		startActivity(intent);
	}

		@Override
		public void onClick(View v) {
			// Each branch highlights the tapped tab's background, text and icon and dims the other
			// three.
			if(v==zuire){
				zuire.setBackgroundColor(getResources().getColor(R.color.custom_bg));
				fujin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				tuijian.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				zuixin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				
				zuireText.setTextColor(getResources().getColor(R.color.orange_fsj));
				fujinText.setTextColor(getResources().getColor(R.color.black));
				tuijianText.setTextColor(getResources().getColor(R.color.black));
				zuixinText.setTextColor(getResources().getColor(R.color.black));
				
				zuireIcon.setImageResource(R.drawable.tg_icon3_2);
				fujinIcon.setImageResource(R.drawable.tg_icon4);
				tuijianIcon.setImageResource(R.drawable.tg_icon5);
				zuixinIcon.setImageResource(R.drawable.tg_icon7);
				
				// A tap on the tab that is already selected only repaints; a real change clears
				// the list and starts again from page 1.
				if(currentSearchKind!=SEARCH_ZUIRE){
					currentSearchKind = SEARCH_ZUIRE;
					orderId = ORDER_ID_ZUIRE;
					adapter.removeAll();
					adapter.notifyDataSetChanged();
					isLoading=false;
					loadOk=false;
					currentPageIndex =1;
					listView.resetFootView();
					// Leaving the nearby tab drops the chosen radius back to 10.0 for the new
					// search.
					distance = 10.0;
					load();
				}
				
			}else if(v==fujin){
				// This tab loads nothing itself: only the popup's distance callback reloads, using
				// the nearby order.
				popFujin.show();
				zuire.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				fujin.setBackgroundColor(getResources().getColor(R.color.custom_bg));
				tuijian.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				zuixin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				this.currentSearchKind = SEARCH_FUJIN;
				
				zuireText.setTextColor(getResources().getColor(R.color.black));
				fujinText.setTextColor(getResources().getColor(R.color.orange_fsj));
				tuijianText.setTextColor(getResources().getColor(R.color.black));
				zuixinText.setTextColor(getResources().getColor(R.color.black));
				
				zuireIcon.setImageResource(R.drawable.tg_icon3);
				fujinIcon.setImageResource(R.drawable.tg_icon4_2);
				tuijianIcon.setImageResource(R.drawable.tg_icon5);
				zuixinIcon.setImageResource(R.drawable.tg_icon7);
				
			}else if(v==tuijian){
				zuire.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				fujin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				tuijian.setBackgroundColor(getResources().getColor(R.color.custom_bg));
				zuixin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				
				zuireText.setTextColor(getResources().getColor(R.color.black));
				fujinText.setTextColor(getResources().getColor(R.color.black));
				tuijianText.setTextColor(getResources().getColor(R.color.orange_fsj));
				zuixinText.setTextColor(getResources().getColor(R.color.black));
				
				zuireIcon.setImageResource(R.drawable.tg_icon3);
				fujinIcon.setImageResource(R.drawable.tg_icon4);
				tuijianIcon.setImageResource(R.drawable.tg_icon5_2);
				zuixinIcon.setImageResource(R.drawable.tg_icon7);
				
				// Same reset as the other tabs; the isLoading and loadOk resets are needed so
				// load() does not return early.
				if(currentSearchKind!=SEARCH_TUIJIAN){
					
					currentSearchKind = SEARCH_TUIJIAN;
					orderId = ORDER_ID_TUIJIAN;
					adapter.removeAll();
					adapter.notifyDataSetChanged();
					isLoading=false;
					loadOk=false;
					currentPageIndex =1;
					listView.resetFootView();
					distance = 10.0;
					load();
				}
			}else if(v==zuixin){
				zuire.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				fujin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				tuijian.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
				zuixin.setBackgroundColor(getResources().getColor(R.color.custom_bg));
				
				zuireText.setTextColor(getResources().getColor(R.color.black));
				fujinText.setTextColor(getResources().getColor(R.color.black));
				tuijianText.setTextColor(getResources().getColor(R.color.black));
				zuixinText.setTextColor(getResources().getColor(R.color.orange_fsj));
				
				zuireIcon.setImageResource(R.drawable.tg_icon3);
				fujinIcon.setImageResource(R.drawable.tg_icon4);
				tuijianIcon.setImageResource(R.drawable.tg_icon5);
				zuixinIcon.setImageResource(R.drawable.tg_icon7_2);
				
				if(currentSearchKind!=SEARCH_ZUIXIN){
					currentSearchKind = SEARCH_ZUIXIN;
					orderId = ORDER_ID_ZUIXIN;
					adapter.removeAll();
					adapter.notifyDataSetChanged();
					isLoading=false;
					loadOk=false;
					currentPageIndex =1;
					listView.resetFootView();
					distance = 10.0;
					load();
				}
			}
		}
		@Override
		public int initLayoutResourceOnCreate() {
			return R.layout.tuangou_main;
		}
		@Override
		public TitleBar initTitlebar() {
			// Title bar reading "团购" with a search icon that opens the TuangouSearch screen.
			return TitlebarFactory.createRightIconBtnTitlebar(this, "团购", 
					R.drawable.search_selector, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent =new Intent(getContext(),TuangouSearch.class);
							startActivity(intent);
						}
					});
		}
}
