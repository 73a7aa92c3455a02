/*
 * Test screen with one button that sends a customer login request using fixed values.
 * onHttpResponse writes the result into a text view. For the login reply and two other commands,
 * the raw JSON text is shown. For AddCustomerApi, only the parsed nickname is shown.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.JsonUtil;

public class TestIO extends BaseActivity {

    Button request;
    TextView value;

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.test_io;
    }

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        request = (Button) findViewById(R.id.request);
        value = (TextView) findViewById(R.id.value);

        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This dialog is closed in onHttpResponse when any reply arrives.
                showProgressDialog("稍等");

                HttpRequest.getInstance().CustomerLoginDoApi("demo_user", "PASSWORD_PLACEHOLDER", getHandler());

            }
        });
    }

    @Override
    public TitleBar initTitlebar() {
        return null;
    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);

        // The dialog is hidden for every command; replies not listed below leave the text view
        // unchanged.
        hideProgressDialog();
        switch (cmd) {

            case URL.CMD.ViewShopDetailByShopIdApi:
                value.setText(responseJson);
                break;

            case URL.CMD.AddMerchantappApi:
                value.setText(responseJson);
                break;

            case URL.CMD.AddCustomerApi :
            {
                // For this reply only the customer's nickname is shown, not the raw text; a reply
                // without a customer shows nothing.
                UserResponseBean urb = JsonUtil.objectFromJson(responseJson, UserResponseBean.class);
                if (urb != null && urb.getCustomer() != null) {
                    value.setText(urb.getCustomer().getNickname());
                }
            }


                break;
            case URL.CMD.CustomerLoginDoApi:
                value.setText(responseJson);
                break;


            default:
                break;

        }


    }
}
