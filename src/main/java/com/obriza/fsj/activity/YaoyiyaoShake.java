/*
 * Runs the shake draw for one prize. The accelerometer listener watches for a strong shake, and
 * each qualifying reading restarts a shake animation and sound. When an animation finishes without
 * being replaced, a ShakePhoneApi request is sent with the user's busin id and the "prizeId"
 * extra. onHttpResponse handles the reply: on code 1 it records today's shake in Pref, swaps the
 * shake layout for the result layout, plays the match sound, fills numsLayout and sets the link's
 * text and action by win or loss. Code -2 means the daily limit has been reached.
 */
package com.obriza.fsj.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.domain.FSJParameters;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.YaoyiyaoShakeResponseBean;
import com.obriza.fsj.ui.YaoyiyaoNumsLayout;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.Pref;
import com.obriza.fsj.util.TitlebarFactory;
import com.obriza.fsj.util.WebViewUtils;

public class YaoyiyaoShake extends BaseActivity implements SensorEventListener {

	SensorManager sensorManager;

	ImageView shakeIcon;
	YaoyiyaoNumsLayout numsLayout;

	LinearLayout layoutShake;
	LinearLayout layoutResult;

	TextView chakan;

	TextView zhongjiangNoticeTextView;

	MediaPlayer mMediaPlayerShake;
	MediaPlayer mMediaPlayerShakeComplete;

	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {

		shakeIcon = (ImageView) findView(R.id.shakeIcon);

		// The listener is registered at creation and stays registered until onDestroy, so readings
		// arrive for the whole life of the activity.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 以常规频率读取传感器信息
		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);

		// 开始摇一摇
		layoutShake = (LinearLayout) findView(R.id.layoutShake);
		// 显示中奖信息
		layoutResult = (LinearLayout) findView(R.id.layoutResult);

		numsLayout = (YaoyiyaoNumsLayout) findView(R.id.numsLayout);

		chakan = (TextView) findView(R.id.chakan);

		zhongjiangNoticeTextView = (TextView) findView(R.id.zhongjiangNoticeTextView);

		// Both players are created once here and reused by every shake and every successful
		// response.
		mMediaPlayerShake = MediaPlayer.create(getContext(),
				R.raw.shake_sound_male);
		mMediaPlayerShakeComplete = MediaPlayer.create(getContext(),
				R.raw.shake_match);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops readings after destruction, which would otherwise still start
		// animations and requests.
		sensorManager.unregisterListener(this);
	}

	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.yaoyiyao_shake;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, "摇一摇");
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);

		switch (cmd) {
		case URL.CMD.ShakePhoneApi: {

			// The dialog shown at animation end is hidden before parsing, so every outcome,
			// including a failure, clears it.
			hideProgressDialog();

			YaoyiyaoShakeResponseBean ysrb = JsonUtil.objectFromJson(
					responseJson, YaoyiyaoShakeResponseBean.class);

			if (ysrb == null) {
				showToast("摇奖失败，请重试");
				return;
			}

			// Code 1 means the draw ran, and getIsWin then decides win or loss. Code -2 and any
			// other code leave the shake layout in place so the user can try again.
			if (ysrb.getCode() == 1) {
				// 摇一摇成功后,设置今天已经摇过了
				Pref.getInstance().shakeTodey();

				// The shake prompt is replaced by the outcome view; nothing here switches it back.
				layoutShake.setVisibility(View.GONE);
				layoutResult.setVisibility(View.VISIBLE);

				mMediaPlayerShakeComplete.start();

				numsLayout.addNineNums(ysrb.getList());

				// Only an isWin of 1 counts as a win; any other value takes the loss branch.
				if (ysrb.getIsWin() == 1) {
					// 中奖
					zhongjiangNoticeTextView.setText("恭喜你，中奖了");
					zhongjiangNoticeTextView.setTextColor(getResources()
							.getColor(R.color.orange_fsj));

					chakan.setText("查看领取方式" + ">>");
					chakan.setTextColor(getResources()
							.getColor(R.color.orange_fsj));
					chakan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							FSJParameters params = new FSJParameters();
							// This reads the same "prizeId" extra, with the same default of 0,
							// that the shake request sent.
							params.add("prizeId", getIntent().getIntExtra(
									"prizeId", 0));
							WebViewUtils.gotoWebView(YaoyiyaoShake.this, "领奖信息",
									"detail/shakePrizeFetch.jsp", params);
						}
					});

				} else {
					zhongjiangNoticeTextView.setText("很遗憾，你没有中奖");
					zhongjiangNoticeTextView.setTextColor(getResources()
							.getColor(R.color.gray));

					chakan.setText("别灰心，试试别的活动" + ">>");
					chakan.setTextColor(getResources().getColor(R.color.gray));
					chakan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 当前界面销毁
							finish();
						}
					});
				}

			} else if(ysrb.getCode() == -2){
				// The result layout stays hidden, so the user remains on the shake screen.
				showToast("本奖品您今日的摇奖次数已达上限！");
			} else {
				showToast("摇奖失败，请重试");
				return;
			}

			break;
		}

		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// 传入的参数是x,y,z轴的加速度
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Each axis is compared with 19 m/s² on its own. A phone at rest reads about 9.8 on one
		// axis, so gravity alone never passes, while a reading of x = 20 does.
		int medumValue = 19;

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue) {
				// Every qualifying reading restarts the animation and the sound, so a sustained
				// shake keeps restarting them. The interrupted animation loses its listener first,
				// since clearing it would fire its end and send a request of its own.
				if (shakeIcon.getAnimation() != null) {
					shakeIcon.getAnimation().setAnimationListener(null);
				}
				// The old animation, whose listener is now detached, is stopped before the new one
				// starts.
				shakeIcon.clearAnimation();

				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				shake.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					// The request is sent only when the last animation finishes, not on each reading.
					@Override
					public void onAnimationEnd(Animation animation) {
						showProgressDialog("正在摇奖，请稍候");

						// If the extra is missing, the id defaults to 0 and is still sent.
						int prizeId = getIntent().getIntExtra("prizeId", 0);
						// The user chain assumes a logged-in user, which YaoyiyaoDetailActivity
						// checks before opening this screen.
						HttpRequest.getInstance().ShakePhoneApi(
								App.getApp().getCurrentUser().getCustomer().getBusinid(),
								prizeId, getHandler());

					}
				});
				shakeIcon.startAnimation(shake);

				mMediaPlayerShake.start();

			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
