/*
 * Robolectric tests that make DataManager's static calls as the game does and read what reached
 * Umeng and TalkingData from their log tags. Ids end in RUN so that data Umeng kept from earlier
 * runs never matches. umeng() keeps signing in until Umeng's session log shows the text, while the
 * TalkingData stub logs at once, so its log is read directly. Fields changed here, such as
 * dataType, are put back by AppTest.reset after each test.
 */
package com.elvario.datacocosjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalnevio.myJsGame2.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What each DataManager call, made as the JS game makes it, hands to the SDKs. */
public class DataManagerTest extends AppTest {
	@Test
	public void deviceInfoFallsBackFromPhoneIdToMacToAndroidId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A known ANDROID_ID, so the last fallback has a value to compare with.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// Without READ_PHONE_STATE the MAC stands in, and ANDROID_ID where this machine has none.
		assertFalse(DataManager.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
		JSONObject json = new JSONObject(DataManager.getDeviceInfo(app));
		// optString's default makes one check cover both machines: device_id must equal the MAC
		// when the JSON has one, otherwise "a1b2c3".
		assertEquals(json.optString("mac", "a1b2c3"), json.getString("device_id"));

		// Once the permission is granted, the phone id wins over the MAC and ANDROID_ID.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertTrue(DataManager.checkPermission(app, Manifest.permission.READ_PHONE_STATE));
		json = new JSONObject(DataManager.getDeviceInfo(app));
		assertEquals("860000000000001", json.getString("device_id"));
	}

	@Test
	public void dataTypeBitsTurnEachSdkOff() throws Exception {
		DataManager.dataType = DataManager.TYPE_TALKINGDATA;
		DataManager.onEvent("talkingDataOnly" + RUN, "a|1");
		DataManager.dataType = DataManager.TYPE_UMENG;
		DataManager.onEvent("umengOnly" + RUN, "a|1");
		// Waiting for the Umeng-only event first flushes Umeng's session, so the absence check on
		// the next line means something.
		assertTrue(umeng("umengOnly" + RUN));
		assertFalse(log("MobclickAgent").contains("talkingDataOnly" + RUN));
		assertTrue(log("TalkingDataGA").contains("talkingDataOnly" + RUN));
		assertFalse(log("TalkingDataGA").contains("umengOnly" + RUN));
	}

	@Test
	public void accountKeepsItsLevel() throws Exception {
		DataManager.setAccount("player" + RUN);
		assertTrue(umeng("\"puid\":\"player" + RUN + "\""));
		// Umeng's level start carries user_level "7", the level given with this sign-in.
		DataManager.setAccount("hero" + RUN, 7);
		DataManager.setLevel(1, "levelOfHero" + RUN, null);
		assertTrue(umeng("\"level\":\"levelOfHero" + RUN + "\",\"user_level\":\"7\""));
		// TalkingData's log shows setPlayerLevel looking the account up again (still 7) before
		// setting 8; the plain setAccount that follows then reports 8, the level kept for that id.
		DataManager.setPlayerLevel("hero" + RUN, 8);
		DataManager.setAccount("hero" + RUN);
		assertTrue(log("TalkingDataGA").contains("setLevel hero" + RUN + " 7\n"));
		assertTrue(log("TalkingDataGA").endsWith("setAccount hero" + RUN + " 7\nsetLevel hero" + RUN
				+ " 8\nsetAccount hero" + RUN + " 8"));
	}

	@Test
	public void levelStartsFailsAndCompletesAndIgnoresOtherTypes() throws Exception {
		// Umeng drops a level that it ends in the millisecond it started it, so each end waits.
		DataManager.setLevel(1, "L1" + RUN, null);
		assertTrue(umeng("\"level\":\"L1" + RUN + "\",\"status\":0"));
		// Type 2 fails L1 with the cause "boss", which Umeng records as status -1.
		DataManager.setLevel(2, "L1" + RUN, "boss");
		DataManager.setLevel(1, "L2" + RUN, null);
		assertTrue(umeng("\"level\":\"L2" + RUN + "\",\"status\":0"));
		// Type 3 completes L2 (Umeng status 1), while type 4 reaches neither SDK: no L3 in Umeng's
		// log, and TalkingData's log ends at onCompleted.
		DataManager.setLevel(3, "L2" + RUN, null);
		DataManager.setLevel(4, "L3" + RUN, null);
		assertTrue(umeng("\"level\":\"L2" + RUN + "\",\"status\":1"));
		// Plain contains is enough here, because the wait just above has already flushed L1's
		// failure.
		assertTrue(log("MobclickAgent").contains("\"level\":\"L1" + RUN + "\",\"status\":-1"));
		assertFalse(log("MobclickAgent").contains("L3" + RUN));
		assertTrue(log("TalkingDataGA").endsWith("onBegin L1" + RUN + "\nonFailed L1" + RUN
				+ " boss\nonBegin L2" + RUN + "\nonCompleted L2" + RUN));
	}

