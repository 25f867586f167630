/*
 * Routes a reply: code 0 goes to onSuccess with parsed data, any other code to onFailure.
 */
package com.brivezo.net.wrapper;

import com.brivezo.net.result.HttpResult;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleRespondListener<T> {
	public abstract void onSuccess(T data);

	public abstract void onFailure(int errCode, String errMsg, HttpResult result);

	@SuppressWarnings("unchecked")
	public void onResult(HttpResult result) {
		if (result.code != 0) {
			onFailure(result.code, result.message, result);
			return;
		}
		// Needs a subclass with a concrete type argument, such as an anonymous class. For Void,
		// nothing is parsed and onSuccess gets null.
		Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		onSuccess(type == Void.class ? null : (T) new Gson().fromJson(result.getData(), type));
	}
}
