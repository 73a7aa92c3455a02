/*
 * Hosts the Tuangou, Shangjia, Yaoyiyao, Lipin, Bianmin and Wo modules as child activities inside
 * one container, switched by the NaviGroup bar, by the launching intent's action, or by a child
 * calling back through GroupListener. Every switch goes through switchMode. It empties the
 * container, picks the child class, and starts or reuses that child through the
 * LocalActivityManager under the module id. It then embeds the child's decor view and records the
 * module in current, so a repeated tab check is ignored.
 */
package com.obriza.fsj.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.callback.GroupListener;
import com.obriza.fsj.ui.NaviGroup;

/**
 * Acts as click listener, navigation listener and GroupListener at once, so navigation events and
 * child requests all arrive in switchMode.
 */
public class MainActivity extends ActivityGroup implements
		android.view.View.OnClickListener, NaviGroup.OnCheckedChangedlistener,
		GroupListener {
	private static final long serialVersionUID = 4362842434360206378L;
	/**
	 * 团购消息
	 */
	public static final String ACTION_TUANGOU = "com.obriza.fsj.Tuangou";
	/**
	 * 商家入口
	 */
	public static final String ACTION_SHANGJIA = "com.obriza.fsj.Shangjia";
	/**
	 * 遥一遥入口
	 */
	public static final String ACTION_YAOYIYAO = "com.obriza.fsj.Yaoyiyao";
	/**
	 * 礼品入口
	 */
	public static final String ACTION_LIPIN = "com.obriza.fsj.Lipin";
	/**
	 * 便民
	 */
	public static final String ACTION_BIANMIN = "com.obriza.fsj.Bianmin";
	/**
	 * 我，登陆
	 */
	public static final String ACTION_LOGIN = "com.obriza.fsj.Login";
	/**
	 * 便民
	 */
	public static final int bianmin = 1201;
	private NaviGroup naviGroup;
	private LinearLayout container;
	/**
	 * Id of the module now on screen. It is 0 until the first switch, so the first tab check
	 * always switches.
	 */
	private int current;
	private boolean bianminShown = false;
	private boolean firstLogin = true;
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

	/**
	 * Registers itself before any child starts, so children can reach switchModule and onClickBack
	 * through the App. Only ACTION_SHANGJIA forwards the intent's extras to its module. Any other
	 * action, or none, leaves the container empty with no module selected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		App.getApp().groupListener = this;
		container = (LinearLayout) findViewById(R.id.container);
		naviGroup = (NaviGroup) findViewById(R.id.naviGroup);
		naviGroup.setOnCheckedChangedlistener(this);
		String action = getIntent().getAction();
		if (ACTION_TUANGOU.equals(action)) {
			switchMode(R.id.naviTuangou, null);
		} else if (ACTION_SHANGJIA.equals(action)) {

			switchMode(R.id.naviShangjia, getIntent().getExtras());
		} else if (ACTION_YAOYIYAO.equals(action)) {
			switchMode(R.id.naviYaoyiyao, null);
		} else if (ACTION_LIPIN.equals(action)) {
			switchMode(R.id.naviLipin, null);
		} else if (ACTION_BIANMIN.equals(action)) {
			switchMode(bianmin, null);
		} else if (ACTION_LOGIN.equals(action)) {
			switchMode(R.id.naviWo, null);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Single routing point for tabs, launch actions and child requests. A Shangjia switch carrying
	 * data, for example, shows ShangjiaAcyivity and passes the Bundle on.
	 */
	private void switchMode(int moduleId, Bundle data) {
		// Cleared first so only one child's view is ever attached. An unknown id returns from the
		// default case with the container already emptied.
		container.removeAllViews();
		Intent intent = new Intent();
		Class<? extends Activity> child = null;
		switch (moduleId) {
		case R.id.naviTuangou:
			child = TuangouActivity.class;
			break;
		case R.id.naviShangjia:
			child = ShangjiaAcyivity.class;
			break;
		case R.id.naviYaoyiyao:
			child = YaoyiyaoActivity.class;
			break;
		case R.id.naviLipin:
			child = LipinActivity.class;

			break;
		case R.id.naviWo:

			// 判断用户是否登陆过
			if (HomePageActivity.firstLogin || (!App.getApp().isLogin() && !App.getApp().isAutoLogin())) {

				// The login screen is chosen when HomePageActivity.firstLogin is set, or when the
				// user is neither logged in nor set to auto-login.
				child = WoLoginActivity.class;
				break;
			}
			// 权限为4时进入买家页面，否则进入商家页面
			if (App.getApp().getUserRootNum() == 4) {
				child = WoCustomerActivity.class;
				break;
			}
			// Any logged-in role other than 4 gets the seller page.
			child = WoSellerActivity.class;
			// Seeds the global shop id from the current user's shop only while it is still below
			// 1, so an id set earlier is kept.
			if (App.SHID < 1 && App.getApp().getCurrentUser() != null) {
				App.SHID = App.getApp().getCurrentUser().getShop();
			}

			break;
		case bianmin:
			child = BianminActivity.class;
			// bianminShown is never cleared, so once Bianmin has been shown the nav bar stays hidden on
			// every later switch.
			bianminShown = true;
			break;
		default:
			return;
		}
		intent.setClass(this, child);
		// Passes this group to the child under the key groupListener.
		intent.putExtra("groupListener", this);
		if (data != null) {
			intent.putExtras(data);
			// a module child kept from an earlier visit is rebuilt so it reads the new data
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		LocalActivityManager lam = getLocalActivityManager();
		// Children are keyed by String.valueOf(moduleId), so returning to a module reuses its
		// existing child unless the clear-top flag above forces a rebuild.
		View decorView = lam.startActivity(String.valueOf(moduleId), intent)
				.getDecorView();
		container.addView(decorView, layoutParams);

		// Set before checkNaviButton. If checking the button calls back into onCheckedChanged, the
		// id already equals current and no second switch starts.
		current = moduleId;
		naviGroup.checkNaviButton(moduleId);
		if (bianminShown) {
			naviGroup.setVisibility(View.GONE);
		}
	}

	public void onCheckedChanged(int checkNaviId) {
		if (checkNaviId != current) {
			switchMode(checkNaviId, null);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void switchModule(int moduleId, Bundle data) {
		switchMode(moduleId, data);

	}

	/* 捕捉返回事件按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
