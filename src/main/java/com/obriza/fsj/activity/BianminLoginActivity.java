/*
 * Login screen. It prefills the username from App's current user and requires both fields before
 * sending UserLoginDoApi. On a response code of 1 it stores the user in App with the
 * remember-password choice and opens VendorManage for that user's vendor id. The title-bar
 * register button opens VendorRegistActivity for a result, passing on the area id and shop name,
 * and the username it returns fills the name field.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class BianminLoginActivity extends BaseActivity implements View.OnClickListener{

	EditText nameEt,pwdEt;
	CheckBox rememberPwd;
	Button loginBtn;
	
	/**
	 * Taken from the launching intent and only passed on to the registration screen.
	 */
	int areaid=0;
	String shopName="";
	
	/**
	 * The registration screen must finish with RESULT_CODE_REGIST for its username to be accepted
	 * here.
	 */
	public static final int REQUEST_CODE_REGIST = 1;
	public static final int RESULT_CODE_REGIST = 2;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		nameEt = (EditText)findView(R.id.nameEt);
		pwdEt = (EditText)findView(R.id.pwdEt);
		rememberPwd = (CheckBox)findView(R.id.rememberPwd);
		loginBtn = (Button)findView(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		
		final Bundle data = getIntent().getExtras();
		if (data != null) {
			// getInt gives 0 when the extra is absent.
			areaid = data.getInt("areaid");
			shopName = data.getString("shopName");
		}
	
		UserResponseBean  urb = App.getApp().getCurrentUser();
		if(urb != null){
		   	nameEt.setText(urb.getCustomer().getBusinname());
		   	rememberPwd.setChecked(urb.isAutoLogin());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match and data must be present; focus then moves to the password so only
		// it is left to type.
		if(requestCode == REQUEST_CODE_REGIST && resultCode == RESULT_CODE_REGIST && data!=null){
			String username = data.getStringExtra("username");
			nameEt.setText(username);
			pwdEt.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		if(v==loginBtn){
			clickLogin();
		}
	}

	private void clickLogin() {
		String name=this.getTextFromTextView(nameEt);
		String pwd=this.getTextFromTextView(pwdEt);
		if(isStrNull(name) || isStrNull(pwd)){
			showToast("请输入完整登录信息");
		}else{
			showProgressDialog("正在登录，请稍候...");
			HttpRequest.getInstance().UserLoginDoApi(name, pwd, getHandler());
		}
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd,responseJson);
		switch (cmd) {
		case URL.CMD.UserLoginDoApi:
			hideProgressDialog();
			UserResponseBean urb = JsonUtil.objectFromJson(responseJson, UserResponseBean.class);
			// Success requires a parsed body with code 1; anything else shows the failure toast.
			if(urb!=null && urb.getCode() == 1){
				showToast("登录成功");
				// The remember flag and the logged-in state are set on the user object before App
				// receives it.
				urb.setAutoLogin(rememberPwd.isChecked());
				urb.setLogin(true);
				App.getApp().setUser(urb);
				// Clears HomePageActivity's static firstLogin flag.
				HomePageActivity.firstLogin = false;

				Intent intent = new Intent(this.getContext(), VendorManage.class);
				intent.putExtra("vendorid", urb.getCustomer().getVendorid());
				this.startActivity(intent);
			}else{
				showToast("登录失败，请重试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.bianmin_login;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "用户登录","注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BianminLoginActivity.this.getContext(), VendorRegistActivity.class);
				intent.putExtra("areaid", areaid);
				intent.putExtra("shopName", shopName);
				// Started for a result so that onActivityResult receives the registered username.
				startActivityForResult(intent, REQUEST_CODE_REGIST);
			}
		});
	}
}
