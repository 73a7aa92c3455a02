/*
 * Binds a list of chat messages to chat rows, each holding a left and a right bubble of which only
 * one is shown. getView picks the side and avatar from getIsToShop() and the user's root number,
 * then fills the bubble as voice, picture or text by getType(). Voice bubbles look up a local file
 * through AudioListData and pass taps to OnMessageClickListener. Picture bubbles load through
 * AsyncBitmapLoader and open ChatPictureShowActivity on tap. setMessages must run before the list
 * draws, and setPlaying only changes flags that the next getView reads.
 */
package com.obriza.fsj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.activity.ChatPictureShowActivity;
import com.obriza.fsj.bitmaploader.AsyncBitmapLoader;
import com.obriza.fsj.bitmaploader.AsyncBitmapLoader.ImageCallBack;
import com.obriza.fsj.data.AudioListData;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.Message;
import com.obriza.fsj.util.LogFsj;
import com.obriza.fsj.util.Utils;

import java.io.File;
import java.util.List;

public class ChatAdapter extends BaseCustomAdapter implements OnClickListener {
	/**
	 * Holds the bitmap last returned by loadBitmapBySize; each picture row writes it and reads it
	 * back at once, so no row depends on the value another row left.
	 */
	Bitmap bitmap;
	
	public void setOnMessageClickListener(OnMessageClickListener onMessageClickListener) {
		this.mOnMessageClickListener = onMessageClickListener;
	}

	/**
	 * Receives taps on voice bubbles only when a local audio file was found for the message,
	 * because bubbles without a file get no click handler.
	 */
	public interface OnMessageClickListener {
		public void onVoiceClick(Message message,File audioFile);
	}
	
	/**
	 * Sets the playing flag on each message whose id equals the given one and clears it on all
	 * others, so with unique ids at most one row shows sound_on. The list from setMessages must
	 * already be set, and nothing here redraws, so the caller must refresh the list for the icons
	 * to change.
	 */
	public void setPlaying(Message message) {
		for (Message m : messages) {
			if (message.getMessageId() == m.getMessageId()) {
				m.setPlaying(true);
			} else {
				m.setPlaying(false);
			}
				
		}
	}
	private OnMessageClickListener mOnMessageClickListener;
	
	private AudioListData mAudioListData;
	
	/**
	 * Passed as the last argument of every loadBitmapBySize call; the constructor replaces the
	 * 60000 default with the square of a third of the window width, e.g. a 1080-pixel-wide window
	 * gives 360 × 360 = 129600.
	 */
	int size=60000;
	Context context;
	/**
	 * The context must be an Activity, since it is cast to one to read the window width; it is
	 * also kept to start ChatPictureShowActivity from picture taps.
	 */
	public ChatAdapter(Context context) {
		super(context);
		this.context=context;
		int width=App.getApp().getWindowWidth((Activity)context)/3;
		int height=App.getApp().getWindowWidth((Activity)context)/3;
		size=width*height;
		mAudioListData = new AudioListData();
		
		// Picture bubbles load through this loader, with Utils.IMAGE_PATH set as its cache
		// directory.
		mImageDownloader = new AsyncBitmapLoader();
		mImageDownloader.setCachedDir(Utils.IMAGE_PATH);
	}

	AsyncBitmapLoader mImageDownloader;
	
	/**
	 * Voice rows query this object with the message content on every getView, so a row's click
	 * handler reflects what it returned at the last redraw.
	 */
	public AudioListData getAudioListData() {
		return mAudioListData;
	}

	private List<Message> messages;

	/**
	 * Keeps the caller's list itself rather than a copy, so changes to that list show after the
	 * next refresh; null gives zero rows.
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	private Bitmap userIcon;

	/**
	 * Avatar for messages whose getIsToShop() is 1; while it is null those rows show the
	 * no_pic_big drawable.
	 */
	public void setUserIcon(Bitmap userIcon) {
		this.userIcon = userIcon;
	}

	private Bitmap sellerIcon;

