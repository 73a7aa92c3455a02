/*
 * Registers a vendor account and then logs it in immediately. areaid and shopName are read from
 * the launching intent. registCustomer validates the form and sends AddVendorApi. When that reply
 * succeeds, onHttpResponse calls gotologin, which reuses the username and password fields stored
 * during registration. A successful login stores the user in App, opens VendorManage with the
 * vendor id, returns the username to the caller through setResult and finishes.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class VendorRegistActivity extends BaseActivity implements View.OnClickListener{
   
    Button radioShangjia;
    Button registBtn;

    EditText userNameET;
    EditText nickNameET;// 昵称
    EditText pwdET;
    EditText pwdReInputET;

    /**
     * Starts at 4; tapping radioShangjia sets it to 1.
     */
    int rootnum = 4;
    int areaid = 0;// 服务区域
    String shopName = "";// 商家名称
    String username = "";// 注册用户的用户名
    String password = "";// 注册用户密码
    
    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.vendor_regist;
    }

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        radioShangjia = (Button) findView(R.id.radioShangjia);
        registBtn = (Button) findView(R.id.registBtn);
        userNameET = (EditText) findView(R.id.userNameET);
        nickNameET = (EditText) findView(R.id.nickNameET);
        pwdET = (EditText) findView(R.id.pwdET);
        pwdReInputET = (EditText) findView(R.id.pwdReInputET);

        radioShangjia.setOnClickListener(this);
        registBtn.setOnClickListener(this);

        Bundle data = getIntent().getExtras();
        // Without extras, areaid stays 0 and shopName stays "", and that areaid is sent with the
        // registration.
        if(data!=null){
            areaid = data.getInt("areaid");
            shopName = data.getString("shopName");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == radioShangjia) {
            // Clearing the button background is the only visible feedback for this choice.
            rootnum = 1;
            radioShangjia.setBackgroundResource(R.drawable.empty);
        } else if (v == registBtn) {
            registCustomer();
        }
    }

    private void registCustomer() {
        // Kept in fields rather than locals because gotologin reads them later, after the
        // asynchronous registration reply has arrived.
        username = userNameET.getText().toString();
        password = pwdET.getText().toString();
        String rePassword = pwdReInputET.getText().toString();
        String nickname = nickNameET.getText().toString();
        // All four fields are required; TextUtils.isEmpty only rejects empty text, so input made
        // of spaces passes.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(rePassword)
                || TextUtils.isEmpty(nickname)) {
            showToast("请输入完整信息");
        } else if (!password.equals(rePassword)) {
            showToast("两次输入的密码不一致，请检查");
        } else {
            showProgressDialog("正在注册，请稍候...");
            HttpRequest.getInstance().AddVendorApi(username, password,
                    nickname, areaid, getHandler());
        }
    }

    /**
     * Logs in with the credentials captured by registCustomer. The reply arrives as UserLoginDoApi.
     */
    public void gotologin() {
        HttpRequest.getInstance().UserLoginDoApi(username, password,getHandler());
    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        hideProgressDialog();
        // AddVendorApi is the registration reply, and success chains straight into login. A reply
        // that cannot be parsed shows no toast.
        if(cmd==URL.CMD.AddVendorApi){
            UserResponseBean urb = JsonUtil.objectFromJson(responseJson, UserResponseBean.class);
            if (urb != null && urb.getCode() ==  1) {
                showToast("注册成功");
                gotologin();
            } else if (urb != null) {
                showToast(urb.getMessage());
            }
        }else if(cmd==URL.CMD.UserLoginDoApi){
            hideProgressDialog();
            UserResponseBean urb = JsonUtil.objectFromJson(responseJson, UserResponseBean.class);
            if (urb != null && urb.getCode() ==  1) {
                // The user is marked as logged in before being stored as the app-wide user.
                urb.setLogin(true);
                App.getApp().setUser(urb);

                // Cleared so HomePageActivity treats the next visit as not the first login.
                HomePageActivity.firstLogin = false;
                Intent intent = new Intent(this,VendorManage.class);
                intent.putExtra("vendorid", urb.getCustomer().getVendorid());
                startActivity(intent);
                // The result is set before finish so the calling screen receives the registered
                // username along with RESULT_CODE_REGIST.
                setResult(BianminLoginActivity.RESULT_CODE_REGIST, new Intent().putExtra("username", username));

                finish();
            } else if (urb != null) {
                showToast(urb.getMessage());
            }
        
        }
    }
    
    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createCustomBackTitlebar(this, "注册");
    }
}
