/*
 * Lets the customer replace the head image. The current picture is downloaded on start, and
 * tapping the header opens a menu to take or pick a photo through CameraController. Results come
 * back to onActivityResult in rounds: the photo's Uri is passed to RoActivity, result codes 125
 * and 124 start clipping through ClipPicUtil, and the clip result is shown and uploaded. A
 * successful upload reply stores the returned image URL in the current user, where
 * WoCustomerActivity reads it on its next resume.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.UpdateHeadpicResponseBean;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.ui.CustomVerticalMenu;
import com.obriza.fsj.util.CameraController;
import com.obriza.fsj.util.ClipPicUtil;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.io.File;

public class WoCustomerModifyHeadPic extends BaseActivity implements View.OnClickListener{
    LinearLayout titleLayout;
    ImageView icon;
    CustomVerticalMenu mCustomVerticalMenu;
    Button paizhao;
    Button xuanqu;
    Button cancel;
    ImageDownloader mImageDownloader;
    /**
     * Builds the camera and gallery pages and keeps the camera output Uri, which onActivityResult
     * reads back for request code 1.
     */
    CameraController mCameraController;
    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        titleLayout = (LinearLayout) findView(R.id.titleLayout);
        icon = (ImageView) findView(R.id.icon);
        mCustomVerticalMenu = (CustomVerticalMenu) findView(R.id.mCustomVerticalMenu);
        paizhao = (Button) findView(R.id.paizhao);
        xuanqu = (Button) findView(R.id.xuanqu);
        cancel = (Button) findView(R.id.cancel);

        titleLayout.setOnClickListener(this);
        paizhao.setOnClickListener(this);
        xuanqu.setOnClickListener(this);
        cancel.setOnClickListener(this);

        mImageDownloader=new ImageDownloader();
        mCameraController = new CameraController(getContext());

        // The head image is downloaded only once here. After an upload, the icon is set straight
        // from the clipped bitmap instead.
        loadheadImg();
    }

    private void loadheadImg(){
        String headImage = App.getApp().getCurrentUser().getCustomer().getHeadImage();
        // A null or empty URL skips the download and leaves the icon as the layout set it.
        if(!isStrNull(headImage)){
            mImageDownloader.downLoadImage(headImage, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
                    icon.setImageBitmap(bitmap);
                }

                @Override
                public void onImageDownloadErr(int code, String fileName) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleLayout) {
            mCustomVerticalMenu.show();
        } else if (v == paizhao) {
            mCameraController.gotoTakePhotoPage(this);
            mCustomVerticalMenu.hide();
        } else if (v == xuanqu) {
            mCameraController.gotoChoosePhotoPage(this);
            mCustomVerticalMenu.hide();
        } else if (v == cancel) {
            mCustomVerticalMenu.hide();
        }
    }
    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        switch (cmd) {
            case URL.CMD.UpdateHeadImageForShopApi:
                //----------------------------更新商家或客户头像---------------------------------//
            {
                hideProgressDialog();
                // On code 1, the new URL from the reply is written into the current user's
                // customer, and the same bean is handed back to setUser.
                UpdateHeadpicResponseBean rb = JsonUtil.objectFromJson(responseJson, UpdateHeadpicResponseBean.class);
                if (rb != null && rb.getCode() == 1) {
                    showToast("头像修改成功");
                    String headImage = rb.getHeadImage();
                    UserResponseBean user = App.getApp().getCurrentUser();
                    user.getCustomer().setHeadImage(headImage);
                    App.getApp().setUser(user);
                } else {
                    showToast("头像修改失败，请重试");
                }
            }
            break;
        }
    }

    /**
     * Shared between onActivityResult rounds. It is set when a photo comes back for request 1 or
     * 2, and read when result code 125 arrives to start clipping. It stays null until a photo has
     * come back.
     */
    Uri destUri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are checked before result codes, so a result of 125 or 124 is acted on
        // only when the request code is none of the clip code, 1 or 2.
        if(requestCode == ClipPicUtil.REQUEST_CODE_CLIP){
            //为我的页面选择头像返回数据
            Bitmap bitmap = ClipPicUtil.getBitmap(this);
            if(bitmap != null){
                icon.setImageBitmap(bitmap);
                showProgressDialog("正在上传头像，请稍候...");
                // Sends the business id and the clipped file held by ClipPicUtil. The icon already
                // shows the new picture before the server answers, and a failed reply only shows a
                // toast.
                HttpRequest.getInstance().UpdateHeadImageForShopApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), ClipPicUtil.getFile(), getHandler());
            }else{
                showToast("照片获取失败，请重试");
            }
        }else if (requestCode == 1 || requestCode == 2) {
            // 2: picked from gallery, 1: taken with the camera
            if (2 == requestCode) {
                if (data == null) {
                    return;
                }
                destUri = data.getData();
            } else if (1 == requestCode) {
                // A cancelled camera wrote no photo, so nothing is started.
                if (resultCode != RESULT_OK) {
                    return;
                }
                destUri = mCameraController.getUri();
            }
            // The chosen Uri goes to RoActivity as image/jpeg, started for result with request
            // code 123.
            Intent intent = new Intent(this, RoActivity.class);
            intent.setDataAndType(destUri, "image/jpeg");
            startActivityForResult(intent, 123);

        } else if (resultCode == 125) {
            ClipPicUtil.gotoClipHead(this, destUri);
        }else if (resultCode == 124) {
            // This branch clips a fixed file named temp.jpg in the external storage root, not
            // destUri.
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            Uri uri = Uri.fromFile(picture);

            ClipPicUtil.gotoClipHead(this,uri);
        }
    }

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_customer_modify_head;
    }

    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createCustomBackTitlebar(this, "修改头像");
    }
}
