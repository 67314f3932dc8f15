// Stand-in for the lecture server that SplashActivity asks (https://gw.lecture-host.example/cms/andriodApp/xml.asp),
// which can't be had here. That server is the course's enrolment check, which stays in force: this stand-in
// refuses every request, whatever it carries. Run: java stubs/LectureServer.java PORT (listens on 127.0.0.1).
// The app reaches it as its HTTPS proxy (-Dhttps.proxyHost, -Dhttps.proxyPort): it takes the CONNECT, then speaks
// TLS itself with the self-signed certificate for the server's host in stubs/lecture-server.p12 (password
// changeit), which the tests' JVM trusts (pom.xml).

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

public class LectureServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		char[] password = "changeit".toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File("stubs/lecture-server.p12"), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);

		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("LectureServer stand-in on 127.0.0.1:" + port);
			while (true) {
				Socket proxied = server.accept();
				try {
					readHead(proxied.getInputStream());
					proxied.getOutputStream().write(ascii("HTTP/1.1 200 Connection established\r\n\r\n"));
					try (SSLSocket https = (SSLSocket) tls.getSocketFactory().createSocket(proxied, null, port, true)) {
						https.setUseClientMode(false);
						System.out.println("request: " + readHead(https.getInputStream()).split("\r\n")[0]);
						byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESULT>\n"
								+ "<RESULT_CD>0</RESULT_CD>\n</RESULT>\n").getBytes(StandardCharsets.UTF_8);
						OutputStream out = https.getOutputStream();
						out.write(ascii("HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Length: "
								+ body.length + "\r\nConnection: close\r\n\r\n"));
						out.write(body);
					}
				} catch (IOException e) {
					System.out.println("connection failed: " + e);
					proxied.close();
				}
			}
		}
	}

	/** Reads a request's line and headers, up to the empty line that ends them. */
	static String readHead(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
			head.append((char) c);
		}
		return head.toString();
	}

	static byte[] ascii(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}
}
