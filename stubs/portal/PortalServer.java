package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welmelio.seller.AppConstant;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Small working replacement for the seller portal (AppConstant.SERVER, which can't be had here),
 * on loopback with the JDK's HttpsServer. It answers the app's version checks with the version and
 * APK it was started with, serves that APK, and gives the print content of the orders it holds.
 * While it runs, the JVM's https.proxyHost / https.proxyPort point at its tunnel, which passes each
 * CONNECT on to it, and HTTPS connections trust the key that keytool made for the portal's host,
 * so the app's requests to the portal reach it.
 */
public class PortalServer {

	private static final char[] PASSWORD = "portal".toCharArray();
	private static SSLContext tls;

	private final HttpsServer server;
	private final ServerSocket tunnel;
	private final SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
	private final Map<String, String> printContents = new ConcurrentHashMap<String, String>();

	public PortalServer(final String version, final byte[] apk) throws IOException {
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		HttpHandler versionHandler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String url = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/apk/download/seller.apk";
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
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread() {
			public void run() {
				try {
					while (true) {
						connect(tunnel.accept());
					}
				} catch (IOException e) {
					// the tunnel is closed
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
	}

	/** a self-signed key for the portal's host, made once by the JDK's keytool */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			String host = new URL(AppConstant.SERVER).getHost();
			File store = File.createTempFile("portal", ".p12");
			store.delete();
			store.deleteOnExit();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "portal", "-keyalg", "EC", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
					"-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
					.redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			try (InputStream in = new FileInputStream(store)) {
				KeyStore keys = KeyStore.getInstance("PKCS12");
				keys.load(in, PASSWORD);
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
				keyManagers.init(keys, PASSWORD);
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
				trustManagers.init(keys);
				tls = SSLContext.getInstance("TLS", "SunJSSE");
				tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** answers a CONNECT and then passes the bytes both ways between the client and the server */
	private void connect(final Socket client) {
		Thread up = new Thread() {
			public void run() {
				try (Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
					InputStream in = client.getInputStream();
					int last = 0;
					for (int b; last != 0x0d0a0d0a && (b = in.read()) >= 0;) {
						last = last << 8 | b;
					}
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					pipe(target, client);
					in.transferTo(target.getOutputStream());
				} catch (IOException e) {
					// either side closed
				} finally {
					close(client);
				}
			}
		};
		up.setDaemon(true);
		up.start();
	}

	/** passes the bytes from one socket to the other on a thread of its own */
	private static void pipe(final Socket from, final Socket to) {
		Thread down = new Thread() {
			public void run() {
				try {
					from.getInputStream().transferTo(to.getOutputStream());
				} catch (IOException e) {
					// either side closed
				} finally {
					close(from);
					close(to);
				}
			}
		};
		down.setDaemon(true);
		down.start();
	}

	private static void close(Closeable socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// closed already
		}
	}

	/** the print content of an order */
	public void putPrintContent(String orderId, String content) {
		printContents.put(orderId, content);
	}

	public void stop() {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
		close(tunnel);
		server.stop(0);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
