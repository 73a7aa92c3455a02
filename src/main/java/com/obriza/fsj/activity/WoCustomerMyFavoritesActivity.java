/*
 * Shows the signed-in customer's favorites in three tabbed lists, numbered 1 to 3, each with its
 * own list view, adapter, page counter and loading flags, while the field type records which tab
 * is shown. load(n) asks ViewFavoritiesApi for one page of 8 entries for tab n and passes a
 * handler made by tabHandler, which stores n in replyType before onHttpResponse adds the page to
 * that tab's adapter and starts its image downloads, whose bitmaps come back through
 * onImageDownloadOk under the same tab number. Reaching the bottom of a list requests its next
 * page, and switching tabs loads page 1 only when that tab's adapter is empty. The title-bar
 * button toggles edit mode for the shown tab and shows or hides the one shared delete button; a
 * confirmed delete goes to DelFavoritiesApi, and a successful reply empties that tab and reloads
 * it from page 1. Tapping an item toggles its check in edit mode, and otherwise opens a detail
 * screen chosen by the item's own typeroot.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoCustomerMyFavoriteAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.TuangouItem;
import com.obriza.fsj.response.WoCustomerMyFavoriteData;
import com.obriza.fsj.response.WoCustomerMyFavoriteResponseBean;
import com.obriza.fsj.ui.FootViewListview;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the delete button and the three tab views, as the
 * image-download callback, and as the item-click listener for all three lists, so each callback
 * branches on the view clicked or on the tab number.
 */
public class WoCustomerMyFavoritesActivity extends BaseActivity implements View.OnClickListener, ImageDownloader.OnImageDownloadListener, AdapterView.OnItemClickListener {
	
	/**
	 * The lists for tabs 1, 2 and 3, in that order; the numeric suffix on each later field ties it
	 * to the same tab.
	 */
	FootViewListview listView;
	FootViewListview listView2;
	FootViewListview listView3;
	
	/**
	 * One adapter per tab; each is bound to the list view with the same suffix and keeps its own
	 * items, check marks, edit flag and downloaded bitmaps.
	 */
	WoCustomerMyFavoriteAdapter adapter;
	WoCustomerMyFavoriteAdapter adapter2;
	WoCustomerMyFavoriteAdapter adapter3;
	
	/**
	 * Shared by all tabs; the code passed to downLoadImageList decides which adapter receives each
	 * bitmap.
	 */
	ImageDownloader mImageDownloader;
	
	
	/**
	 * Set once a reply shows the last page has arrived; after that load for the tab returns at
	 * once until a delete or a tab switch onto an empty list clears it.
	 */
	private boolean loadOk = false;
	private boolean loadOk2 = false;
	private boolean loadOk3 = false;
	/**
	 * True from sending a page request until its reply is handled; it stops a second scroll-bottom
	 * request for the same tab and makes the edit button refuse to start editing.
	 */
	private boolean isLoading = false;
	private boolean isLoading2 = false;
	private boolean isLoading3 = false;
	/**
	 * The page number the next load for the tab will request; it starts at 1 and goes up by one
	 * only after a successful reply.
	 */
	private int currentPageIndex = 1;
	private int currentPageIndex2 = 1;
	private int currentPageIndex3 = 1;
	/**
	 * Also selects which adapter receives item clicks and edit actions.
	 */
	int type = 1;//1.团购；2.商家；3.商品
	/**
	 * The tab a page or delete reply was asked for, set by the handler tabHandler gave that
	 * request.
	 */
	private int replyType;
	
