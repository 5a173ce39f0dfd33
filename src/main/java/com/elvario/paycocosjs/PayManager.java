/*
 * Carries purchase requests from the cocos JavaScript side to Channel objects and reports results
 * back to JavaScript and to DataManager analytics. initWithOnApplication stores the detected
 * operator in mobileType and loads the native library. init then builds one Channel for each
 * configured id that matches that operator modulo 3 and initialises each one with the AppActivity.
 * pay stores the order in static fields on the UI thread and passes the code to the first channel.
 * The ...UI callbacks then read those fields, so only one order is held at a time.
 */
package com.elvario.paycocosjs;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.elvario.datacocosjs.DataManager;
import com.jalnevio.myJsGame2.AppActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.R;

public class PayManager {
	public static Context context = null;
	// 主Activity
	public static AppActivity activity;
	/**
	 * Holds the most recently built Channel; each setMobileType call overwrites it.
	 */
	public static Channel payChannel;
	public static int mobileType = 1;
	private static String orderId;
	private static String codeId;
	private static float currencyAmount;
	private static float virtualCurrencyAmount;
	private static String callbackStr;
	private static String[] payInfos;
	private static String[] jd_info;
	/**
	 * Only the first element receives pay, more-game and exit requests.
	 */
	private static List<Channel> channels = new CopyOnWriteArrayList<Channel>();

	/**
	 * Should run before init, since init filters channels by mobileType, which otherwise keeps its
	 * default of 1.
	 */
	public static void initWithOnApplication(Application application) {
		mobileType = getMobileType(application);
		System.loadLibrary("megjb");
	}

	public static void init(Context _context, int _mobileType) {
		context = _context;
		activity = (AppActivity) context;
		// The mobiles property is a comma-separated list of integer ids. With mobileType 3, ids 3
		// and 6 match (both %3 give 0) but 1 does not. A non-numeric id throws
		// NumberFormatException.
		String mobileTypeIds = PropertyService.getInstance().getPropertie("mobiles");
		String[] mobileTypeIdsArr = mobileTypeIds.split(",");
		for (String mobileIdStr : mobileTypeIdsArr) {
			if (Integer.parseInt(mobileIdStr)%3 == mobileType%3) {
				channels.add(setMobileType(mobileIdStr));
			}
		}
		// Channels are initialised in list order, only after the whole list is built.
		for (Channel _channel : channels) {
			_channel.initWithActivity(activity);
		}
	}

	/**
	 * Ids 1, 2 and 4 build the MobileMigu class with R.raw.jd and jd.jar, and 3 builds the Egame
	 * set. Any other id uses the Egame class and jar with R.raw.jd. Every branch sets mobile type
	 * 4.
	 */
	public static Channel setMobileType(String mobileIdStr) {
		switch (Integer.parseInt(mobileIdStr)) {
		case 1:
		case 2:
			payChannel = new Channel(
					"com.elvario.MobileMigu",
					R.raw.jd,
					"jd.jar",
					activity);
            payChannel.setMobileType(4); // 移动
			break;
		case 3:
            payChannel = new Channel(
                    "com.elvario.Egame",
                    com.jalnevio.myJsGame2.egame.R.raw.egame,
                    "egame.jar",
                    activity);
			payChannel.setMobileType(4); // 电信
			break;
		case 4:
			payChannel = new Channel(
					"com.elvario.MobileMigu",
					R.raw.jd,
					"jd.jar",
					activity);
			payChannel.setMobileType(4);
			break;
		default:
			payChannel = new Channel(
					"com.elvario.Egame",
                    R.raw.jd,
					"egame.jar",
					activity);
			payChannel.setMobileType(4);
			break;

		}
		return payChannel;
	}

