/*
 * Shows and edits one vendor's shop. On creation it reads "vendorid" from the intent extras and
 * fetches the shop through ViewForUpdateVendorApi; the reply fills the booth, name, phone and area
 * fields and loads the shop picture. The title bar's save button sends the edited name, booth and
 * phone for sId through UpdateVendorApi. A new picture goes from the camera or gallery to
 * RoActivity (request 123), then to the crop page, whose result sets shangjiaPic and imageFile.
 * Every HTTP reply comes back through the shared handler to onHttpResponse, which tells replies
 * apart by command code; logout clears the stored login flags and opens VendorActivity.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.obriza.fsj.response.District;
import com.obriza.fsj.response.GetDistrictResponseBean;
import com.obriza.fsj.response.GetProvinceResponseBean;
import com.obriza.fsj.response.Province;
import com.obriza.fsj.response.ResponseBean;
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

public class VendorManage extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for WoSellerShopManageModify; onActivityResult applies its result only when
	 * data is non-null.
	 */
	public static final int REQUEST_CODE_MODIFY = 0x0a;
	/**
	 * File behind the current shop picture: either the crop result or the cached download at
	 * Utils.IMAGE_PATH + MD5 of the full image URL + ".jpg".
	 */
	File imageFile;
	/**
	 * Image Uri from the camera or gallery, kept so that a later result code 125 can hand the same
	 * image to the crop page.
	 */
	Uri destUri = null;
	/**
	 * Stays 0 when the intent has no extras; it is the id sent to ViewForUpdateVendorApi and
	 * UpdateVendorApi and the shopId given to VendorProductManage.
	 */
	int sId = 0;
	AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	String currentXiangqing;
	/**
	 * Bitmap returned directly by loadBitmapBySize; onDestroy recycles it.
	 */
	Bitmap bitmap;
	CameraController mCameraController;
	LinearLayout boothLayout;
	EditText booth;
	LinearLayout nameLayout;
	EditText name;
	ImageView shangjiaPic;
	LinearLayout areanameLayout;
	TextView areaname;
	LinearLayout telLayout;
	EditText tel;
	LinearLayout xiangqingLayout;
	TextView shangpinxinxiguanli;
	LinearLayout dengjiLayout;
	TextView xiugaimima;
	Button logout;
	CustomVerticalMenu mCustomVerticalMenu;
	Button paizhao;
	Button xuanqu;
	Button cancel;

	/**
	 * Request codes are tested before result codes. So results 125 and 124 are only reached for
	 * requests other than REQUEST_CODE_CLIP, 1 and 2, such as the 123 launch below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_CODE_CLIP: result of the crop page
		if (requestCode == ClipPicUtil.REQUEST_CODE_CLIP) {
			// ClipPicUtil holds the crop result; on null, imageFile keeps its previous value.
			Bitmap bitmap = ClipPicUtil.getBitmap(this);
			if (bitmap != null) {
				shangjiaPic.setImageBitmap(bitmap);
				imageFile = ClipPicUtil.getFile();
			} else {
				showToast("照片获取失败，请重试");
			}
		} else if (requestCode == 1 || requestCode == 2) {
			// 2: picked from gallery, 1: taken with the camera
			if (2 == requestCode) {
				// Without a result intent there is no Uri to pass on, so no further page is
				// started.
				if (data == null) {
					return;
				}
				destUri = data.getData();
			} else if (1 == requestCode) {
				// A cancelled camera wrote no photo, so nothing is started.
				if (resultCode != RESULT_OK) {
					return;
				}
				destUri = mCameraController.getUri();
			}
			// Both sources go through RoActivity with the image Uri; its result code, not a
			// request code, then picks the crop source (125 or 124 below).
			Intent intent = new Intent(VendorManage.this, RoActivity.class);
			intent.setDataAndType(destUri, "image/jpeg");

			startActivityForResult(intent, 123);
		} else if (125 == resultCode) {
			ClipPicUtil.gotoClipShop(VendorManage.this, destUri);
		} else if (124 == resultCode) {
			// Result 124 crops a fixed temp.jpg in external storage instead of destUri.
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			Uri uri = Uri.fromFile(picture);
			ClipPicUtil.gotoClipShop(VendorManage.this, uri);
		} else if (requestCode == REQUEST_CODE_MODIFY && data != null) {
			String value = data.getStringExtra("data");
			// Only RESULT_CODE_MODIFY_XIANGQING is applied; any other result from the modify page is
			// ignored.
			if (resultCode == WoSellerShopManageModify.RESULT_CODE_MODIFY_XIANGQING) {
				currentXiangqing = value;
				shangpinxinxiguanli.setText(currentXiangqing);
			}
		}
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		boothLayout = (LinearLayout) findView(R.id.boothLayout);
		booth = (EditText) findView(R.id.booth);
		nameLayout = (LinearLayout) findView(R.id.nameLayout);
		name = (EditText) findView(R.id.name);
		// Set before any load, because the cached file path built in onHttpResponse also starts
		// with Utils.IMAGE_PATH.
		asyncBitmapLoader.setCachedDir(Utils.IMAGE_PATH);
		shangjiaPic = (ImageView) findView(R.id.shangjiaPic);
		areanameLayout = (LinearLayout) findView(R.id.areanameLayout);
		areaname = (TextView) findView(R.id.areaname);
		telLayout = (LinearLayout) findView(R.id.telLayout);
		tel = (EditText) findView(R.id.tel);
		xiangqingLayout = (LinearLayout) findView(R.id.xiangqingLayout);
		shangpinxinxiguanli = (TextView) findView(R.id.shangpinxinxiguanli);
		dengjiLayout = (LinearLayout) findView(R.id.dengjiLayout);
		xiugaimima = (TextView) findView(R.id.xiugaimima);
		mCustomVerticalMenu = (CustomVerticalMenu) findView(R.id.mCustomVerticalMenu);
		paizhao = (Button) findView(R.id.paizhao);
		xuanqu = (Button) findView(R.id.xuanqu);
		cancel = (Button) findView(R.id.cancel);
		logout = (Button) findView(R.id.logout);
		paizhao.setOnClickListener(this);
		xuanqu.setOnClickListener(this);
		cancel.setOnClickListener(this);
		xiangqingLayout.setOnClickListener(this);
		dengjiLayout.setOnClickListener(this);
		logout.setOnClickListener(this);
		// The controller keeps the Uri the camera writes to; onActivityResult reads it back with
		// getUri for request 1.
		mCameraController = new CameraController(getContext());
		// The dialog stays until the first HTTP reply, because onHttpResponse hides it before
		// checking the command.
		showProgressDialog("正在加载摊位信息，请稍候...");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sId = bundle.getInt("vendorid");
		}
		HttpRequest.getInstance().ViewForUpdateVendorApi(sId, getHandler());
	}

	@Override
	public void onClick(View v) {
		if (v == shangjiaPic) {
			if (!mCustomVerticalMenu.isShow()) {
				mCustomVerticalMenu.show();
			}

		} else if (v == telLayout) {
			Intent intent = new Intent(getContext(), WoSellerShopManageModify.class);
			intent.setAction("com.obriza.fsj.ModifyTel");
			// Before the shop reply arrives the bean is null and the modify page opens without a
			// current value.
			if (mShopManageResponseBean != null)
				intent.putExtra("value", mShopManageResponseBean.getMsg().getTelephone());
			startActivityForResult(intent, REQUEST_CODE_MODIFY);
		} else if (v == xiangqingLayout) {
			Intent intent = new Intent(getContext(), VendorProductManage.class);
			intent.putExtra("shopId", sId);
			startActivity(intent);

		} else if (v == dengjiLayout) {
			Intent intent = new Intent(getContext(), VendorModifyPwdActivity.class);
			startActivity(intent);

		} else if (v == paizhao) {
			mCameraController.gotoTakePhotoPage(this);
			mCustomVerticalMenu.hide();
		} else if (v == xuanqu) {
			mCameraController.gotoChoosePhotoPage(this);
			mCustomVerticalMenu.hide();
		} else if (v == cancel) {
			mCustomVerticalMenu.hide();

		} else if (v == logout) {
			showChoiceDialog("提示", "您需要退出登录吗?", "退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the login and auto-login flags change; writing the user back through
					// setUser keeps the change for later starts.
					UserResponseBean urb = App.getApp().getCurrentUser();
					urb.setLogin(false);
					urb.setAutoLogin(false);
					App.getApp().setUser(urb);
					// finish runs first, yet gotoVendorActivity can still start the next page from
					// this activity.
					finish();
					gotoVendorActivity();
				}
			}, "取消", null);
		}
	}

	/**
	 * Uses the area id and name from the last ViewForUpdateVendorApi response. Before one arrives
	 * they are 0 and "".
	 */
	private void gotoVendorActivity() {
		Intent intent = new Intent(this, VendorActivity.class);
		intent.putExtra("shopId", areaId);
		intent.putExtra("shopName", aname);
		this.startActivity(intent);
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.AddMerchantappApi: {
			WoSellerAddShopResponseBean rb = JsonUtil.objectFromJson(responseJson, WoSellerAddShopResponseBean.class);
			if (rb != null && rb.getCode() == 1) {
				showToast("店铺添加成功");
				// 获取返回的商铺代码，更新本地缓存的用户信息
				int shopId = rb.getShopId();
				UserResponseBean user = App.getApp().getCurrentUser();
				user.setShop(shopId);
				App.getApp().setUser(user);
				// The page closes only after the new shop id is stored on the current user.
				finish();
			} else {
				showToast("店铺添加失败，请重试");
			}
		}
			break;
		case URL.CMD.GetProvinces: {
			GetProvinceResponseBean gprb = JsonUtil.objectFromJson(responseJson, GetProvinceResponseBean.class);
			if (gprb != null && gprb.getCode() == 1) {
				// Caching the list in the ProvincesData singleton makes showProvinceDialog find it
				// non-null on this call instead of fetching again.
				ProvincesData.getInstance().setProvinces(gprb.getProvinces());
				showProvinceDialog();
			} else {
				showToast("获取省份列表失败，请重试");
			}

		}
			break;
		case URL.CMD.GetDistricts: {
			GetDistrictResponseBean gdrb = JsonUtil.objectFromJson(responseJson, GetDistrictResponseBean.class);
			if (gdrb != null && gdrb.getCode() == 1) {
				ProvincesData.getInstance().setDistricts(gdrb.getAreas());
				showDistrictDialog();
			} else {
				showToast("获取区县列表失败，请重试");
			}
		}
			break;
		case URL.CMD.ViewForUpdateVendorApi: {
			ShopManageResponseBean smrb = JsonUtil.objectFromJson(responseJson, ShopManageResponseBean.class);
			if (smrb != null && smrb.getCode() == 1) {
				// Kept for onClick, which reads the telephone from it when opening the modify
				// page.
				mShopManageResponseBean = smrb;
				// A shop of -1 means the user has no shop; then the reply is stored but no field
				// is filled.
				if (App.getApp().getCurrentUser().getShop() != -1) {
					final ShopManageMsg shopInfo = smrb.getMsg();
					areaname.setText(shopInfo.getAreaname());
					tel.setText(shopInfo.getTel());
					booth.setText(shopInfo.getBooth());
					name.setText(shopInfo.getName());
					// gotoVendorActivity sends the area id under "shopId".
					areaId = shopInfo.getAreaid();
					aname = shopInfo.getAreaname();
					currentXiangqing = shopInfo.getShopdesc();
					// The picture is loaded only when bigimage is non-empty; its URL is
					// URL.getHttpUrl() followed by that path.
					if (!isStrNull(shopInfo.getBigimage())) {
						// The loader may return a bitmap at once (handled below) or later through
						// the callback; both paths set the view and the same cached file path.
						bitmap = asyncBitmapLoader.loadBitmapBySize(shangjiaPic,
								URL.getHttpUrl() + shopInfo.getBigimage(), new AsyncBitmapLoader.ImageCallBack() {
									@Override
									public void imageLoad(ImageView imageView, Bitmap bitmap) {
										if (bitmap != null) {
											shangjiaPic.setImageBitmap(bitmap);
											String fileName = Utils.IMAGE_PATH
													+ Md5Encode.getMD5Str(URL.getHttpUrl() + shopInfo.getBigimage())
													+ ".jpg";
											imageFile = new File(fileName);
										}
									}
								}, -1, 90000);
						if (bitmap != null) {
							shangjiaPic.setImageBitmap(bitmap);
							String fileName = Utils.IMAGE_PATH
									+ Md5Encode.getMD5Str(URL.getHttpUrl() + shopInfo.getBigimage()) + ".jpg";
							imageFile = new File(fileName);
						}
					}
				}

			} else {
				showToast("店铺信息获取失败,请重试");
			}
		}
			break;
		case URL.CMD.UpdateVendorApi: {
			ResponseBean rbUpdate = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			// As in the other cases, code 1 is success; a null bean from unparseable JSON counts
			// as failure.
			if (rbUpdate != null && rbUpdate.getCode() == 1) {
				showToast("信息修改成功!");
			} else {
				showToast("信息修改失败，请重试");
			}
		}

			break;
		default:
			break;
		}
	}

	/**
	 * A null list starts a fetch. Its GetProvinces response calls this method again with the list
	 * cached.
	 */
	private void showProvinceDialog() {
		if (ProvincesData.getInstance().getProvinces() == null) {
			showProgressDialog("正在获取省份列表,请稍候...");
			HttpRequest.getInstance().getProvinces(getHandler());
		} else {
			List<Province> areas = ProvincesData.getInstance().getProvinces();
			if (areas != null) {
				String[] provinces = new String[areas.size()];
				for (int i = 0; i < areas.size(); i++) {
					provinces[i] = areas.get(i).getProvince();
				}
			}
		}
	}

	private void showDistrictDialog() {
		// Mirrors showProvinceDialog for the district list cached in ProvincesData.
		if (ProvincesData.getInstance().getDistricts() == null) {
			showProgressDialog("正在获取区县列表,请稍候...");
		} else {
			List<District> areas = ProvincesData.getInstance().getDistricts();
			if (areas != null) {
				String[] districts = new String[areas.size()];
				for (int i = 0; i < areas.size(); i++) {
					districts[i] = areas.get(i).getArea();
				}
			}
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.vendor_manager;
	}

	private ShopManageResponseBean mShopManageResponseBean;
	int areaId = 0;
	String aname = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the directly returned bitmap is recycled; the isRecycled check skips a bitmap
		// already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "店铺管理", "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Booth, phone and name must all be non-empty; area and picture are not checked.
				if (isStrNull(booth.getText().toString()) || isStrNull(tel.getText().toString())
						|| isStrNull(name.getText().toString())) {
					showToast("请完整店铺信息后再保存");
				} else {
					// Shop -1 takes the add-shop branch; otherwise the edited name, booth and
					// phone are sent for sId.
					if (App.getApp().getCurrentUser().getShop() == -1) {
						showProgressDialog("正在添加店铺，请稍候...");
					} else {
						showProgressDialog("正在保存修改信息，请稍候...");
						HttpRequest.getInstance().UpdateVendorApi(sId, name.getText().toString(), booth
								.getText().toString(), tel.getText().toString(), getHandler());
					}
				}

			}
		});
	}
}
