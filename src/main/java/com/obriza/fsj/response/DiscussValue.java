/*
 * Plain holder for a list of DiscussItem entries plus two int counts, num and starnum; the counts
 * start at 0 and the list at null until set.
 */
package com.obriza.fsj.response;

import java.util.List;

public class DiscussValue {
	private int num;
	
	private int starnum;
	
	private List<DiscussItem> list;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getStarnum() {
		return starnum;
	}

	public void setStarnum(int starnum) {
		this.starnum = starnum;
	}

	public List<DiscussItem> getList() {
		return list;
	}

	public void setList(List<DiscussItem> list) {
		this.list = list;
	}

}
