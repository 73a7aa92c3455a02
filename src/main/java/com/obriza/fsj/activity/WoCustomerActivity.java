/*
 * Shows the signed-in customer's account screen. It binds the menu rows, puts the business name in
 * the user-name row, and starts the matching activity when a row is tapped. The head image is
 * fetched again on every onResume, so a picture changed on the head-picture screen shows when the
 * user comes back. An intent extra can send the user straight on to the orders screen while this
 * one is being built. Logging out goes through a confirmation dialog that clears the login flags,
 * drops the app's user and switches the navigation module.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.domain.UserInfo;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.ui.RoundCornerItem;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * Every row and the logout button share this activity as click listener, and onClick tells them
 * apart by comparing the view against the bound fields.
 */
public class WoCustomerActivity extends BaseChildActivity implements View.OnClickListener {

    LinearLayout titleLayout;
    ImageView icon;
    RoundCornerItem itemUserName;
    RoundCornerItem itemModifyPwd;
    RoundCornerItem itemMyOrder;
    RoundCornerItem itemMyFavorite;
    RoundCornerItem itemMyPoint;
    RoundCornerItem itemOther;
    Button logout;
    RoundCornerItem itemMyPrize;
    RoundCornerItem itemShopcart;
    /**
     * Created once while the screen is built and reused by every download in onResume, so it must
     * be set before loadhearIcon first runs.
     */
    ImageDownloader mImageDownloader;
    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        titleLayout = (LinearLayout) findView(R.id.titleLayout);
        icon = (ImageView) findView(R.id.icon);
        itemUserName = (RoundCornerItem) findView(R.id.itemUserName);
        itemModifyPwd = (RoundCornerItem) findView(R.id.itemModifyPwd);
        itemMyOrder = (RoundCornerItem) findView(R.id.itemMyOrder);
        itemMyFavorite = (RoundCornerItem) findView(R.id.itemMyFavorite);
        itemMyPoint = (RoundCornerItem) findView(R.id.itemMyPoint);
        itemOther = (RoundCornerItem) findView(R.id.itemOther);
        logout = (Button) findView(R.id.logout);
        itemMyPrize = (RoundCornerItem) findView(R.id.itemMyPrize);
        itemShopcart = (RoundCornerItem) findView(R.id.itemShopcart);

        itemMyPrize.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        itemModifyPwd.setOnClickListener(this);
        itemMyOrder.setOnClickListener(this);
        itemMyFavorite.setOnClickListener(this);
        itemMyPoint.setOnClickListener(this);
        itemOther.setOnClickListener(this);
        logout.setOnClickListener(this);
        itemShopcart.setOnClickListener(this);
        itemUserName.setOnClickListener(this);
        mImageDownloader = new ImageDownloader();

        // Reads the current user's customer without a null check, so the screen expects a
        // logged-in user. The name row is filled only here, so a name changed elsewhere appears
        // only when this activity is built again.
        UserInfo user = App.getApp().getCurrentUser().getCustomer();
        itemUserName.setContent(user.getBusinname());

        // Runs after every view is bound, so the orders screen it may start opens on top of a
        // finished screen and Back returns here.
        jumpPageOnCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, which picks up a head image URL that the head-picture
        // screen stored in the current user.
        loadhearIcon();
    }

    /**
     * 在onCreate回调中跳转到指定页面
     */
    private void jumpPageOnCreate() {
        LogFsj.i("jumpPageOnCreate");
        // The bundle is null when the launching intent carried no extras, and then nothing
        // happens. Only the exact value woCustomerToMyOrders under moduleData starts the orders
        // screen. Because equals is called on the constant, a missing key is simply no match.
        Bundle data = getIntent().getExtras();
        LogFsj.i("jumpPageOnCreate data = " + data);
        if (data != null) {
            String flag = data.getString("moduleData");
            LogFsj.i("jumpPageOnCreate flag = " + flag);
            if ("woCustomerToMyOrders".equals(flag)) {
                Intent intent;
                intent = new Intent(getContext(), WoCustomerMyOrdersActivity.class);
                startActivity(intent);
            }
        }
    }

    private void loadhearIcon(){
        // The download answers through the listener. On success the bitmap replaces the icon, and
        // on error the icon keeps whatever it showed before.
        mImageDownloader.downLoadImage(App.getApp().getCurrentUser().getCustomer().getHeadImage(),new ImageDownloader.OnImageDownloadListener() {
            @Override
            public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
                icon.setImageBitmap(bitmap);
            }

            @Override
            public void onImageDownloadErr(int code, String fileName) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v==logout){
            // Only the confirm button gets a listener. The cancel button passes null, so choosing
            // it runs no logout code.
            showChoiceDialog("提示", "您需要退出登录吗?", "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserResponseBean urb = App.getApp().getCurrentUser();
                    // Both flags are cleared on the bean itself before the app's user is set to
                    // null, so any other holder of that same object also sees them false.
                    urb.setLogin(false);
                    urb.setAutoLogin(false);
                    App.getApp().setUser(null);
                    App.getApp().groupListener.switchModule(R.id.naviWo, null);
                }
            }, "取消", null);
        }else if(v==titleLayout){
            // The picture picked on the head-picture screen shows here later through the reload in
            // onResume.
            Intent intent;
            intent = new Intent(getContext(), WoCustomerModifyHeadPic.class);
            startActivity(intent);

        }else if(v==itemModifyPwd){
            Intent intent;
            intent = new Intent(getContext(), WoCustomModifyPwdActivity.class);
            startActivity(intent);
        }else if(v==itemMyOrder){
            Intent intent;
            intent = new Intent(getContext(), WoCustomerMyOrdersActivity.class);
            startActivity(intent);
        }else if(v==itemMyFavorite){
            Intent intent;
            intent = new Intent(getContext(), WoCustomerMyFavoritesActivity.class);
            startActivity(intent);
        }else if(v==itemMyPoint){
            Intent intent;
            intent = new Intent(getContext(), WoCustomerMyPointActivity.class);
            startActivity(intent);
        }else if(v==itemOther){
            Intent intent;
            intent = new Intent(getContext(), WoCustomerOther.class);
            startActivity(intent);
        }else if(v==itemMyPrize){
            Intent intent;
            intent = new Intent(getContext(), WoCustomerMyJiangpin.class);
            startActivity(intent);
        }else if(v==itemShopcart){
            Intent intent;
            intent = new Intent(getContext(), ShangjiaShopcartActivity.class);
            startActivity(intent);
        }else if(v==itemUserName){
            Intent intent;
            intent = new Intent(getContext(), WoSellerInfo.class);
            // This is the only target that gets an extra: the title string the user-info screen is
            // opened with.
            intent.putExtra("title","修改用户信息");
            startActivity(intent);
        }
    }

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_customer;
    }

    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createCustomBackTitlebar(this, "我");
    }

}
