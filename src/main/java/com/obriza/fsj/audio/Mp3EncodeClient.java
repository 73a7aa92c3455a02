/*
 * start() runs record() on a new thread. stop() only clears worker, and the loop ends when worker
 * no longer points at its own thread. Calling start again while a recording is running also ends
 * the first loop; the new thread then waits on the class lock until the first one has released the
 * recorder. Messages are sent from the worker thread, and getAudioFile returns the file once
 * recording has begun.
 */
package com.obriza.fsj.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.obriza.fsj.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records mono 16-bit PCM from the microphone on a worker thread and encodes it with JNIMp3Encode
 * into an .mp3 under Utils.VOICE_PATH. Handler messages (what): 1 started, 2 stopped and file ready,
 * 3 recorder state error, 4 exception, 5 recorder released.
 */
public class Mp3EncodeClient {

	private static final int SAMPLE_RATE = 16000;

	private final Handler handler;
	/** The thread recording now; stop() clears it and that thread's loop ends. */
	private volatile Thread worker;
	private File audioFile;

	public Mp3EncodeClient(Handler handler) {
		this.handler = handler;
	}

	public File getAudioFile() {
		return audioFile;
	}

	public void start() {
		// Every call makes a new thread and replaces worker.
		worker = new Thread(new Runnable() {
			public void run() {
				record();
			}
		});
		worker.start();
	}

	public void stop() {
		// worker is volatile, so the recording loop sees this change on its next check.
		worker = null;
	}

	private void record() {
		// one recording at a time: the native encoder is a single static instance
		synchronized (Mp3EncodeClient.class) {
			AudioRecord recorder = null;
			JNIMp3Encode encoder = null;
			FileOutputStream out = null;
			try {
				// The buffer is sized in bytes, and the recorder gets twice the minimum.
				int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
				// On message 3, the finally block still releases the recorder and then sends 5.
				if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
					handler.sendEmptyMessage(3);
					return;
				}
				recorder.startRecording();
				if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					handler.sendEmptyMessage(3);
					return;
				}
				File file = new File(Utils.VOICE_PATH + System.currentTimeMillis() + ".mp3");
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file);
				// Set before any audio is written; after message 4 it still points at a partial
				// file.
				audioFile = file;
				// 16-bit samples take two bytes each, so a minimum of 1280 bytes gives 640 samples
				// per read.
				short[] pcm = new short[size / 2];
				encoder = new JNIMp3Encode();
				// Frame length in samples, 1 channel, 16000 Hz, matching the recorder.
				encoder.init(pcm.length, 1, SAMPLE_RATE);
				handler.sendEmptyMessage(1);
				// A read of 0 samples just loops again; a negative code ends the recording with
				// message 4.
				while (worker == Thread.currentThread()) {
					int n = recorder.read(pcm, 0, pcm.length);
					if (n > 0) {
						out.write(encoder.encode(pcm, n));
					} else if (n < 0) {
						throw new IOException("AudioRecord.read " + n);
					}
				}
				recorder.stop();
				// 0 samples: flush the encoder's last frames
				out.write(encoder.encode(pcm, 0));
				out.close();
				out = null;
				// 2 is sent only after the stream has been closed without error.
				handler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			} finally {
				// Runs on every path: the encoder is destroyed, the stream is closed if an error
				// left it open, and the recorder is released. When a recorder was created, message
				// 5 is always the last one sent, coming after 2, 3 or 4.
				if (encoder != null) {
					encoder.destroy();
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				if (recorder != null) {
					recorder.release();
					handler.sendEmptyMessage(5);
				}
			}
		}
	}
}
