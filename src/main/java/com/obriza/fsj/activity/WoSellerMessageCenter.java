/*
 * Lists the shop's message conversations and lets the seller open, delete or clear them. load()
 * requests all messages for App's current shop, and the reply fills the adapter, then downloads
 * each item's head image into the adapter's image cache. Deleting one conversation and clearing
 * all both call DelMessageInShopForBusinuserApi and share one reply case, which fetches the list
 * again after a success. Tapping an item opens ChatActivity with that item's business id and name.
 */
package com.obriza.fsj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.WoSellerMessageCenterAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.response.WoSellerMessageListItem;
import com.obriza.fsj.response.WoSellerMessageResponseBean;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

import java.util.ArrayList;
import java.util.List;

public class WoSellerMessageCenter extends BaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{
	ListView listView;
	WoSellerMessageCenterAdapter adapter;
	
	ImageDownloader mImageDownloader;
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.wo_seller_message_center;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createRightTextBtnTitlebar(this, "消息中心", "清空", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty adapter there is nothing to clear, so no dialog or request is
				// made.
				if (adapter.getCount() == 0) {
					return;
				}
				showChoiceDialog("提示", "是否清空消息列表?", "清空", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						showProgressDialog("正在清空消息列表，请稍候...");
						// Clearing passes 0 where a single delete passes the item's business id.
						HttpRequest.getInstance().DelMessageInShopForBusinuserApi(
								App.getApp().getCurrentUser().getShop()
								, 0
								, getHandler());
					}
				}, "取消", null);
			}
		});
	}
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		listView = (ListView) findView(R.id.listView);
		adapter = new WoSellerMessageCenterAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		
		mImageDownloader = new ImageDownloader();
		
		// The list is fetched once at creation; after that only a successful delete or clear
		// fetches it again.
		load();	
	}

	private void load(){
		showProgressDialog("正在加载聊天信息，请稍候...");
		HttpRequest.getInstance().ViewAllMessageForShopApi(
				App.getApp().getCurrentUser().getShop()
				, getHandler());
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		WoSellerMessageListItem item = adapter.getItem(position);
		Intent intent = new Intent(getContext(), ChatActivity.class);
		// Passes a flag marking this list as the caller, plus the item's business id and name.
		intent.putExtra("fromSellerMessageCenter", true);
		intent.putExtra("businId", item.getBusinId());
		intent.putExtra("shopName", item.getBusinName());
		startActivity(intent);
	}
	
	
	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// Closed before the switch, so every reply, failed or not, removes the dialog; a
		// successful delete then opens a new one through load().
		hideProgressDialog();
		switch (cmd) {
		case URL.CMD.ViewAllMessageForShopApi:
			WoSellerMessageResponseBean wsmrb = JsonUtil.objectFromJson(responseJson, WoSellerMessageResponseBean.class);
			if (wsmrb != null && wsmrb.getCode() == 1) {
				List<WoSellerMessageListItem> list = wsmrb.getList();
				// The list goes to the adapter before the empty check, so the view is redrawn in
				// both cases.
				adapter.setData(list);
				adapter.notifyDataSetChanged();
				if (list == null || list.size() == 0) {
					showToast("没有任何会话");
				}else {
					// Head image names are gathered in list order and downloaded as one batch
					// starting at 0; each finished image is cached in the adapter under its name
					// and triggers a redraw, and failures are ignored.
					List<String> fullNames = new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						WoSellerMessageListItem item = list.get(i);
						fullNames.add(item.getHeadImage());
					}
					mImageDownloader.downLoadImageList(0,fullNames, new ImageDownloader.OnImageDownloadListener() {
						
						@Override
						public void onImageDownloadOk(int position, String fileName, Bitmap bitmap) {
							adapter.getImageListData().addFileBitmap(fileName, bitmap);
							adapter.notifyDataSetChanged();
						}
						
						@Override
						public void onImageDownloadErr(int position, String fileName) {
							
						}
					});
				}
			}else {
				showToast("消息列表获取失败，请重试");
			}
			break;
			
		case URL.CMD.DelMessageInShopForBusinuserApi:
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			if (rb != null && rb.getCode() == 1) {
				showToast("删除成功");
				load();
			}else {
				showToast("删除失败,请重试");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		// The item is looked up by position when the user confirms, not at the moment of the long
		// press.
		showChoiceDialog("提示", "是否删除这条消息?", "删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				showProgressDialog("正在删除会话，请稍候...");
				HttpRequest.getInstance().DelMessageInShopForBusinuserApi(
						App.getApp().getCurrentUser().getShop()
						, adapter.getItem(position).getBusinId()
						, getHandler());
			}
		}, "取消", null);
		// Returning true consumes the long press, so onItemClick does not also open the chat.
		return true;
	}
	
}
