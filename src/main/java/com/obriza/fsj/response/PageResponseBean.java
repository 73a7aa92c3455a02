/*
 * Generic base for paged replies: subclasses only fix T, so every page also carries the envelope's
 * code and message.
 */
package com.obriza.fsj.response;

import java.util.List;

/** Paged reply: list plus nowPage/sumPage. */
public class PageResponseBean<T> extends ResponseBean {
	private List<T> list;
	/**
	 * Both are 0 until set, and nothing here keeps nowPage within 1..sumPage.
	 */
	private int nowPage, sumPage;
	public List<T> getList() { return list; }
	public void setList(List<T> list) { this.list = list; }
	public int getNowPage() { return nowPage; }
	public void setNowPage(int nowPage) { this.nowPage = nowPage; }
	public int getSumPage() { return sumPage; }
	public void setSumPage(int sumPage) { this.sumPage = sumPage; }
}
