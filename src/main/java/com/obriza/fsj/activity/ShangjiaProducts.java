/*
 * Shows one shop's goods in two lists, both filled from the same ViewGoodsForShopApi request:
 * product categories on the left, and on the right the goods of one category. The first accepted
 * response fills the left list once, guarded by firstLoad. Every response replaces the right list,
 * whether it comes from the initial load with category -1, a left-list tap or the all-products
 * button. The grade extra read in loadOnCreate caps how many categories and goods are shown. Goods
 * thumbnails are downloaded after the list is set and added to the right adapter's image cache as
 * each one arrives.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShangjiaProductsLeftAdapter;
import com.obriza.fsj.adapter.ShangjiaProductsRightAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ShangjiaProductGood;
import com.obriza.fsj.response.ShangjiaProductOther;
import com.obriza.fsj.response.ShangjiaProductsResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 某一商家所有的商品分类的页面
 *
 */
public class ShangjiaProducts extends BaseActivity implements View.OnClickListener{
	TextView allProducts;
	LinearLayout searchLayout;
	EditText searchET;
	Button searchBtn;
	ListView leftListView;
	ListView rightListView;
	ShangjiaProductsLeftAdapter leftAdapter;//商品分类列表适配器
	ShangjiaProductsRightAdapter rightAdapter;//商品显示适配器
	ImageDownloader mImageDownloader;//下载某一商品分类的右边商品列表图片
	/**
	 * Set to false after the first accepted response, so later responses, including the
	 * all-products reload, never rebuild the left list.
	 */
	boolean firstLoad = true;//记录是否是第一次加载这个界面
	/**
	 * Overwritten from the intent on every loadOnCreate call; the response handler compares it
	 * with "1", "2" and "3" to trim both lists.
	 */
	String grade = "";//记录商家等级
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		
		//声明控件
		allProducts = (TextView)findView(R.id.allProducts);
		allProducts.setOnClickListener(this);
		searchLayout = (LinearLayout) findView(R.id.searchLayout);
		searchET = (EditText) findView(R.id.searchET);
		searchBtn = (Button) findView(R.id.searchBtn);
		searchBtn.setOnClickListener(this);
		leftListView = (ListView) findView(R.id.leftListView);
		rightListView = (ListView) findView(R.id.rightListView);
		//声明适配器
		leftAdapter = new ShangjiaProductsLeftAdapter(getContext());
		rightAdapter = new ShangjiaProductsRightAdapter(getContext());
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		
		//设置左边商品分类的点击监听
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//更改左边适配器的选中
				leftAdapter.selectIndex = position;
				leftAdapter.notifyDataSetChanged();
				//请求右边数据
				showProgressDialog("正在加载，请稍候...");
				// The tapped category's goodTypeId narrows the request. The reply arrives in
				// onHttpResponse under the same command, and firstLoad is already false there, so
				// only the right list changes. A missing shopId extra gives -1.
				int shopId = getIntent().getIntExtra("shopId", -1);
				HttpRequest.getInstance().ViewGoodsForShopApi(shopId, leftAdapter.getTypes().get(position).getGoodTypeId(), getHandler());
			}
		});
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(),ShangjiaProductDetail.class);
				int goodId = rightAdapter.getItem(position).getGoodId();
				intent.putExtra("goodId", goodId);
				startActivity(intent);
			}
		});
		
		mImageDownloader = new ImageDownloader();
		
		//请求服务器数据
		loadOnCreate();
	}
	
	@Override
	public void onClick(View v) {
		// The search button only hides the search bar; no search request is sent from here.
		if(v == searchBtn){
			searchLayout.setVisibility(View.GONE);
		}else if (v == allProducts) {
			// All products clears the category highlight with selectIndex -1 and repeats the
			// initial request with category -1.
			leftAdapter.selectIndex = -1;
			leftAdapter.notifyDataSetChanged();
			loadOnCreate();
		}
	}
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.ViewGoodsForShopApi://加载商品分类
			hideProgressDialog();
			ShangjiaProductsResponseBean sprb = JsonUtil.objectFromJson(responseJson, ShangjiaProductsResponseBean.class);
			// The response is used only when code is 1, the goods list is present and the category
			// list is non-empty, so types.get(0) below always has an element; an empty goods list empties
			// the right list. Otherwise both lists keep their previous contents.
			if(sprb != null && sprb.getCode() == 1 && sprb.getValues() != null && sprb.getValues().getGoodsList() != null && sprb.getValues().getTypes() != null && sprb.getValues().getTypes().getOther() != null && sprb.getValues().getTypes().getOther().size() > 0){
				//如果是第一次加载这个界面，就加载左边列表，只添加一次
				if(firstLoad){
					List<ShangjiaProductOther> types = sprb.getValues().getTypes().getOther();
					List<ShangjiaProductOther> shownTypes = new ArrayList<ShangjiaProductOther>();
					// Category cap by grade: "1" keeps the first, "2" the first two, "3" the first
					// three. A shorter list, or any other grade, shows every category; for
					// example, grade "3" with two categories keeps both.
					if(grade.equals("1")){
						if(types.size() >= 0){
							shownTypes.add(types.get(0));
						}
					}else if (grade.equals("2")) {
						if(types.size() >= 2){
							shownTypes.add(types.get(0));
							shownTypes.add(types.get(1));
						}else{
							shownTypes = types;
						}
					}else if (grade.equals("3")) {
						if(types.size() >= 3){
							shownTypes.add(types.get(0));
							shownTypes.add(types.get(1));
							shownTypes.add(types.get(2));
						}else{
							shownTypes = types;
						}
					}else{
						shownTypes = types;
					}
					leftAdapter.setTypes(shownTypes);
					leftAdapter.notifyDataSetChanged();
					firstLoad = false;
				}
				//再添加第一个分类的数据
				List<ShangjiaProductGood> goods = sprb.getValues().getGoodsList();
				List<ShangjiaProductGood> shownGoods = new ArrayList<ShangjiaProductGood>();
				// Goods cap by grade: "1" keeps one, "2" three, "3" eight. With fewer goods than
				// the cap, the server list itself is shown, so grade "3" with 5 goods shows all 5,
				// and grade "1" with no goods shows an empty list.
				if(grade.equals("1")){
					if(goods.size() > 0){
						shownGoods.add(goods.get(0));
					}
				}else if (grade.equals("2")) {
					if(goods.size() >= 3){
						shownGoods.add(goods.get(0));
						shownGoods.add(goods.get(1));
						shownGoods.add(goods.get(2));
					}else{
						shownGoods = goods;
					}
				}else if (grade.equals("3")) {
					if(goods.size() >= 8){
						shownGoods.add(goods.get(0));
						shownGoods.add(goods.get(1));
						shownGoods.add(goods.get(2));
						shownGoods.add(goods.get(3));
						shownGoods.add(goods.get(4));
						shownGoods.add(goods.get(5));
						shownGoods.add(goods.get(6));
						shownGoods.add(goods.get(7));
					}else{
						shownGoods = goods;
					}
				}else{
					shownGoods = goods;
				}
				rightAdapter.setGoods(shownGoods);
				if(shownGoods != null && shownGoods.size() > 0){
					// Thumbnail names are collected in row order from getMinPicture and downloaded
					// as one batch.
					List<String> filenames = new ArrayList<String>();
					ShangjiaProductGood per;
					for (Iterator<ShangjiaProductGood> iterator = shownGoods.iterator(); iterator.hasNext();) {
						per = iterator.next();
						filenames.add(per.getMinPicture());
					}
					mImageDownloader.downLoadImageList(0, filenames, new ImageDownloader.OnImageDownloadListener() {
						@Override
						public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
							// Each finished image is stored by file name in the adapter's image
							// cache and the list is redrawn, so rows fill in one by one. Failed
							// downloads are ignored, and their rows stay without a picture.
							rightAdapter.getImageListData().addFileBitmap(fileName, bitmap);
							rightAdapter.notifyDataSetChanged();
						}
						@Override
						public void onImageDownloadErr(int code, String fileName) {
							
						}
					});
				}
				// Redraws the right list with the new goods at once, before any image arrives;
				// this also covers an empty goods list, where no download starts.
				rightAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	private void loadOnCreate(){
		// Category id -1 is the request used for the whole-shop view, sent both on creation and
		// from the all-products button.
		showProgressDialog("正在加载商品分类信息，请稍候...");
		int shopId = getIntent().getIntExtra("shopId", -1);
		grade = getIntent().getStringExtra("grade");
		HttpRequest.getInstance().ViewGoodsForShopApi(shopId, -1, getHandler());
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_products;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "商品分类");
	}
}
