/*
 * Starts DataManager and then carrier billing with the current PayManager.mobileType when the
 * activity is created, and hands resume and pause on to DataManager only.
 */
package com.jalnevio.myJsGame2;

import android.app.Activity;
import android.os.Bundle;

import com.elvario.datacocosjs.DataManager;
import com.elvario.paycocosjs.PayManager;

public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataManager.init(this);
		PayManager.init(this, PayManager.mobileType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataManager.onPause();
	}
}
