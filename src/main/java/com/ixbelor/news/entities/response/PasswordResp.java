/*
 * Response carrying one string value on top of the BaseResp fields.
 */
package com.ixbelor.news.entities.response;

import com.ixbelor.news.entities.BaseResp;

public class PasswordResp extends BaseResp {
	String value;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
