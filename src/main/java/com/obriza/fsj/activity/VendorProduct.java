/*
 * Runs one form screen in four modes chosen by the intent action: publish a product, edit a
 * product, publish a group-buy (tuangou) offer, or edit one. initComponentOnCreate wires the views
 * and, in every mode but plain publish, starts an HTTP load; the reply comes back through
 * onHttpResponse, which fills the form and downloads the product's pictures. A photo passes
 * through onActivityResult three times: camera or gallery, then RoActivity, then the clip screen,
 * which adds a bitmap to the flow layout and records its file in picFiles. picFiles and
 * picFilesSize are shared by the photo flow, the delete dialog and the submit listeners built in
 * initTitlebar, which send the form through HttpRequest.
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

public class VendorProduct extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent actions that select the screen's mode. initComponentOnCreate, onClick and
	 * initTitlebar each compare the intent's action against them.
	 */
	public static final String ACTION_PUBLISH = "com.obriza.fsj.Publish";
	public static final String ACTION_MODIFY = "com.obriza.fsj.Modify";
	public static final String ACTION_PUBLISH_TUANGOU = "com.obriza.fsj.PublishTuangou";
	public static final String ACTION_MODIFY_TUANGOU = "com.obriza.fsj.ModifyTuangou";
	/**
	 * Result code set just before finishing after a successful add or update.
	 */
	public static final int RESULT_ADD_PRODUCT = 1;
	String action;
	LinearLayout addPic;
	LinearLayout tuangouStartTimeLayout, tuangouEndTimeLayout;
	TextView tuangouStartTimeText, tuangouEndTimeText;
	EditText nameET;
	EditText yuanjiaET;
	EditText miaoshuEditText;
	PhotoHorizontalFlowLayout mPhotoHorizontalFlowLayout;
	CustomVerticalMenu mCustomVerticalMenu;
	Button paizhao, xuanqu, cancel;
	CameraController mCameraController;
	Uri destUri = null;
	Bitmap bmp;
	/**
	 * Formats a price with at most two decimals. Locale.US fixes '.' as the separator, so
	 * Float.valueOf can parse the output on any device locale.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
	/**
	 * Keys are "img" plus slot position + 1 ("img1", "img2", ...). A deleted picture keeps its key
	 * with a null value, so size() can be larger than the number of pictures still shown.
	 */
	Map<String, File> picFiles = new HashMap<String, File>();
	/**
	 * Count of pictures still shown. It is kept apart from picFiles.size() because deletes leave
	 * null entries in the map.
	 */
	int picFilesSize;
	WoSelllerReadyPerferResponseBean mWoSelllerReadyPerferResponseBean;
	ImageDownloader mImageDownloader;
	WoSelllerProductGood mWoSelllerProductGood;
	List<WoSellerProductManageOther> types;
	WoSellerProductManageOther woSellerProductManageSelect;
	int typeid;
	/**
	 * vid is read from the "vid" extra and is 0 when absent. It is sent with the product load, add
	 * and update requests.
	 */
	int vid = 0, goodId = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the flow layout's pictures and recycles the last decoded bitmap so its memory
		// is freed when the screen closes.
		if (mPhotoHorizontalFlowLayout != null)
			mPhotoHorizontalFlowLayout.clear();
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
	}

	// 删除弹出框
	protected void dialog(final ImageView img, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认刪除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// On confirm, hides the image and frees its slot. It then nulls the map entry
				// under the same "img" + (position + 1) key that onActivityResult used, so
				// position 0 clears "img1".
				img.setImageBitmap(null);
				img.setOnClickListener(null);
				img.setVisibility(View.GONE);
				mPhotoHorizontalFlowLayout.freeSlot(position);
				picFilesSize--;
				String key = new StringBuilder().append("img").append(position + 1).toString();
				picFiles.put(key, null);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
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
		tuangouStartTimeLayout = findView(R.id.tuangouStartTimeLayout);
		tuangouStartTimeText = findView(R.id.tuangouStartTimeText);
		tuangouEndTimeLayout = findView(R.id.tuangouEndTimeLayout);
		tuangouEndTimeText = findView(R.id.tuangouEndTimeText);
		tuangouStartTimeLayout.setOnClickListener(this);
		tuangouEndTimeLayout.setOnClickListener(this);

		nameET = findView(R.id.nameET);
		yuanjiaET = findView(R.id.yuanjiaET);
		addPic = findView(R.id.addPic);
		miaoshuEditText = findView(R.id.miaoshuEditText);
		mPhotoHorizontalFlowLayout = findView(R.id.mPhotoHorizontalFlowLayout);
		mPhotoHorizontalFlowLayout.setCallBcak(new PhotoHorizontalFlowLayout.CallBcak() {

			@Override
			public void onClick(ImageView imageView, int position) {
				// Pictures cannot be deleted in either group-buy mode.
				if (!"com.obriza.fsj.PublishTuangou".equals(action) && !"com.obriza.fsj.ModifyTuangou".equals(action))
					dialog(imageView, position);
			}
		});
		mCustomVerticalMenu = findView(R.id.mCustomVerticalMenu);
		paizhao = findView(R.id.paizhao);
		xuanqu = findView(R.id.xuanqu);
		cancel = findView(R.id.cancel);
		paizhao.setOnClickListener(this);
		xuanqu.setOnClickListener(this);
		cancel.setOnClickListener(this);
		addPic.setOnClickListener(this);

		mCameraController = new CameraController(getContext());

		action = getIntent().getAction();
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// getInt returns 0 when "vid" is missing.
			vid = data.getInt("vid");
		}

		if (ACTION_PUBLISH.equals(action)) {
			// 新发布商品，无需加载数据
		} else if (ACTION_MODIFY.equals(action)) {
			showProgressDialog("正在加载商品信息，请稍候");
			// This local goodId is used only for the request; the goodId field is left at 0.
			int goodId = getIntent().getIntExtra("goodId", 0);
			HttpRequest.getInstance().ViewForUpdateWaresApi(goodId, vid, getHandler());
		} else if (ACTION_PUBLISH_TUANGOU.equals(action)) {
			tuangouStartTimeLayout.setVisibility(View.VISIBLE);
			tuangouEndTimeLayout.setVisibility(View.VISIBLE);
			showProgressDialog("正在加载商品信息，请稍候");
			int goodId = getIntent().getIntExtra("goodId", 0);
			// The group-buy load sends the current user's shop instead of vid.
			HttpRequest.getInstance().ViewForUpdateGoodsApi(goodId, App.getApp().getCurrentUser().getShop(), getHandler());

		} else if (ACTION_MODIFY_TUANGOU.equals(action)) {
			tuangouStartTimeLayout.setVisibility(View.VISIBLE);
			tuangouEndTimeLayout.setVisibility(View.VISIBLE);
			showProgressDialog("正在加载团购信息，请稍候");
			int preferId = getIntent().getIntExtra("preferId", 0);
			HttpRequest.getInstance().ViewForUpdateOnePreferApi(preferId, getHandler());
		}
		// The downloader is used later by the ViewForUpdateWaresApi response to fetch the
		// product's pictures.
		mImageDownloader = new ImageDownloader();
	}

	@Override
	public void onClick(View v) {
		if (v == addPic) {
			if ("com.obriza.fsj.PublishTuangou".equals(action) || "com.obriza.fsj.ModifyTuangou".equals(action)) {
				showToast("发布团购不能添加照片 !");
			} else {
				// Blocks only when the map holds exactly one entry and one picture is still shown.
				// After that picture is deleted, picFilesSize is 0 and the menu opens again. A
				// product loaded with two pictures has size() 2, so the menu also opens.
				if (picFiles != null && picFiles.size() == 1 && picFilesSize == 1)
					showToast("最多拍1张照片");
				else
					mCustomVerticalMenu.show();
			}
		} else if (v == paizhao) {
			// The camera and gallery replies come back to onActivityResult as request 1 or 2.
			mCameraController.gotoTakePhotoPage(VendorProduct.this);
			mCustomVerticalMenu.hide();
		} else if (v == xuanqu) {
			mCameraController.gotoChoosePhotoPage(VendorProduct.this);
			mCustomVerticalMenu.hide();
		} else if (v == cancel) {
			mCustomVerticalMenu.hide();
		} else if (v == tuangouStartTimeLayout) {
			// The picked time is written into the text view, and the group-buy submit reads it
			// back from there.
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

	/**
	 * Decodes in two passes. The first reads only the image bounds; BitmapUtil.computeSampleSize
	 * then turns them, with minSideLength and maxNumOfPixels, into a sample size for the real
	 * decode. Returns null when the file does not exist.
	 */
	public static Bitmap getBitmapBySdPath(String pathName, int minSideLength, int maxNumOfPixels) {
		Bitmap bitmap = null;
		File file = new File(pathName);
		if (file == null || !file.exists())
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 这个参数设置为true才有效，
		bitmap = BitmapFactory.decodeFile(pathName, opts);

		opts.inSampleSize = BitmapUtil.computeSampleSize(opts, minSideLength, maxNumOfPixels);
		opts.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
		bitmap = BitmapFactory.decodeFile(pathName, opts);
		return bitmap;
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

		File file;
		Bitmap bitmap;
		switch (requestCode) {

		// 裁剪后的照片
		case ClipPicUtil.REQUEST_CODE_CLIP:
			// The clipped bitmap is recycled at once; only the clipped file on disk is used below.
			bitmap = ClipPicUtil.getBitmap(this);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
			file = ClipPicUtil.getFile();
			if (file.exists()) {
				// With no pictures shown, the layout and map are reset, so leftover null entries
				// are dropped and new keys start from the first slot again.
				if (picFilesSize == 0) {
					mPhotoHorizontalFlowLayout.removeAll();
					picFilesSize = 0;
					picFiles.clear();
				}
				// Decodes with no minimum side and a 6000-pixel cap to keep the preview small.
				bmp = getBitmapBySdPath(file.getAbsolutePath(), -1, 6000);
				// addPic returns the slot the bitmap went into, and that slot names the map key.
				int position = mPhotoHorizontalFlowLayout.addPic(bmp);
				picFilesSize++;
				String key = new StringBuilder().append("img").append(position + 1).toString();
				picFiles.put(key, file);
			} else
				showToast("照片获取失败，请重试");
			break;
		// Gallery (2) and camera (1) results both go through RoActivity before clipping. A gallery
		// result without data, or a cancelled camera, is ignored.
		case 2:
		case 1:

			if (2 == requestCode) {
				if (null == data) {
					return;
				}
				destUri = data.getData();

			} else if (1 == requestCode) {
				if (resultCode != RESULT_OK) {
					return;
				}
				destUri = mCameraController.getUri();
			}

			Intent intent = new Intent(this, RoActivity.class);
			intent.setDataAndType(destUri, "image/jpeg");
			// RoActivity's reply falls into default, where it is told apart by result code rather
			// than request code.
			startActivityForResult(intent, 123);

			break;
		default:
			// 旋转页面返回后进入裁剪
			if (resultCode == 125) {
				// Result 125 clips the picture that was just taken or picked.
				ClipPicUtil.gotoClipWare(this, destUri);
			} else if (resultCode == 124) {
				// Result 124 clips temp.jpg in the root of external storage instead of destUri.
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				Uri uri = Uri.fromFile(picture);
				ClipPicUtil.gotoClipWare(this, uri);
			}
			break;
		}

	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.vendor_product_publish;
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// The progress dialog is hidden for every reply before its command is checked.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.AddWaresApi:
			try {
				ResponseBean rbAdd = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
				if (rbAdd != null && rbAdd.getCode() == 1) {
					showToast("商品添加成功!");
					setResult(RESULT_ADD_PRODUCT);
					finish();
				} else
					showToast("商品添加失败，请重试");
			} catch (Exception e) {
				// Only the add reply guards parsing; on any exception it shows the failure and
				// closes the screen.
				showToast("商品添加失败，请重试");
				finish();
			}

			break;
		case URL.CMD.UpdateWaresApi:
			ResponseBean rbUpdateGood = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rbUpdateGood != null && rbUpdateGood.getCode() == 1) {
				showToast("商品信息修改成功");
				setResult(RESULT_ADD_PRODUCT);
				finish();
			} else {
				showToast("商品信息修改失败，请重试!");
			}
			break;

		// Fills the edit form from the loaded product. In PublishTuangou mode the name, price and
		// description are also made read-only.
		case URL.CMD.ViewForUpdateWaresApi:
			WoSelllerProductResponseBean wsprb = JsonUtil.objectFromJson(responseJson, WoSelllerProductResponseBean.class);
			if (wsprb != null && wsprb.getCode() == 1) {
				if ("com.obriza.fsj.PublishTuangou".equals(action)) {
					nameET.setEnabled(false);
					yuanjiaET.setEnabled(false);
					miaoshuEditText.setEnabled(false);
					nameET.setClickable(false);
					yuanjiaET.setClickable(false);
					miaoshuEditText.setClickable(false);
				}
				mWoSelllerProductGood = wsprb.getGood();
				// 填充界面数据
				nameET.setText(wsprb.getGood().getGoodName());
				yuanjiaET.setText(wsprb.getGood().getGoodPrice() + "");
				miaoshuEditText.setText(wsprb.getGood().getGooddesc());

				// 加载图片
				List<String> imageFiles = new ArrayList<String>();
				// Each server picture is counted in picFilesSize and keyed "img" + the running
				// count. Its file is named by the MD5 of the base URL plus the picture path, with
				// ".jpg", under Utils.IMAGE_PATH.
				for (int i = 0; i < wsprb.getGood().getPictures().size(); i++) {
					picFilesSize++;
					imageFiles.add(wsprb.getGood().getPictures().get(i).getPicture());
					String key = new StringBuilder().append("img").append(picFilesSize).toString();
					String fileName = new StringBuilder().append(Md5Encode.getMD5Str(new StringBuilder().append(URL.getHttpUrl()).append(wsprb.getGood().getPictures().get(i).getPicture())
							.toString())).append(".jpg").toString();
					String filePath = new StringBuilder().append(Utils.IMAGE_PATH).append(fileName).toString();
					picFiles.put(key, new File(filePath));
				}

				// Pictures are requested from index 0 and each bitmap is appended as it arrives.
				// Failed downloads are ignored, so the layout can show fewer pictures than the map
				// holds.
				mImageDownloader.downLoadImageList(0, imageFiles, new ImageDownloader.OnImageDownloadListener() {

					@Override
					public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
						mPhotoHorizontalFlowLayout.addPic(bitmap);
					}

					@Override
					public void onImageDownloadErr(int code, String fileName) {

					}
				});
			} else {
				showToast("商品信息获取失败，请重试");
			}
			break;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		// The action is read from the intent again here, not from the field.
		String action = getIntent().getAction();
		if (ACTION_PUBLISH.equals(action)) {
			// 发布商品，进入这个界面
			return TitlebarFactory.createRightTextBtnTitlebar(this, "发布商品", "发布", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String goodName = nameET.getText().toString();
					if (TextUtils.isEmpty(goodName)) {
						showToast("请输入商品名称");
						return;
					}
					float goodPrice = 0;
					String goodPriceStr = yuanjiaET.getText().toString();
					if (TextUtils.isEmpty(goodPriceStr)) {
						showToast("请输入价格");
						return;
					} else {
						try {
							// Parses, rounds and reparses the price: "12.5" stays 12.5 and "9.999"
							// becomes 10. Text that is not a number throws, which shows the format
							// toast.
							goodPrice = Float.valueOf(priceFormat.format(Float.parseFloat(goodPriceStr)));
						} catch (Exception e) {
							e.printStackTrace();
							showToast("商品价格输入格式有误");
							return;
						}
					}

					String gooddesc = miaoshuEditText.getText().toString();
					if (TextUtils.isEmpty(gooddesc)) {
						showToast("请输入商品描述");
						return;
					}

					showProgressDialog("正在添加商品，请稍候...");
					try {
						// The whole map is sent, including any null entries left by deletes.
						HttpRequest.getInstance().AddWaresApi(vid, goodName, goodPrice, gooddesc, picFiles, getHandler());
					} catch (Exception e) {
						hideProgressDialog();
						showToast("商品信息发布失败，请重试");
					}
				}
			});
		} else if (ACTION_MODIFY.equals(action)) {
			// 修改商品，进入这个界面
			return TitlebarFactory.createRightTextBtnTitlebar(this, "修改商品", "保存", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saving is refused until the product load has filled mWoSelllerProductGood.
					if (mWoSelllerProductGood == null) {
						showToast("加载失败,请重新加载");
					} else {


						String goodName = nameET.getText().toString();
						if (TextUtils.isEmpty(goodName)) {
							showToast("请输入商品名称");
							return;
						}
						float goodPrice = 0;
						String goodPriceStr = yuanjiaET.getText().toString();
						if (TextUtils.isEmpty(goodPriceStr)) {
							showToast("请输入价格");
							return;
						} else {
							try {
								goodPrice = Float.valueOf(priceFormat.format(Float.parseFloat(goodPriceStr)));
							} catch (Exception e) {
								e.printStackTrace();
								showToast("商品价格输入格式有误");
								return;
							}
						}

						String gooddesc = miaoshuEditText.getText().toString();
						if (TextUtils.isEmpty(gooddesc)) {
							showToast("请输入商品描述");
							return;
						}

						// An empty list is sent as the picture ids; the pictures themselves travel
						// in picFiles.
						List<Integer> goodPictureId = new ArrayList<Integer>();

						showProgressDialog("正在修改商品，请稍候...");
						// Updates the product by the id returned from the load, not by the intent
						// extra.
						HttpRequest.getInstance().UpdateWaresApi(mWoSelllerProductGood.getGoodId(), vid, goodName, goodPrice, gooddesc, goodPictureId, picFiles,
								getHandler());
					}

				}
			});
		} else if (ACTION_PUBLISH_TUANGOU.equals(action)) {
			// 发布团购
			return TitlebarFactory.createRightTextBtnTitlebar(this, "发布团购", "发布", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The group-buy price is always sent as 0.
					float buyPrice = 0;
					String starttime = tuangouStartTimeText.getText().toString();
					String endtime = tuangouEndTimeText.getText().toString();

					// Both times must be picked; the text views start empty until the picker
					// writes to them.
					if (isStrNull(starttime)) {
						showToast("请选择团购发布时间");
						return;
					}
					if (isStrNull(endtime)) {
						showToast("请选择团购结束时间");
						return;
					}

					showProgressDialog("正在发布团购，请稍候...");
					// goodId comes from the intent extra (0 if absent), and the shop from the
					// current user.
					HttpRequest.getInstance().AddPrefersApi(getIntent().getIntExtra("goodId", 0), App.getApp().getCurrentUser().getShop(), buyPrice, starttime, endtime, getHandler());
				}
			});
		}

		// ACTION_MODIFY_TUANGOU and any other action fall through to here and get no title bar.
		return null;
	}
}
