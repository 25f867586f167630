/*
 * Stand-in for the app's backend, which can't be had here: an in-memory HTTP server answering the form
 * POSTs of com.brivezo.net.query.Query with {code, message, data}. Validation codes are printed (the SMS
 * stand-in) and kept in codes. Run: java stubs/BackendServer.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;

public class BackendServer implements HttpHandler {
	static class Card {
		final String cinemaId, password;
		final double rate;
		double balance;
		String owner;

		Card(String cinemaId, String password, double balance, double rate, String owner) {
			this.cinemaId = cinemaId;
			this.password = password;
			this.balance = balance;
			this.rate = rate;
			this.owner = owner;
		}
	}

	static class Order {
		final String cinemaId;
		final double amount;

		Order(String cinemaId, double amount) {
			this.cinemaId = cinemaId;
			this.amount = amount;
		}
	}

	public static final Map<String, String> codes = new HashMap<>();
	final Map<String, String> users = new HashMap<>();
	final Map<String, String> cinemas = new LinkedHashMap<>();
	final Map<String, Card> cards = new LinkedHashMap<>();
	final Map<String, Order> orders = new HashMap<>();

	BackendServer() {
		String user = "13800138000";
		users.put(user, "e10adc3949ba59abbe56e057f20f883e");
		cinemas.put("c1", "万达影城");
		cinemas.put("c2", "星美国际影城");
		cards.put("8800001", new Card("c1", "123456", 100, 0.8, user));
		cards.put("8800002", new Card("c1", "123456", 5, 0.9, user));
		cards.put("8800003", new Card("c2", "654321", 200, 0.85, null));
		orders.put("o1", new Order("c1", 70));
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new BackendServer());
		server.start();
		return server;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] answer = answer(exchange.getRequestURI().getPath().substring(1), form).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	static String ok(String data) {
		return "{\"code\":0,\"message\":\"成功\",\"data\":" + data + "}";
	}

	static final String OK = ok("null");

	static String fail(int code, String message) {
		return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":null}";
	}

	static String text(String phone) {
		String code = String.valueOf(100000 + new Random().nextInt(900000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return OK;
	}

	String answer(String path, Map<String, String> form) {
		String user = form.get("user"), phone = form.get("phone");
		StringJoiner list = new StringJoiner(",", "[", "]");
		switch (path) {
		case "login":
			return form.get("password").equals(users.get(phone)) ? OK : fail(1, "手机号或密码错误");
		case "sendValidcode":
			return text(phone);
		case "register":
		case "resetPassword":
			if (path.equals("register") == users.containsKey(phone)) {
				return fail(1, path.equals("register") ? "该手机号已注册" : "该手机号未注册");
			}
			if (!form.get("validcode").equals(codes.remove(phone))) {
				return fail(1, "验证码错误");
			}
			users.put(phone, form.get("password"));
			return OK;
		case "cinemas":
			for (Map.Entry<String, String> cinema : cinemas.entrySet()) {
				list.add("{\"cinemaId\":\"" + cinema.getKey() + "\",\"cinemaName\":\"" + cinema.getValue() + "\"}");
			}
			return ok(list.toString());
		}
		if (!users.containsKey(user)) {
			return fail(1, "请先登录");
		}
		if (path.equals("cards")) {
			for (Map.Entry<String, Card> card : cards.entrySet()) {
				if (user.equals(card.getValue().owner)) {
					list.add("{\"cardNo\":\"" + card.getKey() + "\",\"cinemaName\":\"" + cinemas.get(card.getValue().cinemaId)
							+ "\",\"balance\":" + card.getValue().balance + "}");
				}
			}
			return ok(list.toString());
		}
		Card card = cards.get(form.get("cardNo"));
		if (card == null) {
			return fail(1, "会员卡不存在");
		}
		if (path.equals("bindValidcode") || path.equals("bind")) {
			String cinemaId = form.get("cinemaId");
			if (!cinemaId.isEmpty() && !cinemaId.equals(card.cinemaId)) {
				return fail(1, "该会员卡不属于所选影院");
			}
			if (!card.password.equals(form.get("cardPassword"))) {
				return fail(2, "会员卡密码错误");
			}
			if (card.owner != null && !card.owner.equals(user)) {
				return fail(1, "该会员卡已被其他用户绑定");
			}
			if (path.equals("bindValidcode")) {
				return text(user);
			}
			if (!form.get("validcode").equals(codes.remove(user))) {
				return fail(1, "验证码错误");
			}
			card.owner = user;
			return OK;
		}
		if (!user.equals(card.owner)) {
			return fail(1, "该会员卡未绑定");
		}
		if (path.equals("recharge")) {
			card.balance = Math.round((card.balance + Double.parseDouble(form.get("amount"))) * 100) / 100.0;
			return OK;
		}
		Order order = orders.get(form.get("orderId"));
		if (order == null) {
			return fail(1, "订单不存在或已支付");
		}
		double price = Math.round(order.amount * card.rate * 100) / 100.0;
		if (path.equals("discount")) {
			return order.cinemaId.equals(card.cinemaId) ? ok("{\"vipPrice\":" + price + "}") : fail(1, "该会员卡不能用于此影院");
		}
		if (!card.password.equals(form.get("password"))) {
			return "{\"code\":2,\"message\":\"会员卡密码错误\",\"data\":{\"errorCode\":622}}";
		}
		if (card.balance < price) {
			return fail(3, "会员卡余额不足");
		}
		card.balance = Math.round((card.balance - price) * 100) / 100.0;
		orders.remove(form.get("orderId"));
		return OK;
	}
}
