/*
 * Lets the user write a short phrase and either publish it as new or edit an existing one, with
 * the mode chosen by the intent action. initComponentOnCreate reads "businid" from the extras. In
 * modify mode it also requests the stored phrase. A successful reply fills mPhraseItem and the
 * text field. The title bar's right button sends an add or an update request, depending on the
 * action. onHttpResponse handles the replies. On success it sets RESULT_ADD_PRODUCT and finishes,
 * so the calling list can reload. In modify mode, saving works only after the load reply has
 * arrived.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.PhraseItem;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WoPhraseResponseBean;
import com.obriza.fsj.response.WoSelllerReadyPerferResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class ShopPhrase extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code set after a successful add or update; ShopPhraseActivity reloads its list only
	 * when it receives this code for its own request.
	 */
	public static final int RESULT_ADD_PRODUCT = 1;

	/**
	 * These actions pick the mode in both initTitlebar and initComponentOnCreate; an intent with
	 * any other action gets no title bar and sends no request.
	 */
	public static final String ACTION_PUBLISH = "com.obriza.fsj.Publish";
	public static final String ACTION_MODIFY = "com.obriza.fsj.Modify";
	public static final String ACTION_PUBLISH_TUANGOU = "com.obriza.fsj.PublishTuangou";
	public static final String ACTION_MODIFY_TUANGOU = "com.obriza.fsj.ModifyTuangou";


	Uri destUri = null;
	String action;
	ImageDownloader mImageDownloader;

	/**
	 * Count of chosen pictures; the confirm button in dialog lowers it by one for each image
	 * removed.
	 */
	int picFilesSize = 0;

	/**
	 * businId comes from the "businid" extra and is sent with both the add and the update request.
	 */
	int businId = 0, goodId = 0;

	EditText contextET;

	WoSelllerReadyPerferResponseBean mWoSelllerReadyPerferResponseBean;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shop_phrase_publish;
	}

	@Override
	public TitleBar initTitlebar() {
		// Only the publish and modify actions build a title bar; every other action falls through
		// to the null return at the end.
		String action = getIntent().getAction();
		if (ACTION_PUBLISH.equals(action)) {
			return TitlebarFactory.createRightTextBtnTitlebar(this, "发布信息",
					"发布", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The phrase text is checked before any request, so empty input only
							// shows a toast and the progress dialog never opens.
							String context  = contextET.getText().toString();
							if (TextUtils.isEmpty(context)) {
								showToast("请输入常用语");
							} else {
								showProgressDialog("正在添加常用语，请稍候...");
								// If the call throws, the progress dialog opened just above is
								// hidden again, so the screen is not left blocked, and a failure
								// toast is shown.
								try {
									HttpRequest.getInstance().AddPhraseApi(businId,context , getHandler());
								} catch (Exception e) {
									hideProgressDialog();
									showToast("常用语发布失败，请重试");

								}

							}
						}
					}) ;
		} else if (ACTION_MODIFY.equals(action)) {
			return TitlebarFactory.createRightTextBtnTitlebar(this, "修改信息",
					"保存", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// mPhraseItem is set only by a successful ViewForUpdatePhraseApi
							// reply, so pressing save before that reply sends nothing.
							if (mPhraseItem == null) {
								showToast("加载失败,请重新加载");
							} else {
								String context  = contextET.getText().toString();
								if (TextUtils.isEmpty(context)) {
									showToast("请输入常用语");
								} else {
									showProgressDialog("正在修改常用语，请稍候...");
									// The update uses the pid of the loaded item, not the "pid"
									// extra, together with businId and the edited text.
									HttpRequest.getInstance().UpdatePhraseApi(mPhraseItem.getPid(), businId, context, getHandler());
								}

							}
						}
					});
		}
		return null;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //删除已选择的产品图片
    protected void dialog(final ImageView img , final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认刪除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                img.setImageBitmap(null);
                img.setOnClickListener(null);
                img.setVisibility(View.GONE);
                picFilesSize--;
			}
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create();
        builder.show();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {

	}


	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {


		contextET = (EditText)findView(R.id.contextET);



		action = getIntent().getAction();
		Bundle data  = getIntent().getExtras();
		if (data  !=null) {
			 // Bundle.getInt gives 0 when "businid" is missing, so businId stays 0 in that case.
			 businId  = data.getInt("businid");
		}

		if (ACTION_PUBLISH.equals(action)) {
			
		} else if (ACTION_MODIFY.equals(action)) {
			showProgressDialog("正在加载商品信息，请稍候");
			// With no "pid" extra this is 0, and that 0 is what gets sent with businId.
			int pid = getIntent().getIntExtra("pid", 0);
			HttpRequest.getInstance().ViewForUpdatePhraseApi(pid,businId, getHandler());

		} else if (ACTION_PUBLISH_TUANGOU.equals(action)) {
			showProgressDialog("正在加载商品信息，请稍候");
			// Both tuangou actions only send a load request here; their replies reach
			// onHttpResponse like every other command.
			int goodId = getIntent().getIntExtra("goodId", 0);
			HttpRequest.getInstance().ViewForUpdateGoodsApi(goodId,
					App.getApp().getCurrentUser().getShop(), getHandler());
		} else if (ACTION_MODIFY_TUANGOU.equals(action)) {
			showProgressDialog("正在加载团购信息，请稍候");
			int preferId = getIntent().getIntExtra("preferId", 0);
			HttpRequest.getInstance().ViewForUpdateOnePreferApi(preferId,
					getHandler());
		}
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// The progress dialog is hidden for every reply before the command is checked, so each
		// request that opened it also closes it.
		hideProgressDialog();

		switch (cmd) {
		case URL.CMD.AddPhraseApi:
		{
			try {
				// A code of 1 counts as success. A reply with another code keeps the screen open
				// for a retry, but a parse exception shows the same toast and closes the screen.
				ResponseBean  rbAdd = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
				if (rbAdd != null  &&  rbAdd.getCode() == 1) {

					showToast("常用语添加成功!");
					setResult(RESULT_ADD_PRODUCT);
					finish();

				}else {
					showToast("常用语添加失败，请重试");
				}
			} catch (Exception e) {
				showToast("常用语添加失败，请重试");
				finish();
			}
		}

			break;
		case URL.CMD.UpdatePhraseApi: {
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			// On failure the screen stays open with the edited text, so the user can press save
			// again.
			if (rb !=null  && rb.getCode() == 1) {
				showToast("常用语修改成功");
				setResult(RESULT_ADD_PRODUCT);
				finish();
			}else {
				showToast("常用语修改失败，请重试!");
			}

		}
			break;

		case URL.CMD.ViewForUpdatePhraseApi: {
			WoPhraseResponseBean rb = JsonUtil.objectFromJson(
					responseJson, WoPhraseResponseBean.class);
			if (rb != null  &&  rb.getCode() == 1) {
				// Storing the item here is what lets the save button send an update, since the
				// save button checks this field first.
				mPhraseItem = rb.getPhrase();
				contextET.setText(rb.getPhrase().getContext());

			} else {
				showToast("信息获取失败，请重试");
			}

		}
			break;

		default:
			break;
		}

	}
	/**
	 * Phrase loaded in modify mode; it stays null until a successful load reply arrives.
	 */
	PhraseItem mPhraseItem;

}
