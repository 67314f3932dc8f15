/*
 * Sets the phone number and device id that TelephonyManager reports, taken from system properties
 * or defaults, and starts SplashActivity with a main intent or a lecture link. It then steps the
 * main looper until the splash either shows an alert dialog or starts another activity, and prints
 * the dialog's title and message or the started class and its extras. Real sleeps between looper
 * steps let the splash's off-main-thread work progress.
 */
package com.sellaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app on Robolectric, its host: not a test (its name keeps it out of `mvn test`).
 * Run: mvn -q test -Dtest=Launcher [-DlectureID=L001] [-Dphone=...] [-DdeviceId=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number(System.getProperty("phone", "01012345678"));
		shadowOf(tm).setDeviceId(System.getProperty("deviceId", "354000000000001"));

		String lectureID = System.getProperty("lectureID");
		// With no lectureID property the splash gets a plain main intent; otherwise it gets a view
		// intent for the sellaren link carrying that id, as a browser would send.
		Intent intent = lectureID == null ? new Intent(Intent.ACTION_MAIN)
				: new Intent(Intent.ACTION_VIEW, Uri.parse("sellaren://lecture?lectureID=" + lectureID));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

		// Each round advances looper time by 100 ms and then sleeps 100 ms of real time, because
		// idleFor only runs what has reached the main looper.
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Dialog dialog = ShadowDialog.getLatestDialog();
			// ProgressDialog is a subclass of AlertDialog and is up while the splash waits, so it
			// must not count as an answer.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle());
				System.out.println(((TextView) dialog.findViewById(android.R.id.message)).getText());
				return;
			}
			Intent started = shadowOf(splash).getNextStartedActivity();
			if (started != null) {
				System.out.println("started: " + started.getComponent().getClassName());
				// Extras are printed as strings, since the splash passes everything to the next
				// activity that way.
				for (String key : started.getExtras().keySet()) {
					System.out.println("  " + key + " = " + started.getStringExtra(key));
				}
				return;
			}
			Thread.sleep(100);
		}
		System.out.println("no answer in 30 s");
	}
}
