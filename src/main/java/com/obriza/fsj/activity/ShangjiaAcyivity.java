/*
 * Lists shops near the user's location page by page, filtered by one of three popups (category,
 * distance, sort) or by a typed keyword. Choosing any filter clears the list and the other
 * filters, resets paging and calls load. load sends a request only when no request is running and
 * the last page has not yet arrived. onHttpResponse advances the page, feeds category groups into
 * the category popup, hands rows to the adapter and fetches their thumbnails. Launch extras can
 * preset category codes or open one shop's detail page directly.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShangjiaAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.HomePageAdTop;
import com.obriza.fsj.response.ShangjiaFenleiGroupChild;
import com.obriza.fsj.response.ShangjiaFenleiGroupFather;
import com.obriza.fsj.response.ShangjiaFenleiListBean;
import com.obriza.fsj.response.ShangjiaListResponseBean;
import com.obriza.fsj.ui.CustomPopupWindow;
import com.obriza.fsj.ui.FootViewListview;
import com.obriza.fsj.ui.ShangjiaFenleiPop;
import com.obriza.fsj.ui.ShangjiaFujinPop;
import com.obriza.fsj.ui.ShangjiaPaixuPop;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class ShangjiaAcyivity extends BaseChildActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		ShangjiaFenleiPop.OnFenleiChangedListener,
		ShangjiaFujinPop.OnDistanceChangedListener,
		ShangjiaPaixuPop.OnPaixuChangedListener, CustomPopupWindow.OnCustomDismissListener,
		FootViewListview.OnScrollBottomListener {

	LinearLayout fenlei, fujin, paixu;
	ImageView fenleiIcon, fujinIcon, paixuIcon;
	TextView feileiText, fujinText, paixuText;
	ImageView fenleiArrow, fujinArrow, paixuArrow;

	FootViewListview listView;
	View popParent;
	View blackBackground;

	ShangjiaFenleiPop popFenlei;
	ShangjiaFujinPop popFujin;
	ShangjiaPaixuPop popPaixu;
	ShangjiaAdapter adapter;

	LinearLayout searchLayout;
	EditText searchET;
	Button searchBtn;

	/**
	 * 首个父类分类编号，第一次使用传空字符串
	 */
	private String currentParentCode = "";
	/**
	 * 首个子类的编号，第一次使用传空字符串
	 */
	private String currentTypeCode = "";

	/**
	 * Sent with every request. When the launch extras give a non-blank value other than "0", the
	 * preset category codes are cleared.
	 */
	private String sflag = "";

	/**
	 * 当前距离
	 */
	private double currentDistance = 10d;
	/**
	 * 当前排序方式
	 */
	private int currentOrderId = 0;

	/**
	 * 搜索内容，第一次使用传空字符串
	 */
	private String keyword = "";

	ImageDownloader mImageDownloader;

	/**
	 * True from sending a list request until its response arrives, so scroll events cannot start
	 * overlapping requests.
	 */
	private boolean isLoading;
	/**
	 * Set once the last page has arrived, and blocks load until a new filter or search resets it.
	 */
	private boolean loadOk;
	/**
	 * 当前请求页，从第一页开始
	 */
	private int currentPageIndex = 1;

	/**
	 * The three popups share popParent and blackBackground. Each popup's dismiss listener resets
	 * the tab bar.
	 */
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {

		searchLayout = (LinearLayout) findView(R.id.searchLayout);
		searchET = (EditText) findView(R.id.searchET);
		searchBtn = (Button) findView(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		fenlei = (LinearLayout) findView(R.id.fenlei);
		fujin = (LinearLayout) findView(R.id.fujin);
		paixu = (LinearLayout) findView(R.id.paixu);

		fenleiIcon = (ImageView) findView(R.id.fenleiIcon);
		feileiText = (TextView) findView(R.id.feileiText);
		fenleiArrow = (ImageView) findView(R.id.fenleiArrow);

		fujinIcon = (ImageView) findView(R.id.fujinIcon);
		fujinText = (TextView) findView(R.id.fujinText);
		fujinArrow = (ImageView) findView(R.id.fujinArrow);

		paixuIcon = (ImageView) findView(R.id.paixuIcon);
		paixuText = (TextView) findView(R.id.paixuText);
		paixuArrow = (ImageView) findView(R.id.paixuArrow);

		listView = (FootViewListview) findView(R.id.listView);
		popParent = findView(R.id.popParent);

		adapter = new ShangjiaAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollBottomListener(this);
		blackBackground = findView(R.id.blackBackground);
		popFenlei = new ShangjiaFenleiPop(getContext(), popParent,
				blackBackground);
		popFenlei.setOnFenleiChangedListener(this);

		popFujin = new ShangjiaFujinPop(getContext(), popParent,
				blackBackground);
		popFujin.setOnDistanceChangedListener(this);

		popPaixu = new ShangjiaPaixuPop(getContext(), popParent,
				blackBackground);
		popPaixu.setOnPaixuChangedListener(this);

		fenlei.setOnClickListener(this);
		fujin.setOnClickListener(this);
		paixu.setOnClickListener(this);

		mImageDownloader = new ImageDownloader();
		popFenlei.setOnCustomDismissListener(this);
		popFujin.setOnCustomDismissListener(this);
		popPaixu.setOnCustomDismissListener(this);

		// The search row stays hidden until the title-bar icon toggles it.
		searchLayout.setVisibility(View.GONE);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			String moduleDataKey = data.getString("moduleData");
			LogFsj.i("ShangjiaActivity moduleDataKey = " + moduleDataKey);
			// With moduleData "shangjia" and sflag "0" or blank, the passed parent and type codes
			// filter the first page. With sflag "2", for example, both codes are cleared and the
			// list is unfiltered.
			if ("shangjia".equals(moduleDataKey)) {
				currentParentCode = data.getString("parentCode");
				currentTypeCode = data.getString("typeCode");
				sflag = data.getString("sflag");
				if (sflag != null && !sflag.equals("0")
						&& sflag.trim().length() > 0) {
					currentParentCode = "";
					currentTypeCode = "";
				}
			} else if ("shangpin".equals(moduleDataKey)) {
				// With moduleData "shangpin", opens the detail page for the advertised shop. The
				// list below still loads, because load runs in every case.
				HomePageAdTop ad = (HomePageAdTop) getIntent()
						.getSerializableExtra("shangpinExtra");
				LogFsj.i("ShangjiaActivity shopId = " + ad.getShopId());
				Intent intent = new Intent(this, ShangjiaDetailActivity.class);
				intent.putExtra("shopId", ad.getShopId());
				startActivity(intent);
			}
		}
		load();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-attaches the same adapter so the list rebuilds its rows. The new intent's extras are
		// not read here.
		listView.setAdapter(adapter);
	}

	@Override
	public void onCustomDismiss(CustomPopupWindow pop) {
		resetTopBar();
	}

	/**
	 * Returns all three tabs to the unselected background, icon and text colour. It runs whenever
	 * any of the popups is dismissed.
	 */
	private void resetTopBar() {
		// 没有一个被选中
		fenlei.setBackgroundColor(getResources().getColor(
				R.color.custom_bg_unCheck));
		fujin.setBackgroundColor(getResources().getColor(
				R.color.custom_bg_unCheck));
		paixu.setBackgroundColor(getResources().getColor(
				R.color.custom_bg_unCheck));

		fenleiIcon.setImageResource(R.drawable.sj_icon1);
		fujinIcon.setImageResource(R.drawable.sj_icon2);
		paixuIcon.setImageResource(R.drawable.sj_icon3);

		feileiText.setTextColor(getResources().getColor(R.color.black));
		fujinText.setTextColor(getResources().getColor(R.color.black));
		paixuText.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Takes both codes from the chosen group and child, then clears distance, order and keyword,
	 * so only the latest filter applies. If a request is still in flight, isLoading turns this
	 * load into a no-op.
	 */
	@Override
	public void onFenleiChanged(ShangjiaFenleiGroupFather father,
			ShangjiaFenleiGroupChild child) {

		currentParentCode = father.getTypeCode();
		currentTypeCode = child.getTypeCode();
		adapter.removeAll();
		adapter.notifyDataSetChanged();

		currentDistance = 10d;
		currentOrderId = 0;
		keyword = "";
		adapter.removeAll();
		adapter.notifyDataSetChanged();

		// Both flags must be reset along with the footer, or load would refuse to run after the
		// last page of the previous filter.
		loadOk = false;
		currentPageIndex = 1;
		listView.resetFootView();

		load();
	}

	/**
	 * Same reset as a category change, but keeps the chosen distance and clears the category
	 * codes.
	 */
	@Override
	public void onDistanceChanged(double distance) {
		currentDistance = distance;
		adapter.removeAll();
		adapter.notifyDataSetChanged();

		currentParentCode = "";
		currentTypeCode = "";
		currentOrderId = 0;
		keyword = "";
		adapter.removeAll();
		adapter.notifyDataSetChanged();

		loadOk = false;
		currentPageIndex = 1;
		listView.resetFootView();

		load();
	}

	/**
	 * Same reset pattern, keeping only the chosen order id.
	 */
	@Override
	public void onPaixuChanged(int orderId) {
		currentOrderId = orderId;
		adapter.removeAll();
		adapter.notifyDataSetChanged();

		currentParentCode = "";
		currentTypeCode = "";
		currentDistance = 10d;
		keyword = "";
		adapter.removeAll();
		adapter.notifyDataSetChanged();

		loadOk = false;
		currentPageIndex = 1;
		listView.resetFootView();
		load();
	}

	@Override
	public void onClick(View v) {
		// Each tab highlights itself, returns the other two to the unselected look and opens its
		// popup. Dismissing the popup restores all three through resetTopBar.
		if (v == fenlei) {
			fenlei.setBackgroundColor(getResources().getColor(
					R.color.custom_bg));
			fujin.setBackgroundColor(getResources().getColor(
					R.color.custom_bg_unCheck));
			paixu.setBackgroundColor(getResources().getColor(
					R.color.custom_bg_unCheck));

			fenleiIcon.setImageResource(R.drawable.sj_icon1_2);
			fujinIcon.setImageResource(R.drawable.sj_icon2);
			paixuIcon.setImageResource(R.drawable.sj_icon3);

			feileiText.setTextColor(getResources().getColor(R.color.orange_fsj));
			fujinText.setTextColor(getResources().getColor(R.color.black));
			paixuText.setTextColor(getResources().getColor(R.color.black));

			popFenlei.show();
		} else if (v == fujin) {
			fenlei.setBackgroundColor(getResources().getColor(
					R.color.custom_bg_unCheck));
			fujin.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			paixu.setBackgroundColor(getResources().getColor(
					R.color.custom_bg_unCheck));

			fenleiIcon.setImageResource(R.drawable.sj_icon1);
			fujinIcon.setImageResource(R.drawable.sj_icon2_2);
			paixuIcon.setImageResource(R.drawable.sj_icon3);

			feileiText.setTextColor(getResources().getColor(R.color.black));
			fujinText.setTextColor(getResources().getColor(R.color.orange_fsj));
			paixuText.setTextColor(getResources().getColor(R.color.black));
			popFujin.show();
		} else if (v == paixu) {
			fenlei.setBackgroundColor(getResources().getColor(
					R.color.custom_bg_unCheck));
			fujin.setBackgroundColor(getResources().getColor(
					R.color.custom_bg_unCheck));
			paixu.setBackgroundColor(getResources().getColor(R.color.custom_bg));

			fenleiIcon.setImageResource(R.drawable.sj_icon1);
			fujinIcon.setImageResource(R.drawable.sj_icon2);
			paixuIcon.setImageResource(R.drawable.sj_icon3_2);

			feileiText.setTextColor(getResources().getColor(R.color.black));
			fujinText.setTextColor(getResources().getColor(R.color.black));
			paixuText.setTextColor(getResources().getColor(R.color.orange_fsj));
			popPaixu.show();
		} else if (v == searchBtn) {
			String searchValue = searchET.getText().toString();
			if (isStrNull(searchValue)) {
				showToast("请输入搜索内容");
			} else {

				searchET.setText("");// 清空搜索内容
				hideSofyKeyboard();
				searchLayout.setVisibility(View.GONE);
				keyword = searchValue;

				adapter.removeAll();
				adapter.notifyDataSetChanged();

				currentParentCode = "";
				currentTypeCode = "";
				currentDistance = 10d;
				currentOrderId = 0;

				loadOk = false;
				currentPageIndex = 1;
				listView.resetFootView();
				load();
			}

		}
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		// isLoading and the dialog are cleared before parsing, so a malformed or failed response
		// does not block later loads.
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.ViewShopsApi:// 商家列表

			isLoading = false;
			hideProgressDialog();
			ShangjiaListResponseBean slrb = JsonUtil.objectFromJson(
					responseJson, ShangjiaListResponseBean.class);
			if (slrb == null || slrb.getCode() != 1) {
				showToast("商家列表获取失败");
			} else {

				currentPageIndex++;// 成功则请求下一页数据
				// A response with nowPage 3 and sumPage 3, or with sumPage 0, marks loading
				// complete, so scrolling to the bottom sends no further requests.
				if (slrb.getNowPage() == slrb.getSumPage()
						|| slrb.getSumPage() == 0) {
					loadOk = true;
					listView.compeleteLoad();
				}

				// Category groups are refreshed from every successful page, including later scroll
				// pages.
				popFenlei.setGroups(slrb.getGroups());// 初始化分类数据

				// An empty page shows the no-data toast, even when it follows earlier pages.
				if (slrb.getList() != null && slrb.getList().size() > 0) {
					adapter.setData(slrb.getList());
					adapter.notifyDataSetChanged();
					List<String> files = new ArrayList<String>();
					// Collects one thumbnail name per row. As each image arrives it is stored
					// under its file name in the adapter's image data, and the list is redrawn.
					// Failed images are ignored.
					for (ShangjiaFenleiListBean per : slrb.getList()) {
						files.add(per.getMinimage());
					}
					mImageDownloader.downLoadImageList(0, files,
							new ImageDownloader.OnImageDownloadListener() {

								@Override
								public void onImageDownloadOk(int code,
										String fileName, Bitmap bitmap) {
									adapter.getImageListData().addFileBitmap(
											fileName, bitmap);
									// 逐个添加数据
									adapter.notifyDataSetChanged();

								}

								@Override
								public void onImageDownloadErr(int code,
										String fileName) {

								}
							});

				} else {
					showToast("未查询到相关数据");
				}
			}
			break;
		}
	}

	/**
	 * Needs a location fix. Without one it only shows a toast, leaves isLoading false and keeps
	 * the same page for a retry.
	 */
	private void load() {
		try {
			if (!isLoading && !loadOk) {

				if (App.getApp().getBDLocation() == null) {
					showToast("您还未定位，请重试");
				} else {

					isLoading = true;// 设为正在加载状态

					// Only the first page shows the blocking dialog. Later pages load silently
					// while the user scrolls.
					if (currentPageIndex == 1)
						showProgressDialog("正在加载商家列表，请稍候...");
					// Requests 8 shops per page, sending the current filters and the fix's
					// longitude and latitude.
					HttpRequest.getInstance().ViewShopsApi(currentOrderId,
							currentPageIndex, 8, currentDistance, keyword,
							currentParentCode, currentTypeCode,
							App.getApp().getBDLocation().getLongitude(),
							App.getApp().getBDLocation().getLatitude(), sflag,
							getHandler());
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Asks for the next page. The guards in load make repeated bottom events harmless while a
	 * request runs or after the last page.
	 */
	@Override
	public void onScrollBottom(FootViewListview view) {
		load();
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_main;
	}

	@Override
	public TitleBar initTitlebar() {
		// The title's search icon shows the search row when it is hidden and hides it otherwise.
		return TitlebarFactory.createRightIconBtnTitlebar(this, "商家",
				R.drawable.search_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (searchLayout.getVisibility() == View.GONE) {
							searchLayout.setVisibility(View.VISIBLE);
						} else {
							searchLayout.setVisibility(View.GONE);
						}

					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Opens the detail page for the tapped row's shopid.
		ShangjiaFenleiListBean sflb = adapter.getItem(position);
		int shopId = sflb.getShopid();
		Intent intent = new Intent(this, ShangjiaDetailActivity.class);
		intent.putExtra("shopId", shopId);
		startActivity(intent);

	}

}
