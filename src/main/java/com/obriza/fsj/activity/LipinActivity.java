/*
 * Shows five tabbed grids of items fetched from ViewPrizesIndexApi by point range (0–1000 up to
 * 4000–5000), one grid, adapter, loading bar, page counter and busy flag per range. A tab click or
 * reaching the bottom of a grid calls load, which sends a request for the next page of the
 * selected range through a handler that records the range in replyPoint. onHttpResponse then fills
 * that range's adapter, updates its page total and clears its busy flag, and starts image
 * downloads whose results come back through onImageDownloadOk. Each range keeps its own state, so
 * switching tabs never mixes their pages.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.LipinMainAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.LipinItem;
import com.obriza.fsj.response.LipinMainResponsebean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class LipinActivity extends BaseChildActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageDownloader.OnImageDownloadListener, AbsListView.OnScrollListener {
	
	/**
	 * One tab, grid and loading bar per range, numbered 1 to 5 in the same order as the
	 * POINT_BETWEEN constants.
	 */
	TextView point1000, point2000, point3000, point4000, point5000;
	GridView listView1, listView2, listView3, listView4, listView5;
	LinearLayout listView1Loading, listView2Loading, listView3Loading, listView4Loading, listView5Loading;
	
	LipinMainAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
	
	/**
	 * Range ids: they choose the highlighted tab in changeTextBg, the request bounds in load, and
	 * the adapter in the reply and image callbacks, where they also serve as the image download
	 * code.
	 */
	static final int POINT_BETWEEN_0_1000 = 1;
	static final int POINT_BETWEEN_1000_2000 = 2;
	static final int POINT_BETWEEN_2000_3000 = 3;
	static final int POINT_BETWEEN_3000_4000 = 4;
	static final int POINT_BETWEEN_4000_5000 = 5;
	
	/**
	 * Set by the first successful reply for a range, even an empty one; onClick only calls load
	 * for a tab whose flag is still false, so going back to a loaded tab sends no request.
	 */
	boolean loadPoint1000OK;
	boolean loadPoint2000OK;
	boolean loadPoint3000OK;
	boolean loadPoint4000OK;
	boolean loadPoint5000OK;
	/**
	 * True while a range has a request in flight; load returns at once when it is set, so repeated
	 * scroll events can't send the same page twice. The reply handler clears it.
	 */
	boolean listView1IsRun = false;
	boolean listView2IsRun = false;
	boolean listView3IsRun = false;
	boolean listView4IsRun = false;
	boolean listView5IsRun = false;
	
	/**
	 * The selected tab; load reads it to pick which range to fetch, and changeTextBg to pick which
	 * grid to show.
	 */
	private int currentPoint = POINT_BETWEEN_0_1000;
	
	/**
	 * The band a ViewPrizesIndexApi reply was asked for, set by the request's own handler just
	 * before onHttpResponse reads it.
	 */
	private int replyPoint;
	
	private ImageDownloader mImageDownloader;
	
	/**
	 * Last page requested per range, 0 meaning none yet; load raises it before sending and a
	 * failed reply lowers it again.
	 */
	int pageno_0_1000 = 0;
	int pageno_1000_2000 = 0;
	int pageno_2000_3000 = 0;
	int pageno_3000_4000 = 0;
	int pageno_4000_5000 = 0;
	
	/**
	 * Page count per range, taken from getSumPage of the last non-empty reply. Starting at 1 lets
	 * the first load pass the pageno >= total check: 0 < 1, so page 1 is asked for.
	 */
	int total_0_1000 = 1;
	int total_1000_2000 = 1;
	int total_2000_3000 = 1;
	int total_3000_4000 = 1;
	int total_4000_5000 = 1;

	/**
	 * Finds and wires all five tabs, grids and loading bars before changeTextBg and load run,
	 * since both touch them, then shows the 0–1000 tab and requests its first page.
	 */
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		
		
		loadPoint1000OK = false;
		loadPoint2000OK = false;
		loadPoint3000OK = false;
		loadPoint4000OK = false;
		loadPoint5000OK = false;
		
		point1000 = (TextView) findView(R.id.point1000);
		point2000 = (TextView) findView(R.id.point2000);
		point3000 = (TextView) findView(R.id.point3000);
		point4000 = (TextView) findView(R.id.point4000);
		point5000 = (TextView) findView(R.id.point5000);
		point1000.setOnClickListener(this);
		point2000.setOnClickListener(this);
		point3000.setOnClickListener(this);
		point4000.setOnClickListener(this);
		point5000.setOnClickListener(this);
		
		listView1 = (GridView) findView(R.id.listView1);
		listView2 = (GridView) findView(R.id.listView2);
		listView3 = (GridView) findView(R.id.listView3);
		listView4 = (GridView) findView(R.id.listView4);
		listView5 = (GridView) findView(R.id.listView5);
		listView1.setOnScrollListener(this);
		listView2.setOnScrollListener(this);
		listView3.setOnScrollListener(this);
		listView4.setOnScrollListener(this);
		listView5.setOnScrollListener(this);
		listView1Loading = (LinearLayout) findView(R.id.listView1Loading);
		listView2Loading = (LinearLayout) findView(R.id.listView2Loading);
		listView3Loading = (LinearLayout) findView(R.id.listView3Loading);
		listView4Loading = (LinearLayout) findView(R.id.listView4Loading);
		listView5Loading = (LinearLayout) findView(R.id.listView5Loading);
		listView1Loading.setVisibility(View.GONE);
		listView2Loading.setVisibility(View.GONE);
		listView3Loading.setVisibility(View.GONE);
		listView4Loading.setVisibility(View.GONE);
		listView5Loading.setVisibility(View.GONE);
		
		adapter1 = new LipinMainAdapter(getContext());
		adapter2 = new LipinMainAdapter(getContext());
		adapter3 = new LipinMainAdapter(getContext());
		adapter4 = new LipinMainAdapter(getContext());
		adapter5 = new LipinMainAdapter(getContext());
		
		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		listView3.setAdapter(adapter3);
		listView4.setAdapter(adapter4);
		listView5.setAdapter(adapter5);
		
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
		listView3.setOnItemClickListener(this);
		listView4.setOnItemClickListener(this);
		listView5.setOnItemClickListener(this);
		
		

		mImageDownloader = new ImageDownloader();
		
		//默认标签切换
		changeTextBg();
		
		
		// Counters reset just before load so the first request is page 1.
		pageno_0_1000 = 0;
		pageno_1000_2000 = 0;
		pageno_2000_3000 = 0;
		pageno_3000_4000 = 0;
		pageno_4000_5000 = 0;
		
		
		load();
		
	}
	

	/**
	 * Re-attaches the same five adapters to their grids; nothing is reloaded here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		listView3.setAdapter(adapter3);
		listView4.setAdapter(adapter4);
		listView5.setAdapter(adapter5);
		
	}

	/**
	 * One handler serves all five grids because the adapter is read from parent. Only a logged-in
	 * user who is not the current seller gets the item's detail screen; the others get a toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!App.getApp().isLogin()){
			showToast("请登陆后再做操作");
		}else if(App.getApp().isCurrentSeller()){
			App.getApp().showToastOfSellerWithoutAuthority();
		} else{
			LipinMainAdapter adapter = (LipinMainAdapter) parent.getAdapter();
			LipinItem item = adapter.getItem(position);
			Intent intent = new Intent(getContext(), LipinInfoActivity.class);
			intent.putExtra("item", item);
			startActivity(intent);
		}
		
	}

	/**
	 * A tab click switches the visible grid at once; a request goes out only if that range has
	 * never had a successful reply.
	 */
	@Override
	public void onClick(View v) {
		if (v == point1000) {
			currentPoint = POINT_BETWEEN_0_1000;
			changeTextBg();
			
			if (!loadPoint1000OK) {
				load();
			}
		} else if (v == point2000) {
			currentPoint = POINT_BETWEEN_1000_2000;
			changeTextBg();
			
			if (!loadPoint2000OK) {
				load();
			}
		} else if (v == point3000) {
			currentPoint = POINT_BETWEEN_2000_3000;
			changeTextBg();
			
			if (!loadPoint3000OK) {
				load();
			}
		} else if (v == point4000) {
			currentPoint = POINT_BETWEEN_3000_4000;
			changeTextBg();
			if (!loadPoint4000OK) {
				load();
			}
		} else if (v == point5000) {
			currentPoint = POINT_BETWEEN_4000_5000;
			changeTextBg();
			
			if (!loadPoint5000OK) {
				load();
			}
		}
		
	}
	
	/**
	 * Gives the tab for currentPoint the lp_bg2 background and orange text, the other four lp_bg1
	 * and gray, and shows only the matching grid. A value outside the five ids changes nothing.
	 */
	void changeTextBg() {
		switch (currentPoint) {
		case POINT_BETWEEN_0_1000:
			point1000.setBackgroundResource(R.drawable.lp_bg2);
			point2000.setBackgroundResource(R.drawable.lp_bg1);
			point3000.setBackgroundResource(R.drawable.lp_bg1);
			point4000.setBackgroundResource(R.drawable.lp_bg1);
			point5000.setBackgroundResource(R.drawable.lp_bg1);
			
			point1000.setTextColor(getResources().getColor(R.color.orange_fsj));
			point2000.setTextColor(getResources().getColor(R.color.gray));
			point3000.setTextColor(getResources().getColor(R.color.gray));
			point4000.setTextColor(getResources().getColor(R.color.gray));
			point5000.setTextColor(getResources().getColor(R.color.gray));
			
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.GONE);
			listView5.setVisibility(View.GONE);
			break;
		case POINT_BETWEEN_1000_2000:
			point1000.setBackgroundResource(R.drawable.lp_bg1);
			point2000.setBackgroundResource(R.drawable.lp_bg2);
			point3000.setBackgroundResource(R.drawable.lp_bg1);
			point4000.setBackgroundResource(R.drawable.lp_bg1);
			point5000.setBackgroundResource(R.drawable.lp_bg1);
			
			point1000.setTextColor(getResources().getColor(R.color.gray));
			point2000.setTextColor(getResources().getColor(R.color.orange_fsj));
			point3000.setTextColor(getResources().getColor(R.color.gray));
			point4000.setTextColor(getResources().getColor(R.color.gray));
			point5000.setTextColor(getResources().getColor(R.color.gray));
			
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.GONE);
			listView5.setVisibility(View.GONE);
			break;
		case POINT_BETWEEN_2000_3000:
			point1000.setBackgroundResource(R.drawable.lp_bg1);
			point2000.setBackgroundResource(R.drawable.lp_bg1);
			point3000.setBackgroundResource(R.drawable.lp_bg2);
			point4000.setBackgroundResource(R.drawable.lp_bg1);
			point5000.setBackgroundResource(R.drawable.lp_bg1);
			
			point1000.setTextColor(getResources().getColor(R.color.gray));
			point2000.setTextColor(getResources().getColor(R.color.gray));
			point3000.setTextColor(getResources().getColor(R.color.orange_fsj));
			point4000.setTextColor(getResources().getColor(R.color.gray));
			point5000.setTextColor(getResources().getColor(R.color.gray));
			
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.VISIBLE);
			listView4.setVisibility(View.GONE);
			listView5.setVisibility(View.GONE);
			break;
		case POINT_BETWEEN_3000_4000:
			point1000.setBackgroundResource(R.drawable.lp_bg1);
			point2000.setBackgroundResource(R.drawable.lp_bg1);
			point3000.setBackgroundResource(R.drawable.lp_bg1);
			point4000.setBackgroundResource(R.drawable.lp_bg2);
			point5000.setBackgroundResource(R.drawable.lp_bg1);
			
			point1000.setTextColor(getResources().getColor(R.color.gray));
			point2000.setTextColor(getResources().getColor(R.color.gray));
			point3000.setTextColor(getResources().getColor(R.color.gray));
			point4000.setTextColor(getResources().getColor(R.color.orange_fsj));
			point5000.setTextColor(getResources().getColor(R.color.gray));
			
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.VISIBLE);
			listView5.setVisibility(View.GONE);
			
			break;
		case POINT_BETWEEN_4000_5000:
			point1000.setBackgroundResource(R.drawable.lp_bg1);
			point2000.setBackgroundResource(R.drawable.lp_bg1);
			point3000.setBackgroundResource(R.drawable.lp_bg1);
			point4000.setBackgroundResource(R.drawable.lp_bg1);
			point5000.setBackgroundResource(R.drawable.lp_bg2);
			
			point1000.setTextColor(getResources().getColor(R.color.gray));
			point2000.setTextColor(getResources().getColor(R.color.gray));
			point3000.setTextColor(getResources().getColor(R.color.gray));
			point4000.setTextColor(getResources().getColor(R.color.gray));
			point5000.setTextColor(getResources().getColor(R.color.orange_fsj));
			
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.GONE);
			listView5.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		
	}
	
	
	
	/**
	 * Only ViewPrizesIndexApi replies are handled here, after the superclass call; other commands
	 * fall to the default case.
	 */
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.ViewPrizesIndexApi:{
			hideProgressDialog();
			LipinMainResponsebean lmrb = JsonUtil.objectFromJson(responseJson, LipinMainResponsebean.class);
			// A missing or unparsable body, or any code other than 1, counts as failure. The band's
			// counter goes back and its flag and bar are cleared, so the same page can be asked again.
			if (lmrb == null || lmrb.getCode() != 1) {
				showToast("加载失败,请重试");
				switch (replyPoint) {
				case POINT_BETWEEN_0_1000:
					// For example, if page 2 fails the counter goes from 2 back to 1, and the next
					// load asks for page 2 again.
					pageno_0_1000--;
					listView1Loading.setVisibility(View.GONE);
					listView1IsRun = false;
					break;
				case POINT_BETWEEN_1000_2000:
					pageno_1000_2000--;
					listView2Loading.setVisibility(View.GONE);
					listView2IsRun = false;
					break;
				case POINT_BETWEEN_2000_3000:
					pageno_2000_3000--;
					listView3Loading.setVisibility(View.GONE);
					listView3IsRun = false;
					break;
				case POINT_BETWEEN_3000_4000:
					pageno_3000_4000--;
					listView4Loading.setVisibility(View.GONE);
					listView4IsRun = false;
					break;
				case POINT_BETWEEN_4000_5000:
					pageno_4000_5000--;
					listView5Loading.setVisibility(View.GONE);
					listView5IsRun = false;
					break;
				}
				break;
			}
			
			// The band is the one the request was sent for, whichever tab is selected now.
			switch (replyPoint) {
			case POINT_BETWEEN_0_1000:
				
				// Marked loaded even when the list is empty, so clicking this tab again won't
				// refetch it.
				loadPoint1000OK = true;
				if (lmrb.getList() == null || lmrb.getList().size() == 0) {
					showToast("没有这个积分段的礼品信息");
				}else{
					
					// The total changes only on non-empty replies; an empty first reply leaves it
					// at 1, and with the counter also at 1 no further page is fetched.
					total_0_1000 = lmrb.getSumPage();
					// Page 1 replaces the grid's contents and later pages append, so a fresh first
					// page never adds to stale items.
					if (lmrb.getNowPage() == 1) {
						adapter1.clearData();
					}
					adapter1.addData(lmrb.getList());
					adapter1.notifyDataSetChanged();
				}
				
				listView1Loading.setVisibility(View.GONE);
				listView1IsRun = false;
				break;
			case POINT_BETWEEN_1000_2000:
				loadPoint2000OK = true;
				if (lmrb.getList() == null || lmrb.getList().size() == 0) {
					showToast("没有这个积分段的礼品信息");
				}else{
					
					total_1000_2000 = lmrb.getSumPage();
					if (lmrb.getNowPage() == 1) {
						adapter2.clearData();
					}
					adapter2.addData(lmrb.getList());
					adapter2.notifyDataSetChanged();
				}
				
				listView2Loading.setVisibility(View.GONE);
				listView2IsRun = false;
				break;
			case POINT_BETWEEN_2000_3000:
				loadPoint3000OK = true;
				if (lmrb.getList() == null || lmrb.getList().size() == 0) {
					showToast("没有这个积分段的礼品信息");
				}else{
					
					total_2000_3000 = lmrb.getSumPage();
					if (lmrb.getNowPage() == 1) {
						adapter3.clearData();
					}
					adapter3.addData(lmrb.getList());
					adapter3.notifyDataSetChanged();
				}
				
				listView3Loading.setVisibility(View.GONE);
				listView3IsRun = false;
				break;
			case POINT_BETWEEN_3000_4000:
				loadPoint4000OK = true;
				if (lmrb.getList() == null || lmrb.getList().size() == 0) {
					showToast("没有这个积分段的礼品信息");
				}else{
					
					total_3000_4000 = lmrb.getSumPage();
					if (lmrb.getNowPage() == 1) {
						adapter4.clearData();
					}
					adapter4.addData(lmrb.getList());
					adapter4.notifyDataSetChanged();
				}
				
				listView4Loading.setVisibility(View.GONE);
				listView4IsRun = false;
				break;
			case POINT_BETWEEN_4000_5000:
				loadPoint5000OK = true;
				if (lmrb.getList() == null || lmrb.getList().size() == 0) {
					showToast("没有这个积分段的礼品信息");
				}else{
					
					total_4000_5000 = lmrb.getSumPage();
					if (lmrb.getNowPage() == 1) {
						adapter5.clearData();
					}
					adapter5.addData(lmrb.getList());
					adapter5.notifyDataSetChanged();
				}
				
				listView5Loading.setVisibility(View.GONE);
				listView5IsRun = false;
				break;
			}
			
			// File names are gathered in list order and sent with the range as the download code,
			// so onImageDownloadOk can route each bitmap to that range's adapter.
			if (lmrb.getList() != null && lmrb.getList().size() > 0) {
				List<String> fileFullNames = new ArrayList<String>();
				for (LipinItem item : lmrb.getList()) {
					fileFullNames.add(item.getPrizeImage());
				}
				mImageDownloader.downLoadImageList(replyPoint, fileFullNames, this);
			}
			
		}break;

		default:
			break;
		}
	}

	/**
	 * Stores each bitmap under its file name in the adapter that matches the code, then redraws
	 * that grid; an unknown code is ignored.
	 */
	@Override
	public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
		switch (code) {
		case POINT_BETWEEN_0_1000:
			adapter1.getImageListData().addFileBitmap(fileName, bitmap);
			adapter1.notifyDataSetChanged();
			break;
		case POINT_BETWEEN_1000_2000:
			adapter2.getImageListData().addFileBitmap(fileName, bitmap);
			adapter2.notifyDataSetChanged();
			break;
		case POINT_BETWEEN_2000_3000:
			adapter3.getImageListData().addFileBitmap(fileName, bitmap);
			adapter3.notifyDataSetChanged();
			break;
		case POINT_BETWEEN_3000_4000:
			adapter4.getImageListData().addFileBitmap(fileName, bitmap);
			adapter4.notifyDataSetChanged();
			break;
		case POINT_BETWEEN_4000_5000:
			adapter5.getImageListData().addFileBitmap(fileName, bitmap);
			adapter5.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Download failures are not acted on.
	 */
	@Override
	public void onImageDownloadErr(int code, String fileName) {
		
	}
	
	/**
	 * Sends the next page request for the selected range, or returns without sending when that
	 * range is busy or its counter has reached its total. Example: for 1000–2000 with counter 1
	 * and total 3, the counter becomes 2 and the request asks for bounds 1000 and 2000, page 2.
	 */
	private void load() {
		
		// These defaults are only sent if currentPoint matches no case, which would request page 1
		// of 0–1000.
		int startpoint = 0;
		int endpoint = 1000;
		int pageno = 1;
		switch (currentPoint) {
		case POINT_BETWEEN_0_1000:
			if (listView1IsRun) {
				return;
			}
			listView1IsRun = true;
			if (pageno_0_1000 >= total_0_1000) {
				listView1Loading.setVisibility(View.GONE);
				return;
			}
			// Raised before the request goes out; onHttpResponse lowers it again if the reply
			// fails.
			pageno_0_1000++;
			pageno = pageno_0_1000;
			startpoint = 0;
			endpoint = 1000;
			listView1Loading.setVisibility(View.VISIBLE);
			break;

		case POINT_BETWEEN_1000_2000:
			if (listView2IsRun) {
				return;
			}
			listView2IsRun = true;
			if (pageno_1000_2000 >= total_1000_2000) {
				listView2Loading.setVisibility(View.GONE);
				return;
			}
			pageno_1000_2000++;
			pageno = pageno_1000_2000;
			startpoint = 1000;
			endpoint = 2000;
			listView2Loading.setVisibility(View.VISIBLE);
			break;
		case POINT_BETWEEN_2000_3000:
			if (listView3IsRun) {
				return;
			}
			listView3IsRun = true;
			if (pageno_2000_3000 >= total_2000_3000) {
				listView3Loading.setVisibility(View.GONE);
				return;
			}
			pageno_2000_3000++;
			pageno = pageno_2000_3000;
			startpoint = 2000;
			endpoint = 3000;
			listView3Loading.setVisibility(View.VISIBLE);
			break;
		case POINT_BETWEEN_3000_4000:
			if (listView4IsRun) {
				return;
			}
			listView4IsRun = true;
			if (pageno_3000_4000 >= total_3000_4000) {
				listView4Loading.setVisibility(View.GONE);
				return;
			}
			pageno_3000_4000++;
			pageno = pageno_3000_4000;
			startpoint = 3000;
			endpoint = 4000;
			listView4Loading.setVisibility(View.VISIBLE);
			break;
		case POINT_BETWEEN_4000_5000:
			if (listView5IsRun) {
				return;
			}
			listView5IsRun = true;
			if (pageno_4000_5000 >= total_4000_5000) {
				listView5Loading.setVisibility(View.GONE);
				return;
			}
			pageno_4000_5000++;
			pageno = pageno_4000_5000;
			startpoint = 4000;
			endpoint = 5000;
			listView5Loading.setVisibility(View.VISIBLE);
			break;
		}
		
		// The reply comes back to onHttpResponse as ViewPrizesIndexApi, through a handler that keeps
		// the band.
		final int point = currentPoint;
		// A Handler built with no arguments uses the calling thread's looper, so when load runs on
		// the UI thread the reply is handled there too, with msg.what as the command and msg.obj
		// as the JSON.
		HttpRequest.getInstance().ViewPrizesIndexApi(startpoint, endpoint, pageno, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				replyPoint = point;
				onHttpResponse(msg.what, (String) msg.obj);
			}
		});
		
		
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.lipin_main;
	}

	/**
	 * Title bar whose right text button opens GuizeActivity with the extra isShake set to "0".
	 */
	@Override
	public TitleBar initTitlebar() {
		
		return TitlebarFactory.createRightTextBtnTitlebar(this, "礼品", "规则", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LipinActivity.this, GuizeActivity.class);
				intent.putExtra("isShake", "0");
				startActivity(intent);
				
			}
		});
	}


	/**
	 * Scroll state is not used; paging is driven from onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}


	/**
	 * Fires load when a non-empty grid shows its last item, unless that grid's range has no pages
	 * left. Example: 20 items with 8 visible from index 12 gives 12 + 8 = 20, so load runs. load
	 * fetches for currentPoint, not for the scrolled view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount > 0) {
			if (view == listView1) {
				if (pageno_0_1000 >= total_0_1000) {
					listView1Loading.setVisibility(View.GONE);
					return;
				}
	        }else if (view == listView2){
	        	if (pageno_1000_2000 >= total_1000_2000) {
					listView2Loading.setVisibility(View.GONE);
					return;
				}
	        } else if (view == listView3){
	        	if (pageno_2000_3000 >= total_2000_3000) {
					listView3Loading.setVisibility(View.GONE);
					return;
				}
	        } else if (view == listView4){
	        	if (pageno_3000_4000 >= total_3000_4000) {
					listView4Loading.setVisibility(View.GONE);
					return;
				}
	        } else if (view == listView5){
	        	if (pageno_4000_5000 >= total_4000_5000) {
					listView5Loading.setVisibility(View.GONE);
					return;
				}
	        }
			
			load();
        }
		
	}

}
