/*
 * Books a group-buy offer. The title bar's submit button reads the phone number typed into the
 * form and sends it with the logged-in user's business id and the goodId extra. A successful reply
 * shows a toast, opens the user's orders through App and closes this screen. A failed reply leaves
 * the form open for another try.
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
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;

public class TuangouYudingActivity extends BaseActivity {
	
	EditText editText;
	
	@Override
	public void onHttpResponse(int cmd, String responseJson){
		super.onHttpResponse(cmd, responseJson);
		
		switch (cmd) {
		case URL.CMD.AddShopCartForPreferApi:
			// Hides the progress dialog shown on submit, whether the booking succeeded or failed.
			hideProgressDialog();
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if(rb == null || rb.getCode() != 1){
				showToast("预定失败，请重试");
			}else{
				showToast("预定成功");
				App.getApp().gotoMyOrders();
				// finish runs after gotoMyOrders, so the booking form is closed rather than left
				// under the orders screen.
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "团购预定", "提交",new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String tel = editText.getText().toString();
				// The request is sent only when a user is logged in and Utils.isPhone accepts the
				// text. Otherwise the form stays open with a toast.
				if(!App.getApp().isLogin()){
					showToast("请先登录后再操作");
				}else if(Utils.isPhone(tel)){
					showProgressDialog("正在预定，请稍候...");
					// goodId falls back to 0 when the caller did not pass it.
					HttpRequest.getInstance().AddShopCartForPreferApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), getIntent().getIntExtra("goodId", 0), tel, getHandler());
				}else{
					showToast("您输入的手机号码格式有误");
				}
			}
		});
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.tuangou_yuding;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		editText = (EditText) findView(R.id.editText);
	}

}
