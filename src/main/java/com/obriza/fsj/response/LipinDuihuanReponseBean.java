/*
 * Reply envelope with an extra msg text beside message.
 */
package com.obriza.fsj.response;

public class LipinDuihuanReponseBean extends ResponseBean {
	private String msg;
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
}
