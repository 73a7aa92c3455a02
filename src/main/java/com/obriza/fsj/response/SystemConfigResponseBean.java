/*
 * Reply envelope carrying one SystemConfig, which is null until set.
 */
package com.obriza.fsj.response;

public class SystemConfigResponseBean extends ResponseBean {
	private SystemConfig config;
	public SystemConfig getConfig() { return config; }
	public void setConfig(SystemConfig config) { this.config = config; }
}
