/*
 * Lists the current business's phrases and lets the user open one for editing, add a new one, or
 * delete several at once. load asks the server for the phrases of the logged-in customer's
 * businid, and the reply fills ShopPhraseAdapter. The title-bar button switches the adapter's edit
 * mode. This changes what a row tap does and swaps which of the delete and add buttons is visible.
 * Editing and adding both start ShopPhrase for a result. A RESULT_ADD_PRODUCT result, like a
 * successful delete, calls load again, so the rows always come from the server.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ShopPhraseAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.PhraseItem;
import com.obriza.fsj.response.PhraseResponseBean;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class ShopPhraseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Request code used for both the add and the edit launches; onActivityResult compares it
     * together with the editor's result code.
     */
    public static final int REQUEST_ADD_PRODUCT = 1;

    ListView listView;
    ShopPhraseAdapter adapter;

    Button delete;
    Button add;

    @Override
    public int initLayoutResourceOnCreate() {
        return R.layout.wo_phrase;
    }

    @Override
    public void initComponentOnCreate(Bundle savedInstanceState) {
        listView = (ListView) findView(R.id.listView);
        listView.setOnItemClickListener(this);

        delete = (Button) findView(R.id.delete);
        delete.setOnClickListener(this);
        add = (Button) findView(R.id.add);
        add.setOnClickListener(this);

        adapter = new ShopPhraseAdapter(getContext());
        listView.setAdapter(adapter);

        // First fetch of the list; it runs after the adapter is attached, so the reply has rows to
        // fill.
        load();

    }

    @Override
    public TitleBar initTitlebar() {

        return TitlebarFactory.createRightTextBtnTitlebar(this, "常用语", "编辑",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The mode is flipped first, so the isEdit check below sees the new value.
                        // In edit mode only delete is visible; otherwise only add is visible.
                        adapter.setEdit(!adapter.isEdit());
                        adapter.notifyDataSetChanged();
                        if (adapter.isEdit()) {
                            delete.setVisibility(View.VISIBLE);
                            add.setVisibility(View.GONE);
                        } else {
                            delete.setVisibility(View.GONE);
                            add.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (adapter.isEdit()) {
            // In edit mode a tap only changes the check and opens nothing.
            adapter.toogleCheck(position);
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode a tap opens ShopPhrase in modify mode, and ShopPhrase fetches the
            // phrase again by the "pid" extra.
            PhraseItem item = adapter.getItem(position);
            Intent intent = new Intent(getContext(), ShopPhrase.class);
            int id = item.getPid();
            intent.setAction(ShopPhrase.ACTION_MODIFY);
            intent.putExtra("pid", id);
            // The editor reads "businid" as its businId and sends it with the update.
            intent.putExtra("businid", App.getApp().getCurrentUser().getCustomer().getBusinid());
            intent.putExtra("context", item.getContext());
            intent.putExtra("show", true);
            startActivityForResult(intent, REQUEST_ADD_PRODUCT);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads only when the editor reports success; backing out with any other result
        // leaves the rows unchanged.
        if (requestCode == REQUEST_ADD_PRODUCT
                && resultCode == ShopPhrase.RESULT_ADD_PRODUCT) {
            load();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == delete) {
            // A null or empty selection shows a prompt and opens no confirmation dialog.
            final List<PhraseItem> deletes = adapter.getCheckedItems();
            if (deletes == null || deletes.size() == 0) {
                showToast("请选择需要删除的选项");
            } else {
                showChoiceDialog("提示", "确定删除选中的预定吗？", "删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The pids are collected only after the user confirms. deletes is
                                // final, so the listener uses the list that was checked when
                                // delete was pressed.
                                List<Integer> phraseIds = new ArrayList<Integer>();
                                for (PhraseItem item : deletes) {
                                    phraseIds.add(item.getPid());
                                }
                                showProgressDialog("正在删除，请稍候...");
                                HttpRequest.getInstance().DelPhraseApi(phraseIds, 1,
                                        getHandler());
                            }
                        }, "取消", null);
            }
        }
        if (v == add) {
            Intent intent = new Intent(getContext(), ShopPhrase.class);
            intent.setAction(ShopPhrase.ACTION_PUBLISH);
            // ShopPhrase needs "businid" in publish mode, because it sends that value with the add
            // request.
            intent.putExtra("businid", App.getApp().getCurrentUser().getCustomer().getBusinid());

            startActivityForResult(intent, REQUEST_ADD_PRODUCT);
        }
    }

    /**
     * load runs on create, after the editor reports success and after a successful delete; each
     * run opens a progress dialog that onHttpResponse hides.
     */
    private void load() {
        showProgressDialog("正在加载常用语信息，请稍候...");
        HttpRequest.getInstance().ViewPhraseApi(App.getApp().getCurrentUser().getCustomer().getBusinid(),1, getHandler());

    }

    @Override
    public void onHttpResponse(int cmd, String responseJson) {
        super.onHttpResponse(cmd, responseJson);
        hideProgressDialog();
        switch (cmd) {
            case URL.CMD.ViewPhraseApi: {
                PhraseResponseBean mrb = JsonUtil.objectFromJson(responseJson, PhraseResponseBean.class);

                // A missing list takes the failure branch; an empty one clears the rows.
                if (mrb != null && mrb.getCode() == 1 && mrb.getValues() != null
                        && mrb.getValues().getList() != null) {
                    List<PhraseItem> items = mrb.getValues().getList();
                    // Example: after the only phrase is deleted, the reload returns an empty list,
                    // so the adapter gets zero rows and the no-phrases toast appears.
                    if (items == null || items.size() == 0) {
                        if (items != null) {
                            adapter.setData(items);
                            adapter.notifyDataSetChanged();
                        }

                        showToast("您目前还没有常用语信息");
                    } else {
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast("常用语信息获取失败，请重试");
                }
            }
            break;
            case URL.CMD.DelPhraseApi: {

                ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);

                // A successful delete reloads the list from the server instead of removing rows
                // one by one in the adapter.
                if (rb != null && rb.getCode() == 1) {
                    showToast("删除成功");

                    load();
                } else {
                    showToast("删除失败，请重试");
                }

            }
            break;

            default:
                break;

        }

    }

}
