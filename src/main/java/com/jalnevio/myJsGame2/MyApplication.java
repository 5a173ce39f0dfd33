/*
 * Application subclass that passes itself to PayManager once, when the app process is created.
 */
package com.jalnevio.myJsGame2;

import android.app.Application;

import com.elvario.paycocosjs.PayManager;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate, so base Application setup finishes first.
		PayManager.initWithOnApplication(this);
	}
}
