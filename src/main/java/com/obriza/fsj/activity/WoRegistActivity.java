/*
 * Registration form that sends the name, password, nickname and chosen account type through
 * AddCustomerApi. The two toggle buttons set rootnum, which goes out with the request and is also
 * handed back in the result. On a code 1 reply it calls setResult with
 * WoLoginActivity.RESULT_CODE_REGIST and finishes. The login page's onActivityResult then fills in
 * the name and selects the matching type.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class WoRegistActivity extends BaseActivity implements
		View.OnClickListener {

	Button radioGeren, radioShangjia;

	EditText userNameET, nickNameET, pwdET, pwdReInputET;

	Button registBtn;

	// 用户类型（普通用户、商家）
	// 商家：1、普通用户：4
	int rootnum = 4;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_regist;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "注册");
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		radioGeren = (Button) findView(R.id.radioGeren);
		radioShangjia = (Button) findView(R.id.radioShangjia);
		registBtn = (Button) findView(R.id.registBtn);
		userNameET = (EditText) findView(R.id.userNameET);
		nickNameET = (EditText) findView(R.id.nickNameET);
		pwdET = (EditText) findView(R.id.pwdET);
		pwdReInputET = (EditText) findView(R.id.pwdReInputET);

		radioGeren.setOnClickListener(this);
		radioShangjia.setOnClickListener(this);
		registBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == radioGeren) {
			// Each toggle sets rootnum and both backgrounds together. The mapping matches
			// WoLoginActivity: the geren button means 4 and the shangjia button means 1.
			rootnum = 4;
			radioGeren.setBackgroundResource(R.drawable.empty);
			radioShangjia.setBackgroundResource(R.drawable.wo_select_right);
		} else if (v == radioShangjia) {
			rootnum = 1;
			radioGeren.setBackgroundResource(R.drawable.wo_select_left);
			radioShangjia.setBackgroundResource(R.drawable.empty);
		} else if (v == registBtn) {
			registCustomer();
		}
	}

	private void registCustomer() {
		String username = userNameET.getText().toString();
		String password = pwdET.getText().toString();
		String rePassword = pwdReInputET.getText().toString();
		String nickname = nickNameET.getText().toString();

		// TextUtils.isEmpty only catches null and "", so input made only of spaces, such as " ",
		// passes and is sent as typed.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(rePassword)
				|| TextUtils.isEmpty(nickname)) {
			showToast("请输入完整信息");
			return;
		}

		// The check is exact, so case and spaces count. Only the password is sent; the confirm
		// field is not.
		if (!password.equals(rePassword)) {
			showToast("两次输入的密码不一致，请检查");
			return;
		}

		showProgressDialog("正在注册，请稍候...");
		HttpRequest.getInstance().AddCustomerApi(username, password, nickname,
				rootnum, getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// The dialog is hidden for every command, before the switch, so a failed parse also closes
		// it.
		hideProgressDialog();

		switch (cmd) {
		case URL.CMD.AddCustomerApi: // 用户注册

			final UserResponseBean urb = JsonUtil.objectFromJson(responseJson,
					UserResponseBean.class);
			if (urb == null || urb.getCode() != 1) {
				// When the reply parsed but its code is not 1, the server's message is shown. When
				// parsing returned null, the generic text is shown instead.
				showToast(urb != null ? urb.getMessage() : "注册失败，请重试");
				return;
			} else {
				showToast("注册成功");

				// 注册成功后，把帐号信息返回给登录页
				Intent data = new Intent();
				// The name and password come from the server's customer record in the reply. The
				// rootnum extra is this screen's own choice, not a value read from the reply.
				data.putExtra("username", urb.getCustomer().getBusinname());
				data.putExtra("userpwd", urb.getCustomer().getBusinpassword());
				data.putExtra("rootnum", rootnum);
				// The result code must equal WoLoginActivity.RESULT_CODE_REGIST, or the login page
				// ignores the data.
				setResult(WoLoginActivity.RESULT_CODE_REGIST, data);
				finish();
			}

			break;
		}
	}


}