	/**
	 * Avatar for every message whose getIsToShop() is not 1, with the same no_pic_big fallback.
	 */
	public void setSellerIcon(Bitmap sellerIcon) {
		this.sellerIcon = sellerIcon;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Message getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Holds the views of both bubbles of one chat_item row; every bind must set each view it
	 * relies on, because a recycled row still carries the previous message's state.
	 */
	class ViewHolder {
		LinearLayout leftChat;
		ImageView leftIcon;
		TextView leftContent;
		TextView leftDate;
		ImageView leftImg;
		LinearLayout leftContentLayout;
		ImageView leftVoiceIcon;
		LinearLayout rightChat;
		ImageView rightIcon;
		TextView rightContent;
		TextView rightDate;
		ImageView rightImg;
		ImageView rightVoiceIcon;
		LinearLayout rightContentLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a fresh row inflates chat_item and looks up its views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.chat_item, null);
			vh = new ViewHolder();
			vh.leftChat = (LinearLayout) findViewById(R.id.leftChat,
					convertView);
			vh.leftIcon = (ImageView) findViewById(R.id.leftIcon, convertView);
			vh.leftContent = (TextView) findViewById(R.id.leftContent,
					convertView);
			vh.leftDate = (TextView) findViewById(R.id.leftDate, convertView);
			vh.leftVoiceIcon = (ImageView) findViewById(R.id.leftVoiceIcon,
					convertView);
			vh.leftImg = (ImageView) findViewById(R.id.leftImg, convertView);
			vh.leftContentLayout = (LinearLayout) findViewById(
					R.id.leftContentLayout, convertView);
			vh.rightChat = (LinearLayout) findViewById(R.id.rightChat,
					convertView);
			vh.rightIcon = (ImageView) findViewById(R.id.rightIcon, convertView);
			vh.rightContent = (TextView) findViewById(R.id.rightContent,
					convertView);
			vh.rightImg = (ImageView) findViewById(R.id.rightImg, convertView);
			vh.rightDate = (TextView) findViewById(R.id.rightDate, convertView);
			vh.rightVoiceIcon = (ImageView) findViewById(R.id.rightVoiceIcon,
					convertView);
			vh.rightContentLayout = (LinearLayout) findViewById(
					R.id.rightContentLayout, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Message msg = messages.get(position);
		// Both picture views are emptied and hidden first, and only a picture message shows one
		// again, so a recycled row never keeps an older image.
		vh.rightImg.setImageBitmap(null);
		vh.rightImg.setVisibility(View.GONE);
		vh.leftImg.setImageBitmap(null);
		vh.leftImg.setVisibility(View.GONE);
		// When getUserRootNum() is 4, messages with getIsToShop() of 1 go right with the user
		// avatar and the rest go left with the seller avatar; for any other root number the sides
		// swap while each avatar stays tied to getIsToShop().
		if(App.getApp().getUserRootNum()==4){//商家自己的聊天记录
			if (msg.getIsToShop() == 1) {
				
				vh.leftChat.setVisibility(View.GONE);
				vh.rightChat.setVisibility(View.VISIBLE);

				vh.rightDate.setText(msg.getAddTime());
				if (userIcon != null) {
					vh.rightIcon.setImageBitmap(userIcon);
				} else {
					vh.rightIcon.setImageResource(R.drawable.no_pic_big);
				}
				// The bubble background is set before the type check and cleared only for voice,
				// so a recycled row that switches from voice back to text gets its bubble again.
				vh.rightContentLayout.setBackgroundResource(R.drawable.tg_bg10);//气泡背景

				// Type 1 is voice, type 2 a picture and any other type plain text; each branch
				// sets the voice icon's visibility and the bubble's click handler so neither
				// carries over from a recycled row.
				if (msg.getType() == 1) {
					//语音消息
					vh.rightContentLayout.setBackgroundDrawable(null);
					vh.rightContent.setText("");
					vh.rightVoiceIcon.setVisibility(View.VISIBLE);

					// The icon follows the flag set by setPlaying, sound_on while playing and
					// sound_stop otherwise.
					if (msg.isPlaying()) {
						vh.rightVoiceIcon
								.setBackgroundResource(R.drawable.sound_on);
					} else {
						vh.rightVoiceIcon
								.setBackgroundResource(R.drawable.sound_stop);
					}

					// The message content is the key for the local audio file; with no file the
					// handler is removed so the bubble ignores taps.
					final File audio = mAudioListData.getAudioFile(msg
							.getContent());

					if (audio != null) {
						vh.rightContentLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								LogFsj.i("点击音频 " + audio);
								if (mOnMessageClickListener != null) {
									mOnMessageClickListener.onVoiceClick(msg,
											audio);
								}
							}
						});
					} else {
						vh.rightContentLayout.setOnClickListener(null);
					}
				} else if (msg.getType() == 2) {
					// 图文
					vh.rightContent.setText("");
					vh.rightVoiceIcon.setVisibility(View.GONE);
					vh.rightContentLayout.setOnClickListener(null);
					vh.rightImg.setVisibility(View.VISIBLE);
					// The URL is the server base from URL.getHttpUrl(), a slash and the message
					// content. Whatever the call returns is shown at once, and the callback sets
					// the view again only with a non-null bitmap.
					bitmap = mImageDownloader.loadBitmapBySize(
							vh.rightImg,
							URL.getHttpUrl() + "/" + msg.getContent(),
							new ImageCallBack() {

								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										vh.rightImg.setImageBitmap(bitmap);
									}
								}
							}, -1,size);
					vh.rightImg.setImageBitmap(bitmap);
					// Tapping the picture opens ChatPictureShowActivity with the same URL in the
					// imageUrl extra.
					vh.rightImg.setOnClickListener(new OnClickListener() {//查看大图
						
						@Override
						public void onClick(View v) {
							Intent i=new Intent(context,ChatPictureShowActivity.class);
							i.putExtra("imageUrl", URL.getHttpUrl() + "/" + msg.getContent());
							context.startActivity(i);
						}
					});
				} else {
					// Text messages show the content as is and drop any bubble click handler.
					vh.rightContent.setText(msg.getContent());
					vh.rightVoiceIcon.setVisibility(View.GONE);
					vh.rightContentLayout.setOnClickListener(null);
				}
			} else {
				
				// Mirrors the right bubble but with the seller avatar and the tg_bg11 background.
				vh.leftChat.setVisibility(View.VISIBLE);
				vh.rightChat.setVisibility(View.GONE);
				vh.leftDate.setText(msg.getAddTime());
				if (sellerIcon != null) {
					vh.leftIcon.setImageBitmap(sellerIcon);
				} else {
					vh.leftIcon.setImageResource(R.drawable.no_pic_big);
				}
				vh.leftContentLayout.setBackgroundResource(R.drawable.tg_bg11);
				if (msg.getType() == 1) {
					vh.leftContentLayout.setBackgroundDrawable(null);
					vh.leftContent.setText("");
					vh.leftVoiceIcon.setVisibility(View.VISIBLE);
					if (msg.isPlaying()) {
						vh.leftVoiceIcon
								.setBackgroundResource(R.drawable.sound_on);
					} else {
						vh.leftVoiceIcon
								.setBackgroundResource(R.drawable.sound_stop);
					}

					final File audio = mAudioListData.getAudioFile(msg
							.getContent());
					if (audio != null) {
						vh.leftContentLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								LogFsj.i("点击音频 " + audio);
								if (mOnMessageClickListener != null) {
									mOnMessageClickListener.onVoiceClick(msg,
											audio);
								}
							}
						});
					} else {
						vh.leftContentLayout.setOnClickListener(null);
					}
				} else if (msg.getType() == 2) {
					// 图文
					vh.leftContent.setText("");
					vh.leftVoiceIcon.setVisibility(View.GONE);
					vh.leftContentLayout.setOnClickListener(null);
					vh.leftImg.setVisibility(View.VISIBLE);
					bitmap = mImageDownloader.loadBitmapBySize(
							vh.leftImg,
							URL.getHttpUrl() + "/" + msg.getContent(),
							new ImageCallBack() {

								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										vh.leftImg.setImageBitmap(bitmap);
									}
								}
							},  -1,size);
					vh.leftImg.setImageBitmap(bitmap);
					
					vh.leftImg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i=new Intent(context,ChatPictureShowActivity.class);
							i.putExtra("imageUrl", URL.getHttpUrl() + "/" + msg.getContent());
							context.startActivity(i);
						}
					});
				} else {
					vh.leftContent.setText(msg.getContent());
					vh.leftVoiceIcon.setVisibility(View.GONE);
					vh.leftContentLayout.setOnClickListener(null);
				}
			}
		}else{//用户自己的聊天记录
			// For other root numbers a getIsToShop() of 1 places the message on the left with the
			// user avatar.
			if (msg.getIsToShop() == 1) {
				
				vh.leftChat.setVisibility(View.VISIBLE);
				vh.rightChat.setVisibility(View.GONE);
				vh.leftDate.setText(msg.getAddTime());
				if (userIcon != null) {
					vh.leftIcon.setImageBitmap(userIcon);
				} else {
					vh.leftIcon.setImageResource(R.drawable.no_pic_big);
				}
				vh.leftContentLayout.setBackgroundResource(R.drawable.tg_bg11);
				if (msg.getType() == 1) {
					//语音
					vh.leftContentLayout.setBackgroundDrawable(null);
					vh.leftContent.setText("");
					vh.leftVoiceIcon.setVisibility(View.VISIBLE);
					if (msg.isPlaying()) {
						vh.leftVoiceIcon
								.setBackgroundResource(R.drawable.sound_on);
					} else {
						vh.leftVoiceIcon
								.setBackgroundResource(R.drawable.sound_stop);
					}

					final File audio = mAudioListData.getAudioFile(msg
							.getContent());
					if (audio != null) {
						vh.leftContentLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								LogFsj.i("点击音频 " + audio);
								if (mOnMessageClickListener != null) {
									mOnMessageClickListener.onVoiceClick(msg,
											audio);
								}
							}
						});
					} else {
						vh.leftContentLayout.setOnClickListener(null);
					}
				} else if (msg.getType() == 2) {
					// 图文
					vh.leftContent.setText("");
					vh.leftVoiceIcon.setVisibility(View.GONE);
					vh.leftContentLayout.setOnClickListener(null);
					vh.leftImg.setVisibility(View.VISIBLE);
					bitmap = mImageDownloader.loadBitmapBySize(
							vh.leftImg,
							URL.getHttpUrl() + "/" + msg.getContent(),
							new ImageCallBack() {

								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										vh.leftImg.setImageBitmap(bitmap);
									}
								}
							}, -1,size);
					vh.leftImg.setImageBitmap(bitmap);
					vh.leftImg.setOnClickListener(new OnClickListener() {//查看大图
						
						@Override
						public void onClick(View v) {
							Intent i=new Intent(context,ChatPictureShowActivity.class);
							i.putExtra("imageUrl", URL.getHttpUrl() + "/" + msg.getContent());
							context.startActivity(i);
						}
					});
				} else {
					vh.leftContent.setText(msg.getContent());
					vh.leftVoiceIcon.setVisibility(View.GONE);
					vh.leftContentLayout.setOnClickListener(null);
				}
			} else {
				
				// Messages whose getIsToShop() is not 1 go on the right here, with the seller
				// avatar and the tg_bg10 background.
				vh.leftChat.setVisibility(View.GONE);
				vh.rightChat.setVisibility(View.VISIBLE);
				vh.rightDate.setText(msg.getAddTime());
				if (sellerIcon != null) {
					vh.rightIcon.setImageBitmap(sellerIcon);
				} else {
					vh.rightIcon.setImageResource(R.drawable.no_pic_big);
				}
				vh.rightContentLayout.setBackgroundResource(R.drawable.tg_bg10);
				if (msg.getType() == 1) {
					vh.rightContentLayout.setBackgroundDrawable(null);
					vh.rightContent.setText("");
					vh.rightVoiceIcon.setVisibility(View.VISIBLE);
					if (msg.isPlaying()) {
						vh.rightVoiceIcon
								.setBackgroundResource(R.drawable.sound_on);
					} else {
						vh.rightVoiceIcon
								.setBackgroundResource(R.drawable.sound_stop);
					}

					final File audio = mAudioListData.getAudioFile(msg
							.getContent());
					vh.rightContentLayout.setBackgroundDrawable(null);
					if (audio != null) {
						vh.rightContentLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								LogFsj.i("点击音频 " + audio);
								if (mOnMessageClickListener != null) {
									mOnMessageClickListener.onVoiceClick(msg,
											audio);
								}
							}
						});
					} else {
						vh.rightContentLayout.setOnClickListener(null);
					}
				} else if (msg.getType() == 2) {
					// 图文
					vh.rightContent.setText("");
					vh.rightVoiceIcon.setVisibility(View.GONE);
					vh.rightContentLayout.setOnClickListener(null);
					vh.rightImg.setVisibility(View.VISIBLE);
					bitmap = mImageDownloader.loadBitmapBySize(
							vh.rightImg,
							URL.getHttpUrl() + "/" + msg.getContent(),
							new ImageCallBack() {

								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										vh.rightImg.setImageBitmap(bitmap);
									}
								}
							}, -1,size);
					vh.rightImg.setImageBitmap(bitmap);
					vh.rightImg.setOnClickListener(new OnClickListener() {//查看大图
						
						@Override
						public void onClick(View v) {
							Intent i=new Intent(context,ChatPictureShowActivity.class);
							i.putExtra("imageUrl", URL.getHttpUrl() + "/" + msg.getContent());
							context.startActivity(i);
						}
					});
				} else {
					vh.rightContent.setText(msg.getContent());
					vh.rightVoiceIcon.setVisibility(View.GONE);
					vh.rightContentLayout.setOnClickListener(null);
				}
			}}
		
		

		// The same row view is returned whether inflated or recycled, now filled only from this
		// position's message.
		return convertView;
	}

	@Override
	public void onClick(View v) {

	}

}
