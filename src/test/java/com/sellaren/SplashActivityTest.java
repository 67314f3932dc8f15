/*
 * Tests SplashActivity's lecture check. setUp starts a loopback server that the app reaches
 * through the HTTPS proxy properties: it records each request path in requests and answers with
 * whatever answer holds, so each test sets answer before opening the splash. The check runs off
 * the main thread, so waitFor alternates real sleeps with main looper idling until a dialog
 * appears or another activity starts. tearDown closes the server, which ends its thread, and
 * clears the proxy properties.
 */
package com.sellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private ServerSocket server;
	/**
	 * Volatile because the test thread writes it and the server thread reads it.
	 */
	private volatile String answer;
	/**
	 * A thread-safe list, because the server thread appends while the test thread reads.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		// The lecture server of this test, reached through the HTTPS proxy settings as the app's host would:
		// it takes the CONNECT, then speaks TLS with the stand-in's certificate, which the host trusts.
		char[] password = "changeit".toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The key store path is relative to the working directory, so the tests must run from the
		// project root.
		keys.init(KeyStore.getInstance(new File("stubs/lecture-server.p12"), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		// A TLS server needs only its key managers; null trust managers and random source take the
		// defaults.
		tls.init(keys.getKeyManagers(), null, null);
		// Port 0 picks any free port, which is then passed to the app as the proxy port.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				// Connections are served one at a time until close() makes accept throw.
				while (true) {
					Socket proxied = server.accept();
					// The CONNECT target is read and ignored; the 200 makes the client start TLS
					// on the same socket.
					readHead(proxied.getInputStream());
					proxied.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					// autoClose true lets closing the TLS socket close the proxied socket too;
					// setUseClientMode(false) makes this end the TLS server.
					try (SSLSocket https = (SSLSocket) tls.getSocketFactory().createSocket(proxied, null, 0, true)) {
						https.setUseClientMode(false);
						// Through CONNECT the request line carries only the path and query, and
						// the second field keeps just that.
						requests.add(readHead(https.getInputStream()).split(" ")[1]);
						byte[] body = answer.getBytes(StandardCharsets.UTF_8);
						https.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
								+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
						https.getOutputStream().write(body);
					}
				}
			} catch (IOException closed) {
			}
		}).start();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));

		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("01012345678");
		shadowOf(tm).setDeviceId("354000000000001");
	}

	@After
	public void tearDown() throws IOException {
		server.close();
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/**
	 * Reads one byte at a time so nothing past the blank line is consumed; after a CONNECT the
	 * following bytes start the TLS handshake. Each byte becomes one char, so only ASCII heads
	 * read correctly.
	 */
	private static String readHead(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
			head.append((char) c);
		}
		return head.toString();
	}

	private SplashActivity open(Intent intent) {
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	private SplashActivity openLecture() {
		return open(new Intent(Intent.ACTION_VIEW, Uri.parse("sellaren://lecture?lectureID=L001")));
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 100 ms real sleep, which lets the request thread work, and 100 ms
		// of looper time, which runs what that thread posts and the activity's delays.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The final check makes a timeout fail with "timed out" rather than later on a null dialog
		// or intent.
		assertTrue("timed out", done.getAsBoolean());
	}

	private static AlertDialog awaitAlert() throws InterruptedException {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog is an AlertDialog too, and it is up while the check runs.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog);
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void close(AlertDialog dialog) {
		// The neutral button closes the dialog; idle() then runs what the click posted, such as
		// the finish.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void grantedLectureOpensPlayerWithItsDetails() throws Exception {
		answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESULT>\n<RESULT_CD>1</RESULT_CD>\n"
				+ "<lectureTitle>경제학 1강</lectureTitle>\n<vedioPath>http://media.example/L001.mp4</vedioPath>\n"
				+ "<lectureID>L001</lectureID>\n</RESULT>\n";
		SplashActivity splash = openLecture();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("네트워크 연결중...", shadowOf(progress).getMessage());
		assertEquals(Gravity.BOTTOM, progress.getWindow().getAttributes().gravity);

		waitFor(() -> !requests.isEmpty());
		// Looper time moves 100 ms for every 100 ms of real sleep, so a 3 s delay on the main
		// looper takes about 3 s of real time; 2.8 s leaves room for where the rounds fall.
		long asked = System.nanoTime();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue("the splash shows for 3 s", System.nanoTime() - asked >= 2_800_000_000L);
		// courseID and regPeriod are always 10000001 and 12; lectureID comes from the link, and
		// userNumber and userValue come from TelephonyManager.
		assertEquals(List.of("/cms/andriodApp/xml.asp?courseID=10000001&lectureID=L001&userNumber=01012345678"
				+ "&userValue=354000000000001&regPeriod=12"), requests);
		Intent player = shadowOf(splash).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("L001", player.getStringExtra("lectureID"));
		assertEquals("10000001", player.getStringExtra("courseID"));
		assertEquals("경제학 1강", player.getStringExtra("lectureTitle"));
		assertEquals("http://media.example/L001.mp4", player.getStringExtra("vedioPath"));
		assertEquals("01012345678", player.getStringExtra("userPhone"));
		assertEquals("354000000000001", player.getStringExtra("userDeviceId"));
	}

	@Test
	public void wifiOnlyTabletAndLinkWithoutLectureIdAreStillAsked() throws Exception {
		answer = "<RESULT_CD>0</RESULT_CD>";
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info and Wi-Fi connected, the app still counts as online and
		// asks.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A null phone number and device id are sent as empty parameters, as the expected paths
		// show.
		shadowOf(tm).setLine1Number(null);
		shadowOf(tm).setDeviceId(null);
		openLecture();
		close(awaitAlert());
		// A link without a lectureID query still asks, with lectureID empty.
		open(new Intent(Intent.ACTION_VIEW, Uri.parse("sellaren://lecture")));
		close(awaitAlert());
		assertEquals(List.of("/cms/andriodApp/xml.asp?courseID=10000001&lectureID=L001&userNumber=&userValue=&regPeriod=12",
				"/cms/andriodApp/xml.asp?courseID=10000001&lectureID=&userNumber=&userValue=&regPeriod=12"), requests);
	}

	@Test
	public void refusalsAndFailuresShowTheirDialogAndCloseTheSplash() throws Exception {
		// Each case pairs a server answer with the dialog title expected: RESULT_CD 9 and 0 have
		// their own titles, and an answer without RESULT_CD gets code 03.
		String[][] cases = {
				{ "<RESULT_CD>9</RESULT_CD>", "수강기간 종료" },
				{ "<RESULT_CD>0</RESULT_CD>", "인증오류" },
				{ "<RESULT>unreadable</RESULT>", "네트워크 오류[CODE : 03]" },
				{ null, "네트워크 오류[CODE : 03]" } };
		for (String[] c : cases) {
			answer = c[0];
			// The null case closes the server, so the connection fails and gives code 03 as well;
			// no later case could reach the server, so it must stay last.
			if (c[0] == null) {
				server.close();
			}
			SplashActivity splash = openLecture();
			AlertDialog dialog = awaitAlert();
			assertEquals(c[1], shadowOf(dialog).getTitle());
			close(dialog);
			assertTrue(c[1], splash.isFinishing());
			// A refusal or failure must not start the player.
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
	}

	@Test
	public void noNetworkShowsCode02WithoutAsking() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// With both mobile and Wi-Fi disconnected, the splash reports code 02 and sends
			// nothing.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		SplashActivity splash = openLecture();
		AlertDialog dialog = awaitAlert();
		assertEquals("네트워크 오류[CODE : 02]", shadowOf(dialog).getTitle());
		// Gives a request time to arrive before checking that none did.
		Thread.sleep(500);
		assertTrue(requests.isEmpty());
		close(dialog);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void viewIntentWithoutLinkShowsCode01() throws Exception {
		// A view intent with no link at all gives code 01.
		SplashActivity splash = open(new Intent(Intent.ACTION_VIEW));
		AlertDialog dialog = awaitAlert();
		assertEquals("네트워크 오류[CODE : 01]", shadowOf(dialog).getTitle());
		close(dialog);
		assertTrue(splash.isFinishing());
	}
}
