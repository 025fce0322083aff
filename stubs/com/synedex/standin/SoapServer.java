// Stand-in for the app's SOAP server (and the web shop and APK download hosts): HTTPS and HTTP on loopback, SOAP 1.1 in and out.
package com.synedex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every path asked over HTTPS: a POST is a SOAP call, a GET of *.apk the update package, any other GET the web
 * shop page. Plain HTTP serves the update package alone. HTTPS is reached as through a proxy: tunnelPort() takes
 * CONNECT and relays the connection to the TLS server, whose certificate (stubs/data/standin.p12, password
 * "standin") names the app's hosts. Settings (system properties): standin.port (plain HTTP), standin.key (or main's
 * args), standin.seed (data file, default stubs/data/seed.json), standin.assets (the app's json assets, default
 * src/main/assets/json), standin.appVersion.
 */
public final class SoapServer {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final long SKEW_MINUTES = 15;

	/** The TLS server's key and certificate, which clients trust in place of a CA's. */
	public static final String KEYSTORE = "stubs/data/standin.p12";

	/** The SOAP namespace and address the service answers to. */
	static final String NAMESPACE = "https://www.webservice.example/apiservice/WebServiceServer?wsdl";

	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private final Operations ops;
	private final String key;

	private SoapServer(HttpServer http, HttpsServer https, ServerSocket tunnel, Operations ops, String key) {
		this.http = http;
		this.https = https;
		this.tunnel = tunnel;
		this.ops = ops;
		this.key = key;
	}

	public static SoapServer start(int port, String key) {
		try {
			Store store = Store.load(System.getProperty("standin.seed", "stubs/data/seed.json"),
					System.getProperty("standin.assets", "src/main/assets/json"));
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls(KEYSTORE)));
			SoapServer server = new SoapServer(http, https, new ServerSocket(0, 50, InetAddress.getLoopbackAddress()),
					new Operations(store), key);
			http.createContext("/", server::handlePlain);
			https.createContext("/", server::handle);
			http.start();
			https.start();
			Thread t = new Thread(server::acceptTunnels, "standin-tunnel");
			t.setDaemon(true);
			t.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static SSLContext tls(String keystore) throws IOException {
		try (FileInputStream in = new FileInputStream(keystore)) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, "standin".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "standin".toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** The plain HTTP port: the proxy for http:// addresses. */
	public int port() {
		return http.getAddress().getPort();
	}

	/** The port that takes CONNECT: the proxy for https:// addresses. */
	public int tunnelPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				Thread t = new Thread(() -> relay(client), "standin-relay");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers a CONNECT, then passes bytes both ways between the client and the TLS server. */
	private void relay(Socket client) {
		try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			while (head.indexOf("\r\n\r\n") < 0) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.append((char) b);
			}
			if (!head.toString().startsWith("CONNECT ")) {
				c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			c.getOutputStream().flush();
			Thread back = new Thread(() -> {
				try {
					server.getInputStream().transferTo(c.getOutputStream());
					c.shutdownOutput();
				} catch (IOException e) {
					// either side closed
				}
			}, "standin-relay-back");
			back.setDaemon(true);
			back.start();
			in.transferTo(server.getOutputStream());
			server.shutdownOutput();
			back.join();
		} catch (IOException | InterruptedException e) {
			// either side closed
		}
	}

	public static void main(String[] args) {
		String port = args.length > 0 ? args[0] : System.getProperty("standin.port", "0");
		String key = args.length > 1 ? args[1] : System.getProperty("standin.key");
		if (key == null) {
			System.err.println("usage: SoapServer [port] key   (or -Dstandin.port=… -Dstandin.key=…)");
			System.exit(2);
		}
		System.out.println(start(Integer.parseInt(port), key).port());
	}

