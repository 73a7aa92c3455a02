/*
 * Shows one product fetched by its goodId extra. loadOnCreate sends ViewOneGoodApi, and
 * onHttpResponse fills the text fields and stock count and builds a ViewPager of pictures whose
 * dot indicator follows the selected page. Images are downloaded into views looked up by file
 * name. The contact, favourite, cart, order and share buttons and the optional shop button act on
 * the loaded model, and cart and favourite replies come back to onHttpResponse by command.
 * onActivityResult hands results to the share service's SSO handler.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.simpletouchimageview.DataList;
import com.solrinex.simpletouchimageview.TouchImageUrlActivity;
import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ViewPagerAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.Picture;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.ShangjiaProductDetailModel;
import com.obriza.fsj.response.ShangjiaProductDetailResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.PointViewHelper;
import com.obriza.fsj.util.Share;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.WindowUtil;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * spdrb and mShangjiaProductDetailModel stay null until a detail reply with code 1, so handlers
 * that read them check mShangjiaProductDetailModel first.
 */
public class ShangjiaProductDetail extends BaseActivity implements View.OnClickListener{
	LinearLayout shareLayout;
	ViewPager viewPager;
	LinearLayout connect;
	LinearLayout saveProduct;
	LinearLayout shopCart;
	LinearLayout orderLayout;
	TextView goodBrief;//商品简介
	TextView productName;//商品名称
	ShangjiaProductDetailResponseBean spdrb;
	ShangjiaProductDetailModel mShangjiaProductDetailModel;
	TextView yhtj,yuanjia,xianjia;
	
	PointViewHelper pointViewHelper;
	ImageDownloader mImageDownloader;
	/**
	 * Maps each picture's file name to its ImageView so a download callback can find where to
	 * draw. Two pictures with the same name share one entry, and the later view replaces the
	 * earlier one.
	 */
	Map<String,ImageView> productsImgView;
	
	RelativeLayout viewPager_layout;
	
