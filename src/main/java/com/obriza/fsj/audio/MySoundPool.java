/*
 * Keeps one SoundPool per process that loads the raw record sound under the SOUND_RECORD key, then
 * plays a sound by key at the music stream's current volume.
 */
package com.obriza.fsj.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obriza.fsj.App;
import com.obriza.fsj.R;

import java.util.HashMap;

public class MySoundPool {

	public static final int SOUND_RECORD = 1;

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;

	private static MySoundPool sInstance;

	/**
	 * Created on the first call and returned by every later call.
	 */
	public static MySoundPool getInstance() {
		if (sInstance == null)
			sInstance = new MySoundPool();
		return sInstance;
	}

	private MySoundPool() {
		initialize();
	}

	@SuppressLint("UseSparseArrays")
	public void initialize() {
		// Allows up to 8 streams at once on the music stream.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// The map holds the sound ID returned by load, so play looks sounds up by this class's own
		// key.
		soundPoolMap.put(SOUND_RECORD,
				soundPool.load(App.getApp(), (R.raw.record), 1));
	}

	public void play(int sound) {
		AudioManager am = (AudioManager) App.getApp().getSystemService(
				Context.AUDIO_SERVICE);
		int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An unknown key gives null from the map, and unboxing that throws a NullPointerException;
		// loop 0 plays once at normal rate 1.0.
		soundPool.play(soundPoolMap.get(sound), curVolume, curVolume, 1, 0,
				1.0f);
	}
}
