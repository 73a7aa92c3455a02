/*
 * Holds one comment as a reply sends it: the poster's head image and creater name, the text, and a
 * float star value, with no checks on any field.
 */
package com.obriza.fsj.response;

public class DiscussItem {
	private String headImage, creater, content;
	private float star;
	public String getHeadImage() { return headImage; }
	public void setHeadImage(String headImage) { this.headImage = headImage; }
	public String getCreater() { return creater; }
	public void setCreater(String creater) { this.creater = creater; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public float getStar() { return star; }
	public void setStar(float star) { this.star = star; }
}
