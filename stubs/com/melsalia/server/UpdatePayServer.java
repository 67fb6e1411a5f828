// Stand-in for the game's update server and pay server (the update over HTTPS on port 443, the pay
// server over HTTP on port 80; the run points their host names at this machine): no real server.
// A GET serves the file of the given folder at the request's path (the update file, a new
// version's package); a POST to /api/rest answers the order it received with a prepay made from
// that order, or 400 for an order it cannot price.
// It never reports a payment.
// Start: java -cp target/classes com.melsalia.server.UpdatePayServer <port> <folder>
//   [<https port> <PKCS12 key store> <its password>]
package com.melsalia.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdatePayServer {
	public static void main(String[] args) throws IOException, GeneralSecurityException {
		create(Integer.parseInt(args[0]), new File(args[1])).start();
		if (args.length > 4)
			createHttps(Integer.parseInt(args[2]), new File(args[1]), new File(args[3]), args[4].toCharArray()).start();
	}

	/** The server on the loopback address, not started yet. */
	public static HttpServer create(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, folder));
		return server;
	}

	/** The same server over TLS, with the key and certificate of a PKCS12 key store; not started yet. */
	public static HttpsServer createHttps(int port, final File folder, File keyStore, char[] password)
			throws IOException, GeneralSecurityException {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", exchange -> answer(exchange, folder));
		return server;
	}

	static void answer(HttpExchange exchange, File folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status;
		byte[] body;
		if (path.equals("/api/rest") && "POST".equals(exchange.getRequestMethod())) {
			String prepay = prepay(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
			status = prepay == null ? 400 : 200;
			body = (prepay == null ? "bad order" : prepay).getBytes(UTF_8);
		} else {
			File file = new File(folder, path).getCanonicalFile();
			boolean found = file.isFile() && file.getPath().startsWith(folder.getCanonicalPath() + File.separator);
			status = found ? 200 : 404;
			body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes(UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		return fields;
	}

	/** The prepay answer for an order of a positive amount, as the app's parser reads it; else null. */
	static String prepay(Map<String, String> order) {
		String amount = order.get("pay_amt");
		if (!"wxAppPay".equals(order.get("api")) || order.get("pay_config_id") == null || amount == null
				|| !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0)
			return null;
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String time = Long.toString(System.currentTimeMillis() / 1000);
		String prepayId = "wx" + time + md5(order.get("user_id") + order.get("pay_config_id") + amount + nonce).substring(0, 16);
		String[][] fields = { { "appid", order.get("packetname") }, { "noncestr", nonce }, { "package", "Sign=WXPay" },
				{ "partnerid", order.get("agent_id") }, { "prepayid", prepayId }, { "timestamp", time } };
		StringBuilder signed = new StringBuilder();
		for (String[] field : fields)
			signed.append(signed.length() == 0 ? "" : "&").append(field[0]).append('=').append(field[1]);
		return "<xml><HasError>0</HasError><Message>prepay for " + amount + " (config " + order.get("pay_config_id")
				+ ")</Message><PrepayId>" + prepayId + "</PrepayId><PartnerId>" + fields[3][1] + "</PartnerId><NonceStr>"
				+ nonce + "</NonceStr><TimeStamp>" + time + "</TimeStamp><Sign>" + md5(signed.toString()).toUpperCase()
				+ "</Sign><Package>Sign=WXPay</Package><AppId>" + fields[0][1] + "</AppId></xml>";
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
