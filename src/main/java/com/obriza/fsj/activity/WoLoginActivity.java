/*
 * Login screen that sends the typed name and password through CustomerLoginDoApi. On a code 1
 * reply whose account type agrees with the chosen toggle, it stores the user in App, sets a JPush
 * alias and switches to the naviWo module. The two toggle buttons only set loginType and swap
 * their backgrounds. The registration screen opened from the title bar can set them too, through
 * onActivityResult. Replies arrive in onHttpResponse keyed by command, including the service phone
 * lookup started by the forgot-password link, and each reply branch hides the progress dialog its
 * request opened.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.data.SystemConfigData;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.SystemConfigResponseBean;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.SharePrefrenceManage;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;

public class WoLoginActivity
        extends BaseChildActivity
        implements View.OnClickListener {

    /**
     * Request code for the registration screen. onActivityResult only acts when it comes back
     * together with RESULT_CODE_REGIST, which WoRegistActivity passes to setResult after a
     * successful registration.
     */
    public static final int REQUEST_CODE_REGIST = 1;
    public static final int RESULT_CODE_REGIST = 2;

    /**
     * Account type toggles. They are plain Buttons, so the current choice lives only in loginType
     * and in the background resources set in onClick, initComponentOnCreate and onActivityResult.
     */
    Button radioGeren,
            radioShangjia;

    EditText nameEt,
            pwdEt;

    CheckBox rememberPwd;

    TextView forgetPwd;

    Button loginBtn;

    // 帐号类型（普通用户、商家）
    // 数值为商家：1、普通用户：4
    private int loginType = 4;
    // 为 "1" 时登录成功后关闭本页面
    private String finishFlag = "";

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_login;
    }

    @Override
    public TitleBar initTitlebar() {
        // The right title button opens registration for a result, so the new account's name and
        // type can be filled into this form when it returns.
        return TitlebarFactory.createRightTextBtnTitlebar(this, "用户登录", "注册",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                WoLoginActivity.this.getContext(),
                                WoRegistActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_REGIST);
                    }

                });
    }

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        radioGeren = (Button) findView(R.id.radioGeren);
        radioShangjia = (Button) findView(R.id.radioShangjia);
        nameEt = (EditText) findView(R.id.nameEt);
        pwdEt = (EditText) findView(R.id.pwdEt);
        rememberPwd = (CheckBox) findView(R.id.rememberPwd);
        forgetPwd = (TextView) findView(R.id.forgetPwd);
        loginBtn = (Button) findView(R.id.loginBtn);


        radioGeren.setOnClickListener(this);
        radioShangjia.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Appending "" keeps finishFlag non-null. A missing "aaa" extra becomes "null", so the
            // equals check after login cannot throw.
            finishFlag = data.getString("aaa") + "";
        }

        // Prefills the name and the remember box from the stored user, if there is one; the
        // password field is never refilled here.
        UserResponseBean urb = App.getApp().getCurrentUser();
        if (urb != null) {
            nameEt.setText(urb.getCustomer().getBusinname());
            rememberPwd.setChecked(urb.isAutoLogin());
        }

        // A stored root number of 1 preselects the merchant side. Any other value keeps the
        // default loginType of 4 and the layout's initial backgrounds.
        if(App.getApp().getUserRootNum() == 1){
            radioGeren.setBackgroundResource(R.drawable.wo_select_left);
            radioShangjia.setBackgroundResource(R.drawable.empty);
            loginType = 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_REGIST
                && resultCode == RESULT_CODE_REGIST) {
            if (data != null) {
                // A missing rootnum extra defaults to 4 and selects the ordinary-user side. Any
                // value other than 1 does the same.
                int rootNum = data.getIntExtra("rootnum", 4);
                if (rootNum == 1) {
                    radioGeren
                            .setBackgroundResource(R.drawable.wo_select_left);
                    radioShangjia.setBackgroundResource(R.drawable.empty);
                    loginType = 1;
                } else {
                    radioGeren.setBackgroundResource(R.drawable.empty);
                    radioShangjia
                            .setBackgroundResource(R.drawable.wo_select_right);
                    loginType = 4;
                }
                // The returned name is filled in and focus moves to the password, so only the
                // password still needs typing.
                nameEt.setText(data.getStringExtra("username"));
                pwdEt.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle click sets both backgrounds together, so the pair of buttons stays in step
        // with loginType.
        if (v == radioGeren) {
            radioGeren.setBackgroundResource(R.drawable.empty);
            radioShangjia.setBackgroundResource(R.drawable.wo_select_right);
            loginType = 4;
        } else if (v == radioShangjia) {
            radioGeren.setBackgroundResource(R.drawable.wo_select_left);
            radioShangjia.setBackgroundResource(R.drawable.empty);
            loginType = 1;
        } else if (v == loginBtn) {
            clickLogin();
        } else if (v == forgetPwd) {
            // The service phone comes from the system config request, whose reply arrives as
            // ViewSysConfigApi2.
            showProgressDialog("正在获取服务电话，请稍候...");
            // The reply is handled in the ViewSysConfigApi2 branch of onHttpResponse, which closes
            // this dialog.
            HttpRequest.getInstance().ViewSysConfigApi2(getHandler());
        }
    }

    private void clickLogin() {
        String name = getTextFromTextView(nameEt);
        String pwd = getTextFromTextView(pwdEt);
        // Both fields are required before any request goes out. The dialog shown next is closed in
        // the CustomerLoginDoApi branch.
        if (isStrNull(name) || isStrNull(pwd)) {
            showToast("请输入完整登录信息");
            return;
        }

        showProgressDialog("正在登录，请稍候...");
        HttpRequest.getInstance().CustomerLoginDoApi(name, pwd, getHandler());
    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        // The base class handler runs first for every command; this switch then picks the reply by
        // cmd.
        super.onHttpResponse(cmd, responseJson);
        switch (cmd) {
            case URL.CMD.CustomerLoginDoApi: { // 登录
                // Hidden before parsing, so the dialog also closes on the failure returns below.
                hideProgressDialog();
                final UserResponseBean urb = JsonUtil.objectFromJson(responseJson,
                        UserResponseBean.class);
                if (urb == null || urb.getCode() != 1) {
                    showToast("登录失败，请重试");
                    return;
                } else {
                    // Only the two crossed combinations are rejected: rootNum 4 with loginType 1,
                    // or rootNum 1 with loginType 4. Any other rootNum, for example 2, passes
                    // whichever side is chosen.
                    int rootNum = urb.getCustomer().getRootnum();
                    if ((rootNum == 4 && loginType == 1)
                            || (rootNum == 1 && loginType == 4)) {
                        showToast("用户类型错误，登录失败");
                        return;
                    }
                    // The push alias is the customer's businid turned into a string, so 123
                    // becomes "123". Tags are passed as null.
                    JPushInterface.setAliasAndTags(this,urb.getCustomer().getBusinid()+"",null);
                    showToast("登录成功");
                    // The flags are set before setUser, so the stored user already counts as
                    // logged in; auto-login follows the remember box.
                    urb.setAutoLogin(rememberPwd.isChecked());
                    urb.setLogin(true);
                    App.getApp().setUser(urb);

                    // 账户中有商户信息，商家ID对其赋值
                    if (App.getApp().getCurrentUser().getShop() > 0) {
                        App.SHID = App.getApp().getCurrentUser().getShop();
                    }

                    // Clears HomePageActivity's static firstLogin flag before the module switch
                    // below.
                    HomePageActivity.firstLogin = false;
                    // 登录后，跳转到（我）页面
                    App.getApp().groupListener.switchModule(R.id.naviWo, null);
                    // The module switch happens in either case. Only an "aaa" extra of "1" also
                    // finishes this activity here.
                    if(finishFlag.equals("1")){
                        finish();
                    }

                }
            }
            break;
            case URL.CMD.ViewSysConfigApi2:
                // A parsed reply with code 1 is saved as the system config. Its phone number is
                // written to the "config" preferences before the empty check, so a null or empty
                // number is still stored and then ends the branch without a dialog.
                hideProgressDialog();
                SystemConfigResponseBean scrb = JsonUtil.objectFromJson(responseJson,
                        SystemConfigResponseBean.class);
                if (scrb != null && scrb.getCode() == 1) {
                    SystemConfigData.saveSystemConfig(scrb.getConfig());
                    final String phone = scrb.getConfig().getFindTelephone();
                    SharePrefrenceManage.putString(WoLoginActivity.this, "config", "phone", phone);
                    if (phone == null || phone.equals("")){return;}
                    showChoiceDialog("拨打", "服务电话:" + phone + "?", "确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming dials the number held in the final local phone.
                                    // Cancelling does nothing.
                                    Utils.callTel(getContext(), phone);
                                }
                            }, "取消", null);
                } else {
                    showToast("获取服务电话失败！");
                }
                break;
            case URL.CMD.GetPasswordApi:
                // This branch only hides the dialog and shows the email notice; the response body
                // is not parsed.
                hideProgressDialog();
                showToast("新密码已经发送到邮箱中");
                break;
        }
    }


}
