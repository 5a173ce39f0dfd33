/*
 * Robolectric tests of PayManager once AppActivity has started. Each launch clears the channels
 * and builds the activity anew, which loads the plug-in for PayManager.mobileType; the stub
 * plug-ins Egame and MobileMigu log each call under their class names. BillingPlugin.paid decides
 * how a payment ends, and the outcome reaches the game as a script logged by the JS bridge stub.
 */
package com.elvario.paycocosjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvario.BillingPlugin;
import com.jalnevio.myJsGame2.AppTest;

import java.security.Permission;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Carrier billing as the JS game calls it once the app has started. */
public class PayManagerTest extends AppTest {
	@Test
	public void initKeepsTheChannelsOfTheCarrier() throws Exception {
		// mobiles=1,2,3: carrier 1 keeps id 1, carrier 2 id 2; both load the Mobile plug-in.
		for (int carrier = 1; carrier <= 2; carrier++) {
			PayManager.mobileType = carrier;
			// launch clears the log, so each carrier's check only sees its own start.
			launch();
			// The plug-in is always told mobile type 4, whatever the carrier.
			assertEquals("setMobileType 4\ninitWithActivity", log("MobileMigu"));
			assertEquals("", log("Egame"));
		}
		PayManager.mobileType = 3;
		launch();
		assertEquals("setMobileType 4\ninitWithActivity", log("Egame"));
		assertEquals("", log("MobileMigu"));
		// Ids beyond mobiles: 4 is the Mobile plug-in, any other the Egame one.
		PayManager.setMobileType("4").onMore();
		PayManager.setMobileType("5").onMore();
		// Egame's log still holds its start from the launch above, then id 5's calls.
		assertEquals("setMobileType 4\ninitWithActivity\nsetMobileType 4\nonMore", log("Egame"));
		assertEquals("setMobileType 4\nonMore", log("MobileMigu"));
	}

	@Test
	public void payAnswersTheJsCallback() {
		// The request uses payment type 7, which is carrier 3's payment type.
		PayManager.pay("A1", "12", 1.0f, 10.0f, "done");
		assertTrue(log("TalkingDataGA").contains("onChargeRequest A1 [12, 1.0, SNY, 10.0, 7]"));
		// Strips every line but the last, which is the plug-in's answer to this payment.
		assertEquals("onPay 12 unpaid", log("Egame").replaceAll("(?s).*\n", ""));
		// An unpaid order calls the named JS function with no arguments.
		assertEquals("done()", log(Cocos2dxJavascriptJavaBridge.TAG));

		BillingPlugin.paid = true;
		PayManager.pay("A2", "13", 2.0f, 20.0f, "done");
		assertTrue(log("TalkingDataGA").endsWith("onChargeSuccess A2 [13, 2.0, SNY, 20.0, 7]"));
		// A paid order passes the item id, then the order id.
		assertEquals("done()\ndone(\"13\",\"A2\")", log(Cocos2dxJavascriptJavaBridge.TAG));
	}

	@Test
	public void aChannelThatFailsToLoadDoesNothing() {
		// The class is missing, so the plug-in stays null and onPay returns before any callback.
		new Channel("com.elvario.Missing", R.raw.jd, "jd.jar", PayManager.activity).onPay(12);
		assertEquals("", log(Cocos2dxJavascriptJavaBridge.TAG));
	}

	@Test
	public void moreGamesGoesToTheChannel() {
		PayManager.moreGame();
		assertTrue(log("Egame").endsWith("onMore"));
	}

	@Test
	public void exitFinishesTheActivityAndTheProcess() {
		final int[] exit = { -1 };
		// A security manager that records the System.exit status and throws instead of letting the
		// JVM stop; its empty checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("the test run goes on");
			}
		});
		try {
			PayManager.exitGame();
		} finally {
			// Removed in finally, so later tests run without it even when exitGame throws.
			System.setSecurityManager(null);
		}
		assertTrue(log("Egame").endsWith("onExit"));
		assertTrue(app.get().isFinishing());
		assertEquals(0, exit[0]);
	}

	@Test
	public void carrierAndPaymentType() {
		// getMobileType reads the fixed operator code 46003, China Telecom.
		assertEquals(3, PayManager.getMobileType(RuntimeEnvironment.getApplication()));
		// Carriers 1 to 3 get payment types 5 to 7; 0 and 4, beyond them, give 99.
		int[] paymentTypes = { 99, 5, 6, 7, 99 };
		for (int type = 0; type < paymentTypes.length; type++) {
			PayManager.mobileType = type;
			assertEquals(paymentTypes[type], PayManager.getPaymentType());
		}
	}
}
