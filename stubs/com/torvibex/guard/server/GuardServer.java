// Stand-in for the guard licence server: it knows no serial, so it refuses every request. V3 answers the
// Blowfish-encrypted status 0 (invalid), V4 a rejected <serial> element (reason "invalid"). Start:
// GuardServer.start(port) (0 = any free port) and point the app at it with the system property
// guard.url=http://127.0.0.1:PORT/fcgid/sld1_android.fcg.
package com.torvibex.guard.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvibex.guard.Blowfish;
import com.torvibex.guard.RequestUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class GuardServer {
	/** The serial of the last request, as decrypted. */
	public static volatile String lastSerial;

	private GuardServer() {}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = answer(ex.getRequestURI().getRawQuery());
				ex.sendResponseHeaders(body == null ? 400 : 200, body == null ? -1 : body.length);
				if (body != null) {
					OutputStream os = ex.getResponseBody();
					os.write(body);
					os.close();
				}
				ex.close();
			}
		});
		server.start();
		return server;
	}

	/** Decrypts a parameter the way Request.addParam encrypted it. */
	static String decrypt(String value) {
		String hex = new String(RequestUtils.blowfishTransform(Blowfish.decodeText(value), false), StandardCharsets.UTF_8).trim();
		return new String(Blowfish.decodeText(hex), StandardCharsets.UTF_8);
	}

	/** The answer to a request's query, null for a malformed one. */
	static byte[] answer(String query) {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null)
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		try {
			lastSerial = decrypt(p.get("p3"));
			decrypt(p.get("p1"));
		} catch (RuntimeException e) {
			return null;
		}
		System.out.println("guard stand-in: refusing serial \"" + lastSerial + "\" (protocol " + p.get("protocol") + ")");
		if ("3".equals(p.get("protocol")))
			return Blowfish.encodeBytes(RequestUtils.encryptString("0")).getBytes(StandardCharsets.UTF_8);
		if ("4".equals(p.get("protocol")))
			return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response><serial num=\"0\" status=\"rejected\" reject_reason=\"invalid\" today=\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
					+ "\"/></response>\n").getBytes(StandardCharsets.UTF_8);
		return null;
	}
}
