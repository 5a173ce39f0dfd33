package com.jalnevio.myJsGame2;

import android.text.TextUtils;

import com.elvario.BillingPlugin;
import com.elvario.datacocosjs.DataManager;
import com.elvario.paycocosjs.PayManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as a phone does, then lets a test call it as the JS game would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Umeng keeps unsent data in /data/data across runs; ids with this stay apart. */
	protected static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	protected ActivityController<AppActivity> app;

	@Before
	public void launch() throws Exception {
		// A new process holds no channels yet.
		Field channels = PayManager.class.getDeclaredField("channels");
		channels.setAccessible(true);
		((List<?>) channels.get(null)).clear();
		ShadowLog.clear();
		app = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void reset() {
		DataManager.dataType = DataManager.TYPE_UMENG | DataManager.TYPE_TALKINGDATA;
		PayManager.mobileType = 3;
		BillingPlugin.paid = false;
	}

	protected static String log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return TextUtils.join("\n", lines);
	}

	/**
	 * A sign-in of a new user ends Umeng's session, and its debug mode logs what the session
	 * holds. Signs in until that log holds text, for up to 10 s.
	 */
	protected static boolean umeng(String text) throws InterruptedException {
		for (int i = 0; i < 20 && !log("MobclickAgent").contains(text); i++) {
			MobclickAgent.onProfileSignIn("test" + System.nanoTime());
			Thread.sleep(500);
		}
		return log("MobclickAgent").contains(text);
	}
}
