/*
 * Stand-in for the game's monthly certification server, which is not part of this project.
 * It ALWAYS refuses: no request is ever certified. The app names http://game-server.example/;
 * runs reach this stand-in through the JVM's http.proxyHost and http.proxyPort settings, so it
 * sees the full URL as a proxy would.
 *
 *   java stubs/certification/CertificationServer.java PORT
 */
package certification;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class CertificationServer {
	/** The interface name under which ColumnsActivity hands the page its bridge. */
	private static final String BRIDGE = "columns";

	private static final String SIGN_UP_PAGE = "<!DOCTYPE html>\n"
			+ "<html><head><meta charset=\"UTF-8\"><title>月額会員登録</title></head><body>\n"
			+ "<p>月額会員の登録はこちらのページで行います。</p>\n"
			+ "<p><a href=\"#\" onclick=\"" + BRIDGE + ".start(); return false;\">登録を確認してゲームへ戻る</a></p>\n"
			+ "<p><a href=\"#\" onclick=\"" + BRIDGE + ".exit(); return false;\">ゲームを終了する</a></p>\n"
			+ "</body></html>\n";

	private CertificationServer() {}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("certification stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the stand-in on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", CertificationServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

		if (path.endsWith("/certification")) {
			String date = query.get("date");
			String gid = query.get("gid");

			if (gid == null || gid.isEmpty() || date == null || !date.matches("\\d{8}")) {
				send(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			send(exchange, 200, "text/plain; charset=Shift_JIS", refusal(query.get("esubid"), date, gid).getBytes(Charset.forName("Shift_JIS")));
		}
		else if (path.endsWith("/signup")) {
			send(exchange, 200, "text/html; charset=UTF-8", SIGN_UP_PAGE.getBytes(StandardCharsets.UTF_8));
		}
		else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
		}
	}

	/**
	 * The answer's fields are split at commas; the first is never "0". A known member id is
	 * offered the sign-up page, an unknown one gets lines of explanation.
	 */
	private static String refusal(String esubid, String date, String gid) {
		if (esubid == null || esubid.isEmpty() || esubid.equals("null")) {
			return "1,月額会員の確認ができませんでした。,会員ページからゲームを起動してください。";
		}
		return "1,会員ID " + esubid + " は" + date.substring(0, 4) + "年" + date.substring(4, 6)
				+ "月の月額会員登録がありません。,http://game-server.example/signup?esubid=" + esubid + "&gid=" + gid;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();

		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
