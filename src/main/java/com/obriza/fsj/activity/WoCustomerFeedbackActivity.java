/*
 * Collects feedback text and submits it from the title bar's right button. Empty input only shows
 * a toast. Otherwise a progress dialog opens and AddFeedBackApi is sent along with the customer's
 * business name. The reply comes back into onHttpResponse, which closes the dialog and shows a
 * success or failure toast.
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

public class WoCustomerFeedbackActivity extends BaseActivity {

    EditText fankuiET;

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        fankuiET = (EditText) findView(R.id.fankuiET);

    }

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_customer_feedback;
    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        switch (cmd) {
            case URL.CMD.AddFeedBackApi:
                //----------------------------用户反馈---------------------------------//
            {
                hideProgressDialog();
                ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
                // A null bean, or any code other than 1, is reported as a failure. Nothing clears
                // the field in either case, so the same text can be submitted again.
                if (rb != null && rb.getCode() == 1) {
                    showToast("提交成功");
                } else {
                    showToast("提交失败，请重试");
                }
            }
            break;
        }
    }

    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createRightTextBtnTitlebar(this, "用户反馈", "提交", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String content = getTextFromTextView(fankuiET);
                if (isStrNull(content)) {
                    showToast("请输入反馈内容");
                } else {
                    showProgressDialog("正在提交，请稍候...");
                    // The reply comes back through getHandler into onHttpResponse under
                    // AddFeedBackApi, where the progress dialog opened just above is closed.
                    HttpRequest.getInstance().AddFeedBackApi(content, App.getApp().getCurrentUser().getCustomer().getBusinname(), getHandler());
                }
            }
        });
    }

}
