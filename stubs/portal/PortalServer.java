package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement for the seller portal (AppConstant.SERVER, which can't be had here),
 * on loopback with the JDK's HttpServer. It answers the app's version checks with the version and
 * APK it was started with, serves that APK, and gives the print content of the orders it holds.
 * While it runs, the JVM's http.proxyHost / http.proxyPort point at it, so the app's requests to
 * the portal reach it.
 */
public class PortalServer {

	private final HttpServer server;
	private final Map<String, String> printContents = new ConcurrentHashMap<String, String>();

	public PortalServer(final String version, final byte[] apk) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		HttpHandler versionHandler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/apk/download/seller.apk";
				send(exchange, 200, ("{\"ret\":\"" + version + "\",\"url\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
			}
		};
		server.createContext("/customer/app/version/retrieve.jhtml", versionHandler);
		server.createContext("/apk/version/retrieve.jhtml", versionHandler);
		server.createContext("/apk/download/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, apk);
			}
		});
		server.createContext("/app/order/bluetooth/print/content.jhtml", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String content = query != null && query.startsWith("id=") ? printContents.get(query.substring(3)) : null;
				if (content == null) {
					send(exchange, 404, new byte[0]);
				} else {
					send(exchange, 200, content.getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** the print content of an order */
	public void putPrintContent(String orderId, String content) {
		printContents.put(orderId, content);
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
