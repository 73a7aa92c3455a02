/*
 * Holds one score record of six ints and a scoredate string, each stored and returned unchanged;
 * unset ints read 0 and scoredate reads null.
 */
package com.obriza.fsj.response;

public class WoCustomerPointItem {

	private int behavior;
	private int businid;
	/**
	 * An int, not text, despite its name.
	 */
	private int comment;
	private String scoredate;
	private int scoreid;
	/**
	 * A plain int with no sign handling; nothing in this class combines it with the sign field.
	 */
	private int scorevalue;
	private int sign;
	
	
	public int getBehavior() {
		return behavior;
	}
	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}
	public int getBusinid() {
		return businid;
	}
	public void setBusinid(int businid) {
		this.businid = businid;
	}
	public int getComment() {
		return comment;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public String getScoredate() {
		return scoredate;
	}
	public void setScoredate(String scoredate) {
		this.scoredate = scoredate;
	}
	public int getScoreid() {
		return scoreid;
	}
	public void setScoreid(int scoreid) {
		this.scoreid = scoreid;
	}
	public int getScorevalue() {
		return scorevalue;
	}
	public void setScorevalue(int scorevalue) {
		this.scorevalue = scorevalue;
	}
	public int getSign() {
		return sign;
	}
	public void setSign(int sign) {
		this.sign = sign;
	}
}
