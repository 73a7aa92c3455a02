/*
 * Holds one list entry made of an addtime string and a nickName string; both fields are declared
 * after their accessors and both read null until set.
 */
package com.obriza.fsj.response;

public class YaoyiyaoHuojiangmingdanItem {
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	private String addtime;
	private String nickName;
}
