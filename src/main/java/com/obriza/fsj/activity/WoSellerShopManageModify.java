/*
 * One screen for editing a single shop field, or for showing grade information, chosen by the
 * launching Intent's action. initLayoutResourceOnCreate uses the action to pick a single-line,
 * multi-line or grade layout. initComponentOnCreate then looks up whichever views that layout
 * contains and fills the text field with the "value" extra. initTitlebar uses the same action to
 * build the right-hand button. For the editable fields, that button rejects empty input with a
 * toast, or returns the text under "data" with a result code for that field and finishes.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * 修改信息
 *
 */
public class WoSellerShopManageModify extends BaseActivity{
	
	/**
	 * Passed to setResult so the launching screen can tell which field the returned "data" extra
	 * belongs to.
	 */
	public static final int RESULT_CODE_MODIFY_NAME=1;
	public static final int RESULT_CODE_MODIFY_ADDRESS=2;
	public static final int RESULT_CODE_MODIFY_TEL=3;
	public static final int RESULT_CODE_MODIFY_XIANGQING=4;
	public static final int RESULT_CODE_MODIFY_ZHAOPIN=5;
	public static final int RESULT_CODE_MODIFY_GRADE=6;

	/**
	 * Compared with getIntent().getAction() in both initLayoutResourceOnCreate and initTitlebar,
	 * so one action picks both the layout and the button behaviour.
	 */
	public static final String MODIFY_NAME="com.obriza.fsj.ModifyName";
	public static final String MODIFY_ADDRESS="com.obriza.fsj.ModifyAddress";
	public static final String MODIFY_TEL="com.obriza.fsj.ModifyTel";
	public static final String MODIFY_XIANGQING="com.obriza.fsj.ModifyXiangqing";
	public static final String MODIFY_ZHAOPIN="com.obriza.fsj.ModifyZhaopin";
	public static final String MODIFY_GRADE="com.obriza.fsj.ShowGrade";
	public static final String MODIFY_ADD_PRODUCT_KIND="com.obriza.fsj.AddProductKind";

	/**
	 * Each layout contains only some of these views, so findView may leave any of them null; this
	 * is why initComponentOnCreate checks each one.
	 */
	EditText singleLineEditText;
	EditText multiLineEditText;
	WebView webviewgrade;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		singleLineEditText=(EditText)findView(R.id.singleLineEditText);
		multiLineEditText=(EditText)findView(R.id.multiLineEditText);
		webviewgrade=(WebView)findView(R.id.webviewgrade);
		// The same starting value is copied into whichever text field the layout has.
		String initValue=getIntent().getStringExtra("value");
		//初始化WebView及设置属性
		if(webviewgrade!=null){
			// The setting is applied before loadUrl so the loaded page can run its scripts.
			webviewgrade.getSettings().setJavaScriptEnabled(true);
			//加载等级信息页面gradeinfo.jsp进行显示
			webviewgrade.loadUrl(URL.getHttpUrl() + "gradeinfo.jsp");
		}
		if(singleLineEditText!=null){
			singleLineEditText.setText(initValue);
			// Places the cursor after the prefilled text so typing continues at the end.
			singleLineEditText.setSelection(singleLineEditText.getText().length());
		}
		if(multiLineEditText!=null){
			multiLineEditText.setText(initValue);
			multiLineEditText.setSelection(multiLineEditText.getText().length());
		}
	}

	@Override
	public int initLayoutResourceOnCreate() {
		// Single-line is the default; the chain below overrides it for the multi-line and grade
		// actions.
		int layout=R.layout.wo_seller_shop_manager_modify_singleline;
		String action=getIntent().getAction();
		if(MODIFY_ADDRESS.equals(action)||MODIFY_TEL.equals(action)||MODIFY_NAME.equals(action)){
			layout=R.layout.wo_seller_shop_manager_modify_singleline;
		}else if(MODIFY_XIANGQING.equals(action)){
			layout=R.layout.wo_seller_shop_manager_modify_multiline;
		}else if(MODIFY_ZHAOPIN.equals(action)){
			layout=R.layout.wo_seller_shop_manager_modify_multiline;
		}else if(MODIFY_ADD_PRODUCT_KIND.equals(action)){
			layout=R.layout.wo_seller_shop_manager_modify_singleline;
		}else if(MODIFY_GRADE.equals(action)){
			layout=R.layout.wo_seller_shop_manager_gradeinfo;
		}else{
			layout=0;
		}
		return layout;
	}

	@Override
	public TitleBar initTitlebar() {
		// Stays null when the action matches none of the known constants.
		TitleBar titleBar=null;
		String action=getIntent().getAction();
		if(MODIFY_ADDRESS.equals(action)){
			titleBar=TitlebarFactory.createRightTextBtnTitlebar(this, "地址", "保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text=getTextFromTextView(singleLineEditText);
					// Empty input keeps the screen open with a toast; only non-empty text is
					// returned.
					if(isStrNull(text)){
						showToast("请输入地址");
					}else{
						Intent intent = new Intent();
						intent.putExtra("data", text);
						// The result code tells the caller that this is the address; finish() then
						// hands the result back.
						setResult(RESULT_CODE_MODIFY_ADDRESS, intent);
						finish();
					}
				}
			});
		}else if(MODIFY_TEL.equals(action)){
			titleBar=TitlebarFactory.createRightTextBtnTitlebar(this, "电话", "保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text=getTextFromTextView(singleLineEditText);
					if(isStrNull(text)){
						showToast("请输入电话");
					}else{
						Intent intent = new Intent();
						intent.putExtra("data", text);
						setResult(RESULT_CODE_MODIFY_TEL, intent);
						finish();
					}
				}
			});
		}else if(MODIFY_NAME.equals(action)){
			titleBar=TitlebarFactory.createRightTextBtnTitlebar(this, "名称", "保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text=getTextFromTextView(singleLineEditText);
					if(isStrNull(text)){
						showToast("请输入名称");
					}else{
						Intent intent = new Intent();
						intent.putExtra("data", text);
						setResult(RESULT_CODE_MODIFY_NAME, intent);
						finish();
					}
				}
			});
		}else if(MODIFY_XIANGQING.equals(action)){
			titleBar=TitlebarFactory.createRightTextBtnTitlebar(this, "详情介绍", "保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The multi-line actions read multiLineEditText, because their layout provides
					// that field instead of the single-line one.
					String text=getTextFromTextView(multiLineEditText);
					if(isStrNull(text)){
						showToast("请输入详情介绍");
					}else{
						Intent intent = new Intent();
						intent.putExtra("data", text);
						setResult(RESULT_CODE_MODIFY_XIANGQING, intent);
						finish();
					}
				}
			});
		}else if(MODIFY_ZHAOPIN.equals(action)){
			titleBar=TitlebarFactory.createRightTextBtnTitlebar(this, "招聘信息", "保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text=getTextFromTextView(multiLineEditText);
					if(isStrNull(text)){
						showToast("请输入招聘信息");
					}else{
						Intent intent = new Intent();
						intent.putExtra("data", text);
						setResult(RESULT_CODE_MODIFY_ZHAOPIN, intent);
						finish();
					}
				}
			});
		}else if(MODIFY_GRADE.equals(action)){
			titleBar=TitlebarFactory.createRightTextBtnTitlebar(this, "商户等级信息", "返回", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The grade screen only displays the page, so its button just closes the
					// screen without setting a result.
					finish();
				}
			});
		}else if(MODIFY_ADD_PRODUCT_KIND.equals(action)){
			titleBar=TitlebarFactory.createRightTextBtnTitlebar(this, "增加分类", "增加", new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		return titleBar;
	}

}
