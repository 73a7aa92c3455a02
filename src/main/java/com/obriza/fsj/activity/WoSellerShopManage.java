/*
 * Lets a seller create a shop or edit an existing one, then send it to the server with Save. On
 * create it asks the server for the current shop; the response fills the on-screen fields and
 * rebuilds every selection that Save checks. Text fields are edited in WoSellerShopManageModify
 * and come back through onActivityResult. Province, city and district come from lists cached in
 * ProvincesData and fetched on demand. Categories come from the loaded response. The picture
 * passes through a pick, an intermediate screen and a crop step. Region picks must go province,
 * then city, then district, and a major category must be set before a minor one.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.bitmaploader.AsyncBitmapLoader;
import com.obriza.fsj.bitmaploader.Md5Encode;
import com.obriza.fsj.data.ProvincesData;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.City;
import com.obriza.fsj.response.District;
import com.obriza.fsj.response.GetCityResponseBean;
import com.obriza.fsj.response.GetDistrictResponseBean;
import com.obriza.fsj.response.GetProvinceResponseBean;
import com.obriza.fsj.response.Province;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.ShangjiaFenleiGroup;
import com.obriza.fsj.response.ShangjiaFenleiGroupChild;
import com.obriza.fsj.response.ShangjiaFenleiGroupFather;
import com.obriza.fsj.response.ShopManageMsg;
import com.obriza.fsj.response.ShopManageResponseBean;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.response.WoSellerAddShopResponseBean;
import com.obriza.fsj.ui.CustomVerticalMenu;
import com.obriza.fsj.util.CameraController;
import com.obriza.fsj.util.ClipPicUtil;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;

import java.io.File;
import java.util.List;

/**
 * All edit state lives in the current* fields and imageFile. Every server reply reaches
 * onHttpResponse through getHandler(), so each request method here only starts work and the
 * matching case finishes it.
 */
