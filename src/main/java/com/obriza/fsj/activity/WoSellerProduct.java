/*
 * Activity screen that serves four intent actions: publishing a new product, editing an existing
 * product, publishing a group-buy from a product, and editing a group-buy. The intent action
 * decides which rows are shown, which load request is sent on create, and which title-bar button
 * handler validates the form and sends the save request. Server replies come back through
 * onHttpResponse by command id, and each reply either fills the form or shows a toast and
 * finishes. Photos go from the camera or gallery, through a crop chain in onActivityResult, into
 * mPhotoHorizontalFlowLayout and picFiles. picFiles is passed with the product add and update
 * requests.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.bitmaploader.BitmapUtil;
import com.obriza.fsj.bitmaploader.Md5Encode;
import com.obriza.fsj.data.WoSellerProductData;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WoSellerProductManageOther;
import com.obriza.fsj.response.WoSelllerProductGood;
import com.obriza.fsj.response.WoSelllerProductResponseBean;
import com.obriza.fsj.response.WoSelllerReadyPerferResponseBean;
import com.obriza.fsj.ui.CustomVerticalMenu;
import com.obriza.fsj.ui.PhotoHorizontalFlowLayout;
import com.obriza.fsj.util.CameraController;
import com.obriza.fsj.util.ClipPicUtil;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.PickTimehelper;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WoSellerProduct extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent action for publishing a new product; it starts with an empty form and sends no load
	 * request.
	 */
	public static final String ACTION_PUBLISH = "com.obriza.fsj.Publish";
	
	//修改现有商品
	public static final String ACTION_MODIFY = "com.obriza.fsj.Modify";
	
	//发布团购
	public static final String ACTION_PUBLISH_TUANGOU = "com.obriza.fsj.PublishTuangou";
	
	//修改团购
	public static final String ACTION_MODIFY_TUANGOU = "com.obriza.fsj.ModifyTuangou";

	/**
	 * Passed to setResult, so a caller that started this screen for a result can tell a completed
	 * add from a plain back press.
	 */
	public static final int RESULT_ADD_PRODUCT = 1;

	LinearLayout selectKind;
	TextView typeText;
	EditText nameET;
	EditText yuanjiaET;
	EditText xianjiaET;
	EditText yhtjET;
	EditText stocknumET;
	LinearLayout addPic;
	EditText miaoshuEditText;
	
	LinearLayout tuangouStartTimeLayout;
	TextView tuangouStartTimeText;
	LinearLayout tuangouEndTimeLayout;
	TextView tuangouEndTimeText;
	
	LinearLayout stockLayout;

	/**
	 * Number of photo slots that currently hold a picture. It goes up for each clipped photo and
	 * each loaded product picture, and down for each delete. Together with picFiles.size() it
	 * limits photos to five.
	 */
	int picFilesSize;
	/**
	 * Selected type from the last gettype call; it is put first in types.
	 */
	WoSellerProductManageOther woSellerProductManageSelect;
	/**
	 * Rebuilt by gettype each time the kind dialog opens, so a dialog item index is also an index
	 * into this list.
	 */
	List<WoSellerProductManageOther> types;

	PhotoHorizontalFlowLayout mPhotoHorizontalFlowLayout;

	/**
	 * Uri of the photo just taken or picked, kept across onActivityResult calls so a later result
	 * code 125 can hand it to the clip screen.
	 */
	Uri destUri = null;

	CameraController mCameraController;

	ImageDownloader mImageDownloader;

	/**
	 * Rounds to at most two decimals with US symbols, so the decimal separator is always a dot
	 * that Float.valueOf can parse back whatever the device locale is; for example "12.3" stays
	 * "12.3" and "9.999" becomes "10".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));

	CustomVerticalMenu mCustomVerticalMenu;

	Button paizhao;
	Button xuanqu;
	Button cancel;

	/**
	 * Keys run "img1" to "img5" and map to the file for that slot. A deleted slot keeps its key
	 * with a null value, so size() counts keys that have been used, not photos that are present.
	 */
	Map<String, File> picFiles = new HashMap<String, File>();

	/**
	 * Releases the flow layout's images and the last decoded photo bitmap.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPhotoHorizontalFlowLayout != null) {
			mPhotoHorizontalFlowLayout.clear();
		}

		// bmp refers only to the most recently added photo, so only that one is recycled here.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
	}

	/**
	 * Asks before deleting the photo at a zero-based layout position. On confirm it hides and
	 * detaches the view, frees the layout slot, lowers picFilesSize and nulls the matching
	 * picFiles entry.
	 */
	protected void dialog(final ImageView img, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认刪除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						img.setImageBitmap(null);
						img.setOnClickListener(null);
						img.setVisibility(View.GONE);
						mPhotoHorizontalFlowLayout.freeSlot(position);
						picFilesSize--;
						// Positions are zero-based and keys are one-based: position 2 gives
						// "img3", the same key onActivityResult stored for that slot.
						String key = "img" + (position + 1);
						picFiles.put(key, null);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		
		tuangouStartTimeLayout = (LinearLayout) findView(R.id.tuangouStartTimeLayout);
		tuangouStartTimeText = (TextView) findView(R.id.tuangouStartTimeText);
		tuangouEndTimeLayout = (LinearLayout) findView(R.id.tuangouEndTimeLayout);
		tuangouEndTimeText = (TextView) findView(R.id.tuangouEndTimeText);
		
		stockLayout = (LinearLayout) findView(R.id.stockLayout);
		
		tuangouStartTimeLayout.setOnClickListener(this);
		tuangouEndTimeLayout.setOnClickListener(this);

		selectKind = (LinearLayout) findView(R.id.selectKind);
		typeText = (TextView) findView(R.id.typeText);
		nameET = (EditText) findView(R.id.nameET);
		yuanjiaET = (EditText) findView(R.id.yuanjiaET);
		xianjiaET = (EditText) findView(R.id.xianjiaET);
		yhtjET = (EditText) findView(R.id.yhtjET);
		stocknumET = (EditText) findView(R.id.stocknumET);
		addPic = (LinearLayout) findView(R.id.addPic);
		miaoshuEditText = (EditText) findView(R.id.miaoshuEditText);
		mPhotoHorizontalFlowLayout = (PhotoHorizontalFlowLayout) findView(R.id.mPhotoHorizontalFlowLayout);
		mPhotoHorizontalFlowLayout
				.setCallBcak(new PhotoHorizontalFlowLayout.CallBcak() {
					@Override
					public void onClick(ImageView imageView, int position) {
						// Photos can be deleted only outside the two group-buy actions; in those
						// modes a tap on a photo does nothing.
						if (!ACTION_PUBLISH_TUANGOU.equals(action) && !ACTION_MODIFY_TUANGOU.equals(action)) {
							dialog(imageView, position);
						}
					}
				});

		mCustomVerticalMenu = (CustomVerticalMenu) findView(R.id.mCustomVerticalMenu);
		paizhao = (Button) findView(R.id.paizhao);
		xuanqu = (Button) findView(R.id.xuanqu);
		cancel = (Button) findView(R.id.cancel);
		paizhao.setOnClickListener(this);
		xuanqu.setOnClickListener(this);
		cancel.setOnClickListener(this);

		selectKind.setOnClickListener(this);
		addPic.setOnClickListener(this);

		mCameraController = new CameraController(getContext());
		// The action field must be set here, because onClick and the photo callback compare
		// against it.
		action = getIntent().getAction();

		if (ACTION_PUBLISH.equals(action)) {
		// 发布
		} 
		else if (ACTION_MODIFY.equals(action)) {
			// 修改商品
			showProgressDialog("正在加载商品信息，请稍候");
			// goodId falls back to 0 when the extra is absent.
			int goodId = getIntent().getIntExtra("goodId", 0);
			HttpRequest.getInstance().ViewForUpdateGoodsApi(goodId,
					App.getApp().getCurrentUser().getShop(), getHandler());

		} 
		else if (ACTION_PUBLISH_TUANGOU.equals(action)) {
		//发布团购
			tuangouStartTimeLayout.setVisibility(View.VISIBLE);
			tuangouEndTimeLayout.setVisibility(View.VISIBLE);
			stockLayout.setVisibility(View.GONE);
			
			showProgressDialog("正在加载商品信息，请稍候");
			int goodId = getIntent().getIntExtra("goodId", 0);
			HttpRequest.getInstance().ViewForUpdateGoodsApi(goodId,
					App.getApp().getCurrentUser().getShop(), getHandler());

		} 
		else if (ACTION_MODIFY_TUANGOU.equals(action)) {
		//编辑团购
			tuangouStartTimeLayout.setVisibility(View.VISIBLE);
			tuangouEndTimeLayout.setVisibility(View.VISIBLE);
			stockLayout.setVisibility(View.GONE);
			
			showProgressDialog("正在加载团购信息，请稍候");
			int preferId = getIntent().getIntExtra("preferId", 0);
			HttpRequest.getInstance().ViewForUpdateOnePreferApi(preferId, getHandler());
		}

		mImageDownloader = new ImageDownloader();
	}

	WoSellerProductManageOther currentSelectKind;

	@Override
	public void onClick(View v) {
		// Dispatches by view identity. The group-buy modes block both kind changes and photo adds
		// with a toast.
		if (v == selectKind) {
			if (ACTION_PUBLISH_TUANGOU.equals(action) || ACTION_MODIFY_TUANGOU.equals(action)) {
				showToast("发布团购不能重选分类!");
			} else {
				// Any exception while building the kind list is swallowed, so the tap then does
				// nothing.
				try {
					showSelectKindDialog();
				} catch (Exception e) {
				}
			}
		} else if (v == addPic) {
			if (ACTION_PUBLISH_TUANGOU.equals(action) || ACTION_MODIFY_TUANGOU.equals(action)) {
				showToast("发布团购不能添加照片 !");
			} else {
				// Adding is refused only when picFiles has five keys and picFilesSize is also
				// five. After one delete the map still has five keys but picFilesSize is four, so
				// the menu opens again.
				if (picFiles != null && picFiles.size() == 5 && picFilesSize == 5) {
					showToast("最多拍5张照片");
				} else {
					mCustomVerticalMenu.show();
				}
			}
		} else if (v == paizhao) {
			mCameraController.gotoTakePhotoPage(this);
			mCustomVerticalMenu.hide();
		} else if (v == xuanqu) {
			mCameraController.gotoChoosePhotoPage(this);
			mCustomVerticalMenu.hide();
		} else if (v == cancel) {
			mCustomVerticalMenu.hide();
		} else if (v == tuangouStartTimeLayout) {
			// The picked date string is shown as is and is read back from the TextView when
			// saving.
			PickTimehelper.showTimerPickerDialog(getContext(), new PickTimehelper.OnTimePickerSelectedListener() {
				@Override
				public void onTimePickerSelected(String date) {
					tuangouStartTimeText.setText(date);
				}
			});
		} else if (v == tuangouEndTimeLayout) {
			PickTimehelper.showTimerPickerDialog(getContext(), new PickTimehelper.OnTimePickerSelectedListener() {
				@Override
				public void onTimePickerSelected(String date) {
					tuangouEndTimeText.setText(date);
				}
			});
		}
	}

	Bitmap bmp;

	/**
	 * Two-pass decode. The first pass, with inJustDecodeBounds set, only reads the dimensions,
	 * computeSampleSize turns them into inSampleSize, and the second pass decodes a downsampled
	 * bitmap. The result is null when the file does not exist.
	 */
	public static Bitmap getBitmapBySdPath(String path, int minSideLength,
			int maxNumOfPixels) {
		File f = new File(path);
		Bitmap bitmap = null;
		if (f != null && f.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			opts.inSampleSize = BitmapUtil.computeSampleSize(opts,
					minSideLength, maxNumOfPixels);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, opts);
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The final step of the photo chain. Request 1 or 2 opens RoActivity (request 123). Its
		// result code 125 or 124 starts the clip screen, whose request REQUEST_CODE_CLIP lands
		// here with the clipped file.
		if (requestCode == ClipPicUtil.REQUEST_CODE_CLIP) {
			// The bitmap ClipPicUtil returns is recycled at once; the photo is decoded again from
			// the clipped file below at a bounded size.
			Bitmap bitmap = ClipPicUtil.getBitmap(this);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}

			File file = ClipPicUtil.getFile();
			if (file.exists()) {
				// When no slot is filled, the layout and picFiles are reset, so the new photo
				// takes slot 0 and key img1.
				if (picFilesSize == 0) {
					mPhotoHorizontalFlowLayout.removeAll();
					picFilesSize = 0;
					picFiles.clear();
				}

				bmp = getBitmapBySdPath(file.getAbsolutePath(), -1, 6000);
				// addPic returns the slot index it used, and the key comes from that index: slot 0
				// gives "img1".
				int position = mPhotoHorizontalFlowLayout.addPic(bmp);
				picFilesSize++;
				String key = "img" + (position + 1);
				picFiles.put(key, file);

			} else {
				showToast("照片获取失败，请重试");
			}
		} else if (requestCode == 1
				|| requestCode == 2) {
			// 2: 相册选取, 1: 拍照
			if (2 == requestCode) {
				// A cancelled gallery pick returns null data, which ends the chain here.
				if (data == null)
					return;
				destUri = data.getData();
			} else if (1 == requestCode) {
				// A cancelled camera wrote no photo.
				if (resultCode != RESULT_OK)
					return;
				destUri = mCameraController.getUri();
			}
			// The picked or captured Uri is sent on with an image/jpeg type under request 123,
			// whose result codes are handled by the branches below.
			Intent intent = new Intent(this, RoActivity.class);
			intent.setDataAndType(destUri, "image/jpeg");
			startActivityForResult(intent, 123);
		} else if (resultCode == 125) {
			ClipPicUtil.gotoClipProduct(this, destUri);
		} else if (resultCode == 124) {
			// Result 124 clips temp.jpg at the external storage root instead of destUri.
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			Uri uri = Uri.fromFile(picture);
			ClipPicUtil.gotoClipProduct(this, uri);
		}
	}

	/**
	 * Rebuilds types and lists their names in a dialog. A pick sets currentSelectKind, the label
	 * and typeid. With no types it shows a toast and opens nothing.
	 */
	private void showSelectKindDialog() {
		gettype();
		if (types == null || types.size() == 0) {
			showToast("没有商品分类，请到商品类别管理模块添加");
			return;
		}
		String[] data = new String[types.size()];

		for (int i = 0; i < types.size(); i++) {
			data[i] = types.get(i).getGoodTypeName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("选择大类");
		builder.setItems(data, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentSelectKind = types.get(which);
				typeText.setText(currentSelectKind.getGoodTypeName());
				typeid = currentSelectKind.getGoodTypeId();
			}
		});
		builder.create().show();
	}

	// 商品详情
	WoSelllerProductGood mWoSelllerProductGood;

	/**
	 * Reads types from the loaded product when there is one, otherwise from the cached
	 * WoSellerProductData response. The selected type is inserted at index 0, so it is listed
	 * first and the other types follow in their order.
	 */
	private void gettype() {
		types = new ArrayList<WoSellerProductManageOther>();
		if (mWoSelllerProductGood != null) {
			types.addAll(mWoSelllerProductGood.getTypes().getOther());
			woSellerProductManageSelect = mWoSelllerProductGood.getTypes().getSelected();
			if (woSellerProductManageSelect != null) {
				types.add(0, woSellerProductManageSelect);
			}
		} else {
			types.addAll(WoSellerProductData.getInstance().getWoSellerProductManageResponseBean().getValues().getTypes().getOther());
			woSellerProductManageSelect = WoSellerProductData.getInstance().getWoSellerProductManageResponseBean().getValues().getTypes().getSelected();
			if (woSellerProductManageSelect != null) {
				types.add(0, woSellerProductManageSelect);
			}
		}
	}

	/** 商品类别id */
	int typeid;
	
	 /**
	  * Group-buy loaded by ViewForUpdateOnePreferApi; the edit-group-buy save refuses to run while
	  * it is null.
	  */
	 WoSelllerReadyPerferResponseBean mWoSelllerReadyPerferResponseBean;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_product_publish;
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		hideProgressDialog();
		ResponseBean rbAdd;
		WoSelllerProductResponseBean wsprb;
		ResponseBean rbUpdateGood;
		ResponseBean rbAddPrefers;
		ResponseBean rbUpdatePrefers;
		WoSelllerReadyPerferResponseBean wsrprb;
		switch (cmd) {
		case URL.CMD.ViewForUpdateOnePreferApi:
			wsrprb = JsonUtil.objectFromJson(responseJson, WoSelllerReadyPerferResponseBean.class);
			if(wsrprb != null && wsrprb.getCode() == 1) {
				mWoSelllerReadyPerferResponseBean = wsrprb;
				// When editing a group-buy, name, original price and description are locked, while
				// the current price and time rows stay editable.
				nameET.setEnabled(false);
				yuanjiaET.setEnabled(false);
				miaoshuEditText.setEnabled(false);
				
				nameET.setClickable(false);
				yuanjiaET.setClickable(false);
				miaoshuEditText.setClickable(false);
				
				typeText.setText(wsrprb.getGoodTypeName());
				nameET.setText(wsrprb.getGoodName());
				yuanjiaET.setText(wsrprb.getGoodprice() + "");
				xianjiaET.setText(wsrprb.getPreferprice() + "");
				yhtjET.setText(wsrprb.getYhtj() == null ? "" : wsrprb.getYhtj());
				miaoshuEditText.setText(wsrprb.getGooddesc());
				tuangouStartTimeText.setText(wsrprb.getStarttime());
				tuangouEndTimeText.setText(wsrprb.getEndtime());

				// Each picture URL is downloaded and each success appends to the flow layout;
				// errors are ignored. This branch does not touch picFiles or picFilesSize.
				List<String> imageFiles = new ArrayList<String>();
				for (int i = 0; i < wsrprb.getImgs().size(); i++) {
					imageFiles.add(wsrprb.getImgs().get(i).getPicture());
				}

				mImageDownloader.downLoadImageList(0, imageFiles,new ImageDownloader.OnImageDownloadListener() {
							@Override
							public void onImageDownloadOk(int code,	String fileName, Bitmap bitmap) {
								mPhotoHorizontalFlowLayout.addPic(bitmap);
							}
							@Override
							public void onImageDownloadErr(int code, String name) {
							}
						});
					
					
				} else {
					showToast("团购信息加载失败，请退出重试");
				}
			break;
		case URL.CMD.UpdateOnePreferApi:
			rbUpdatePrefers = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if(rbUpdatePrefers != null && rbUpdatePrefers.getCode() == 1) {
                    showToast("团购修改成功!");
                    // Success closes the screen, while failure keeps it open so the user can press
                    // the button again.
                    finish();
			} else {
                    showToast("团购修改失败，请重试");
			}
			break;
		case URL.CMD.AddPrefersApi:
			rbAddPrefers = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if(rbAddPrefers != null && rbAddPrefers.getCode() == 1) {
                    showToast("团购发布成功!");
                    finish();
			} else {
                    showToast("团购发布失败，请重试");
			}
			break;
		case URL.CMD.AddGoodsApi:
			try {
				rbAdd = JsonUtil.objectFromJson(responseJson,ResponseBean.class);
				if (rbAdd != null && rbAdd.getCode() == 1) {
					showToast("商品添加成功!");
					// Only a successful add sets RESULT_ADD_PRODUCT for the caller.
					setResult(RESULT_ADD_PRODUCT);
					finish();
				} else {
					showToast("商品添加失败，请重试");
				}
			} catch (Exception e) {
				showToast("商品添加失败，请重试");
				finish();
			}
			break;
		case URL.CMD.ViewForUpdateGoodsApi:
			wsprb = JsonUtil.objectFromJson(responseJson,WoSelllerProductResponseBean.class);
			if (wsprb != null && wsprb.getCode() == 1) {
				// Only publish-group-buy locks fields here; editing a product leaves them all
				// editable.
				if (ACTION_PUBLISH_TUANGOU.equals(action)) {
					nameET.setEnabled(false);
					yuanjiaET.setEnabled(false);
					miaoshuEditText.setEnabled(false);
					
					nameET.setClickable(false);
					yuanjiaET.setClickable(false);
					miaoshuEditText.setClickable(false);
				}
				// Kept so gettype lists this product's types and the modify handler can read its
				// goodId.
				mWoSelllerProductGood = wsprb.getGood();
				// 分类id
				typeText.setText(wsprb.getGood().getGoodTypeName());
				typeid = wsprb.getGood().getGoodTypeId();

				nameET.setText(wsprb.getGood().getGoodName());
				yuanjiaET.setText(wsprb.getGood().getGoodPrice() + "");
				xianjiaET.setText(wsprb.getGood().getBuyPrice() + "");
				yhtjET.setText(wsprb.getGood().getYhtj() == null ? "" : wsprb.getGood().getYhtj());
				// A missing stock value is shown as "0".
				stocknumET.setText(wsprb.getGood().getStocknum() == null ? "0" : wsprb.getGood().getStocknum());
				miaoshuEditText.setText(wsprb.getGood().getGooddesc());

				List<String> imageFiles = new ArrayList<String>();
				for (int i = 0; i < wsprb.getGood().getPictures().size(); i++) {
					// picFilesSize is advanced before the key is built, so the server's pictures
					// take keys img1, img2 and so on in list order. Two pictures leave
					// picFilesSize at 2.
					picFilesSize++;
					imageFiles.add(wsprb.getGood().getPictures().get(i).getPicture());

					String key = "img" + picFilesSize;
					// The expected local file is Utils.IMAGE_PATH plus the MD5 of the full image
					// URL plus ".jpg", built from the same base URL and picture path.
					String fileName = Md5Encode.getMD5Str(URL.getHttpUrl()
							+ wsprb.getGood().getPictures().get(i).getPicture())
							+ ".jpg";
					String filePath = Utils.IMAGE_PATH + fileName;
					picFiles.put(key, new File(filePath));
				}

				mImageDownloader.downLoadImageList(0, imageFiles,
						new ImageDownloader.OnImageDownloadListener() {
							@Override
							public void onImageDownloadOk(int code,
									String fileName, Bitmap bitmap) {
								mPhotoHorizontalFlowLayout.addPic(bitmap);
							}
							@Override
							public void onImageDownloadErr(int code, String name) {
							}
						});
			} else {
				showToast("商品信息获取失败，请重试");
			}
			break;
		case URL.CMD.UpdateGoodsApi:
			rbUpdateGood = JsonUtil.objectFromJson(responseJson,
					ResponseBean.class);
			if (rbUpdateGood != null && rbUpdateGood.getCode() == 1) {
				showToast("商品信息修改成功");
				finish();
			} else {
				showToast("商品信息修改失败，请重试!");
			}
			break;
		}
	}

	/**
	 * Set in initComponentOnCreate; the comparisons call equals on the constants, so a null action
	 * matches none of them.
	 */
	String action;

	@Override
	public TitleBar initTitlebar() {

		String action = getIntent().getAction();

		if (ACTION_PUBLISH.equals(action)) {

			return TitlebarFactory.createRightTextBtnTitlebar(this, "发布商品",
					"发布", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The kind is checked first, then name, stock, original price, current
							// price and description.
							if (currentSelectKind == null) {
								showToast("请选择分类");
								return;
							}
							// 商品类别id
							int goodTypeId = currentSelectKind.getGoodTypeId();

							String goodName = nameET.getText().toString();
							if (TextUtils.isEmpty(goodName)) {
								showToast("请输入商品名称");
								return;
							}

							// Stock is sent as raw text; only its presence is checked here.
							String stocknum = stocknumET.getText().toString();
							if (TextUtils.isEmpty(stocknum)) {
								showToast("请输入库存数量");
								return;
							}

							float goodPrice = 0;
							float buyPrice = 0;

							// 商品原价
							String goodPriceStr = yuanjiaET.getText()
									.toString();
							if (TextUtils.isEmpty(goodPriceStr)) {
								showToast("请输入原价");
								return;
							} else {
								try {
									// The text is parsed, rounded to two places through
									// priceFormat and parsed back, so the request carries the
									// rounded price. Any parse failure stops the publish with a
									// toast.
									goodPrice = Float.valueOf(priceFormat
											.format(Float
													.parseFloat(goodPriceStr)));
								} catch (Exception e) {
									e.printStackTrace();
									showToast("商品原价输入格式有误");
									return;
								}
							}

							// 购买价格
							String buyPriceStr = xianjiaET.getText().toString();
							if (TextUtils.isEmpty(buyPriceStr)) {
								showToast("请输入现价");
								return;
							} else {
								try {
									buyPrice = Float.valueOf(priceFormat
											.format(Float
													.parseFloat(buyPriceStr)));
								} catch (Exception e) {
									e.printStackTrace();
									showToast("商品现价输入格式有误");
									return;
								}
							}

							// 商品描述
							String gooddesc = miaoshuEditText.getText()
									.toString();
							if (TextUtils.isEmpty(gooddesc)) {
								showToast("请输入商品描述");
								return;
							}

							// 优惠条件
							String yhtj = yhtjET.getText().toString();

							// The catch hides the progress dialog again if building or sending the
							// request throws before any reply.
							showProgressDialog("正在添加商品，请稍候...");

							try {
								// Argument order here is buyPrice then goodPrice, the reverse of
								// UpdateGoodsApi below.
								HttpRequest.getInstance().AddGoodsApi(
										App.SHID, goodTypeId, goodName,
										buyPrice, goodPrice, yhtj, stocknum,
										gooddesc, picFiles, getHandler());
							} catch (Exception e) {
								hideProgressDialog();
								showToast("商品信息发布失败，请重试");
							}

						}
					});
		}else if(ACTION_MODIFY.equals(action)){
			return TitlebarFactory.createRightTextBtnTitlebar(this, "修改商品",
					"保存", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Saving needs the loaded product, because its goodId identifies the
							// record to update.
							if (mWoSelllerProductGood == null) {
								showToast("加载失败,请重新加载");
								return;
							}
							
							String goodName = nameET.getText().toString();
							if (TextUtils.isEmpty(goodName)) {
								showToast("请输入商品名称");
								return;
							}

							String stocknum = stocknumET.getText().toString();
							if (TextUtils.isEmpty(stocknum)) {
								showToast("请输入库存数量");
								return;
							}

							float goodPrice = 0;
							float buyPrice = 0;

							// 商品原价
							String goodPriceStr = yuanjiaET.getText()
									.toString();
							if (TextUtils.isEmpty(goodPriceStr)) {
								showToast("请输入原价");
								return;
							} else {
								try {
									goodPrice = Float.valueOf(priceFormat
											.format(Float
													.parseFloat(goodPriceStr)));
								} catch (Exception e) {
									e.printStackTrace();
									showToast("商品原价输入格式有误");
									return;
								}
							}

							// 购买价格
							String buyPriceStr = xianjiaET.getText().toString();
							if (TextUtils.isEmpty(buyPriceStr)) {
								showToast("请输入现价");
								return;
							} else {
								try {
									buyPrice = Float.valueOf(priceFormat
											.format(Float
													.parseFloat(buyPriceStr)));
								} catch (Exception e) {
									e.printStackTrace();
									showToast("商品现价输入格式有误");
									return;
								}
							}

							// 商品描述
							String gooddesc = miaoshuEditText.getText()
									.toString();
							if (TextUtils.isEmpty(gooddesc)) {
								showToast("请输入商品描述");
								return;
							}

							// 优惠条件
							String yhtj = yhtjET.getText().toString();

							
							// An empty picture-id list is always sent with the update.
							List<Integer> goodPictureId = new ArrayList<Integer>();
							
							showProgressDialog("正在修改商品，请稍候...");
							// Uses typeid, which comes from the loaded product or the kind dialog,
							// rather than currentSelectKind.
							HttpRequest.getInstance().UpdateGoodsApi(
									mWoSelllerProductGood.getGoodId() , App.SHID , typeid ,
									goodName , goodPrice , buyPrice , yhtj , stocknum ,
									gooddesc , goodPictureId , picFiles , getHandler());
						}
					});
		} else if (ACTION_PUBLISH_TUANGOU.equals(action)) {
			return TitlebarFactory.createRightTextBtnTitlebar(this, "发布团购",
					"发布", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// 团购价格
							float buyPrice = 0;
							String buyPriceStr = xianjiaET.getText()
									.toString();
							if (TextUtils.isEmpty(buyPriceStr)) {
								showToast("请输入现价");
								return;
							} else {
								try {
									buyPrice = Float.parseFloat(buyPriceStr);
								} catch (Exception e) {
									e.printStackTrace();
									showToast("商品现价输入格式有误");
									return;
								}
							}
							
							//团购开始时间
							String starttime = tuangouStartTimeText.getText().toString();
							//团购结束时间
							String endtime = tuangouEndTimeText.getText().toString();
							// Both times are required; this code does not compare their order.
							if(isStrNull(starttime)) {
								showToast("请选择团购发布时间");
								return;
							}
							
							if(isStrNull(endtime)) {
								showToast("请选择团购结束时间");
								return;
							}
							
							showProgressDialog("正在发布团购，请稍候...");
							// The product comes from the goodId extra and the shop from the
							// current user.
							HttpRequest.getInstance().AddPrefersApi(
									getIntent().getIntExtra("goodId", 0) ,
									App.getApp().getCurrentUser().getShop() , buyPrice ,
									starttime , endtime , getHandler());

						}
					});
		} else if (ACTION_MODIFY_TUANGOU.equals(action)) {
			return TitlebarFactory.createRightTextBtnTitlebar(this, "编辑团购",
					"修改", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Editing needs the loaded group-buy, which supplies goodId, while
							// preferId comes from the intent extra.
							if(  mWoSelllerReadyPerferResponseBean == null) {
								showToast("加载失败，请重试");
								return;
							}
							
							// 团购价格
							float buyPrice = 0;
							String buyPriceStr = xianjiaET.getText()
									.toString();
							if (TextUtils.isEmpty(buyPriceStr)) {
								showToast("请输入现价");
								return;
							} else {
								try {
									buyPrice = Float.parseFloat(buyPriceStr);
								} catch (Exception e) {
									e.printStackTrace();
									showToast("商品现价输入格式有误");
									return;
								}
							}
							
							//团购开始时间
							String starttime = tuangouStartTimeText.getText().toString();
							//团购结束时间
							String endtime = tuangouEndTimeText.getText().toString();
							if(isStrNull(starttime)) {
								showToast("请选择团购发布时间");
								return;
							}
							
							if(isStrNull(endtime)) {
								showToast("请选择团购结束时间");
								return;
							}
							
							showProgressDialog("正在修改团购，请稍候...");
							HttpRequest.getInstance().UpdateOnePreferApi(
									getIntent().getIntExtra("preferId", 0) ,
									mWoSelllerReadyPerferResponseBean.getGoodId() ,
									buyPrice , starttime , endtime , getHandler());
						}
					});

		}
		// Reached for any action other than the four constants.
		return null;
	}
}
