/*
 * Lets the current user change their password. The user fills in the old password, the new
 * password and a repeat of the new one. The title bar's save button checks the fields and sends
 * UpdatePasswordApi. onHttpResponse then hides the progress dialog and shows a success or failure
 * toast, and the screen stays open in both cases.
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

public class WoCustomModifyPwdActivity extends BaseActivity {

    
    
    /**
     * These fields are read only when save is tapped.
     */
    EditText oldPwdET;
    EditText newPwdET;
    EditText reNewPwdET;
    
    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_custom_modify_pwd;
    }
    
    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        oldPwdET = (EditText) findView(R.id.oldPwdET);
        newPwdET = (EditText) findView(R.id.newPwdET);
        reNewPwdET = (EditText) findView(R.id.reNewPwdET);
    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        switch (cmd) {
        case URL.CMD.UpdatePasswordApi:
            // Only this command hides the progress dialog; other commands fall to default and
            // leave it untouched.
            hideProgressDialog();
            
            ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
            // Success needs a parsed reply with code 1; an unparsable reply counts as failure.
            if (rb != null && rb.getCode() == 1) {
                showToast("密码修改成功!");
            } else {
                showToast("密码修改失败，请重试");
            }
            
            break;

        default:
            break;
        }
    }

    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createRightTextBtnTitlebar(this, "修改密码",
                "保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oldPwd = getTextFromTextView(oldPwdET);
                        String newPwd = getTextFromTextView(newPwdET);
                        String reNewPwd = getTextFromTextView(reNewPwdET);
                        
                        // The checks run in order: every field filled, then the two new entries
                        // match, then the new password differs from the old one. Only the first
                        // failing check shows its toast.
                        if (isStrNull(oldPwd) || isStrNull(newPwd) || isStrNull(reNewPwd)) {
                            showToast("请完整信息后再修改!");
                        } else if (!newPwd.equals(reNewPwd)) {
                            showToast("两次输入的新密码不一致!");
                        } else if (oldPwd.equals(newPwd)) {
                            showToast("新密码不能和旧密码相同!");
                        } else {
                            //提交数据，编辑
                            showProgressDialog("正在修改密码，请稍候");
                            // New password comes before old in the argument list. The account name
                            // comes from getCurrentUser's customer businname.
                            HttpRequest.getInstance().UpdatePasswordApi(
                                    App.getApp().getCurrentUser().getCustomer().getBusinname(),
                                    newPwd, oldPwd, getHandler());
                        }
                        
                    }
                });
    }
}