	@Test
	public void rechargeRequestGoesToTalkingDataAndSuccessToBoth() throws Exception {
		// TalkingData gets the request as [item, cash, currency "SNY", coins, payment type].
		DataManager.payRequest("order" + RUN, "gems", 6.0, 60.0, "7");
		assertTrue(log("TalkingDataGA").contains("onChargeRequest order" + RUN
				+ " [gems, 6.0, SNY, 60.0, 7]"));
		// The item name differs from the request's, yet the success is logged with "gems", since
		// the success is matched to its request by order id.
		DataManager.pay("order" + RUN, "gems" + RUN, 6.0, 60.0, 7);
		assertTrue(log("TalkingDataGA").contains("onChargeSuccess order" + RUN
				+ " [gems, 6.0, SNY, 60.0, 7]"));
		assertTrue(umeng("\"item\":\"gems" + RUN + "\""));
		// Umeng's record shows both amounts times 100: 6.0 gives cash 600 and 60.0 gives coin
		// 6000.
		assertTrue(log("MobclickAgent").contains("\"source\":7,\"cash\":600,\"coin\":6000"));
	}

	@Test
	public void itemsAndRewardsKeepTheShortDecimalOfTheirFloat() throws Exception {
		DataManager.bonus(0.1f, 3);
		DataManager.buy("sword" + RUN, 2, 0.1f);
		DataManager.use("sword" + RUN, 1, 0.1f);
		// "0.1" rather than 0.10000000149011612, the value 0.1f has once widened to double, so
		// each float is passed on in its own short decimal form.
		assertTrue(log("TalkingDataGA").endsWith("onReward 0.1 3\nonPurchase sword" + RUN
				+ " 2 0.1\nonUse sword" + RUN + " 1"));
		assertTrue(umeng("\"item\":\"sword" + RUN + "\",\"amount\":1"));
		String umeng = log("MobclickAgent");
		// The bonus of 0.1 shows up in Umeng as coin 10, again times 100.
		assertTrue(umeng.contains("\"bonus_source\":3,\"coin\":10"));
		assertTrue(umeng.matches("(?s).*\"buy\",\"ts\":\\d+,\"du\":0,\"item\":\"sword" + RUN
				+ "\",\"amount\":2,.*"));
		assertTrue(umeng.matches("(?s).*\"use\",\"ts\":\\d+,\"du\":0,\"item\":\"sword" + RUN
				+ "\",\"amount\":1,.*"));
	}

	@Test
	public void eventValueSplitsIntoPairs() throws Exception {
		// Keys and values alternate after the "|"; the trailing "odd" has no value and is dropped.
		DataManager.onEvent("pairs" + RUN, "a|1|b|2|odd");
		// With a repeated key the later value wins, so only k=2 is left.
		DataManager.onEvent("repeated" + RUN, "k|1|k|2");
		// A value with no "|" gives an event without a map.
		DataManager.onEvent("plain" + RUN, "start");
		// The stub prints the map sorted by key, so {a=1, b=2} comes out in a fixed order.
		assertTrue(log("TalkingDataGA").endsWith("onEvent pairs" + RUN
				+ " {a=1, b=2}\nonEvent repeated" + RUN + " {k=2}\nonEvent plain" + RUN));
		assertTrue(umeng("\"id\":\"plain" + RUN + "\""));
		String umeng = log("MobclickAgent");
		assertTrue(umeng.contains("\"id\":\"pairs" + RUN + "\","));
		assertTrue(umeng.matches("(?s).*\"pairs" + RUN + "\",\"ts\":\\d+,\"a\":\"1\",\"b\":\"2\",\"_.*"));
		assertTrue(umeng.matches("(?s).*\"repeated" + RUN + "\",\"ts\":\\d+,\"k\":\"2\",\"_.*"));
	}

	@Test
	public void pagesGoToUmengOnly() {
		DataManager.pageStart("");
		DataManager.pageEnd("");
		DataManager.pageStart("menu");
		DataManager.pageEnd("menu");
		// Umeng refuses an empty page name, which shows that both calls reach it.
		assertTrue(log("MobclickAgent")
				.contains("pageName is null or empty\npageName is null or empty"));
		// TalkingData gets no page calls at all.
		assertFalse(log("TalkingDataGA").contains("menu"));
	}
}