	/**
	 * A single button shared by all three tabs; its visibility follows the edit mode of whichever
	 * tab last toggled it.
	 */
	Button delete;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// Sets up the views, listeners and starting tab, then requests the first page of tab 1,
		// which is the tab the starting styling and type = 1 describe.
		listView = (FootViewListview) findView(R.id.listView);
		listView2 = (FootViewListview) findView(R.id.listView2);
		listView3 = (FootViewListview) findView(R.id.listView3);
		adapter = new WoCustomerMyFavoriteAdapter(getContext());
		adapter2 = new WoCustomerMyFavoriteAdapter(getContext());
		adapter3 = new WoCustomerMyFavoriteAdapter(getContext());
		listView.setAdapter(adapter);
		listView2.setAdapter(adapter2);
		listView3.setAdapter(adapter3);
		mImageDownloader = new ImageDownloader();
		
		delete = (Button) findView(R.id.delete);
		delete.setOnClickListener(this);
		
		tuangou = (LinearLayout) findView(R.id.tuangou);
		shangjia = (LinearLayout) findView(R.id.shangjia);
		shangpin = (LinearLayout) findView(R.id.shangpin);
		img_tuangou = (ImageView) findView(R.id.img_tuangou);
		img_shangjia = (ImageView) findView(R.id.img_shangjia);
		img_shangpin = (ImageView) findView(R.id.img_shangpin);
		t_tuangou = (TextView) findView(R.id.t_tuangou);
		t_shangjia = (TextView) findView(R.id.t_shangjia);
		t_shangpin = (TextView) findView(R.id.t_shangpin);
		
		// The starting colors and icons match the styling the tuangou branch of onClick applies,
		// so tab 1 looks selected before any click.
		tuangou.setBackgroundColor(getResources().getColor(R.color.translate));
		shangjia.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
		shangpin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
		
		t_tuangou.setTextColor(getResources().getColor(R.color.orange_fsj));
		t_shangjia.setTextColor(getResources().getColor(R.color.gray));
		t_shangpin.setTextColor(getResources().getColor(R.color.gray));
		
		img_tuangou.setImageResource(R.drawable.wo_icon_2);
		img_shangjia.setImageResource(R.drawable.wo_icon013);
		img_shangpin.setImageResource(R.drawable.wo_icon014);
		
		tuangou.setOnClickListener(this);
		shangjia.setOnClickListener(this);
		shangpin.setOnClickListener(this);
		
		// Each list asks only for its own tab's next page; load ignores the call while that tab is
		// loading or already complete.
		listView.setOnScrollBottomListener(new FootViewListview.OnScrollBottomListener() {
			@Override
			public void onScrollBottom(FootViewListview view) {
				load(1);
			}
		});
		listView.setOnItemClickListener(this);
		
		listView2.setOnScrollBottomListener(new FootViewListview.OnScrollBottomListener() {
			@Override
			public void onScrollBottom(FootViewListview view) {
				load(2);
			}
		});
		listView2.setOnItemClickListener(this);
		
		listView3.setOnScrollBottomListener(new FootViewListview.OnScrollBottomListener() {
			@Override
			public void onScrollBottom(FootViewListview view) {
				load(3);
			}
		});
		listView3.setOnItemClickListener(this);
		
