/*
 * Keeps audio files in memory keyed by file name; adding an existing name replaces its file, and
 * an unknown name yields null.
 */
package com.obriza.fsj.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AudioListData {
	private Map<String, File> audios = new HashMap<String, File>();
	
	public void addAudioFile(String fileName, File audio) {
		audios.put(fileName, audio);
	}
	
	public File getAudioFile(String fileName) {
		return audios.get(fileName);
	}
}
