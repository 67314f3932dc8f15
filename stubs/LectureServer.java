// Stand-in for the lecture server that SplashActivity asks (cms/andriodApp/xml.asp), which can't be
// had here. That server is the course's enrolment check, which stays in force: this stand-in refuses
// every request, whatever it carries. Run: java stubs/LectureServer.java PORT (listens on 127.0.0.1).

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LectureServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cms/andriodApp/xml.asp", exchange -> {
			System.out.println("request: " + exchange.getRequestURI());
			byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESULT>\n"
					+ "<RESULT_CD>0</RESULT_CD>\n</RESULT>\n").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("LectureServer stand-in on 127.0.0.1:" + port);
	}
}
