/*
 * Adds an int flag and a list of YaoyiyaoShakeNum entries to ResponseBean.
 */
package com.obriza.fsj.response;

import java.util.List;

public class YaoyiyaoShakeResponseBean extends ResponseBean {

	private int isWin;
	/**
	 * Stays null until setList is called; getList returns the same reference it was given.
	 */
	private List<YaoyiyaoShakeNum> list;

	public int getIsWin() {
		return isWin;
	}

	public void setIsWin(int isWin) {
		this.isWin = isWin;
	}

	public List<YaoyiyaoShakeNum> getList() {
		return list;
	}

	public void setList(List<YaoyiyaoShakeNum> list) {
		this.list = list;
	}
}
