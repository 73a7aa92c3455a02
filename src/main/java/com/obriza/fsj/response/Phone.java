/*
 * ResponseBean subclass that adds one phone string, which has package-level access alongside its
 * getter and setter.
 */
package com.obriza.fsj.response;

public class Phone extends ResponseBean {
	String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
