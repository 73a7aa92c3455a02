/*
 * Lists the customer's prizes in two paged lists, score prizes and shake prizes. Each list has its
 * own list view, adapter, page index, loading flag and done flag, and two buttons switch which
 * list is visible. A page is requested when a tab is chosen or its list is scrolled to the bottom.
 * Each request gets its own Handler, which records which list asked before passing the reply to
 * onHttpResponse. A successful reply appends the page to that list's adapter, advances its page,
 * stops paging on the last page, and then downloads the page's prize images into the same adapter.
 */
package com.obriza.fsj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoCustomerMyJiangpinAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.LipinItem;
import com.obriza.fsj.response.WoCustomerMyJiangpinItem;
import com.obriza.fsj.response.WoCustomerMyJiangpinResponseBnea;
import com.obriza.fsj.response.YaoyiyaoItem;
import com.obriza.fsj.ui.FootViewListview;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class WoCustomerMyJiangpin extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Shows shake prizes, is bound to R.id.listView and is backed by adapter. listView_jifen shows
     * score prizes and uses adapter_jifen.
     */
    FootViewListview listView_yao;
    FootViewListview listView_jifen;
    Button btn_jifen;
    Button btn_yao;
    WoCustomerMyJiangpinAdapter adapter;
    WoCustomerMyJiangpinAdapter adapter_jifen;
    /**
     * Set by the latest load_* call; decides which list an item click reads.
     */
    boolean isScorePrize = true;
    /**
     * Both lists are answered by ViewMyShakePrizeApi; this is the list a reply was asked for, set
     * by the handler that prizeHandler gave that request.
     */
    private boolean replyScorePrize;

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        listView_yao = (FootViewListview) findView(R.id.listView);
        listView_jifen = (FootViewListview) findView(R.id.listView_jifen);
        btn_jifen = (Button) findView(R.id.btn_jifen);
        btn_yao = (Button) findView(R.id.btn_yao);

        btn_jifen.setOnClickListener(this);
        btn_yao.setOnClickListener(this);

        // Score prizes are the starting tab: their button gets the checked color, their list is
        // visible, and only they are loaded at the end.
        btn_yao.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
        btn_jifen.setBackgroundColor(getResources().getColor(R.color.custom_bg));

        adapter = new WoCustomerMyJiangpinAdapter(getContext());
        adapter_jifen = new WoCustomerMyJiangpinAdapter(getContext());
        listView_yao.setAdapter(adapter);
        listView_yao.setOnItemClickListener(this);
        listView_yao.setVisibility(View.GONE);
        listView_jifen.setAdapter(adapter_jifen);
        listView_jifen.setVisibility(View.VISIBLE);
        listView_jifen.setOnItemClickListener(this);

        // Reaching the bottom asks for the next page. The load guards drop the call while a page
        // is on its way or after the last page.
        listView_yao.setOnScrollBottomListener(new FootViewListview.OnScrollBottomListener() {
            @Override
            public void onScrollBottom(FootViewListview view) {
                load_yao();
            }
        });
        listView_jifen.setOnScrollBottomListener(new FootViewListview.OnScrollBottomListener() {
            @Override
            public void onScrollBottom(FootViewListview view) {
                load_jifen();
            }
        });

        load_jifen();
    }

    private void load_jifen() {
        // The flag is set before the guard, so even a call that sends nothing points item clicks
        // at the score list.
        isScorePrize = true;
        // Example: if the first reply has nowPage 1 and sumPage 1, loadOk_jifen turns true, and
        // every later scroll or tab tap stops here.
        if (!isLoading_jifen && !loadOk_jifen) {
            isLoading_jifen = true;
            if (currentPageIndex_jifen == 1) {
                showProgressDialog("正在加载，请稍候...");
            }
            showProgressDialog("正在加载我的奖品列表，请稍候...");
            // Page size is 50. The same boolean goes to the API call and to prizeHandler, which
            // tags the reply for the score list.
            HttpRequest.getInstance().ViewMyPrizeApi(App.getApp().getCurrentUser().getCustomer().getBusinid(),
                    currentPageIndex_jifen, 50, true, prizeHandler(true));
        }
    }

    private void load_yao() {
        isScorePrize = false;
        if (!isLoading_yao && !loadOk_yao) {
            isLoading_yao = true;
            showProgressDialog("正在加载我的奖品列表，请稍候...");
            HttpRequest.getInstance().ViewMyPrizeApi(App.getApp().getCurrentUser().getCustomer().getBusinid(),
                    currentPageIndex_yao, 50, false, prizeHandler(false));
        }


    }

    /**
     * Hands a reply on for the list it was asked for, whichever list is shown when it arrives.
     */
    private Handler prizeHandler(final boolean scorePrize) {
        // A fresh Handler per request captures which list asked. Created without a Looper, it
        // binds to the thread running this code, which is the UI thread for every caller here, so
        // handleMessage runs there.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The field is set and then read within this one call on the same thread, so
                // onHttpResponse sees the value for this reply even when both lists have requests
                // out.
                replyScorePrize = scorePrize;
                onHttpResponse(msg.what, (String) msg.obj);
            }
        };
    }

    /**
     * Per-list paging state. The page index starts at 1 and grows only on a successful reply. The
     * loading flag blocks a second request for the same list, and the done flag stops paging for
     * good.
     */
    private boolean loadOk_jifen;
    private boolean isLoading_jifen;
    private int currentPageIndex_jifen = 1;
    private boolean loadOk_yao;
    private boolean isLoading_yao;
    private int currentPageIndex_yao = 1;

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        // The dialog is closed for any command, before the switch.
        hideProgressDialog();
        switch (cmd) {
            case URL.CMD.ViewMyShakePrizeApi: {
                //----------------------------我的奖品列表-----------------------------------------//
                final boolean scorePrize = replyScorePrize;
                WoCustomerMyJiangpinResponseBnea wcmrb = JsonUtil.objectFromJson(responseJson,
                        WoCustomerMyJiangpinResponseBnea.class);
                if (wcmrb != null && wcmrb.getCode() == 1) {
                    if(!scorePrize){
                        isLoading_yao = false;
                        adapter.addData(wcmrb.getList());
                        Log.i("111111=========",wcmrb.getList().size()+"");
                        adapter.notifyDataSetChanged();
                        currentPageIndex_yao++;
                        // Example: with sumPage 3, the replies for pages 1 and 2 keep paging, and
                        // the reply with nowPage 3 ends it. A sumPage of 0, meaning no prizes at
                        // all, ends it on the first reply.
                        if (wcmrb.getNowPage() == wcmrb.getSumPage() || wcmrb.getSumPage() == 0) {
                            loadOk_yao = true;
                            listView_yao.compeleteLoad();
                        }
                    }else{
                        isLoading_jifen = false;
                        adapter_jifen.addData(wcmrb.getList());
                        adapter_jifen.notifyDataSetChanged();
                        currentPageIndex_jifen++;
                        if (wcmrb.getNowPage() == wcmrb.getSumPage() || wcmrb.getSumPage() == 0) {
                            loadOk_jifen = true;
                            listView_jifen.compeleteLoad();
                        }
                    }

                    /***************加载图片***************/
                    List<String> imgFiles = new ArrayList<String>();
                    for (int i = 0; i < wcmrb.getList().size(); i++) {
                        imgFiles.add(wcmrb.getList().get(i).getPrizeimage());
                    }
                    new ImageDownloader().downLoadImageList(0, imgFiles, new ImageDownloader.OnImageDownloadListener() {
                        @Override
                        public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
                            // Each image goes to the list its page was asked for.
                            if(!scorePrize){
                                // Each bitmap is stored under its file name in the adapter's image
                                // data, and the list redraws once per image.
                                adapter.getImageListData().addFileBitmap(fileName, bitmap);
                                adapter.notifyDataSetChanged();
                            }else{
                                adapter_jifen.getImageListData().addFileBitmap(fileName, bitmap);
                                adapter_jifen.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onImageDownloadErr(int code, String fileName) {

                        }
                    });
                } else {
                    // allow the failed page to be requested again
                    if(!scorePrize){
                        // The page index and done flag are left as they were, so the next load
                        // asks for the same page.
                        isLoading_yao = false;
                    }else{
                        isLoading_jifen = false;
                    }
                    showToast("加载失败，请重试");
                }

            }
            break;
        }
    }

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_customer_my_jiangpin;
    }

    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createCustomBackTitlebar(this, "我的奖品");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter of the list the flag points to. A shake prize opens its shake detail,
        // and a score prize opens the gift info by prize id and name.
        YaoyiyaoItem item = new YaoyiyaoItem();
        // Positions are read from the adapter that isScorePrize names, which is the list of the
        // latest load call.
        if(!isScorePrize){
            WoCustomerMyJiangpinItem prize = adapter.getItem(position);
            // Only the shop id, shop name and shake id are copied into the YaoyiyaoItem handed to
            // the detail screen.
            item.setShopid(prize.getShopid());
            item.setShopname(prize.getShopname());
            item.setShakeid(prize.getShakeid());
            Intent intent = new Intent(this, YaoyiyaoDetailActivity.class);
            intent.putExtra("YaoyiyaoItem", item);
            intent.putExtra("showCanyu", false);
            intent.putExtra("goodName", prize.getPrizename());
            startActivity(intent);
        }else{
            WoCustomerMyJiangpinItem prize = adapter_jifen.getItem(position);
            LipinItem lipinItem = new LipinItem();
            lipinItem.setPrizeId(prize.getPrizeId());
            lipinItem.setPrizeName(prize.getPrizename());
            Intent intent = new Intent(getContext(), LipinInfoActivity.class);
            intent.putExtra("item", lipinItem);
            intent.putExtra("showLinjiang", true);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab tap swaps the colors and the visible list, then calls that list's load. The
        // load sends a request only when the list is neither loading nor finished.
        switch (v.getId()) {
            case R.id.btn_jifen: {
                btn_yao.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
                btn_jifen.setBackgroundColor(getResources().getColor(R.color.custom_bg));
                listView_yao.setVisibility(View.GONE);
                listView_jifen.setVisibility(View.VISIBLE);
                load_jifen();
            }
            break;
            case R.id.btn_yao: {
                btn_jifen.setBackgroundColor(getResources().getColor(R.color.custom_bg_unCheck));
                btn_yao.setBackgroundColor(getResources().getColor(R.color.custom_bg));
                listView_jifen.setVisibility(View.GONE);
                listView_yao.setVisibility(View.VISIBLE);
                load_yao();
            }
            break;
        }
    }
}
