/*
 * Response subtype carrying a list of YaoyiyaoHuojiangmingdanItem entries, each pairing addtime
 * with nickName.
 */
package com.obriza.fsj.response;

import java.util.List;

public class YaoyiyaoHuojiangmingdanResponseBean extends ResponseBean {
	
	private List<YaoyiyaoHuojiangmingdanItem> list;

	public List<YaoyiyaoHuojiangmingdanItem> getList() {
		return list;
	}

	public void setList(List<YaoyiyaoHuojiangmingdanItem> list) {
		this.list = list;
	}
}
