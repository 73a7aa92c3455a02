/*
 * Shows a shop's name, rating and comment count taken from intent extras, and lets a customer
 * submit a rating and comment for that shop. The title bar's submit button checks the user's role
 * and the comment text before calling AddShopCommentApi with the user id, the shopId extra, the
 * whole-star rating and the text. The reply comes back through getHandler to onHttpResponse, which
 * closes the screen on success or asks the user to retry.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class ShangjiaMyDiscussActivity extends BaseActivity {

	TextView shangjiaName;
	RatingBar ratting;
	TextView alreadyDiscuss;
	RatingBar rattingMy;
	EditText discussET;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		shangjiaName=(TextView) findView(R.id.shangjiaName);
		ratting=(RatingBar) findView(R.id.ratting);
		alreadyDiscuss=(TextView) findView(R.id.alreadyDiscuss);
		rattingMy=(RatingBar) findView(R.id.rattingMy);
		discussET=(EditText) findView(R.id.discussET);
		String shopname= getIntent().getStringExtra("shopname");
		// A missing extra falls back to 0, so the bar shows no stars and the count line reads 0.
		int starNum= getIntent().getIntExtra("startNum", 0);
		int num= getIntent().getIntExtra("num", 0);
		shangjiaName.setText(shopname);
		ratting.setRating(starNum);
		alreadyDiscuss.setText("已经有"+num+"人评论");
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.shangjia_my_discuss;
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.AddShopCommentApi: {
			hideProgressDialog();
			ResponseBean rb = JsonUtil.objectFromJson(responseJson,ResponseBean.class);
			// Only code 1 counts as success. A null bean (unparseable reply) or any other code
			// leaves the screen open so the user can submit again.
			if (rb != null && 1 == rb.getCode()) {
				showToast("评论成功");
				finish();
			} else {
				showToast("评论失败，请重新评论");
			}
		}
			break;
		}
	}
	
	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "发表评论","提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=getTextFromTextView(discussET);
				// Sellers are turned away before the text is checked, so they see the authority
				// toast even when the box is empty.
				if (App.getApp().isCurrentSeller()) {
					App.getApp().showToastOfSellerWithoutAuthority();
				} else {
					if(isStrNull(content)){
						showToast("请输入评论内容后再提交");
					}else{
						showProgressDialog("正在提交,请稍候...");
						// If the launcher gave no shopId, -1 is sent as it is.
						int shopId=getIntent().getIntExtra("shopId", -1);
						// getRating is cast to int, so a half-star choice such as 3.5 is sent as
						// 3.
						HttpRequest.getInstance().AddShopCommentApi(
								App.getApp().getCurrentUser().getCustomer().getBusinid(),
								shopId,
								(int)rattingMy.getRating(),
								content,
								getHandler());
					}
				}
			}
		});
	}
}
