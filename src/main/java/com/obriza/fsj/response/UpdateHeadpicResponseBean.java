/*
 * Response subtype carrying one headImage string, null until setHeadImage runs.
 */
package com.obriza.fsj.response;

public class UpdateHeadpicResponseBean extends ResponseBean {

	private String headImage;

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
