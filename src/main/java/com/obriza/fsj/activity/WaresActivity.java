/*
 * Shows a shop's goods as images in a WaresImgLayout and offers a call to the shop's phone number
 * from the title bar. shopId comes from the launching intent, and load sends a single ViewWaresApi
 * request. The reply clears isLoading, hands the goods list to the layout and builds a list of
 * each item's getMinPic. ImageDownloader then fetches those images, and each bitmap that arrives
 * is passed to the layout by its file name. initTitlebar reads tel from the intent, shows it in
 * the title and asks for confirmation before dialing.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WaresAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.WaresResponseBean;
import com.obriza.fsj.ui.FootViewListview;
import com.obriza.fsj.ui.WaresImgLayout;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WaresActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    View blackBackground;
    View popParent;

    FootViewListview listView;
    WaresAdapter adapter;
    
    WaresImgLayout mWaresImgLayout;
    ImageDownloader mImageDownloader;

    /**
     * 当前选中的父级分类code
     */
    private String currentParentCode = "";
    /**
     * 当前已选中的分类id，没有的时候为“”
     */
    private String currentTypeCode = "";

    private double currentDistance = 10.00;
    /**
     * Stays 0 if the intent has no extras, and is then sent as 0 to ViewWaresApi.
     */
    private int shopId = 0;
    private String keyword = "";

    private int currentPageIndex = 1;

    /**
     * While true, load() sends no second request. It is cleared when the ViewWaresApi reply
     * arrives.
     */
    private boolean isLoading;

    private boolean loadOk;

    /**
     * Filled in by initTitlebar and read again when the call dialog is confirmed.
     */
    String tel = "";

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wares_main;
    }

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {

        mWaresImgLayout = (WaresImgLayout) findView(R.id.mWaresImgLayout);
        mImageDownloader = new ImageDownloader();

        Bundle data = getIntent().getExtras();
        if (data != null) {
            shopId = data.getInt("shopId");
        }

        load();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);

        switch (cmd) {
        case URL.CMD.ViewWaresApi:
            // Cleared before parsing, so a failed or empty reply does not block a later load.
            isLoading = false;
            hideProgressDialog();

            WaresResponseBean slrb = JsonUtil.objectFromJson(responseJson,
                    WaresResponseBean.class);

            if (slrb != null && slrb.getCode() == 1) {
                // A null values object, a null goods list or an empty list all lead to the "no
                // data" toast, and the layout keeps what it already showed.
                if (slrb.getValues() != null
                        && slrb.getValues().getGoodsList() != null
                        && slrb.getValues().getGoodsList().size() > 0) {

                    // Existing children are removed before the new list is set, so repeated loads
                    // replace the items instead of stacking them.
                    mWaresImgLayout.removeAllViews();
                    mWaresImgLayout.setBottomValues(slrb.getValues().getGoodsList());
                    List<String> imgFilesBottom = new ArrayList<String>();
                    // Builds one image path per goods entry, in list order, taken from getMinPic.
                    for (int i = 0; i < slrb.getValues().getGoodsList().size(); i++) {
                        imgFilesBottom.add(slrb.getValues().getGoodsList().get(i)
                                .getMinPic());
                    }
                    mImageDownloader.downLoadImageList(0, imgFilesBottom,
                            new ImageDownloader.OnImageDownloadListener() {

                                @Override
                                public void onImageDownloadOk(int code,
                                        String fileName, Bitmap bitmap) {
                                    // The bitmap is matched to its item by fileName, which is the
                                    // getMinPic string queued above; a failed download leaves that
                                    // item without an image.
                                    mWaresImgLayout.setBottomImage(fileName,bitmap);
                                }

                                @Override
                                public void onImageDownloadErr(int code,
                                        String fileName) {

                                }
                            });

                } else {
                    showToast("未查询到相关数据");
                }
            } else {
                showToast("商家列表获取失败");
            }
            break;
        }
    }

    private void load() {
        // A request goes out only when no request is pending and loadOk is false, which is its
        // starting value.
        if (!isLoading && !loadOk) {
            isLoading = true;
            // The progress dialog is shown only for the first page; currentPageIndex keeps its
            // initial value of 1 here, so the dialog always appears.
            if (currentPageIndex == 1) {
                showProgressDialog("正在加载商品列表，请稍候...");
            }
            HttpRequest.getInstance().ViewWaresApi( shopId,
                    getHandler());
        }
    }

    @Override
    public TitleBar initTitlebar() {
        // tel stays "" when the intent has no extras, and the title then ends with an empty
        // number.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String name = data.getString("name");
            tel = data.getString("tel");
        }
        return TitlebarFactory.createRightIconBtnTitlebar(this, "商品        电话:" + tel,R.drawable.ht_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChoiceDialog("确认", "是否拨通电话", "拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // tel is read when the user confirms, not when the title bar is
                                // built.
                                Utils.callTel(getContext(), tel);
                            }
                        }, "取消", null);
                        
                    }
                });
    }
}
