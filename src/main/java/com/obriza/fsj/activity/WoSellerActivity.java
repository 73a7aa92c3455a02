/*
 * Merchant home screen. It sends each entry's click to a management screen, a campaign application
 * or logout. Opening a screen needs no server reply. The two campaign applications post to
 * UpdateShopForApplyApi with the current shop and are answered in onHttpResponse. The head icon is
 * fetched again on every onResume from the current user's customer record. Logout clears the login
 * flags, empties the stored user and switches the app to the naviWo module.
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
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

/**
 * Merchant back office. It expects a logged-in user from App.getApp().getCurrentUser(). Most entries
 * need a shop: getShop() == -1 blocks them with a prompt to complete the shop info, while any
 * other value, including 0, lets them through.
 */
public class WoSellerActivity
        extends BaseChildActivity
        implements View.OnClickListener {

    /**
     * Header area. Tapping it opens WoSellerInfo without the shop check.
     */
    LinearLayout info;
    ImageView icon;
    /**
     * Entry rows. onClick tells them apart by comparing the clicked view to each of these fields.
     */
    TextView dianpuxinxiguanli,
            shangpinleibieguanli,
            shangpinlxinxiguanli,
            xiaoxizhongxin,
            tuangouguanli,
            shenqingcanjiayaoyiyao,
            shenqingcanjiajifenlipinduihuan,
            shangpinyudingguanli,
            yishoushangpingguanli;

    /**
     * Opens a confirm dialog; logout only happens after the user confirms.
     */
    Button logout;

    /**
     * Created in initComponentOnCreate. loadHeadIcon uses it on every onResume, so it must be
     * assigned before the first resume.
     */
    ImageDownloader mImageDownloader;

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_seller;
    }

    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createCustomBackTitlebar(this, "商家后台");
    }

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {

        info = (LinearLayout) findView(R.id.info);
        icon = (ImageView) findView(R.id.icon);

        shangpinleibieguanli = (TextView) findView(R.id.shangpinleibieguanli);
        shangpinlxinxiguanli = (TextView) findView(R.id.shangpinlxinxiguanli);
        xiaoxizhongxin = (TextView) findView(R.id.xiaoxizhongxin);
        tuangouguanli = (TextView) findView(R.id.tuangouguanli);
        shenqingcanjiayaoyiyao = (TextView) findView(R.id.shenqingcanjiayaoyiyao);
        dianpuxinxiguanli = (TextView) findView(R.id.dianpuxinxiguanli);
        shenqingcanjiajifenlipinduihuan = (TextView) findView(R.id.shenqingcanjiajifenlipinduihuan);
        shangpinyudingguanli = (TextView) findView(R.id.shangpinyudingguanli);
        yishoushangpingguanli = (TextView) findView(R.id.yishoushangpingguanli);

        logout = (Button) findView(R.id.logout);

        info.setOnClickListener(this);
        dianpuxinxiguanli.setOnClickListener(this);
        shangpinleibieguanli.setOnClickListener(this);
        shangpinlxinxiguanli.setOnClickListener(this);
        xiaoxizhongxin.setOnClickListener(this);
        tuangouguanli.setOnClickListener(this);
        shenqingcanjiayaoyiyao.setOnClickListener(this);
        shenqingcanjiajifenlipinduihuan.setOnClickListener(this);
        shangpinyudingguanli.setOnClickListener(this);
        yishoushangpingguanli.setOnClickListener(this);
        logout.setOnClickListener(this);

        mImageDownloader = new ImageDownloader();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the icon follows the current user's head image at that moment
        // and not just at creation.
        loadHeadIcon();
    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        // Hidden for every reply, before the switch, including commands this screen does not
        // handle.
        hideProgressDialog();
        switch (cmd) {
            // Both the shake and the score application reply with UpdateShopForApplyApi, so the
            // toast does not say which one succeeded or failed.
            case URL.CMD.UpdateShopForApplyApi: {// 申请参加活动（摇一摇、积分礼品兑换）
                ResponseBean rb = JsonUtil.objectFromJson(responseJson,
                        ResponseBean.class);
                // A null parse and a code other than 1 both lead to the same failure toast.
                if (rb != null && rb.getCode() == 1) {
                    showToast("申请成功!");
                } else {
                    showToast("申请失败，请重试");
                }
            }
            break;
        }
    }

    private void loadHeadIcon() {
        final String headImage = App.getApp().getCurrentUser().getCustomer()
                .getHeadImage();
        // A null or empty head image skips the download, so the icon keeps whatever it already
        // shows.
        if (!isStrNull(headImage)) {
            mImageDownloader.downLoadImage(headImage,
                    new ImageDownloader.OnImageDownloadListener() {
                        @Override
                        public void onImageDownloadOk(int reqCode,
                                                      String imageUrl, Bitmap bitmap) {
                            // The downloaded bitmap is set as delivered. The error callback is
                            // empty, so a failed download also leaves the current image in place.
                            icon.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onImageDownloadErr(int reqCode,
                                                       String imageUrl) {

                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        if (v == info) {
            Intent intent = new Intent(getContext(), WoSellerInfo.class);
            startActivity(intent);
        } else if (v == shangpinleibieguanli) {
            // Each gated branch repeats this same check against -1. The header, shop info and
            // sold-products entries do not check.
            if (App.getApp().getCurrentUser().getShop() == -1) {
                showToast("请完善店铺信息");
            } else {
                Intent intent = new Intent(getContext(),
                        WoSellerSelectKindManage.class);
                startActivity(intent);
            }
        } else if (v == shangpinlxinxiguanli) {
            if (App.getApp().getCurrentUser().getShop() == -1) {
                showToast("请完善店铺信息");
            } else {
                // Fills the global shop id only while it is below 1, so an id already set at login
                // is kept. For example, SHID 0 with shop 7 becomes 7, while SHID 5 stays 5.
                if (App.SHID < 1) {
                    App.SHID = App.getApp().getCurrentUser().getShop();
                }
                Intent intent = new Intent(getContext(),
                        WoSellerProductManage.class);
                startActivity(intent);
            }
        } else if (v == xiaoxizhongxin) {
            if (App.getApp().getCurrentUser().getShop() == -1) {
                showToast("请完善店铺信息");
            } else {
                Intent intent = new Intent(getContext(),
                        WoSellerMessageCenter.class);
                startActivity(intent);
            }
        } else if (v == tuangouguanli) {
            if (App.getApp().getCurrentUser().getShop() == -1) {
                showToast("请完善店铺信息");
            } else {
                Intent intent = new Intent(getContext(),
                        WoSellerTuangouManager.class);
                startActivity(intent);
            }
        } else if (v == shenqingcanjiayaoyiyao) {
            if (App.getApp().getCurrentUser().getShop() == -1) {
                showToast("请完善店铺信息");
            } else {
                // The request only goes out after the user confirms; cancelling sends nothing.
                showChoiceDialog("提示", "是否申请参加摇一摇活动?", "申请",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                showProgressDialog("正在申请，请稍候...");
                                // The same endpoint serves both applications. "shake" selects the
                                // shake campaign, and the reply comes back as
                                // UpdateShopForApplyApi.
                                HttpRequest.getInstance().UpdateShopForApplyApi(
                                        App.getApp().getCurrentUser().getShop(),
                                        "shake", getHandler());
                            }
                        }, "取消", null);
            }
        } else if (v == dianpuxinxiguanli) {
            // Shop info management opens without the shop check, unlike most entries, so it is
            // reachable even when getShop is -1.
            Intent intent = new Intent(getContext(), WoSellerShopManage.class);
            startActivity(intent);
        } else if (v == shenqingcanjiajifenlipinduihuan) {
            if (App.getApp().getCurrentUser().getShop() == -1) {
                showToast("请完善店铺信息");
            } else {
                // Same flow as the shake application: confirm first, then a request for the
                // current shop.
                showChoiceDialog("提示", "是否申请参加积分礼品兑换活动?", "申请",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                showProgressDialog("正在申请，请稍候...");
                                // "score" selects the points gift exchange. The reply is
                                // UpdateShopForApplyApi, the same as for "shake".
                                HttpRequest.getInstance().UpdateShopForApplyApi(
                                        App.getApp().getCurrentUser().getShop(),
                                        "score", getHandler());
                            }
                        }, "取消", null);
            }
        } else if (v == shangpinyudingguanli) {
            if (App.getApp().getCurrentUser().getShop() == -1) {
                showToast("请完善店铺信息");
            } else {
                Intent intent = new Intent(getContext(), WoSellerOrders.class);
                startActivity(intent);
            }
        } else if (v == yishoushangpingguanli) {
            // Sold products also open without the shop check.
            Intent intent = new Intent(getContext(),
                    WoSellerOrderProducts.class);
            startActivity(intent);
        } else if (v == logout) {
            showChoiceDialog("提示", "您需要退出登录吗?", "退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            UserResponseBean urb = App.getApp()
                                    .getCurrentUser();
                            // Both flags are cleared on the user object before setUser(null), so
                            // any other reference to that object also sees it as logged out.
                            urb.setLogin(false);
                            urb.setAutoLogin(false);
                            App.getApp().setUser(null);
                            // With no stored user, the app then switches to the naviWo module.
                            App.getApp().groupListener.switchModule(
                                    R.id.naviWo, null);
                        }
                    }, "取消", null);
        }
    }

}
