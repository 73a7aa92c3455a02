/*
 * Plays a chat message's voice file with one MediaPlayer at a time and tracks IDLE or PLAYING in
 * state. It reports start, end, missing file and error to an optional listener. The file is looked
 * up in Utils.VOICE_PATH by the last path segment of the message content, which is the same name
 * AudioDownLoader saves under.
 */
package com.obriza.fsj.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.obriza.fsj.response.Message;

import java.io.File;

public class AudioPlayer {
	private MediaPlayer mPlayer;

	public enum State {
		IDLE, PLAYING
	}

	private State state = State.IDLE;

	public AudioPlayer() {

	}

	public State getState() {
		return state;
	}
	
	private AudioPlayerListener mAudioPlayerListener;

	public void setAudioPlayerListener(AudioPlayerListener l) {
		this.mAudioPlayerListener = l;
	}
	
	public void play(final Message msg) {
		if(msg == null || TextUtils.isEmpty(msg.getContent())){
			return;
		}
		String[] split = msg.getContent().split("/");
		String audioName = split[split.length-1];
		String audioPath = Utils.VOICE_PATH + audioName;
		File audioFile = new File(audioPath);
		if (!audioFile.exists()) {
			if (mAudioPlayerListener != null) {
				mAudioPlayerListener.onPlayNoAudio(msg);
			}
			return;
		}
		// Any running playback is stopped and released before a fresh player is made. Starting a
		// new message therefore cuts off the previous one without an onPlayEnd for it.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		try {
			mPlayer.setDataSource(audioPath);
			mPlayer.prepare();
		} catch (Exception e1) {
			e1.printStackTrace();
			mPlayer.release();
			mPlayer = null;
			state = State.IDLE;
			if (mAudioPlayerListener != null) {
				mAudioPlayerListener.onPlayErr(msg);
			}
			return;
		}
		// The completion listener is attached after start. On completion it resets state and
		// reports onPlayEnd for the same message.
		mPlayer.start();
		state = State.PLAYING;
		if (mAudioPlayerListener != null) {
			mAudioPlayerListener.onPlayStart(msg);
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				state = State.IDLE;
				if (mAudioPlayerListener != null) {
					mAudioPlayerListener.onPlayEnd(msg);
				}
			}
		});

	}

	/**
	 * Always sets IDLE and reports onPlayEnd for msg, even when nothing was playing.
	 */
	public void stop(Message msg) {
		try {
			if (null != mPlayer) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		state = State.IDLE;
		if (mAudioPlayerListener != null) {
			mAudioPlayerListener.onPlayEnd(msg);
		}
	}

	public interface AudioPlayerListener {
		public void onPlayStart(Message msg);

		public void onPlayEnd(Message msg);

		public void onPlayNoAudio(Message msg);

		public void onPlayErr(Message msg);
	}
	
	
}
