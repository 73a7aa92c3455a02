/*
 * Edits the shop's nickname: the Save button in the title bar sends the space-stripped name for
 * the current business id, and a successful reply writes that same name into App's current user.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class WoSellerModifyNickNameActivity extends BaseActivity{
	EditText nicknameET;
	/** The name last sent, kept for the reply. */
	String nickName;
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_modify_nickname;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		nicknameET = (EditText) findView(R.id.nicknameET);
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Every reply closes the dialog opened by the save button.
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.UpdateNickNameForShopApi:
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			// Only code 1 counts; any other code or a null parse result leaves App's user
			// unchanged.
			if (rb != null && rb.getCode() == 1) {
				showToast("昵称修改成功");
				UserResponseBean user = App.getApp().getCurrentUser();
				// Writes the name sent into App's user so WoSellerInfo picks it up in onResume.
				user.getCustomer().setNickname(nickName);
				App.getApp().setUser(user);
			}else {
				showToast("昵称修改失败，请重试");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "修改昵称"
				, "保存"
				, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// replace removes every space, inner ones too, so "a b" is sent as "ab",
						// and input made only of spaces is caught as empty below.
						nickName = getTextFromTextView(nicknameET).replace(" ", "");
						if (isStrNull(nickName)) {
							showToast("请输入昵称");
						}else {
							showProgressDialog("正在修改昵称，请稍候...");
							HttpRequest.getInstance().UpdateNickNameForShopApi(
									App.getApp().getCurrentUser().getCustomer().getBusinid()
									, nickName
									,getHandler());
						}
					}
				});
	}
}