public class WoSellerShopManage extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Shared by every text-edit launch. onActivityResult therefore tells the fields apart by
	 * resultCode, not by request code.
	 */
	public static final int REQUEST_CODE_MODIFY = 10;
	
	// Initial UI components
	LinearLayout nameLayout;
	LinearLayout provinceLayout;
	LinearLayout cityLayout;
	LinearLayout districtLayout;
	LinearLayout addressLayout;
	LinearLayout telLayout;
	LinearLayout xiangqingLayout;
	LinearLayout zhaopinLayout;
	LinearLayout dengjiLayout;
	LinearLayout daleiLayout;
	LinearLayout xiaoleiLayout;
	TextView name;
	TextView province;
	TextView city;
	TextView district;
	TextView address;
	TextView tel;
	TextView xiangqing;
	TextView zhaopin;
	TextView dengji;
	TextView dalei;
	TextView xiaolei;
	ImageView shangjiaPic;
	CustomVerticalMenu mCustomVerticalMenu;
	Button paizhao;
	Button xuanqu;
	Button cancel;
	
	
	// values to be upload...
	private ShopManageResponseBean mShopManageResponseBean;
	/**
	 * These five strings are what Save sends. They are filled from the loaded shop and replaced by
	 * modify results. Save refuses while isStrNull holds for any of them.
	 */
	String currentAddress;	// 店铺地址( 必填 )
	String currentTel;		// 店铺联系电话( 必填 )
	String currentName;		// 店铺名称( 必填 )
	String currentXiangqing;// 店铺描述( 必填 )
	String currentZhaopin;	// 店铺招聘描述( 必填 )
	/**
	 * Null means not chosen. A new province pick resets city and district to null, and a new city
	 * pick resets district, so Save cannot send a city from another province.
	 */
	private City currentCity;
	private Province currentProvince;
	private District currentDistrict;
	/**
	 * A new major category sets the child back to null, because the old subcategory belongs to the
	 * previous group.
	 */
	private ShangjiaFenleiGroup currentShangjiaFenleiGroup;
	private ShangjiaFenleiGroupChild currentShangjiaFenleiGroupChild;
	/**
	 * Set either from the crop result or from the cache path of the downloaded shop picture. Save
	 * stays blocked while it is null.
	 */
	File imageFile;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// Initial UI components
		daleiLayout = (LinearLayout) findView(R.id.daleiLayout);
		dalei = (TextView) findView(R.id.dalei);
		xiaoleiLayout = (LinearLayout) findView(R.id.xiaoleiLayout);
		xiaolei = (TextView) findView(R.id.xiaolei);
		
		// The cache directory is set before any load, because onHttpResponse rebuilds imageFile's
		// path under Utils.IMAGE_PATH.
		asyncBitmapLoader.setCachedDir(Utils.IMAGE_PATH);
		shangjiaPic = (ImageView) findView(R.id.shangjiaPic);
		nameLayout = (LinearLayout) findView(R.id.nameLayout);
		name = (TextView) findView(R.id.name);
		provinceLayout = (LinearLayout) findView(R.id.provinceLayout);
		province = (TextView) findView(R.id.province);
		cityLayout = (LinearLayout) findView(R.id.cityLayout);
		city = (TextView) findView(R.id.city);
		districtLayout = (LinearLayout) findView(R.id.districtLayout);
		district = (TextView) findView(R.id.district);
		addressLayout = (LinearLayout) findView(R.id.addressLayout);
		address = (TextView) findView(R.id.address);
		telLayout = (LinearLayout) findView(R.id.telLayout);
		tel = (TextView) findView(R.id.tel);
		xiangqingLayout = (LinearLayout) findView(R.id.xiangqingLayout);
		zhaopinLayout = (LinearLayout) findView(R.id.zhaopinLayout);
		xiangqing = (TextView) findView(R.id.xiangqing);
		zhaopin = (TextView) findView(R.id.zhaopin);
		dengjiLayout = (LinearLayout) findView(R.id.dengjiLayout);
		dengji = (TextView) findView(R.id.dengji);
		mCustomVerticalMenu = (CustomVerticalMenu) findView(R.id.mCustomVerticalMenu);
		paizhao = (Button) findView(R.id.paizhao);
		xuanqu = (Button) findView(R.id.xuanqu);
		cancel = (Button) findView(R.id.cancel);
		
		//add listener
		paizhao.setOnClickListener(this);
		xuanqu.setOnClickListener(this);
		cancel.setOnClickListener(this);
		shangjiaPic.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		districtLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		xiangqingLayout.setOnClickListener(this);
		zhaopinLayout.setOnClickListener(this);
		dengjiLayout.setOnClickListener(this);
		daleiLayout.setOnClickListener(this);
		xiaoleiLayout.setOnClickListener(this);
		
		// build a camera controller
		mCameraController = new CameraController(getContext());
		
		// 获取商铺信息
		showProgressDialog("正在加载店铺信息，请稍候...");
		// Fetches the shop of the current user. The reply goes to the ViewShopManagerApi case,
		// which also hides this progress dialog.
		HttpRequest.getInstance().ViewShopManagerApi(App.getApp().getCurrentUser().getShop(),getHandler());
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. Text rows open the modify screen with an action naming
		// the field, region and category rows open dialogs, and the last three buttons belong to
		// the picture menu.
		if(v == shangjiaPic){
			//上传图片
			if(!mCustomVerticalMenu.isShow()){
				mCustomVerticalMenu.show();
			}
		}else if (v == nameLayout) {
			Intent intent = new Intent(getContext(), WoSellerShopManageModify.class);
			intent.setAction("com.obriza.fsj.ModifyName");
			// The prior value is only sent once the shop response has arrived. Before that, the
			// modify screen opens with no value extra.
			if(mShopManageResponseBean != null)
				intent.putExtra("value", currentName);
			startActivityForResult(intent, REQUEST_CODE_MODIFY);
		} else if (v == provinceLayout) {
			showProvinceDialog();
		} else if (v == cityLayout) {
			showCityDialog();
		} else if (v == districtLayout) {
			showDistrictDialog();
		} else if (v == addressLayout) {
			Intent intent = new Intent(getContext(), WoSellerShopManageModify.class);
			intent.setAction("com.obriza.fsj.ModifyAddress");
			if(mShopManageResponseBean != null)
				intent.putExtra("value", currentAddress);
			startActivityForResult(intent, REQUEST_CODE_MODIFY);
		} else if (v == telLayout) {
			Intent intent = new Intent(getContext(), WoSellerShopManageModify.class);
			intent.setAction("com.obriza.fsj.ModifyTel");
			if(mShopManageResponseBean != null)
				intent.putExtra("value", currentTel);
			startActivityForResult(intent, REQUEST_CODE_MODIFY);
		} else if (v == xiangqingLayout) {
			Intent intent = new Intent(getContext(), WoSellerShopManageModify.class);
			intent.setAction("com.obriza.fsj.ModifyXiangqing");
			if(mShopManageResponseBean != null)
				intent.putExtra("value", currentXiangqing);
			startActivityForResult(intent, REQUEST_CODE_MODIFY);
		} else if (v == zhaopinLayout) {
			Intent intent = new Intent(getContext(), WoSellerShopManageModify.class);
			intent.setAction("com.obriza.fsj.ModifyZhaopin");
			if(mShopManageResponseBean != null)
				intent.putExtra("value", currentZhaopin);
			startActivityForResult(intent, REQUEST_CODE_MODIFY);
		} else if (v == dengjiLayout) {
			Intent intent = new Intent(getContext(), WoSellerShopManageModify.class);
			// The grade row uses the same screen with the ShowGrade action and passes the literal
			// text "grade", not the displayed grade.
			intent.setAction("com.obriza.fsj.ShowGrade");
			if(mShopManageResponseBean != null)
				intent.putExtra("value", "grade");
			startActivityForResult(intent, REQUEST_CODE_MODIFY);
		}else if(v == daleiLayout){
			// Category lists exist only in the loaded response, so before it arrives these rows
			// ignore taps.
			if(mShopManageResponseBean!=null)
				showDaleiDialog();
		}else if(v == xiaoleiLayout){
			if(mShopManageResponseBean!=null)
				showXiaoleiDialog();
		} 
		
		
		else if(v == paizhao){
			// The menu is hidden once the picker is launched. The chosen image comes back to
			// onActivityResult with request code 1 (camera) or 2 (gallery).
			mCameraController.gotoTakePhotoPage(this);
			mCustomVerticalMenu.hide();
		}else if(v == xuanqu){
			mCameraController.gotoChoosePhotoPage(this);
			mCustomVerticalMenu.hide();
		}else if(v == cancel){
			mCustomVerticalMenu.hide();
		}
	}
	
	/**
	 * Builds item names from each group's father type name at the same index as groups, so the
	 * dialog's which maps straight to groups.get(which). For example, three groups give three
	 * items, and tapping the second selects groups.get(1). A null list shows an empty dialog.
	 */
	private void showDaleiDialog(){
		final List<ShangjiaFenleiGroup> groups = mShopManageResponseBean.getMsg().getGroups();
		String[] categories;
		if(groups!=null){
			categories = new String[groups.size()];
			for(int i=0;i<groups.size();i++){
				categories[i] = groups.get(i).getFarther().getTypeName();
			}
		}else
			categories = new String[0];
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("选择大类");
		builder.setItems(categories, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentShangjiaFenleiGroup = groups.get(which);
				dalei.setText(currentShangjiaFenleiGroup.getFarther().getTypeName());
				// The old subcategory is dropped and the placeholder shown, so Save stays blocked
				// until a new subcategory is picked.
				currentShangjiaFenleiGroupChild = null;
				xiaolei.setText("--- 小类 ---");
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void showXiaoleiDialog(){
		// After a successful load the group is rebuilt from the shop, so this list is available
		// without picking a major category first.
		if(currentShangjiaFenleiGroup == null){
			showToast("请先选择大类");
		}else{
			// For the group rebuilt at load time these are the children returned by
			// getChildsByGroup for the shop's parent code. For a picked group they are that
			// group's own list.
			final List<ShangjiaFenleiGroupChild> childs = currentShangjiaFenleiGroup.getChilds();
			String[] categories;
			if(childs!=null){
				categories = new String[childs.size()];
				for(int i=0;i<childs.size();i++){
					categories[i] = childs.get(i).getTypeName();
				}
			}else
				categories = new String[0];
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("选择小类");
			builder.setItems(categories, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentShangjiaFenleiGroupChild = childs.get(which);
					xiaolei.setText(currentShangjiaFenleiGroupChild.getTypeName());
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Kept between results because the resultCode 125 branch later crops the uri chosen here.
	 */
	Uri destUri = null;
	CameraController mCameraController;
	/**
	 * The picture chain runs as follows. Request 1 or 2 yields destUri, which opens RoActivity
	 * under request code 123. A later result with resultCode 125 crops destUri and 124 crops
	 * temp.jpg. The crop returns under REQUEST_CODE_CLIP and sets the image and imageFile. Text
	 * edits return under REQUEST_CODE_MODIFY.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 裁剪完成，显示店铺图片
		if (requestCode == ClipPicUtil.REQUEST_CODE_CLIP) {
			Bitmap shopBitmap = ClipPicUtil.getBitmap(this);
			// On a null bitmap the previous imageFile and picture stay as they were.
			if (shopBitmap != null) {
				shangjiaPic.setImageBitmap(shopBitmap);
				imageFile = ClipPicUtil.getFile();
			} else {
				showToast("照片获取失败，请重试");
			}
		} else if ((requestCode == 1) || (requestCode == 2)) {
			if (requestCode == 2) {
				// A cancelled gallery pick delivers no data. Returning here leaves destUri and the
				// rest of the chain untouched.
				if (data == null)
					return;
				destUri = data.getData();
			} else if (requestCode == 1) {
				// A cancelled camera wrote no photo.
				if (resultCode != RESULT_OK)
					return;
				destUri = mCameraController.getUri();
			}

			// Both sources meet here. destUri goes out as image/jpeg data under request code 123.
			Intent intent = new Intent(this, RoActivity.class);
			intent.setDataAndType(destUri, "image/jpeg");
			startActivityForResult(intent, 123);
		} else if (resultCode == 125) {
			ClipPicUtil.gotoClipShop(this, destUri);
		} else if (resultCode == 124) {
			// This branch ignores destUri and crops a fixed temp.jpg in the external storage root.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			Uri uri = Uri.fromFile(temp);
			ClipPicUtil.gotoClipShop(this, uri);
		} else if(requestCode == REQUEST_CODE_MODIFY){
			// Null data means the modify screen closed without a value, so every field keeps its
			// text. A resultCode not listed below is also ignored.
			if(data!=null){
				String value = data.getStringExtra("data");
				// The modify screen signals which field it edited through resultCode, one
				// RESULT_CODE_MODIFY_ code per field. The new text comes back under the "data"
				// extra, not "value".
				if(resultCode == WoSellerShopManageModify.RESULT_CODE_MODIFY_NAME){
					currentName = value;
					name.setText(currentName);
				}else if(resultCode == WoSellerShopManageModify.RESULT_CODE_MODIFY_ADDRESS){
					currentAddress = value;
					address.setText(currentAddress);
				}else if(resultCode == WoSellerShopManageModify.RESULT_CODE_MODIFY_TEL){
					currentTel = value;
					tel.setText(currentTel);
				}else if(resultCode == WoSellerShopManageModify.RESULT_CODE_MODIFY_XIANGQING){
					currentXiangqing = value;
					xiangqing.setText(currentXiangqing);
				}else if(resultCode == WoSellerShopManageModify.RESULT_CODE_MODIFY_ZHAOPIN){
					currentZhaopin = value;
					zhaopin.setText(currentZhaopin);
				}
			}
		}
	}
	
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		// The progress dialog is hidden for every command, because each request started here shows
		// one first.
		super.onHttpResponse(cmd, responseJson);
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewShopManagerApi:{
			final ShopManageResponseBean smrb = JsonUtil.objectFromJson(responseJson, ShopManageResponseBean.class);
			// Code 1 marks success. A null from a failed parse falls to the failure toast.
			if (smrb != null && smrb.getCode()==1) {
				// Stored even when the user has no shop yet, so the category dialogs can list
				// groups while a new shop is being added.
				mShopManageResponseBean = smrb;
				
				/**
				 * 当且仅当有店铺的时候收到这个信息才进行店铺更新
				 */
				if(App.getApp().getCurrentUser().getShop()!=-1){
					// 获得店铺信息
					final ShopManageMsg shopInfo = smrb.getMsg();
					// 显示店铺信息
					name.setText(shopInfo.getShopname());
					province.setText(shopInfo.getProvince());
					city.setText(shopInfo.getCity());
					district.setText(shopInfo.getArea());
					address.setText(shopInfo.getAddress());
					tel.setText(shopInfo.getTelephone());
					xiangqing.setText(shopInfo.getShopdesc());
					zhaopin.setText(shopInfo.getRecruit());
					// A null grade shows only the prefix. Otherwise the grade is appended, so a
					// grade of 3 shows the prefix followed by "3".
					dengji.setText("您的商铺等级为" + (shopInfo.getGrade()==null?"":"" + shopInfo.getGrade()));
					dalei.setText(shopInfo.getParenname());
					xiaolei.setText(shopInfo.getTypename());
					
					// 初始化用户数据
					currentAddress = shopInfo.getAddress();
					currentName = shopInfo.getShopname();
					currentTel = shopInfo.getTelephone();
					currentZhaopin = shopInfo.getRecruit();
					currentXiangqing = shopInfo.getShopdesc();
					// Selections are rebuilt from the loaded shop so an unchanged shop passes the
					// Save check without picking province, city, district or categories again.
					// Cached cities and districts may belong to another province, so they are
					// fetched again for this one.
					ProvincesData.getInstance().setCities(null);
					ProvincesData.getInstance().setDistricts(null);
					currentProvince = new Province();
					currentProvince.setProvinceId(shopInfo.getProvinceId());
					currentProvince.setProvince(shopInfo.getProvince());
					currentCity = new City();
					currentCity.setCityId(shopInfo.getCityId());
					currentCity.setCity(shopInfo.getCity());
					currentDistrict = new District();
					currentDistrict.setAreaId(shopInfo.getAreaId());
					currentDistrict.setArea(shopInfo.getArea());
					
					// The parent code is both stored on the father and used to filter the shop's
					// children, so the subcategory dialog lists siblings of the current
					// subcategory.
					ShangjiaFenleiGroupFather father = new ShangjiaFenleiGroupFather();
					father.setTypeCode(shopInfo.getParencode());
					father.setTypeName(shopInfo.getParenname());
					currentShangjiaFenleiGroup = new ShangjiaFenleiGroup();
					currentShangjiaFenleiGroup.setFarther(father);
					currentShangjiaFenleiGroup.setChilds(shopInfo.getChildsByGroup(father.getTypeCode()));
					
					currentShangjiaFenleiGroupChild = new ShangjiaFenleiGroupChild();
					currentShangjiaFenleiGroupChild.setTypeCode(shopInfo.getTypecode());
					currentShangjiaFenleiGroupChild.setTypeName(shopInfo.getTypename());
					
					// download image
					if(!isStrNull(shopInfo.getBigimage())){
						// The loader may return a bitmap at once, or return null and deliver one
						// later to the callback. Both paths set the picture and imageFile in the
						// same way.
						bitmap = asyncBitmapLoader.loadBitmapBySize(shangjiaPic, URL.getHttpUrl()+shopInfo.getBigimage(), new AsyncBitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView, Bitmap bitmap) {
								if (bitmap != null) {
									shangjiaPic.setImageBitmap(bitmap);
									// The path is the MD5 of the full image URL plus ".jpg",
									// placed under Utils.IMAGE_PATH (the loader's cache
									// directory). This lets an unchanged picture satisfy Save
									// without picking a new one.
									String fileName = Md5Encode.getMD5Str(URL.getHttpUrl()+shopInfo.getBigimage())+".jpg";
									String filePath = Utils.IMAGE_PATH + fileName;
									imageFile = new File(filePath);
								}
							}
						}, -1, 90 * 1000);
						// The returned bitmap stays in the field so onDestroy can recycle it.
						if (bitmap != null) {
							shangjiaPic.setImageBitmap(bitmap);
							String fileName = Md5Encode.getMD5Str(URL.getHttpUrl()+shopInfo.getBigimage())+".jpg";
							String filePath = Utils.IMAGE_PATH + fileName;
							imageFile = new File(filePath);
						}
					}
				}
			}else{
				// 获取失败
				showToast("店铺信息获取失败,请重试");
			}
		} break;
		// On success the screen closes. On failure it stays open with every edit intact, so Save
		// can be tried again.
		case URL.CMD.UpdateShopForManagerApi:{
			final ResponseBean rbUpdate = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rbUpdate != null && rbUpdate.getCode()==1) {
				showToast("信息修改成功!");
				finish();
			}else{
				showToast("信息修改失败，请重试");
			}
		} break;
		case URL.CMD.AddMerchantappApi:{
			final WoSellerAddShopResponseBean rb = JsonUtil.objectFromJson(responseJson, WoSellerAddShopResponseBean.class);
			if (rb != null && rb.getCode()==1) {
				showToast("店铺添加成功");
				/**
				 * 成功后将shopId存入用户信息
				 */
				int shopId = rb.getShopId();
				UserResponseBean user = App.getApp().getCurrentUser();
				user.setShop(shopId);
				App.getApp().setUser(user);
				finish();
			}else{
				showToast("店铺添加失败，请重试");
			}
		} break;
		// This case and the next two work the same way. Each caches its list in ProvincesData and
		// calls the dialog again, which now finds the list non-null and shows it instead of
		// fetching.
		case URL.CMD.GetProvinces:{
			final GetProvinceResponseBean gprb = JsonUtil.objectFromJson(responseJson, GetProvinceResponseBean.class);
			if (gprb != null && gprb.getCode()==1) {
				ProvincesData.getInstance().setProvinces(gprb.getProvinces());
				showProvinceDialog();
			}else{
				showToast("获取省份列表失败，请重试");
			}
		} break;
		case URL.CMD.GetCities:{
			final GetCityResponseBean gcrb = JsonUtil.objectFromJson(responseJson, GetCityResponseBean.class);
			if (gcrb != null && gcrb.getCode()==1) {
				ProvincesData.getInstance().setCities(gcrb.getCitys());
				showCityDialog();
			}else{
				showToast("获取城市列表失败，请重试");
			}
		} break;
		case URL.CMD.GetDistricts:{
			final GetDistrictResponseBean gdrb = JsonUtil.objectFromJson(responseJson, GetDistrictResponseBean.class);
			if (gdrb != null && gdrb.getCode()==1) {
				ProvincesData.getInstance().setDistricts(gdrb.getAreas());
				showDistrictDialog();
			}else{
				showToast("获取区县列表失败，请重试");
			}
		} break;
		}
	}
	
	/**
	 * Works in two phases. With no cached provinces it starts a fetch and returns, and the
	 * GetProvinces reply calls it again to show the list.
	 */
	private void showProvinceDialog(){
		// check provinces is loaded
		if(ProvincesData.getInstance().getProvinces() == null){
			showProgressDialog("正在获取省份列表,请稍候...");
			HttpRequest.getInstance().getProvinces(getHandler());
		}else{
			final List<Province> areas = ProvincesData.getInstance().getProvinces();
			String[] areaNames;
			if(areas!=null){
				areaNames = new String[areas.size()];
				for(int i=0;i<areas.size();i++){
					areaNames[i] = areas.get(i).getProvince();
				}
			}else
				areaNames = new String[0];
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("选择省份");
			builder.setItems(areaNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cities and districts are cleared, even when the same province is picked
					// again, because they belong to the old province. The next city tap refetches
					// them using this province's id.
					currentProvince = areas.get(which);
					province.setText(currentProvince.getProvince());
					city.setText("--- 城市 ---");
					district.setText("--- 区县 ---");
					ProvincesData.getInstance().setCities(null);
					ProvincesData.getInstance().setDistricts(null);
					currentCity = null;
					currentDistrict = null;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private void showCityDialog() {
		// Cities are fetched by province id, so a province is required. After a successful load
		// that province is the one rebuilt from the shop.
		if(currentProvince == null){
			showToast("请先选择省份");
		}else if(ProvincesData.getInstance().getCities() == null){
			showProgressDialog("正在获取城市列表,请稍候...");
			HttpRequest.getInstance().getCities(currentProvince.getProvinceId(), getHandler());
		}else{
			final List<City> areas = ProvincesData.getInstance().getCities();
			String[] areaNames;
			if(areas!=null){
				areaNames = new String[areas.size()];
				for(int i=0;i<areas.size();i++){
					areaNames[i] = areas.get(i).getCity();
				}
			}else
				areaNames = new String[0];
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("选择城市");
			builder.setItems(areaNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentCity = areas.get(which);
					city.setText(currentCity.getCity());
					district.setText("--- 区县 ---");
					// Clearing the district cache forces a fetch for the new city's id on the next
					// district tap.
					ProvincesData.getInstance().setDistricts(null);
					currentDistrict = null;
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	/**
	 * Needs both a province and a city. Districts are fetched by the city id and cached until a
	 * new province or city is picked.
	 */
	private void showDistrictDialog(){
		if(currentProvince == null){
			showToast("请先选择省份");
		}else if(currentCity == null){
			showToast("请先选择城市");
		}else if(ProvincesData.getInstance().getDistricts() == null){
			showProgressDialog("正在获取区县列表,请稍候...");
			HttpRequest.getInstance().getDistricts(currentCity.getCityId(), getHandler());
		}else{
			final List<District> areas = ProvincesData.getInstance().getDistricts();
			String[] areaNames;
			if(areas!=null){
				areaNames = new String[areas.size()];
				for(int i=0;i<areas.size();i++){
					areaNames[i] = areas.get(i).getArea();
				}
			}else
				areaNames = new String[0];
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("选择区县");
			builder.setItems(areaNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentDistrict = areas.get(which);
					district.setText(currentDistrict.getArea());
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_shop_manager;
	}
	
	Bitmap bitmap;
	AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bitmap returned directly by the loader is held here. The isRecycled check keeps
		// it from being recycled twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "店铺管理", "保存", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Save requires all five text fields to be non-empty, plus a province, city,
				// district, image, major category and subcategory. If any is missing, nothing is
				// sent.
				if(	
					isStrNull(currentAddress) || 
					isStrNull(currentName) || 
					isStrNull(currentTel) || 
					isStrNull(currentZhaopin) || 
					isStrNull(currentXiangqing) ||
					currentProvince == null ||
					currentCity == null ||
					currentDistrict == null ||
					imageFile == null ||
					currentShangjiaFenleiGroup == null ||
					currentShangjiaFenleiGroupChild == null
				){
					showToast("请完整店铺信息后再保存");
				}else{
					// A shop id of -1 means the user has no shop, so the shop is added with the
					// user's businid. Otherwise the existing shop id is sent with an update. Both
					// requests pass the current BDLocation longitude and latitude.
					if(App.getApp().getCurrentUser().getShop() == -1){
						showProgressDialog("正在添加店铺，请稍候...");
						HttpRequest.getInstance().AddMerchantappApi(
								currentAddress,			// 店铺地址( 必填 )
								currentTel,				// 店铺联系电话( 必填 )
								currentName, 			// 店铺名称( 必填 )
								imageFile, 				// 图片( 必填 )
								currentXiangqing, 		// 店铺描述( 必填 )
								currentZhaopin, 		// 店铺招聘描述( 必填 )
								currentProvince.getProvinceId(), 
								currentCity.getCityId(), // 市( 必填 )
								currentDistrict.getAreaId(), 	// 区( 必填 )
								App.getApp().getCurrentUser().getCustomer().getBusinid(),
								App.getApp().getBDLocation().getLongitude(),
								App.getApp().getBDLocation().getLatitude(),
								currentShangjiaFenleiGroup.getFarther().getTypeCode(),
								currentShangjiaFenleiGroupChild.getTypeCode(),
								getHandler());
						
					}else{
						showProgressDialog("正在保存修改信息，请稍候...");						
						HttpRequest.getInstance().UpdateShopForManagerApi(
								currentAddress,			// 店铺地址( 必填 )
								currentTel,			// 店铺联系电话( 必填 )
								currentName, 			// 店铺名称( 必填 )
								imageFile, 			// 图片( 必填 )
								currentXiangqing, 			// 店铺描述( 必填 )
								currentZhaopin, 			// 店铺招聘描述( 必填 )
								currentProvince.getProvinceId(),
								currentCity.getCityId(), 		// 市( 必填 )
								currentDistrict.getAreaId(), 		// 区( 必填 )
								App.getApp().getCurrentUser().getShop(), 		// id( 必填 )
								App.getApp().getBDLocation().getLongitude(),
								App.getApp().getBDLocation().getLatitude(),
								currentShangjiaFenleiGroup.getFarther().getTypeCode(),
								currentShangjiaFenleiGroupChild.getTypeCode(),
								getHandler());
					}
				}
			}
		});
	}
}
