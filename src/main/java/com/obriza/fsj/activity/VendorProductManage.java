/*
 * Lists a shop's goods in a checkable list and lets the user edit one item, delete the checked
 * items, or add a new one. initComponentOnCreate reads shopId from the launching intent and calls
 * load, which sends ViewWaresApi. onHttpResponse puts the returned goods list into the adapter and
 * clears every check. The bianji and xinzeng buttons open VendorProduct for a result, and a
 * matching result reloads the list. Deletion sends DelWaresApi after the user confirms, and a
 * successful reply also reloads. The checkAll image tracks whether the adapter reports every row
 * as checked.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obriza.fsj.R;
import com.obriza.fsj.adapter.VendorProductAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WaresListBean;
import com.obriza.fsj.response.WaresResponseBean;
import com.obriza.fsj.response.WoSellerProductManageOther;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class VendorProductManage extends BaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Used both as the request code when starting VendorProduct and as the result code
     * onActivityResult expects, so the edited screen must return 1 for a reload to happen.
     */
    public static final int REQUEST_ADD_PRODUCT = 1;
    
    View bianji;
    View shanchu;
    View xinzeng;
    ListView listView;
    VendorProductAdapter adapter;
    TextView typeText;
    ImageView checkAll;
    
    WoSellerProductManageOther currentSelectKind;
    
    WaresResponseBean mWaresResponseBean;
    List<WaresListBean> items;
    /**
     * Stays 0 when the intent has no extras; the value is sent unchanged to ViewWaresApi and
     * passed on as "vid".
     */
    int shopId = 0;
    
    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.vendor_product_manage;
    }
    
    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        bianji = findView(R.id.bianji);
        shanchu = findView(R.id.shanchu);
        xinzeng = findView(R.id.xinzeng);
        listView = (ListView) findView(R.id.listView);
        listView.setOnItemClickListener(this);
        adapter = new VendorProductAdapter(getContext());
        listView.setAdapter(adapter);
        bianji.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        xinzeng.setOnClickListener(this);
        
        typeText = (TextView)findView(R.id.typeText);
        
        checkAll = (ImageView)findView(R.id.checkAll);
        checkAll.setOnClickListener(this);
        
        Bundle data = getIntent().getExtras();
        if (data != null) {
            shopId = data.getInt("shopId");
        }
        
        Log.i("==============", "" + shopId);
        
        load(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Toggles the tapped row, then syncs the header icon: it shows the checked drawable only
        // when every row is checked, otherwise the empty one.
        adapter.toogleChecked(position);
        adapter.notifyDataSetChanged();
        if (adapter.isAllChecked()) {
            checkAll.setImageResource(R.drawable.ht_icon08_2);
        } else {
            checkAll.setImageResource(R.drawable.empty);
        }
    }
    
    private void load(int goodTypeId) {
        // The reply comes back through onHttpResponse as ViewWaresApi.
        showProgressDialog("正在加载商品管理页面，请稍候...");
        HttpRequest.getInstance().ViewWaresApi(shopId, getHandler());
    }
    
    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        hideProgressDialog();
        
        switch (cmd) {
        case URL.CMD.ViewWaresApi:
            WaresResponseBean wspmrb = JsonUtil.objectFromJson(responseJson, WaresResponseBean.class);
            // A reply counts as success only when it parses and its code is 1; a parse failure
            // yields null and falls through to the failure toast.
            if (wspmrb != null && wspmrb.getCode() == 1) {
                mWaresResponseBean = wspmrb;
                // With null values the adapter keeps its previous rows and no toast is shown.
                if (mWaresResponseBean.getValues() != null) {
                    items = mWaresResponseBean.getValues().getGoodsList();
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    // Checks are reset after new data arrives so check state from the old rows
                    // does not carry over to the new ones, and the icon is cleared to match.
                    checkAll.setImageResource(R.drawable.empty);
                    adapter.setAllUnChecked();
                    adapter.notifyDataSetChanged();
                }
            } else {
                showToast("商品为空，或者商品加载失败。");
            }
            break;

        case URL.CMD.DelWaresApi:
            ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
            if (rb != null && rb.getCode() == 1) {
                showToast("删除成功");
                // The list is refetched from the server rather than having the deleted rows
                // removed locally.
                load(0);
            } else {
                showToast("删除失败，请重试");
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal 1; for example, returning with the back key normally yields
        // RESULT_CANCELED (0), which leaves the list as it is.
        if (requestCode == REQUEST_ADD_PRODUCT && resultCode == REQUEST_ADD_PRODUCT) {
            load(0);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == bianji) {
            List<WaresListBean> items = adapter.getCheckedItems();
            // Editing needs exactly one checked item: zero shows the select prompt, and two or
            // more shows the multi-edit toast.
            if (items != null && items.size() != 0) {
                if (items.size() > 1) {
                    showToast("不能同时编辑多个商品");
                } else {
                    //编辑
                    WaresListBean item = items.get(0);
                    Intent intent = new Intent(getContext(), VendorProduct.class);
                    intent.setAction("com.obriza.fsj.Modify");
                    intent.putExtra("vid", shopId);
                    intent.putExtra("goodId", item.getWareid());
                    startActivityForResult(intent, REQUEST_ADD_PRODUCT);
                }
            } else {
                showToast("请选择需要编辑的商品");
            }
            
        } else if (v == shanchu) {
            // Declared final so the dialog listener can read the checked items when the user
            // confirms later.
            final List<WaresListBean> items = adapter.getCheckedItems();
            if (items != null && items.size() != 0) {
                showChoiceDialog("提示", "是否删除选择的商品?", "删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除
                        List<Integer> ids = new ArrayList<Integer>();
                        for (WaresListBean item : items) {
                            // Collects the ware id of every checked item into one DelWaresApi
                            // request; the reply arrives as DelWaresApi in onHttpResponse.
                            ids.add(Integer.valueOf(item.getWareid()));
                        }
                        showProgressDialog("正在删除商品，请稍候...");
                        HttpRequest.getInstance().DelWaresApi(ids, getHandler());
                    }
                }, "取消", null);
            } else {
                showToast("请选择需要删除的数据");
            }
            
        } else if (v == xinzeng) {
            //新增
            Intent intent = new Intent(getContext(), VendorProduct.class);
            intent.setAction("com.obriza.fsj.Publish");
            intent.putExtra("vid", shopId);
            startActivityForResult(intent, REQUEST_ADD_PRODUCT);
            
        } else if (v == checkAll) {
            // Acts as a toggle: if every row is already checked, all are unchecked; otherwise all
            // are checked, including when only some were.
            if (adapter.isAllChecked()) {
                checkAll.setImageResource(R.drawable.empty);
                adapter.setAllUnChecked();
                adapter.notifyDataSetChanged();
            } else {
                checkAll.setImageResource(R.drawable.ht_icon08_2);
                adapter.setAllChecked();
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    private void showSelectKindDialog() {
        if (mWaresResponseBean == null) {
            showToast("加载失败，请重试");
        }
    }
    
    @Override
    public TitleBar initTitlebar() {
        return TitlebarFactory.createCustomBackTitlebar(this, "商品管理");
    }
}
