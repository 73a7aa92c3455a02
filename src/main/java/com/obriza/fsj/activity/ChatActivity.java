/*
 * Runs a one-to-one chat screen between a shop and a customer: it sends text, recorded voice and
 * cropped pictures, and polls the conversation. The intent extra fromSellerMessageCenter picks the
 * side for every request. True uses the current user's shop and the intent's businId with flag 0;
 * false uses the intent's shopId and the customer's businid with flag 1. Each request goes through
 * HttpRequest with the activity handler, and the reply comes back in onHttpResponse, where a
 * successful send reloads the list. A Timer repeats the load every 15 seconds until onDestroy
 * cancels it.
 */
package com.obriza.fsj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ChatAdapter;
import com.obriza.fsj.audio.MySoundPool;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.Message;
import com.obriza.fsj.response.MsgResponseBean;
import com.obriza.fsj.response.PhraseItem;
import com.obriza.fsj.response.PhraseResponseBean;
import com.obriza.fsj.response.ResponseBean;
import com.obriza.fsj.ui.CustomVerticalMenu;
import com.obriza.fsj.ui.RecordView;
import com.obriza.fsj.util.AudioDownLoader;
import com.obriza.fsj.util.AudioPlayer;
import com.obriza.fsj.util.CameraController;
import com.obriza.fsj.util.ClipPicUtil;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.TitlebarFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,ChatAdapter.OnMessageClickListener {
	
	RecordView recordView;
	ImageView speekView;
	/**
	 * Overlay shown only while recording: initRecordView makes it visible and initDefaultView
	 * hides it again.
	 */
	View recordAnim;
	Vibrator vibrator;
	
	LinearLayout textLayout,voiceLayout;
	Button changeToVoice,changeToText,selectPicture,paizhao,xuanqu,cancel,phrase;
	ChatAdapter adapter;
	ImageDownloader mImageDownloader;
	AudioDownLoader mAudioDownLoader;
	EditText inputEdit;
	Button send;
	ListView listView;
	/**
	 * shopId is read only in the customer-side branches; the seller side takes its shop from the
	 * current user instead.
	 */
	int shopId;String shopName;
	
	CustomVerticalMenu mCustomVerticalMenu;
	CameraController mCameraController;
	
	/**
	 * Uri of the picture to crop, taken either from the picker result or from the camera
	 * controller in onActivityResult.
	 */
	Uri destUri = null;
	
	AudioPlayer mAudioPlayer;
	
	/**
	 * Polling timer created by startLoadTimer; onDestroy cancels it and sets it to null.
	 */
	Timer mTimer;

	/**
	 * Keeps the list's playing state in step with the player. onPlayStart marks the message
	 * through the adapter, while the no-audio, error and end callbacks clear the message's own
	 * playing flag. Every callback then refreshes the list.
	 */
	private AudioPlayer.AudioPlayerListener mAudioPlayerListener = new AudioPlayer.AudioPlayerListener() {
		@Override
		public void onPlayStart(Message msg) {
			adapter.setPlaying(msg);
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onPlayNoAudio(Message msg) {
			showToast("\u6ca1\u6709\u8bed\u97f3\u6587\u4ef6");
			msg.setPlaying(false);
			adapter.notifyDataSetChanged();
			
		}
		@Override
		public void onPlayErr(Message msg) {
			showToast("\u64ad\u653e\u9519\u8bef");
			msg.setPlaying(false);
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onPlayEnd(Message msg) {
			msg.setPlaying(false);
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Maps record-button gestures to the button look and to sending. Pressing switches to the
	 * recording look, plays a sound and vibrates; releasing restores the default look. A finished
	 * recording is uploaded at once.
	 */
	private RecordView.RecordListener mRecordListener = new RecordView.RecordListener() {
		@Override
		public void onActionUp() {
			initDefaultView();
		}
		
		@Override
		public void onActionDown() {
			initRecordView();
			MySoundPool.getInstance().play(MySoundPool.SOUND_RECORD);
			// Pattern {0, 40} starts with no delay and vibrates for 40 ms; repeat index -1 plays
			// it only once.
			long[] pattern = { 0, 40 };
			vibrator.vibrate(pattern, -1);
		}

		@Override
		public void onRecordTooShort() {
			showToast("\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed");
		}

		@Override
		public void onRecordStop(File audioFile) {
			// The voice message is sent as the audio file with empty text; the dialog is hidden
			// when the AddOneMessageApi reply arrives.
			showProgressDialog("\u6b63\u5728\u53d1\u9001...");
			if(getIntent().getBooleanExtra("fromSellerMessageCenter", false)){
				HttpRequest.getInstance().AddOneMessageApi(App.getApp().getCurrentUser().getShop(), getIntent().getIntExtra("businId", 0), "", audioFile, 0, getHandler());
			}else{
				HttpRequest.getInstance().AddOneMessageApi(shopId, App.getApp().getCurrentUser().getCustomer().getBusinid(), "", audioFile, 1, getHandler());
			}
		}

		@Override
		public void onRecordStateError() {
			showToast("\u5f55\u97f3\u53d1\u751f\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5");
		}

		@Override
		public void onRecordStart() {
		}

		@Override
		public void onRecordRelease() {
		}

		@Override
		public void onRecordException() {
			initDefaultView();
			showToast("\u5f55\u97f3\u53d1\u751f\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5");
		}
	};
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		// shopId falls back to 0 when the extra is absent.
		shopId = getIntent().getIntExtra("shopId", 0);
		shopName = getIntent().getStringExtra("shopName");
		
		textLayout = (LinearLayout)findView(R.id.textLayout);
		changeToVoice = (Button)findView(R.id.changeToVoice);
		paizhao = (Button)findView(R.id.paizhao);
		xuanqu = (Button)findView(R.id.xuanqu);
		cancel = (Button)findView(R.id.cancel);
		phrase = (Button)findView(R.id.phrase);
		mCustomVerticalMenu = (CustomVerticalMenu)findView(R.id.mCustomVerticalMenu);
		paizhao.setOnClickListener(this);
		xuanqu.setOnClickListener(this);
		cancel.setOnClickListener(this);
		phrase.setOnClickListener(this);
		
		voiceLayout = (LinearLayout)findView(R.id.voiceLayout);
		changeToText = (Button)findView(R.id.changeToText);
		selectPicture = (Button)findView(R.id.selectPicture);
		
		recordView = (RecordView) findView(R.id.recordView);
		
		recordView.setRecordListener(mRecordListener);
		
		changeToVoice.setOnClickListener(this);
		changeToText.setOnClickListener(this);
		selectPicture.setOnClickListener(this);
		
		listView = (ListView)findView(R.id.listView);
		// The adapter reports taps on messages back through onVoiceClick.
		adapter = new ChatAdapter(getContext());
		adapter.setOnMessageClickListener(this);
		listView.setAdapter(adapter);
		mImageDownloader = new ImageDownloader();
		
		inputEdit = (EditText)findView(R.id.inputEdit);
		inputEdit.setOnClickListener(this);
		send = (Button)findView(R.id.send);
		send.setOnClickListener(this);
		
		recordAnim = findViewById(R.id.recordAnim);
		speekView = (ImageView) findView(R.id.speak_view);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Touches the shared sound pool ahead of the first record press, which plays from it.
		MySoundPool.getInstance();
		
		mAudioPlayer = new AudioPlayer();
		mAudioPlayer.setAudioPlayerListener(mAudioPlayerListener);
		mAudioDownLoader = new AudioDownLoader();
		mCameraController = new CameraController(getContext());
		
		// The first load shows the progress dialog, the timer's first repeat comes 15 s later, and
		// the record button starts in its default look.
		load(true);
		startLoadTimer();
		initDefaultView();
	}
	
	@Override
	public void onVoiceClick(Message msg, File audioFile) {
		// Only type 1 messages, which are handled as voice, react; a tap stops the message if it
		// is playing and starts it otherwise.
		if(msg.getType() == 1){
			if(msg.isPlaying()){
				mAudioPlayer.stop(msg);
			}else{
				mAudioPlayer.play(msg);
			}
		}
	}
	
	//录音按钮的默认状态
	private void initDefaultView() {
		recordView.setText("\u6309\u4f4f\u8bf4\u8bdd");
		recordView.setBackgroundResource(R.drawable.tg_bt2);
		recordAnim.setVisibility(View.GONE);
	}

	/**
	 * The speak view's background must be an AnimationDrawable, or the cast below throws; starting
	 * it runs the recording animation.
	 */
	private void initRecordView() {
		recordView.setText("\u677e\u5f00\u7ed3\u675f");
		recordView.setBackgroundResource(R.drawable.tg_bt2_2);
		recordAnim.setVisibility(View.VISIBLE);
		
		AnimationDrawable ad = (AnimationDrawable) speekView.getBackground();
		ad.start();
	}
	
	private void startLoadTimer(){
		// Delay and period are both 15000 ms, so load(false) runs 15 s after creation and then
		// every 15 s, on the Timer's own thread.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				load(false);
			}
		}, 15000, 15000);
	}
	
	private void load(boolean isFirst) {
		// Only the first load shows a progress dialog, so timer polls and post-send reloads
		// refresh quietly; the ViewMessageForOneToShopApi reply hides it.
		if(isFirst){
			showProgressDialog("\u6b63\u5728\u52a0\u8f7d\u804a\u5929\u4fe1\u606f\uff0c\u8bf7\u7a0d\u5019...");
		}
		//商家消息
		if(getIntent().getBooleanExtra("fromSellerMessageCenter", false)){
			LogFsj.i("\u5546\u5bb6\u6d88\u606f");
			HttpRequest.getInstance().ViewMessageForOneToShopApi(App.getApp().getCurrentUser().getShop(), getIntent().getIntExtra("businId", 0), getHandler());
		}else{
			LogFsj.i("\u7528\u6237\u6d88\u606f");
			// On the customer side the common-phrase button is hidden on every load.
			phrase.setVisibility(View.GONE);
			HttpRequest.getInstance().ViewMessageForOneToShopApi(shopId, App.getApp().getCurrentUser().getCustomer().getBusinid(), getHandler());
		}
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		
		switch(cmd){
		case URL.CMD.AddOneMessageApi:{
			// Hidden first so the dialog closes on success and failure alike.
			hideProgressDialog();
			ResponseBean rb = JsonUtil.objectFromJson(responseJson, ResponseBean.class);
			// Code 1 is the success code in every reply handled here, and a null parse counts as
			// failure.
			if (rb != null && rb.getCode() == 1) {
				showToast("\u53d1\u9001\u6210\u529f");
				load(false);
			} else {
				showToast("\u53d1\u9001\u5931\u8d25,\u8bf7\u91cd\u8bd5");
			}
			break;
		}
		case URL.CMD.ViewMessageForOneToShopApi:{
			hideProgressDialog();
			// While a voice message is playing, the whole reply is skipped so a reload cannot
			// replace the list under it; the next poll tries again.
			if(mAudioPlayer.getState()!= AudioPlayer.State.PLAYING){
				MsgResponseBean mrb = JsonUtil.objectFromJson(responseJson, MsgResponseBean.class);
				if(mrb != null && mrb.getCode() == 1){
					List<Message> msgs = new ArrayList<Message>();
					// Copies the server list in reverse, e.g. server order [c, b, a] becomes [a,
					// b, c] in the adapter.
					for(int i = mrb.getValues().getList().size() - 1;i>=0;i--){
						msgs.add(mrb.getValues().getList().get(i));
					}
					adapter.setMessages(msgs);
					adapter.notifyDataSetChanged();
					
					// For type 1 messages the content is taken as the name of the audio to fetch.
					List<String> aduios = new ArrayList<String>();
					for(int i = 0;i < msgs.size();i++){
						Message msg = msgs.get(i);
						if(msg.getType() == 1){
							aduios.add(msg.getContent());
						}
					}
					
					// Each downloaded file is registered in the adapter's audio data under its
					// name; failures are only logged.
					mAudioDownLoader.downLoadAudioList(0, aduios, new AudioDownLoader.OnAudioDownloadListener(){
						@Override
						public void onAudioDownloadOk(int code, String name,File audioFile) {
							LogFsj.i("audio\u4e0b\u8f7d\u6210\u529f " + name);
							adapter.getAudioListData().addAudioFile(name, audioFile);
						}
						@Override
						public void onAudioDownloadErr(int code, String name) {
							LogFsj.i("audio\u4e0b\u8f7d\u5931\u8d25 " + name);
						}
					});
					
					// User and shop head images are fetched separately. Each success sets the
					// matching adapter icon and refreshes the list, and a failure leaves the icon
					// as it was.
					mImageDownloader.downLoadImage(mrb.getValues().getUserHeadImage(), new ImageDownloader.OnImageDownloadListener(){
						@Override
						public void onImageDownloadOk(int code, String name,Bitmap bitmap) {
							adapter.setUserIcon(bitmap);
							adapter.notifyDataSetChanged();
						}
						@Override
						public void onImageDownloadErr(int code, String name) {}
					});
					mImageDownloader.downLoadImage(mrb.getValues().getShopHeadImage(), new ImageDownloader.OnImageDownloadListener(){
						@Override
						public void onImageDownloadOk(int code, String name,Bitmap bitmap) {
							adapter.setSellerIcon(bitmap);
							adapter.notifyDataSetChanged();
						}
						@Override
						public void onImageDownloadErr(int code, String name) {}
					});
					
				}else{
					showToast("\u804a\u5929\u9875\u9762\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5");
				}
			}
			
			break;
		}
		case URL.CMD.ViewPhraseApi:{
			// The phrase reply does not touch the progress dialog, since the phrase request opens
			// none.
			PhraseResponseBean phr = JsonUtil.objectFromJson(responseJson, PhraseResponseBean.class);
			if(phr!=null&&phr.getCode()==1){
				List<PhraseItem> items = phr.getValues().getList();
				if(items!=null&&items.size()!=0){
					// A new array, sized to the returned list, replaces the previous one each time
					// phrases arrive.
					phra = new String[items.size()];
					for(int i=0;i<items.size();i++){
						phra[i] = items.get(i).getContext();
					}
					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Picking a phrase replaces the input text rather than appending to
							// it.
							inputEdit.setText(phra[which]);
							dialog.dismiss();
						}
					};
					new AlertDialog.Builder(this).setTitle("\u8bf7\u9009\u62e9").setItems(phra, onClickListener).setNegativeButton("\u53d6\u6d88", null).show();
					
				}else{
					showToast("\u60a8\u76ee\u524d\u8fd8\u6ca1\u6709\u5e38\u7528\u8bed\u4fe1\u606f");
				}
			}else{
				showToast("\u5e38\u7528\u8bed\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			}
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		//发送消息
		if(v == send){
			// Text that isStrNull rejects is ignored without any feedback.
			String content = inputEdit.getText().toString();
			if(!isStrNull(content) ){
				hideSofyKeyboard();	
				// The input is cleared as soon as the request starts, not when the reply arrives.
				inputEdit.setText("");
				showProgressDialog("\u6b63\u5728\u53d1\u9001...");
				//商家发送
				if(getIntent().getBooleanExtra("fromSellerMessageCenter", false)){
					LogFsj.i("\u5546\u5bb6\u53d1\u9001");
					HttpRequest.getInstance().AddOneMessageApi(App.getApp().getCurrentUser().getShop(), getIntent().getIntExtra("businId", 0), content, null, 0, getHandler());
				}else{
				//用户发送
					LogFsj.i("\u7528\u6237\u6d88\u606f");
					HttpRequest.getInstance().AddOneMessageApi(shopId, App.getApp().getCurrentUser().getCustomer().getBusinid(), content,null, 1, getHandler());
				}
			}
			
		}else if(v == changeToVoice){
			hideSofyKeyboard();
			textLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
		}else if(v == changeToText){
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
		}else if(v == selectPicture){
			mCustomVerticalMenu.show();
		}else if(v == paizhao){
			mCameraController.gotoTakePhotoPage(this);
			mCustomVerticalMenu.hide();
		}else if(v == xuanqu){
			mCameraController.gotoChoosePhotoPage(this);
			mCustomVerticalMenu.hide();
		}else if(v == cancel){
			mCustomVerticalMenu.hide();
		}else if(v == phrase){
			// Closes the menu, then requests phrases with the customer's businid and 1; the reply
			// opens a pick list in onHttpResponse.
			mCustomVerticalMenu.hide();
			//常用语信息
			HttpRequest.getInstance().ViewPhraseApi(App.getApp().getCurrentUser().getCustomer().getBusinid(), 1, getHandler());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, picker or crop sends nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		//裁剪完成
		if (requestCode == ClipPicUtil.REQUEST_CODE_CLIP){
			// The crop result is read through ClipPicUtil. A null file shows a toast and sends
			// nothing.
			ClipPicUtil.getBitmap(this);
			File picture = ClipPicUtil.getFile();
			if(picture != null){
				// A picture is sent the same way as voice: a file with empty text.
				showProgressDialog("\u6b63\u5728\u53d1\u9001...");
				if(getIntent().getBooleanExtra("fromSellerMessageCenter", false)){
					//发送图片
					//商家发送
					HttpRequest.getInstance().AddOneMessageApi(App.getApp().getCurrentUser().getShop(), getIntent().getIntExtra("businId", 0), "", picture, 0, getHandler());
				}else{
					//用户发送
					HttpRequest.getInstance().AddOneMessageApi(shopId, App.getApp().getCurrentUser().getCustomer().getBusinid(), "", picture, 1, getHandler());
				}
			}else{
				showToast("\u7167\u7247\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			}
		}else if (requestCode == 1 || requestCode == 2) {
			// Code 2 takes the Uri from the returned intent and gives up if there is none. Code 1
			// takes the Uri held by the camera controller. Both go to cropping, whose result
			// returns as ClipPicUtil.REQUEST_CODE_CLIP.
			if (2 == requestCode) {
				if (data == null) {
					return;
				}
				destUri = data.getData();
			} else if (1 == requestCode) {
				destUri = mCameraController.getUri();
			}
			ClipPicUtil.gotoClipChat(this, destUri);
		}
	}
	
	/**
	 * Filled by the ViewPhraseApi response and read by the phrase dialog's click listener.
	 */
	String[] phra ;
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.chat;
	}

	@Override
	public TitleBar initTitlebar() {
		return TitlebarFactory.createCustomBackTitlebar(this, getIntent().getStringExtra("shopName"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further polls; otherwise the task would keep calling load after the
		// screen closes.
		if(mTimer!=null){
			mTimer.cancel();
			mTimer = null;
		}
	}
}
