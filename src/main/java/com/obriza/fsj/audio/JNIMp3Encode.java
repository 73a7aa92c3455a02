/*
 * Loads the native mp3lame library when the class is first loaded and declares native methods to
 * init, encode and destroy an MP3 encoder.
 */
package com.obriza.fsj.audio;

public class JNIMp3Encode {

	static {
		System.loadLibrary("mp3lame");
	}

	public JNIMp3Encode() {
	}

	public native void init(int PCM_SIZE, int channel, int outPutFileSampleRate);

	public native byte[] encode(short[] buffer, int readSize);

	public native void destroy();

}
