/*
 * A hold-to-record button. Pressing notifies the listener and starts the Mp3EncodeClient;
 * releasing or cancelling notifies it and stops the client. The client reports progress through a
 * Handler with message codes 1 to 5, which become listener calls. A stop that arrives less than
 * 1000 ms after the start is reported as too short instead of passing on the audio file.
 */
package com.obriza.fsj.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.obriza.fsj.audio.Mp3EncodeClient;

import java.io.File;

public class RecordView extends Button {

	private RecordListener mRecordListener;
	/**
	 * Written when message 1 arrives and read when message 2 arrives to measure the recording
	 * length.
	 */
	private long mStartMils;

	// receives the status messages posted by Mp3EncodeClient
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mStartMils = System.currentTimeMillis();
				if (mRecordListener != null) {
					mRecordListener.onRecordStart();
				}
				break;
			case 2:
				long nowMils = System.currentTimeMillis();
				// Example: a start at 0 ms and a stop at 800 ms gives onRecordTooShort; a stop at
				// 1500 ms gives onRecordStop with the client's audio file.
				if (nowMils - mStartMils < 1000) {
					if (mRecordListener != null) {
						mRecordListener.onRecordTooShort();
					}
				} else {
					if (mRecordListener != null) {
						mRecordListener.onRecordStop(mp3EncodeClient
								.getAudioFile());
					}
				}
				break;
			case 3:
				if (mRecordListener != null) {
					mRecordListener.onRecordStateError();
				}
				break;
			case 4:
				if (mRecordListener != null) {
					mRecordListener.onRecordException();
				}
				break;
			case 5:
				if (mRecordListener != null) {
					mRecordListener.onRecordRelease();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Receives the handler so that the client's status messages reach handleMessage.
	 */
	private Mp3EncodeClient mp3EncodeClient = new Mp3EncodeClient(handler);

	public void setRecordListener(RecordListener l) {
		mRecordListener = l;
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mRecordListener != null) {
				mRecordListener.onActionDown();
			}
			mp3EncodeClient.start();
			break;
		// A parent taking the gesture over ends the recording as a release does.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mRecordListener != null) {
				mRecordListener.onActionUp();
			}
			mp3EncodeClient.stop();
			break;
		// Moves and other actions are not consumed.
		default:
			return false;
		}
		return true;
	}

	public interface RecordListener {
		public void onRecordStart();

		public void onRecordException();

		public void onRecordRelease();

		public void onRecordStateError();

		public void onRecordTooShort();

		public void onRecordStop(File file);

		public void onActionDown();

		public void onActionUp();
	}

}
