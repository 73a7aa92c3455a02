/*
 * Loads the list of winners for one shake prize. On create it attaches
 * YaoyiyaoHuojiangmingdanAdapter to the list, shows a progress dialog and asks HttpRequest for the
 * winners of the "prizeId" extra, with replies going to the activity's handler. onHttpResponse
 * handles the ViewMyPrizeForOnePrizeApi reply: it hides the dialog, parses the JSON into a
 * response bean and hands its list to the adapter.
 */
package com.obriza.fsj.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.obriza.fsj.R;
import com.obriza.fsj.adapter.YaoyiyaoHuojiangmingdanAdapter;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.YaoyiyaoHuojiangmingdanResponseBean;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.TitlebarFactory;

public class YaoyiyaoHuojiangmingdanActivity extends BaseActivity {

	ListView listView;
	YaoyiyaoHuojiangmingdanAdapter adapter;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {

		listView = (ListView) findView(R.id.listView);
		adapter = new YaoyiyaoHuojiangmingdanAdapter(getContext());
		listView.setAdapter(adapter);

		loadOnCreate();
	}

	private void loadOnCreate() {

		// The dialog stays up until a ViewMyPrizeForOnePrizeApi response arrives.
		showProgressDialog("正在加载获奖名单,请稍候...");

		// If the extra is missing, the id defaults to 0 and is still sent.
		int shakeId = getIntent().getIntExtra("prizeId", 0);
		HttpRequest.getInstance().ViewMyPrizeForOnePrizeApi(shakeId,
				getHandler());
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		switch (cmd) {
		case URL.CMD.ViewMyPrizeForOnePrizeApi: {
			hideProgressDialog();

			YaoyiyaoHuojiangmingdanResponseBean yhrb = JsonUtil
					.objectFromJson(responseJson,
							YaoyiyaoHuojiangmingdanResponseBean.class);
			// An unparseable reply (null bean) or any code other than 1 shows a toast and leaves
			// the adapter's current data as it is.
			if (yhrb == null || yhrb.getCode() != 1) {
				showToast("获奖名单获取失败，请重试");
				return;
			}

			adapter.setData(yhrb.getList());
			// This call makes the ListView redraw with the list that setData just supplied.
			adapter.notifyDataSetChanged();
			// 请求成功
			break;
		}

		default:
			break;

		}

	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.yaoyiyao_huojiangmingdan;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "获奖名单");
	}

}