	/** Plain HTTP: the update package only; the service and the shop answer over HTTPS alone. */
	private void handlePlain(HttpExchange ex) throws IOException {
		try {
			if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().endsWith(".apk")) {
				sendApk(ex);
			} else {
				send(ex, 403, "text/plain; charset=utf-8", "HTTPS required".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void sendApk(HttpExchange ex) throws IOException {
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"app_release.apk\"");
		send(ex, 200, "application/vnd.android.package-archive", apk());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] reply;
				int code = 200;
				try {
					reply = call(ex.getRequestBody());
				} catch (Fault f) {
					code = 500;
					reply = envelope("<soap:Fault><faultcode>" + f.code + "</faultcode><faultstring>" + esc(f.getMessage())
							+ "</faultstring></soap:Fault>");
				}
				send(ex, code, "text/xml; charset=utf-8", reply);
			} else if (ex.getRequestURI().getPath().endsWith(".apk")) {
				sendApk(ex);
			} else {
				send(ex, 200, "text/html; charset=utf-8", ops.shopPage().getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Reads the envelope, checks the Authenticator header, runs the operation named by the body element. */
	private byte[] call(InputStream in) {
		Map<String, String> auth = new HashMap<>();
		Map<String, String> params = new LinkedHashMap<>();
		StringBuilder values = new StringBuilder();
		String op = null, ns = "";
		try {
			XmlPullParser p = new KXmlParser();
			p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			p.setInput(in, null);
			int authDepth = -1, bodyDepth = -1, opDepth = -1;
			for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.END_TAG && p.getName().equals("Authenticator")) {
					authDepth = -1;
				}
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				String name = p.getName();
				int d = p.getDepth();
				if (op != null && d == opDepth + 1) {
					// a nil value is hashed as the client hashes a null: "null"
					String v = isNil(p) ? null : p.nextText();
					params.put(name, v);
					values.append(v);
				} else if (authDepth > 0 && d == authDepth + 1) {
					auth.put(name, p.nextText().trim());
				} else if (name.equals("Authenticator")) {
					authDepth = d;
				} else if (name.equals("Body") && ENV.equals(p.getNamespace())) {
					bodyDepth = d;
				} else if (bodyDepth > 0 && d == bodyDepth + 1 && op == null) {
					op = name;
					ns = p.getNamespace();
					opDepth = d;
				}
			}
		} catch (Exception e) {
			throw new Fault("soap:Client", "请求格式错误");
		}
		if (op == null) {
			throw new Fault("soap:Client", "请求格式错误");
		}
		if (!NAMESPACE.equals(ns)) {
			throw new Fault("soap:Client", "未知的命名空间: " + ns);
		}
		String ts = auth.getOrDefault("TimeStampUtc", "");
		String expect = md5(op.toLowerCase(Locale.ROOT) + auth.get("Username") + ts + values + key);
		if (!expect.equals(auth.get("HashValue"))) {
			throw new Fault("soap:Client", "认证失败");
		}
		try {
			LocalDateTime t = LocalDateTime.parse(ts, DateTimeFormatter.ofPattern("uuuuMMddHHmmss"));
			if (Math.abs(Duration.between(t, LocalDateTime.now(ZoneOffset.UTC)).toMinutes()) > SKEW_MINUTES) {
				throw new Fault("soap:Client", "请求已过期，请校对手机时间");
			}
		} catch (java.time.format.DateTimeParseException e) {
			throw new Fault("soap:Client", "请求已过期，请校对手机时间");
		}
		El result;
		try {
			result = ops.call(op, params);
		} catch (Fault f) {
			throw f;
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new Fault("服务器错误: " + e);
		}
		StringBuilder sb = new StringBuilder("<ns:").append(op).append("Response xmlns:ns=\"").append(esc(ns))
				.append("\"><return xsi:type=\"ns:").append(op).append("Result\">");
		result.write(sb);
		sb.append("</return></ns:").append(op).append("Response>");
		return envelope(sb.toString());
	}

	private static boolean isNil(XmlPullParser p) {
		for (int i = 0; i < p.getAttributeCount(); i++) {
			String n = p.getAttributeName(i), v = p.getAttributeValue(i);
			if ((n.equals("nil") || n.equals("null")) && (v.equals("true") || v.equals("1"))) {
				return true;
			}
		}
		return false;
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] apkBytes;

	/** A zip shaped like a package but unsigned, so the app's signature check rejects it. */
	private static synchronized byte[] apk() throws IOException {
		if (apkBytes == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write("<manifest package=\"com.synedex.yhr\" android:versionCode=\"2\"/>".getBytes(StandardCharsets.UTF_8));
				zip.putNextEntry(new ZipEntry("classes.dex"));
				byte[] filler = new byte[256 * 1024];
				new Random(2).nextBytes(filler);
				zip.write(filler);
			}
			apkBytes = out.toByteArray();
		}
		return apkBytes;
	}

	/** A SOAP fault: the app shows faultstring. */
	static final class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fault(String message) {
			this("soap:Server", message);
		}

		Fault(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Reply content: leaves (text, ints plain, doubles with two decimals) and nested objects named as the client's classes. */
	static final class El {
		private final List<Object[]> kids = new ArrayList<>();

		El put(String name, Object value) {
			kids.add(new Object[] { name, value });
			return this;
		}

		void write(StringBuilder sb) {
			for (Object[] k : kids) {
				String n = (String) k[0];
				Object v = k[1];
				if (v instanceof El) {
					sb.append('<').append(n).append(" xsi:type=\"ns:").append(n).append("\">");
					((El) v).write(sb);
				} else {
					String text = v == null ? "" : v instanceof Double ? String.format(Locale.ROOT, "%.2f", v) : v.toString();
					sb.append('<').append(n).append('>').append(esc(text));
				}
				sb.append("</").append(n).append('>');
			}
		}
	}
}