    /**
     * Passed to Share.addWXQQPlatform for sharing, and queried in onActivityResult for an SSO
     * handler.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		viewPager = (ViewPager) findView(R.id.viewPager);
		viewPager_layout=(RelativeLayout) findView(R.id.viewPager_layout);
		int windowWidth=WindowUtil.getWindowWidth(this);
		// Integer arithmetic on the window width: a 720 px window gives a box 480 wide (720*2/3)
		// and 600 high (720*5/6).
		int height=windowWidth*5/6;
		int width=windowWidth*2/3;
		viewPager_layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		connect = (LinearLayout) findView(R.id.connect);
		saveProduct = (LinearLayout) findView(R.id.saveProduct);
		shopCart = (LinearLayout) findView(R.id.shopCart);
		yhtj=(TextView) findView(R.id.yhtj);
		yuanjia=(TextView) findView(R.id.yuanjia);
		xianjia=(TextView) findView(R.id.xianjia);
		shareLayout=(LinearLayout) findView(R.id.shareLayout);
		goodBrief=(TextView) findView(R.id.goodBrief);
		productName=(TextView) findView(R.id.productName);
		orderLayout=(LinearLayout) findView(R.id.orderLayout);
		
		orderLayout.setOnClickListener(this);
		connect.setOnClickListener(this);
		saveProduct.setOnClickListener(this);
		shopCart.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		
		mImageDownloader = new ImageDownloader();
		productsImgView = new HashMap<String,ImageView>();
		
		// The page listener below calls pointViewHelper, which onHttpResponse creates together
		// with the pages, so it exists whenever there is a page to select.
		loadOnCreate();
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
            @Override 
            public void onPageSelected(int arg0) { 
            	pointViewHelper.show(arg0);
            } 
			@Override 
			public void onPageScrolled(int arg0, float arg1, int arg2) {  
            } 
			@Override 
			public void onPageScrollStateChanged(int arg0) {  
            } 
        }); 
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Every reply hides the dialog here, so the favourite case needs no call of its own.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewOneGoodApi:
			spdrb=JsonUtil.objectFromJson(responseJson, ShangjiaProductDetailResponseBean.class);
			// On any other result the model stays null, and the buttons that need it show a
			// load-failed toast.
			if(spdrb!=null&&1==spdrb.getCode()){
				mShangjiaProductDetailModel=spdrb.getModel();
				productName.setText(spdrb.getModel().getGoodname());
				yhtj.setText(spdrb.getModel().getYhtj()==null? "":spdrb.getModel().getYhtj());
				yuanjia.setText(spdrb.getModel().getGoodprice()+"");
				xianjia.setText(spdrb.getModel().getBuyprice()+"");
				goodBrief.setText(spdrb.getModel().getGooddesc());
				// Stock arrives as a string. Null becomes 0, which makes the cart button report
				// sold out.
				stocknum=spdrb.getModel().getStocknum() == null ? 0 :Integer.parseInt(spdrb.getModel().getStocknum());
				final List<Picture> pics=spdrb.getModel().getPictures();
				if(pics!=null&&pics.size()>0){
					final List<String> fileNames=new ArrayList<String>();
					int i=0;
					List<View> views=new ArrayList<View>();
					// Each picture gets an inflated page, an entry in fileNames and
					// productsImgView, and a click handler that opens the full-screen viewer.
					for(final Picture p:pics){
						fileNames.add(p.getPicture());
						View v=LayoutInflater.from(getContext()).inflate(R.layout.product_pic, null);
						views.add(v);
						final ImageView imgView=(ImageView) v.findViewById(R.id.pic);
						productsImgView.put(p.getPicture(), imgView);
						// The index is copied into a final local so each listener keeps its own
						// value while i moves on. The third picture opens the viewer at position
						// 2.
						final int position=i;
						imgView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(ShangjiaProductDetail.this,TouchImageUrlActivity.class);
								// The viewer receives the list and its start index through static
								// DataList fields set just before it starts, not through intent
								// extras.
								DataList.fileNames=(ArrayList<String>) fileNames;
								DataList.position=position;
								startActivity(intent);
							}
						});
						i++;
					}
					
					ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
					viewPager.setAdapter(vpAdapter);
					// The indicator gets one dot per page and the two drawables used to draw dots.
					pointViewHelper=new PointViewHelper(this,(LinearLayout) findView(R.id.pointLayout), views.size(), R.drawable.sy_icon2_2, R.drawable.sy_icon2);
					// Downloads every file name starting at index 0. Each success finds its view
					// by file name, and failures are ignored, leaving that page without an image.
					mImageDownloader.downLoadImageList(0, fileNames, new ImageDownloader.OnImageDownloadListener(){
						@Override
						public void onImageDownloadOk(int code, String fileName,
								Bitmap bitmap) {
							productsImgView.get(fileName).setImageBitmap(bitmap);
						}
						@Override
						public void onImageDownloadErr(int code, String fileName) {}});
				}
			}else{
				showToast("商品详情加载失败，请重试");
			}
			break;
		case URL.CMD.AddShopCartApi:
			hideProgressDialog();
			ResponseBean rb = JsonUtil.objectFromJson(responseJson,ResponseBean.class);
			if (rb != null && 1 == rb.getCode()) {
				showToast("添加购物车成功");
			}else if(rb != null && rb.getCode() == -1){
				showToast("本商品已在购物车上了！");
			} else {
				showToast("添加购物车失败，请重试");
			}
			break;
		case URL.CMD.AddFavoritiesApi:
			ResponseBean rb2 = JsonUtil.objectFromJson(responseJson,ResponseBean.class);
			if (rb2 != null && 1 == rb2.getCode()) {
				showToast("商品收藏成功");
			} else {
				showToast("商品收藏失败，请重试");
			}
			break;
		}
	}
	
	private void loadOnCreate(){
		showProgressDialog("正在加载商品详情，请稍候...");
		int goodId= getIntent().getIntExtra("goodId",-1);
		HttpRequest.getInstance().ViewOneGoodApi(goodId, getHandler());
	}
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_product_detail;
	}
	
	/**
	 * Stays 0 until a detail reply arrives, so before loading finishes, or after it fails, the
	 * cart button reports sold out.
	 */
	int stocknum=0;
	@Override
	public void onClick(View v) {
		// Contact, favourite, cart and order all require a logged-in non-seller user; otherwise
		// offerLogin offers the login screen.
		if(v==connect){
			if(App.getApp().getCurrentUser()==null){
				offerLogin();
				return;
			}else if(App.getApp().isCurrentSeller()){
				offerLogin();
				return;
			}
			if(mShangjiaProductDetailModel==null){
				showToast("加载失败，请重试");
				return;
			}
			Intent intent=new Intent(getContext(),ChatActivity.class);
			intent.putExtra("shopId", mShangjiaProductDetailModel.getShopId());
			intent.putExtra("shopName", mShangjiaProductDetailModel.getShopName());
			startActivity(intent);
		}else if(v==saveProduct){
			if(App.getApp().getCurrentUser()==null){
				offerLogin();
				return;
			}else if(App.getApp().isCurrentSeller()){
				offerLogin();
				return;
			}
			if(mShangjiaProductDetailModel==null){
				showToast("加载失败,请重试");
				return;
			}
			showProgressDialog("正在收藏商品，请稍候...");
			// Sends the user id, the fixed value 3 and the goodId extra (-1 when absent). The
			// reply arrives as AddFavoritiesApi.
			HttpRequest.getInstance().AddFavoritiesApi(
					App.getApp().getCurrentUser().getCustomer().getBusinid(),
					3,
					getIntent().getIntExtra("goodId", -1),
					getHandler());
		}else if(v==shopCart){
			if(App.getApp().getCurrentUser()==null){
				offerLogin();
				return;
			}else if(App.getApp().isCurrentSeller()){
				offerLogin();
				return;
			}
			// The feature-and-count dialog appears only when stock is above 0.
			if(stocknum>0){
				LayoutInflater inflater = LayoutInflater.from(this);
				final View textEntryView = inflater.inflate(R.layout.myedit, null);
				final EditText et=(EditText) textEntryView.findViewById(R.id.et);
				final EditText countET=(EditText) textEntryView.findViewById(R.id.countET);
				
				new AlertDialog.Builder(this).setTitle("请输入商品特征").setView(textEntryView)
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton){
						scount = countET.getText().toString().trim();
						icount = 0;
						// At most 9 digits keeps parseInt within int range. "12" gives 12, while
						// "1e3" or a 10-digit string leaves icount at 0.
						if(scount != null && scount.matches("\\d{1,9}")){
							icount = Integer.parseInt(scount);
						}
						// A count below 1, empty or not a number is rejected with a toast; an empty
						// feature text sends nothing and shows no message.
						if(icount < 1){
							showToast("商品数量必须大于0！");
						}else if(et.getText().toString().trim().length() > 0){
							showProgressDialog("正在添加购物车，请稍候...");
							// The argument order here is goodId first, then user id, which differs
							// from the favourite call.
							HttpRequest.getInstance().AddShopCartApi(
									getIntent().getIntExtra("goodId", -1), 
									App.getApp().getCurrentUser().getCustomer().getBusinid(),
									et.getText().toString().trim(),
									icount,
									getHandler());
						}
					}
				}).setNegativeButton("取消", null).show();
			}else{
				showToast("商品已售空！");
			}
		}else if(v == orderLayout){
			if(App.getApp().getCurrentUser()==null){
				offerLogin();
				return;
			}else if(App.getApp().isCurrentSeller()){
				offerLogin();
				return;
			}else{
				// Opening the cart screen does not need the product to have loaded.
				Intent intent = new Intent(getContext(), ShangjiaShopcartActivity.class);
				startActivity(intent);
			}
		}else if(v == shareLayout){
			if(mShangjiaProductDetailModel==null){
				showToast("加载失败，请重试");
				return;
			}
			// Share text is the name, an optional yhtj line, then original and current price; the
			// first picture, if any, is used as the image.
			List<Picture> pics=spdrb.getModel().getPictures();
			// pic is null when there are no pictures and is passed both as the image and as the
			// last argument.
			String pic=pics==null||pics.isEmpty()? null:pics.get(0).getPicture();
			Share.addWXQQPlatform(this, mController, 
					spdrb.getModel().getGoodname()+(spdrb.getModel().getYhtj()==null? "":"\n"+spdrb.getModel().getYhtj())+"\n原价："+spdrb.getModel().getGoodprice()+"元"+" 现价："+spdrb.getModel().getBuyprice()+"元",
					pic,"商品",
					pic);
		}
	}
	/**
	 * Both fields are overwritten each time the cart dialog is confirmed.
	 */
	int icount = 0;
	String scount = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that have an SSO handler are forwarded; other results get just the
        // base handling.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	
	/**
	 * The same prompt covers both a missing login and a seller account. The "aaa" extra is passed
	 * to the login screen as it is.
	 */
	public void offerLogin(){
		showChoiceDialog("提示", "您你还没有登录或者您不是个人用户，是否到登录页面？", "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent(getContext(),WoLoginActivity.class);
				intent.putExtra("aaa", "1");
				startActivity(intent);
			}
		}, "取消", null);
	}
	
	/**
	 * The boolean "show" extra chooses between a title bar with a shop button and a plain back
	 * bar.
	 */
	@Override
	public TitleBar initTitlebar() {
		//判断是否展示，显示商铺
		return getIntent().getBooleanExtra("show",false)?TitlebarFactory.createRightTextBtnTitlebar(this, "商品详情", "商店", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mShangjiaProductDetailModel==null){
					showToast("加载失败，请重试");
					return;
				}
				// The shop button needs the loaded model to supply shopId.
				Intent intent=new Intent(getContext(),ShangjiaDetailActivity.class);
				intent.putExtra("shopId", mShangjiaProductDetailModel.getShopId());
				startActivity(intent);
			}
		}):TitlebarFactory.createCustomBackTitlebar(this, "商品详情");
	}
}
