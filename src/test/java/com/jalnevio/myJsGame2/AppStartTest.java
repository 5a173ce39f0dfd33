/*
 * Robolectric test of the app start as it runs from the console. launch is overridden to copy
 * System.out into a buffer while it still prints, and to send Robolectric's log to the console, so
 * the printed device info can be checked. With the default carrier 3 the Egame plug-in starts, and
 * TalkingData keeps its app key and channel from init through resume and pause.
 */
package com.jalnevio.myJsGame2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvario.paycocosjs.PayManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** App start, and the README's start command: the app's output and log go to the console. */
public class AppStartTest extends AppTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Override
	public void launch() throws Exception {
		final PrintStream console = System.out;
		ShadowLog.stream = console;
		// Autoflush is on, so the copied output is there as soon as a line is printed.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				out.write(b);
			}
		}, true));
		try {
			console.println("Application: " + RuntimeEnvironment.getApplication());
			super.launch();
		} finally {
			// Restored in finally, so a failed start leaves System.out as it was.
			System.setOut(console);
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Stops echoing the log to the console once this test is done.
		ShadowLog.stream = null;
	}

	@Test
	public void startsBothSdksAndTheChannels() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(3, PayManager.mobileType);
		assertTrue(out.toString().contains("\"device_id\":"));
		assertTrue(log("Egame").contains("initWithActivity"));
		String talkingData = log("TalkingDataGA");
		assertTrue(talkingData.contains("init myjsgame2-talkingdata-appkey egame"));
		assertTrue(talkingData.contains("onResume myjsgame2-talkingdata-appkey egame"));
		// Pausing first lets the next resume count as a return from the background.
		app.pause();
		assertTrue(log("TalkingDataGA").endsWith("onPause myjsgame2-talkingdata-appkey egame"));
		// Umeng complains of a resume that no pause came before.
		ShadowLog.clear();
		app.resume();
		assertTrue(umeng("\"appkey\":\"myjsgame2-umeng-appkey\",\"channel\":\"egame\""));
		assertTrue(log("MobclickAgent").contains("App resume from background"));
		assertFalse(log("MobclickAgent").contains("onResume called before onPause"));
	}
}