	public static void pay(final String _orderId, final String _codeId,
			final float _currencyAmount, final float _virtualCurrencyAmount,
			final String _callbackStr) {
		// The fields are set on the UI thread after pay returns, and each call overwrites the
		// single stored order.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				orderId = _orderId;
				codeId = _codeId;
				callbackStr = _callbackStr;
				currencyAmount = _currencyAmount;
				virtualCurrencyAmount = _virtualCurrencyAmount;
				System.out.println("orderId=" + _orderId + ",codeId=" + codeId
						+ ",currencyAmount=" + _currencyAmount
						+ ",virtualCurrencyAmount=" + _virtualCurrencyAmount
						+ ",callbackStr=" + _callbackStr);

				// The payment type is sent as decimal text; mobileType 3 sends "7".
				DataManager.payRequest(_orderId, _codeId, currencyAmount,
						virtualCurrencyAmount, String.valueOf(getPaymentType()));

				if (!channels.isEmpty()) {
					// codeId must be an integer string, or NumberFormatException is thrown on the
					// UI thread.
					channels.get(0).onPay(Integer.parseInt(_codeId));
				}
			}
		});
	}

	public static void moreGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!channels.isEmpty()) {
					channels.get(0).onMore();
				}
			}
		});
	}

	public static void exitGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!channels.isEmpty()) {
					channels.get(0).onExit();
				}
			}
		});
	}

	public static void finishGame() {
		activity.finish();
		// Ends the whole process after finishing the Activity, so no later code runs.
		System.exit(0);
	}

	/**
	 * Operators 1 to 3 map to 5 to 7 (mobileType + 4); 0 and any other value map to 99.
	 */
	public static int getPaymentType() {
		int type = 0;
		switch (mobileType) {
		case 0:
			type = 99;
			break;
		case 1:
		case 2:
		case 3:
			type = mobileType + 4;
			break;
		default:
			type = 99;
			break;
		}

		return type;
	}

	public static void jsPayCallback(String callbackStr, String orderId,
			String codeId, double currencyAmount, double virtualCurrencyAmount) {
		// Logs the successful charge, then calls the JavaScript function named by callbackStr with
		// quoted codeId and orderId; "onPaid" with 12 and A1 evaluates onPaid("12","A1").
		System.out.println("jsPayCallback orderId=" + orderId + ",codeId="
				+ codeId + ",currencyAmount=" + currencyAmount
				+ ",virtualCurrencyAmount=" + virtualCurrencyAmount
				+ ",callbackStr=" + callbackStr);
		DataManager.pay(orderId, codeId, currencyAmount, virtualCurrencyAmount,
				getPaymentType());
		jsCallback(callbackStr, "\"" + codeId + "\",\"" + orderId + "\"");
	}

	/**
	 * Replays the order stored by the last pay runnable; called before any pay, it passes nulls
	 * and zeros.
	 */
	public static void jsPayCallbackUI() {
		jsPayCallback(callbackStr, orderId, codeId, currencyAmount,
				virtualCurrencyAmount);
	}

	public static void jsErrorCallbackUI() {
		jsErrorCallback(callbackStr);
	}

	public static void jsCallback(String callbackStr, String str) {
		System.out.println("jsCallback str=" + str);
		// The bridge evaluates the built string as script, so callbackStr must name a JavaScript
		// function.
		org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(callbackStr
				+ "(" + str + ")");
		System.out.println("jsCallback 22 str=" + str);
	}

	public static void jsErrorCallback(String callbackStr) {
		org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(callbackStr
				+ "()");
	}

	// 获得手机类型 1：移动，2：联通，3：电信
	public static int getMobileType(Context context) {
		// Returns 1, 2 or 3 for the operator groups commented below, and 0 when nothing matches or
		// any call throws. The second check runs only when the first left info at 0.
		int info = 0;
		try {
			TelephonyManager iPhoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String iNumeric = iPhoneManager.getSimOperator();

			// The comparisons use this literal rather than the value read above, so unless the
			// lookups throw, the telecom branch sets info to 3.
			iNumeric = "46003";
			if (iNumeric.length() > 0) {
				// 判断移动
				if (iNumeric.equals("46000") || iNumeric.equals("46002")
						|| iNumeric.equals("46007") || iNumeric.equals("46020")) {
					info = 1;
				}
				// 判断联通
				else if (iNumeric.equals("46001") || iNumeric.equals("46006")) {
					info = 2;
				}
				// 判断电信
				else if (iNumeric.equals("46003") || iNumeric.equals("46005")
						|| iNumeric.equals("46011")) {
					info = 3;
				}
			}

			iNumeric = iPhoneManager.getSubscriberId();

			iNumeric = "46003";
			// Because the first check already set info, the info == 0 guard skips this block.
			if (iNumeric.length() > 0 && info == 0) {
				// 判断移动
				if (iNumeric.equals("46000") || iNumeric.equals("46002")
						|| iNumeric.equals("46007") || iNumeric.equals("46020")) {
					info = 1;
				}
				// 判断联通
				else if (iNumeric.equals("46001") || iNumeric.equals("46006")) {
					info = 2;
				}
				// 判断电信
				else if (iNumeric.equals("46003") || iNumeric.equals("46005")
						|| iNumeric.equals("46011")) {
					info = 3;
				}
			}
		} catch (Exception e) {
			info = 0;
		}

		return info;
	}

}
