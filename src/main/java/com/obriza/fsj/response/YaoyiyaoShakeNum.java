/*
 * Holds two int values, value and win, each 0 until set, with plain accessors.
 */
package com.obriza.fsj.response;

public class YaoyiyaoShakeNum {
	private int value;
	private int win;
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}
}
