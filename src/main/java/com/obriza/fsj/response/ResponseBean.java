/*
 * Base of the reply beans here; code starts at 0 and message at null, so a reply that never sets
 * code does not read as success.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

/** Reply envelope: code 1 = success. Serializable because subclasses travel in Intents. */
public class ResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String message;
	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
