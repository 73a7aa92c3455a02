/*
 * Holds app-wide settings from the server: the Android version string and download URL, a content
 * text, two telephone numbers and addtime.
 */
package com.obriza.fsj.response;

public class SystemConfig {
	/**
	 * All are strings; androidVersion in particular compares as text, where "10" sorts before "9",
	 * so parse it before any version check.
	 */
	private String androidVersion, androidUrl, content, telephone, addtime, findTelephone;
	public String getAndroidVersion() { return androidVersion; }
	public void setAndroidVersion(String androidVersion) { this.androidVersion = androidVersion; }
	public String getAndroidUrl() { return androidUrl; }
	public void setAndroidUrl(String androidUrl) { this.androidUrl = androidUrl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getAddtime() { return addtime; }
	public void setAddtime(String addtime) { this.addtime = addtime; }
	public String getFindTelephone() { return findTelephone; }
	public void setFindTelephone(String findTelephone) { this.findTelephone = findTelephone; }
}
