/*
 * Pairs one ShangjiaFenleiGroupFather with a list of ShangjiaFenleiGroupChild entries; both start
 * null, and only the setters assign them.
 */
package com.obriza.fsj.response;

import java.util.List;

public class ShangjiaFenleiGroup {
	private List<ShangjiaFenleiGroupChild> childs;
	private ShangjiaFenleiGroupFather farther;
	public List<ShangjiaFenleiGroupChild> getChilds() {
		return childs;
	}
	public void setChilds(List<ShangjiaFenleiGroupChild> childs) {
		this.childs = childs;
	}
	public ShangjiaFenleiGroupFather getFarther() {
		return farther;
	}
	public void setFarther(ShangjiaFenleiGroupFather farther) {
		this.farther = farther;
	}
}
