/*
 * Lets the seller enter a name for a new goods type and sends it, with the current user's shop,
 * through AddGoodTypeApi. On a success code it sets RESULT_ADD_FENLEI and closes; on failure it
 * stays open with the text kept so the seller can try again.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 卖家中显示添加商类别的界面
 * 
 */
public class WoSellerSelectKindAddNewKindActivity extends BaseActivity {
	/** 回传码 */
	public static final int RESULT_ADD_FENLEI = 1;

	/**
	 * Its text, with every space removed, becomes the new type name.
	 */
	EditText singleLineEditText;

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_add_new_kind;
	}

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		singleLineEditText = (EditText) findView(R.id.singleLineEditText);
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "增加分类", "增加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes every space, not just leading and trailing ones: " a b " becomes "ab",
				// and a name made only of spaces becomes empty and is rejected.
				String kindName = singleLineEditText.getText().toString().replace(" ", "");
				if (TextUtils.isEmpty(kindName)) {
					showToast("请输入名称");
				} else {
					showProgressDialog("正在添加新分类，请稍候...");
					HttpRequest.getInstance().AddGoodTypeApi(App.getApp().getCurrentUser().getShop(), kindName, getHandler());
				}
			}
		});
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Hidden before the switch, so the dialog closes on any reply, whether it succeeds or
		// fails.
		hideProgressDialog();
		switch (cmd) {
		// 添加分类
		case URL.CMD.AddGoodTypeApi:
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rb != null && rb.getCode() == 1) {
				showToast("分类添加成功");
				// RESULT_ADD_FENLEI is the value WoSellerSelectKindManage checks for.
				setResult(RESULT_ADD_FENLEI);
				finish();
			} else {
				showToast("分类添加失败");
			}
			break;
		}
	}
}