		load(1);
	}
	
	/**
	 * Sends one page request for the given tab unless that tab is already loading or has reached
	 * its last page; the parameter hides the field type, so this loads the tab asked for, not
	 * necessarily the one shown.
	 */
	void load(int type){
		if(type == 1){
			if(isLoading||loadOk){ return; }
			isLoading = true;
			// The progress dialog appears only for the first page, so scroll-bottom requests for
			// later pages run without one.
			if(currentPageIndex==1){ showProgressDialog("正在加载团购，请稍候..."); }
			// The arguments are the current customer's business id, the tab number, the tab's page
			// counter and a page size of 8, with a fresh handler that will tag the reply with this
			// tab.
			HttpRequest.getInstance().ViewFavoritiesApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), type, currentPageIndex, 8, tabHandler(type));
		}else if(type == 2){
			if(isLoading2||loadOk2){ return; }
			isLoading2 = true;
			if(currentPageIndex2==1){ showProgressDialog("正在加载商家，请稍候..."); }
			HttpRequest.getInstance().ViewFavoritiesApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), type, currentPageIndex2, 8, tabHandler(type));
		}else if(type == 3){
			if(isLoading3||loadOk3){ return; }
			isLoading3 = true;
			if(currentPageIndex3==1){ showProgressDialog("正在加载商品，请稍候..."); }
			HttpRequest.getInstance().ViewFavoritiesApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), type, currentPageIndex3, 8, tabHandler(type));
		}
	}
	
	/**
	 * Hands a page or delete reply on for the tab it was asked for, whichever tab is shown when it
	 * arrives.
	 */
	private Handler tabHandler(final int type){
		// A new handler per request lets two tabs have requests in flight at once while each reply
		// still reaches the right tab; msg.what carries the command and msg.obj the reply text.
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// replyType must be set before onHttpResponse runs, because that method reads it
				// to choose the tab's lists, flags and adapter.
				replyType = type;
				onHttpResponse(msg.what, (String) msg.obj);
			}
		};
	}
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Called for every reply, including later pages whose request showed no dialog.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewFavoritiesApi://查看收藏
			// The reply is applied to the tab it was asked for (replyType), not to the tab shown
			// when it arrives. Each branch clears only its own isLoading flag.
			if(replyType == 1){
				// Cleared before parsing, so a failed or unreadable reply still lets the next
				// scroll-bottom call retry the same page.
				isLoading = false;
				WoCustomerMyFavoriteResponseBean wcmfrb = JsonUtil.objectFromJson(responseJson, WoCustomerMyFavoriteResponseBean.class);
				if(wcmfrb!=null&&wcmfrb.getCode() == 1){
					//handdle loading success
					if(wcmfrb.getData() == null || wcmfrb.getData().size()==0){
						showToast("无收藏团购");
					}
					currentPageIndex++;
					// Marks the tab finished when the reply's current page equals its last page,
					// or when there are no pages at all; with maxPage 3, replies for pages 1 and 2
					// leave loadOk false, and the page-3 reply sets it and ends further loading.
					if(wcmfrb.getNowPage() == wcmfrb.getMaxPage() || wcmfrb.getMaxPage() == 0){
						loadOk = true;
						listView.compeleteLoad();
					}
					// New entries are appended after those already shown, so pages build up in
					// request order.
					adapter.addData(wcmfrb.getData());
					adapter.notifyDataSetChanged();
					//download images
					List<String> fileFullNames = new ArrayList<String>();
					if(wcmfrb.getData() != null){
						for(int i=0;i<wcmfrb.getData().size();i++){
							fileFullNames.add(wcmfrb.getData().get(i).getPicture());
						}
					}
					// Bitmaps come back through onImageDownloadOk, which stores them in the
					// adapter of the tab passed here as the code.
					mImageDownloader.downLoadImageList(replyType, fileFullNames, this);
				}else{
					// On failure the page counter is not advanced, so the next request asks for
					// the same page again.
					showToast("获取失败，请重试");
				}
			}else if(replyType == 2){
				isLoading2 = false;
				WoCustomerMyFavoriteResponseBean wcmfrb = JsonUtil.objectFromJson(responseJson, WoCustomerMyFavoriteResponseBean.class);
				if(wcmfrb!=null&&wcmfrb.getCode() == 1){
					//handdle loading success
					if(wcmfrb.getData() == null || wcmfrb.getData().size()==0){
						showToast("无收藏商家");
					}
					currentPageIndex2++;
					if(wcmfrb.getNowPage() == wcmfrb.getMaxPage() || wcmfrb.getMaxPage() == 0){
						loadOk2 = true;
						listView2.compeleteLoad();
					}
					adapter2.addData(wcmfrb.getData());
					adapter2.notifyDataSetChanged();
					//download images
					List<String> fileFullNames = new ArrayList<String>();
					if(wcmfrb.getData() != null){
						for(int i=0;i<wcmfrb.getData().size();i++){
							fileFullNames.add(wcmfrb.getData().get(i).getPicture());
						}
					}
					mImageDownloader.downLoadImageList(replyType, fileFullNames, this);
				}else{
					showToast("获取失败，请重试");
				}
			}else if(replyType == 3){
				isLoading3 = false;
				WoCustomerMyFavoriteResponseBean wcmfrb = JsonUtil.objectFromJson(responseJson, WoCustomerMyFavoriteResponseBean.class);
				if(wcmfrb!=null&&wcmfrb.getCode() == 1){
					//handdle loading success
					if(wcmfrb.getData() == null || wcmfrb.getData().size()==0){
						showToast("无收藏商品");
					}
					currentPageIndex3++;
					if(wcmfrb.getNowPage() == wcmfrb.getMaxPage() || wcmfrb.getMaxPage() == 0){
						loadOk3 = true;
						listView3.compeleteLoad();
					}
					adapter3.addData(wcmfrb.getData());
					adapter3.notifyDataSetChanged();
					//download images
					List<String> fileFullNames = new ArrayList<String>();
					if(wcmfrb.getData() != null){
						for(int i=0;i<wcmfrb.getData().size();i++){
							fileFullNames.add(wcmfrb.getData().get(i).getPicture());
						}
					}
					mImageDownloader.downLoadImageList(replyType, fileFullNames, this);
				}else{
					showToast("获取失败，请重试");
				}
			}
			break;
		// A delete reply is applied to the tab whose delete request it answers, again taken from
		// replyType.
		case URL.CMD.DelFavoritiesApi://删除收藏
			if(replyType == 1){
				ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
				if(rb != null && rb.getCode() == 1){
					//success
					showToast("删除团购成功");
					// On success the tab leaves edit mode and the delete button is hidden before
					// the list is rebuilt.
					delete.setVisibility(View.GONE);
					adapter.setAllUnChecked();
					adapter.setEdit(false);
					adapter.notifyDataSetChanged();
					//reload all
					currentPageIndex = 1;
					loadOk = false;
					adapter.removeAll();
					load(1);
				}else{
					showToast("删除团购失败，请重试");
				}
			}else if(replyType == 2){
				ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
				if(rb != null && rb.getCode() == 1){
					//success
					showToast("删除商家成功");
					delete.setVisibility(View.GONE);
					adapter2.setAllUnChecked();
					adapter2.setEdit(false);
					adapter2.notifyDataSetChanged();
					//reload all
					currentPageIndex2 = 1;
					loadOk2 = false;
					adapter2.removeAll();
					load(2);
				}else{
					showToast("删除商家失败，请重试");
				}
			}else if(replyType == 3){
				ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
				if(rb != null && rb.getCode() == 1){
					//success
					showToast("删除商品成功");
					delete.setVisibility(View.GONE);
					adapter3.setAllUnChecked();
					adapter3.setEdit(false);
					adapter3.notifyDataSetChanged();
					//reload all
					currentPageIndex3 = 1;
					loadOk3 = false;
					adapter3.removeAll();
					load(3);
				}else{
					showToast("删除商品失败，请重试");
				}
			}
			break;
		}
	}
	
	@Override
	public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
		// The code is the tab number that onHttpResponse passed to downLoadImageList, so each
		// bitmap is stored by file name in the adapter of the tab that asked for it, and the list
		// redraws to show it.
		if(code == 1){
			adapter.getImageListData().addFileBitmap(fileName, bitmap);
			adapter.notifyDataSetChanged();
		}else if(code == 2){
			adapter2.getImageListData().addFileBitmap(fileName, bitmap);
			adapter2.notifyDataSetChanged();
		}else if(code == 3){
			adapter3.getImageListData().addFileBitmap(fileName, bitmap);
			adapter3.notifyDataSetChanged();
		}
	}

	@Override
	public void onImageDownloadErr(int code, String fileName) {
		
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_customer_my_favorites;
	}
	
	@Override
	public TitleBar initTitlebar() {
		// The right-hand title button works on the shown tab only, chosen by the field type.
		return TitlebarFactory.createRightTextBtnTitlebar(this, "我的收藏", "编辑", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type == 1){
					// Editing is refused while that tab's page request is running, so check marks
					// are not set while items are still being added.
					if(isLoading){
						showToast("加载时不允许删除");
					}else{
						if(adapter.getCount() == 0){
							showToast("无收藏数据");
						}else{
							// Both directions clear every check mark, so entering or leaving edit
							// mode always starts with nothing selected.
							if(adapter.isEdit()){
								delete.setVisibility(View.GONE);
								adapter.setAllUnChecked();
								adapter.setEdit(false);
								adapter.notifyDataSetChanged();
							}else{
								delete.setVisibility(View.VISIBLE);
								adapter.setAllUnChecked();
								adapter.setEdit(true);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}else if(type == 2){
					if(isLoading2){
						showToast("加载时不允许删除");
					}else{
						if(adapter2.getCount() == 0){
							showToast("无收藏数据");
						}else{
							if(adapter2.isEdit()){
								delete.setVisibility(View.GONE);
								adapter2.setAllUnChecked();
								adapter2.setEdit(false);
								adapter2.notifyDataSetChanged();
							}else{
								delete.setVisibility(View.VISIBLE);
								adapter2.setAllUnChecked();
								adapter2.setEdit(true);
								adapter2.notifyDataSetChanged();
							}
						}
					}
				}else if(type == 3){
					if(isLoading3){
						showToast("加载时不允许删除");
					}else{
						if(adapter3.getCount() == 0){
							showToast("无收藏数据");
						}else{
							if(adapter3.isEdit()){
								delete.setVisibility(View.GONE);
								adapter3.setAllUnChecked();
								adapter3.setEdit(false);
								adapter3.notifyDataSetChanged();
							}else{
								delete.setVisibility(View.VISIBLE);
								adapter3.setAllUnChecked();
								adapter3.setEdit(true);
								adapter3.notifyDataSetChanged();
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tab shown decides which adapter the clicked position refers to.
		if(type == 1){
			if(adapter.isEdit()){
				adapter.toogleChecked(position);
				adapter.notifyDataSetChanged();
			}else{
				//进入详情
				WoCustomerMyFavoriteData item = adapter.getItem(position);
				// The detail screen follows the item's own typeroot, not the tab it is listed
				// under; an item whose typeroot is not 1, 2 or 3 opens nothing.
				if(item.getTyperoot() == 1){
					//团购
					Intent intent = new Intent(getContext(), TuangouDetail.class);
					TuangouItem tuangouItem = new TuangouItem();
					// getMyfavorid supplies the id of the favorited target for every detail
					// screen, while deletion in onClick sends getFavorid instead.
					tuangouItem.setPreferId(item.getMyfavorid());
					intent.putExtra("TuangouItem", tuangouItem);
					startActivity(intent);
				}else if(item.getTyperoot() == 2){
					//商家
					int shopId = item.getMyfavorid();
					Intent intent = new Intent(this, ShangjiaDetailActivity.class);
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}else if(item.getTyperoot() == 3){
					//商品
					Intent intent = new Intent(getContext(), ShangjiaProductDetail.class);
					int goodId = item.getMyfavorid();
					intent.putExtra("goodId", goodId);
					intent.putExtra("show", true);
					startActivity(intent);
				}
			}
		}else if(type == 2){
			if(adapter2.isEdit()){
				adapter2.toogleChecked(position);
				adapter2.notifyDataSetChanged();
			}else{
				//进入详情
				WoCustomerMyFavoriteData item = adapter2.getItem(position);
				if(item.getTyperoot() == 1){
					//团购
					Intent intent = new Intent(getContext(), TuangouDetail.class);
					TuangouItem tuangouItem = new TuangouItem();
					tuangouItem.setPreferId(item.getMyfavorid());
					intent.putExtra("TuangouItem", tuangouItem);
					startActivity(intent);
				}else if(item.getTyperoot() == 2){
					//商家
					int shopId = item.getMyfavorid();
					Intent intent = new Intent(this, ShangjiaDetailActivity.class);
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}else if(item.getTyperoot() == 3){
					//商品
					Intent intent = new Intent(getContext(), ShangjiaProductDetail.class);
					int goodId = item.getMyfavorid();
					intent.putExtra("goodId", goodId);
					intent.putExtra("show", true);
					startActivity(intent);
				}
			}
		}else if(type == 3){
			if(adapter3.isEdit()){
				adapter3.toogleChecked(position);
				adapter3.notifyDataSetChanged();
			}else{
				//进入详情
				WoCustomerMyFavoriteData item = adapter3.getItem(position);
				if(item.getTyperoot() == 1){
					//团购
					Intent intent = new Intent(getContext(), TuangouDetail.class);
					TuangouItem tuangouItem = new TuangouItem();
					tuangouItem.setPreferId(item.getMyfavorid());
					intent.putExtra("TuangouItem", tuangouItem);
					startActivity(intent);
				}else if(item.getTyperoot() == 2){
					//商家
					int shopId = item.getMyfavorid();
					Intent intent = new Intent(this, ShangjiaDetailActivity.class);
					intent.putExtra("shopId", shopId);
					startActivity(intent);
				}else if(item.getTyperoot() == 3){
					//商品
					Intent intent = new Intent(getContext(), ShangjiaProductDetail.class);
					int goodId = item.getMyfavorid();
					intent.putExtra("goodId", goodId);
					intent.putExtra("show", true);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * The three tab views and their icon and label views; onClick restyles all of them whenever a
	 * tab is chosen.
	 */
	LinearLayout tuangou;
	LinearLayout shangjia;
	LinearLayout shangpin;
	
	ImageView img_tuangou;
	ImageView img_shangjia;
	ImageView img_shangpin;
	TextView t_tuangou;
	TextView t_shangjia;
	TextView t_shangpin;
	@Override
	public void onClick(View v) {
		// Handles the shared delete button and the three tab views, all registered in
		// initComponentOnCreate.
		if(v == delete){
			if(type == 1){
				// Only the checked items of the shown tab's adapter are sent for deletion; with
				// none checked the user gets a toast and no dialog appears.
				final List<WoCustomerMyFavoriteData> data = adapter.getCheckedItems();
				if(data == null || data.size() == 0){
					showToast("请选择需要删除的收藏");
					return;
				}
				// The request is sent only after the user confirms in the dialog; the cancel
				// button has no listener.
				showChoiceDialog("提示", "是否删除选中的收藏?", "删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<Integer> ids = new ArrayList<Integer>();
						for(WoCustomerMyFavoriteData per : data){
							// Each selected item contributes its getFavorid value to the list of
							// ids sent to the server.
							ids.add(per.getFavorid());
						}
						showProgressDialog("正在删除，请稍候...");
						// The field type is read when the user confirms, and the handler tags the
						// reply with that tab so onHttpResponse resets and reloads the same tab.
						HttpRequest.getInstance().DelFavoritiesApi(ids, tabHandler(type));
					}
				}, "取消", null);
			}else if(type == 2){
				final List<WoCustomerMyFavoriteData> data = adapter2.getCheckedItems();
				if(data == null || data.size() == 0){
					showToast("请选择需要删除的收藏");
					return;
				}
				showChoiceDialog("提示", "是否删除选中的收藏?", "删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<Integer> ids = new ArrayList<Integer>();
						for(WoCustomerMyFavoriteData per : data){
							ids.add(per.getFavorid());
						}
						showProgressDialog("正在删除，请稍候...");
						HttpRequest.getInstance().DelFavoritiesApi(ids, tabHandler(type));
					}
				}, "取消", null);
			}else if(type == 3){
				final List<WoCustomerMyFavoriteData> data = adapter3.getCheckedItems();
				if(data == null || data.size() == 0){
					showToast("请选择需要删除的收藏");
					return;
				}
				showChoiceDialog("提示", "是否删除选中的收藏?", "删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<Integer> ids = new ArrayList<Integer>();
						for(WoCustomerMyFavoriteData per : data){
							ids.add(per.getFavorid());
						}
						showProgressDialog("正在删除，请稍候...");
						HttpRequest.getInstance().DelFavoritiesApi(ids, tabHandler(type));
					}
				}, "取消", null);
			}
		}else if(v == tuangou){
			//团购
			listView.setVisibility(View.VISIBLE);
			// Only the chosen tab's list stays visible; the other two are hidden but keep their
			// loaded items and paging state.
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			
			tuangou.setBackgroundColor(getResources().getColor(R.color.translate));
			shangjia.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
			shangpin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
			
			t_tuangou.setTextColor(getResources().getColor(R.color.orange_fsj));
			t_shangjia.setTextColor(getResources().getColor(R.color.gray));
			t_shangpin.setTextColor(getResources().getColor(R.color.gray));
			
			img_tuangou.setImageResource(R.drawable.wo_icon_2);
			img_shangjia.setImageResource(R.drawable.wo_icon013);
			img_shangpin.setImageResource(R.drawable.wo_icon014);
			
			// Set before loading, so later edit, item-click and delete actions apply to this tab.
			type = 1;
			// A tab that already has items keeps them and its paging; only an empty tab is reset
			// to page 1 and loaded, which also retries a tab whose first request failed.
			if(adapter.getData() == null || adapter.getData().size() <= 0){
				currentPageIndex = 1;
				loadOk = false;
				adapter.removeAll();
				load(1);
			}
		}else if(v == shangjia){
			//商家
			tuangou.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
			// Same pattern as the tuangou branch: only the chosen tab gets the selected
			// background, orange label and second icon variant.
			shangjia.setBackgroundColor(getResources().getColor(R.color.translate));
			shangpin.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
			
			t_tuangou.setTextColor(getResources().getColor(R.color.gray));
			t_shangjia.setTextColor(getResources().getColor(R.color.orange_fsj));
			t_shangpin.setTextColor(getResources().getColor(R.color.gray));
			
			img_tuangou.setImageResource(R.drawable.wo_icon);
			img_shangjia.setImageResource(R.drawable.wo_icon013_2);
			img_shangpin.setImageResource(R.drawable.wo_icon014);
			
			listView.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.GONE);
			
			// From here edit, item-click and delete actions use the second list and adapter.
			type = 2;
			// Reloads from page 1 only when this tab has no items yet, as for tab 1.
			if(adapter2.getData() == null || adapter2.getData().size() <= 0){
				currentPageIndex2 = 1;
				loadOk2 = false;
				adapter2.removeAll();
				load(2);
			}
		}else if(v == shangpin){
			//商品
			tuangou.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
			shangjia.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
			// The third tab gets the selected background, label color and icon, and the other two
			// tabs are shown unselected.
			shangpin.setBackgroundColor(getResources().getColor(R.color.translate));
			
			t_tuangou.setTextColor(getResources().getColor(R.color.gray));
			t_shangjia.setTextColor(getResources().getColor(R.color.gray));
			t_shangpin.setTextColor(getResources().getColor(R.color.orange_fsj));
			
			img_tuangou.setImageResource(R.drawable.wo_icon);
			img_shangjia.setImageResource(R.drawable.wo_icon013);
			img_shangpin.setImageResource(R.drawable.wo_icon014_2);
			
			listView.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.VISIBLE);
			
			// From here edit, item-click and delete actions use the third list and adapter.
			type = 3;
			// Reloads from page 1 only when this tab has no items yet, as for the other two tabs.
			if(adapter3.getData() == null || adapter3.getData().size() <= 0){
				currentPageIndex3 = 1;
				loadOk3 = false;
				adapter3.removeAll();
				load(3);
			}
		}
	}

}
