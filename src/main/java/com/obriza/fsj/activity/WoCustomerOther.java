/*
 * Shows a "me / other" menu with the customer's name and avatar, the app version, and five items.
 * The items call the merchant, open feedback, share the app, open about, and check for updates. An
 * update check requests the system config and saves it through SystemConfigData. It then redraws
 * the new-version marker and, if canUpdate allows, shows the update dialog. Sharing uses the Umeng
 * controller field, and onActivityResult passes SSO authorization results back to it.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.data.SystemConfigData;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.SystemConfigResponseBean;
import com.obriza.fsj.ui.RoundCornerItem;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.Share;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.UpdateUtil;
import com.obriza.fsj.util.Utils;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

/**
 * 我-其他 
 */
public class WoCustomerOther extends BaseActivity implements View.OnClickListener{
	
	ImageView icon;
	TextView name;
	RoundCornerItem bangzuzhongxin,yonghufankui,gaosupengyou,guanyuwomen,jianchagengxin;

	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
        icon = (ImageView) findView(R.id.icon);
        name = (TextView) findView(R.id.name);
        bangzuzhongxin=(RoundCornerItem) findView(R.id.bangzuzhongxin);
        yonghufankui=(RoundCornerItem) findView(R.id.yonghufankui);
        gaosupengyou=(RoundCornerItem) findView(R.id.gaosupengyou);
        guanyuwomen=(RoundCornerItem) findView(R.id.guanyuwomen);
        jianchagengxin=(RoundCornerItem) findView(R.id.jianchagengxin);
        
        bangzuzhongxin.setOnClickListener(this);
        yonghufankui.setOnClickListener(this);
        gaosupengyou.setOnClickListener(this);
        guanyuwomen.setOnClickListener(this);
        jianchagengxin.setOnClickListener(this);
        
        name.setText(App.getApp().getCurrentUser().getCustomer().getBusinname());
        
        // The version label is the app's version name with a "v" in front.
        jianchagengxin.setContent("当前版本 v"+Utils.getAppVersionName());
        // At startup the marker comes from whatever config was saved earlier, before any network
        // check.
        refereshNewVersion();
        
        new ImageDownloader().downLoadImage(App.getApp().getCurrentUser().getCustomer().getHeadImage(), new ImageDownloader.OnImageDownloadListener() {
			@Override public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
				icon.setImageBitmap(bitmap);
			}
			@Override public void onImageDownloadErr(int code, String fileName) {
				
			}
		});
	}
	
	/**
	 * 是否需要更新版本
	 */
	private void refereshNewVersion() {
		// This can only add the marker; nothing here removes it.
		if(SystemConfigData.canUpdate(getContext())){
			jianchagengxin.setRightDrawable(R.drawable.newversion);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==bangzuzhongxin){
			// The dial happens only after the user confirms, using the phone number from the saved
			// config.
			showChoiceDialog("确认", "是否拨通商家电话", "拨打", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					Utils.callTel(getContext(), SystemConfigData.getTelephone());
				}
			}, "取消", null);
		}else if(v==yonghufankui){
			Intent intent=new Intent(getContext(), WoCustomerFeedbackActivity.class);
			startActivity(intent);
		}else if(v==gaosupengyou){
			// Sharing goes through the mController field declared further down.
			Share.addWXQQPlatformForApp(this, mController);
		}else if(v==guanyuwomen){
			Intent intent=new Intent(getContext(), AboutUsActivity.class);
			startActivity(intent);
		}else if(v==jianchagengxin){
			//检查更新
			loadSystemConfig();
		}
	}

	
	
	
	/**
	 * 从网络加载
	 */
	private void loadSystemConfig() {
		// The dialog is closed when the ViewSysConfigApi reply arrives.
		showProgressDialog("正在检查，请稍候...");
		HttpRequest.getInstance().ViewSysConfigApi(getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		// Only ViewSysConfigApi is handled; other cmd values are ignored.
		switch (cmd) {
		case URL.CMD.ViewSysConfigApi: // 系统配置
			hideProgressDialog();
			SystemConfigResponseBean scrb=JsonUtil.objectFromJson(responseJson, SystemConfigResponseBean.class);
			// On a parse failure or a code other than 1, the method returns without a message.
			if(scrb==null || scrb.getCode()!=1){
				return;
			}
			
			//保存数据
			SystemConfigData.saveSystemConfig(scrb.getConfig());
			// The marker is checked again after saving, so it reflects the new config.
			refereshNewVersion();
			
			if(SystemConfigData.canUpdate(getContext())){
				// The version and URL shown come from the config that was just saved.
				UpdateUtil.getInstance().showChooseUpdateDialog(getContext(), 
						SystemConfigData.getAndroidVersion(), SystemConfigData.getAndroidURL());
			}
			break;
	    }
	}

	/**
	 * The field is set up when the object is built, so it already exists for onClick and
	 * onActivityResult.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);


	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_customer_other;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "其他");
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
