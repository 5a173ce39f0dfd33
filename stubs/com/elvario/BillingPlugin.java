/*
 * Stand-in for the carriers' billing plug-ins that Channel loads from res/raw/jd.jar and
 * res/raw/egame.jar. Under Robolectric DexClassLoader loads nothing from those files and finds
 * these classes through its parent, the app's class loader. A plug-in answers unpaid unless a
 * test sets paid; exit is confirmed at once.
 */
package com.elvario;

import android.app.Activity;
import android.util.Log;

import com.elvario.paycocosjs.PayManager;

public abstract class BillingPlugin {
	public static boolean paid = false;
	private final String tag = getClass().getSimpleName();

	public void setMobileType(int mobileType) {
		Log.i(tag, "setMobileType " + mobileType);
	}

	public void initWithActivity(Activity activity) {
		Log.i(tag, "initWithActivity");
	}

	public void onPay(int codeId) {
		Log.i(tag, "onPay " + codeId + (paid ? " paid" : " unpaid"));
		if (paid) {
			PayManager.jsPayCallbackUI();
		} else {
			PayManager.jsErrorCallbackUI();
		}
	}

	public void onMore() {
		Log.i(tag, "onMore");
	}

	public void onExit() {
		Log.i(tag, "onExit");
		PayManager.finishGame();
	}
}
