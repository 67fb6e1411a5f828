/*
 * Holds one update record: an integer version, a description and a URL, with plain getters and
 * setters. There is no validation, so unset fields read as 0 or null.
 */
package com.melsalia.doudizhu;

public class UpdateInfo {
	
	private int version;
	private String description;
	private String url;
	
	public String getDescription() {
		return description;
	}
	public String getUrl() {
		return url;
	}

	public int getVersion() {
		return version;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	
}
