/*
 * Paged shop rows plus the category groups sent alongside them in the same reply.
 */
package com.obriza.fsj.response;

import java.util.List;

public class ShangjiaListResponseBean extends PageResponseBean<ShangjiaFenleiListBean> {
	private List<ShangjiaFenleiGroup> groups;
	public List<ShangjiaFenleiGroup> getGroups() { return groups; }
	public void setGroups(List<ShangjiaFenleiGroup> groups) { this.groups = groups; }
}
