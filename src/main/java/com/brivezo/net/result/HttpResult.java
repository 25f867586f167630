/*
 * Server reply envelope; getData returns the data field as JSON text, or null when it is absent or
 * JSON null.
 */
package com.brivezo.net.result;

import com.google.gson.JsonElement;

public class HttpResult {
	public int code;
	public String message;
	JsonElement data;

	public HttpResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getData() {
		return data == null || data.isJsonNull() ? null : data.toString();
	}
}
