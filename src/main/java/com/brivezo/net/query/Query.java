/*
 * Sends every server request as a form POST on a new background thread and hands the parsed reply
 * back on the main thread. UserQuery, MemberQuery and OrderQuery each map one call to a path and a
 * set of name/value pairs. post builds the body, parses the JSON reply into an HttpResult and
 * gives it to a SimpleRespondListener, which chooses success or failure. Login-style calls wrap
 * the caller's listener, so a successful reply also records the phone as the user name.
 */
package com.brivezo.net.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivezo.core.Preferences;
import com.brivezo.core.UserManager;
import com.brivezo.model.Cinema;
import com.brivezo.model.MemberCard;
import com.brivezo.model.MemberDiscount;
import com.brivezo.net.result.HttpResult;
import com.brivezo.net.wrapper.SimpleRespondListener;
import com.brivezo.ui.R;
import com.brivezo.util.ToastUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class Query {
	/**
	 * params must alternate name and value. Values are URL-encoded as UTF-8, while names are
	 * appended as given. The stored user name always comes first: for params ("phone", "123") and
	 * user name u, the body is user=u&phone=123. The base address comes from the server_url
	 * preference, falling back to the string resource. The path is appended to it directly with no
	 * separator added.
	 */
	static void post(Context context, final String path, final SimpleRespondListener<?> listener, final String... params) {
		final String baseUrl = Preferences.get("server_url", context.getString(R.string.server_url));
		// Created on the calling thread but bound to the main looper, so the listener runs on the
		// main thread and may touch views.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread("query") {
			@Override
			public void run() {
				HttpResult result;
				try {
					StringBuilder form = new StringBuilder("user=").append(URLEncoder.encode(UserManager.getUserName(), "UTF-8"));
					for (int i = 0; i < params.length; i += 2) {
						form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
					// Enabling output makes HttpURLConnection send this request as POST.
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
					result = new Gson().fromJson(reader, HttpResult.class);
					reader.close();
				} catch (Exception e) {
					// Any exception while building, sending or reading the request becomes code -1
					// with a fixed network-failure message. This includes the IOException that
					// getInputStream throws for an HTTP error status.
					result = new HttpResult(-1, "网络连接失败，请稍后重试");
				}
				// Copied into a final local so the anonymous Runnable can capture it.
				final HttpResult answer = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(answer);
					}
				});
			}
		}.start();
	}

	/**
	 * Shared by login, register and password reset. On success, the phone becomes the stored user
	 * name that post sends with later requests. On failure, the server message is toasted before
	 * the caller is told.
	 */
	static SimpleRespondListener<Void> loginListener(final Context context, final String phone,
			final UserManager.IOnLoginListener listener) {
		return new SimpleRespondListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				UserManager.setUserName(phone);
				listener.onLoginFinished(true);
			}

			@Override
			public void onFailure(int errCode, String errMsg, HttpResult result) {
				ToastUtil.showShort(context, errMsg);
				listener.onLoginFinished(false);
			}
		};
	}

	public static class UserQuery {
		public static void login(Context context, String phone, String md5Password, UserManager.IOnLoginListener listener) {
			post(context, "login", loginListener(context, phone, listener), "phone", phone, "password", md5Password);
		}

		public static void sendValidcode(Context context, String phone, SimpleRespondListener<Void> listener) {
			post(context, "sendValidcode", listener, "phone", phone);
		}

		public static void register(Context context, String phone, String md5Password, String validcode,
				UserManager.IOnLoginListener listener) {
			post(context, "register", loginListener(context, phone, listener), "phone", phone, "password", md5Password,
					"validcode", validcode);
		}

		public static void resetPassword(Context context, String phone, String md5Password, String validcode,
				UserManager.IOnLoginListener listener) {
			post(context, "resetPassword", loginListener(context, phone, listener), "phone", phone, "password",
					md5Password, "validcode", validcode);
		}
	}

	public static class MemberQuery {
		public static void queryCinemas(Context context, SimpleRespondListener<List<Cinema>> listener) {
			post(context, "cinemas", listener);
		}

		public static void bindValidcode(Context context, String userName, String cinemaId, String cardNo,
				String cardPassword, SimpleRespondListener<Void> listener) {
			post(context, "bindValidcode", listener, "userName", userName, "cinemaId", cinemaId, "cardNo", cardNo,
					"cardPassword", cardPassword);
		}

		public static void bind(Context context, String cinemaId, String cardNo, String cardPassword, String userName,
				String validcode, SimpleRespondListener<Void> listener) {
			post(context, "bind", listener, "cinemaId", cinemaId, "cardNo", cardNo, "cardPassword", cardPassword,
					"userName", userName, "validcode", validcode);
		}

		/**
		 * The listener's type argument makes the reply data parse into a list of MemberCard.
		 */
		public static void queryBindedCards(Context context, SimpleRespondListener<List<MemberCard>> listener) {
			post(context, "cards", listener);
		}

		public static void queryMemberDiscount(Context context, String cardNo, String cinemaId, String orderId,
				String planId, SimpleRespondListener<MemberDiscount> listener) {
			post(context, "discount", listener, "cardNo", cardNo, "cinemaId", cinemaId, "orderId", orderId,
					"planId", planId);
		}

		/**
		 * The amount goes out as the text given, not parsed into a number.
		 */
		public static void charge(Context context, String cardNo, String amount, SimpleRespondListener<Void> listener) {
			post(context, "recharge", listener, "cardNo", cardNo, "amount", amount);
		}
	}

	public static class OrderQuery {
		public static void payByMemberCard(Context context, String orderId, String cardNo, String password,
				SimpleRespondListener<Void> listener) {
			post(context, "pay", listener, "orderId", orderId, "cardNo", cardNo, "password", password);
		}
	}
}
