/*
 * Forwards game analytics calls to the Umeng and TalkingData SDKs, with each call guarded by a bit
 * in dataType so either backend can be turned off on its own. init must run first. It stores the
 * Activity in the shared static context, which later calls pass to the SDKs. It also prints a JSON
 * device summary and starts each enabled SDK with keys read from the manifest meta-data. The
 * lifecycle, account, level, payment, item, reward, event and page methods then send the same data
 * to each enabled backend, adapting arguments where the two APIs differ.
 */
package com.elvario.datacocosjs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class DataManager {
	// cocos 程序的主Activity
	public static Activity context = null;
	public static int TYPE_UMENG = 1;
	public static int TYPE_TALKINGDATA = 1 << 1;
	/**
	 * Bit flags are tested with &: TYPE_UMENG is 1 and TYPE_TALKINGDATA is 2, so the default mask
	 * 3 enables both. Clearing a bit before init skips that SDK's setup and every later call to
	 * it.
	 */
	public static int dataType = TYPE_UMENG | TYPE_TALKINGDATA;

	/**
	 * Must run before the other methods, because they all read the static context set here.
	 */
	public static void init(Activity _context) {
		context = _context;
		System.out.println(getDeviceInfo(context));
		initData();
	}

	/**
	 * Intended for the host Activity's onResume; if init has not run, the stored context is still
	 * null when it is passed to the SDKs.
	 */
	public static void onResume() {
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.onResume(context);
		}
		if ((dataType & TYPE_TALKINGDATA) > 0) {
			TalkingDataGA.onResume(context);
		}
	}

	public static void onPause() {
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.onPause(context);
		}
		if ((dataType & TYPE_TALKINGDATA) > 0) {
			TalkingDataGA.onPause(context);
		}
	}

	/**
	 * On API 23 and above, Context.checkSelfPermission is invoked by reflection, so no
	 * compile-time reference to that method is needed; any reflection failure counts as denied.
	 * Below 23, the PackageManager grant for this package decides.
	 */
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		// 6.0以上
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				Class<?> clazz = Class.forName("android.content.Context");
				Method method = clazz.getMethod("checkSelfPermission",
						String.class);
				int rest = (Integer) method.invoke(context, permission);
				if (rest == PackageManager.PERMISSION_GRANTED) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				result = false;
			}
		} else {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns a JSON string with mac and device_id, or null if anything throws. device_id falls
	 * back in order: the telephony device ID (only with READ_PHONE_STATE), then the MAC, then
	 * ANDROID_ID. TextUtils.isEmpty treats both null and "" as missing.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = null;
			if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				device_id = tm.getDeviceId();
			}
			FileReader fstream = null;
			try {
				// wlan0 is tried first and eth0 only if that file cannot be opened; if neither
				// opens, mac stays null.
				fstream = new FileReader("/sys/class/net/wlan0/address");
			} catch (FileNotFoundException fnfe) {
				fstream = null;
			}
			if (fstream == null) {
				try {
					fstream = new FileReader("/sys/class/net/eth0/address");
				} catch (Exception fnfe) {
					fstream = null;
				}
			}
			String mac = null;
			BufferedReader in = null;
			if (fstream != null) {
				try {
					in = new BufferedReader(fstream, 1024);
					// Only the first line is read, and a read error is swallowed, leaving mac
					// null.
					mac = in.readLine();
				} catch (IOException e) {
				} finally {
					if (fstream != null) {
						try {
							fstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// org.json removes a key when put receives null, so with no MAC read the mac key is
			// absent rather than null.
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * App key and channel come from the manifest meta-data. The initial literals remain only when
	 * the package lookup throws NameNotFoundException, and a missing meta-data key yields null
	 * from getString.
	 */
	public static void initData() {
		if ((dataType & TYPE_UMENG) > 0) {
			System.out.println("DataManager TYPE_UMENG");
			UMGameAgent.setDebugMode(true);
			UMGameAgent.init(context);

			String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
			String UMENG_CHANNEL = "1";
			try {
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				UMENG_APPKEY = ai.metaData.getString("UMENG_APPKEY");
				UMENG_CHANNEL = ai.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}
			MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context,
					UMENG_APPKEY, UMENG_CHANNEL,
					MobclickAgent.EScenarioType.E_UM_GAME);
			MobclickAgent.startWithConfigure(config);
			// Automatic Activity duration tracking is turned off, so page timing is recorded
			// through pageStart and pageEnd instead.
			MobclickAgent.openActivityDurationTrack(false);
		}

		if ((dataType & TYPE_TALKINGDATA) > 0) {
			System.out.println("DataManager TYPE_TALKINGDATA");
			String TALKINGDATA_APPKEY = "YOUR_TALKINGDATA_APPKEY";
			// TalkingData reads its channel from the same UMENG_CHANNEL key, so both SDKs report
			// one channel.
			String UMENG_CHANNEL = "1";
			
			System.out.println("DataManager 11 TYPE_TALKINGDATA="
					+ TALKINGDATA_APPKEY+"="+UMENG_CHANNEL+"=");
			try {
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				TALKINGDATA_APPKEY = ai.metaData
						.getString("TALKINGDATA_APPKEY");
				System.out.println("DataManager TYPE_TALKINGDATA==="
						+ TALKINGDATA_APPKEY);

				UMENG_CHANNEL = ai.metaData.getString("UMENG_CHANNEL");
				System.out
						.println("DataManager UMENG_CHANNEL===" + UMENG_CHANNEL);

			} catch (PackageManager.NameNotFoundException e) {
				System.out.println("DataManager ===" + e.toString());
				e.printStackTrace();
			}
			
			System.out.println("DataManager TYPE_TALKINGDATA="
					+ TALKINGDATA_APPKEY+"="+UMENG_CHANNEL+"=");
			
			TalkingDataGA.init(context, TALKINGDATA_APPKEY, UMENG_CHANNEL);
		}
	}

	// 设置注册用户帐号ID
	public static void setAccount(String accountId) {
		// Umeng records this as a profile sign-in, while TalkingData registers the account.
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.onProfileSignIn(accountId);
		}
		if ((dataType & TYPE_TALKINGDATA) > 0) {
			TDGAAccount.setAccount(accountId);
		}
	}

	// 设置注册用户帐号ID和等级
	public static void setAccount(String accountId, int level) {
		// This outer check only skips work when both bits are clear; each callee still tests its
		// own bit.
		if (((dataType & TYPE_UMENG) > 0) || ((dataType & TYPE_TALKINGDATA) > 0)) {
			setAccount(accountId);
			setPlayerLevel(accountId, level);
		}
	}

	// 设置用户等级
	public static void setPlayerLevel(String accountId, int level) {
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.setPlayerLevel(level);
		}
		if ((dataType & TYPE_TALKINGDATA) > 0) {
			// TalkingData sets the level on an account object, so setAccount is called again to
			// obtain it for accountId; Umeng's level call needs no account.
			TDGAAccount account = TDGAAccount.setAccount(accountId);
			account.setLevel(level);
		}
	}

	// 关卡
	public static void setLevel(int type, String levelId, String cause) {
		// type selects the event: 1 begin, 2 fail, 3 complete; any other value records nothing.
		// cause reaches only TalkingData's failure call.
		switch (type) {
		case 1: // 1 关卡开始
			if ((dataType & TYPE_UMENG) > 0) {
				UMGameAgent.startLevel(levelId);
			}
			if ((dataType & TYPE_TALKINGDATA) > 0) {
				TDGAMission.onBegin(levelId);
			}
			break;
		case 2: // 2 关卡失败
			if ((dataType & TYPE_UMENG) > 0) {
				UMGameAgent.failLevel(levelId);
			}
			if ((dataType & TYPE_TALKINGDATA) > 0) {
				TDGAMission.onFailed(levelId, cause);
			}
			break;
		case 3: // 3 完成关卡
			if ((dataType & TYPE_UMENG) > 0) {
				UMGameAgent.finishLevel(levelId);
			}
			if ((dataType & TYPE_TALKINGDATA) > 0) {
				TDGAMission.onCompleted(levelId);
			}
			break;
		}
	}

	// 充值请求
	public static void payRequest(String orderId, String iapId,
			double currencyAmount, double virtualCurrencyAmount, String paymentType) {
		// Only TalkingData records the request; Umeng hears of the payment only later in pay. The
		// literal currency code is passed as is.
		if ((dataType & TYPE_TALKINGDATA) > 0) {
			TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount,
					"SNY", virtualCurrencyAmount, paymentType);
		}
	}

	// 充值成功
	public static void pay(String orderId, String iapId,
			double currencyAmount, double virtualCurrencyAmount, int paymentType) {
		// Umeng gets the amounts with a fixed source argument of 1 and the int paymentType, while
		// TalkingData needs only the orderId given to the earlier payRequest.
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.pay(currencyAmount, iapId, 1, virtualCurrencyAmount,
					paymentType);
		}
		if ((dataType & TYPE_TALKINGDATA) > 0) {
			TDGAVirtualCurrency.onChargeSuccess(orderId);
		}
	}

	public static void buy(String item, int number, float _price) {
		// Going through the decimal string keeps the short form: 0.1f becomes 0.1 here, whereas a
		// plain cast would give 0.10000000149011612.
		double price = Double.parseDouble(String.valueOf(_price));
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.buy(item, number, price);
		}

		if ((dataType & TYPE_TALKINGDATA) > 0) {
			TDGAItem.onPurchase(item, number, price);
		}
	}

	public static void use(String item, int number, float _price) {
		double price = Double.parseDouble(String.valueOf(_price));
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.use(item, number, price);
		}

		if ((dataType & TYPE_TALKINGDATA) > 0) {
			// TalkingData's use event takes no price, so price reaches Umeng only.
			TDGAItem.onUse(item, number);
		}
	}

	public static void bonus(float _coin, int trigger) {
		double coin = Double.parseDouble(String.valueOf(_coin));
		if ((dataType & TYPE_UMENG) > 0) {
			UMGameAgent.bonus(coin, trigger);
		}

		if ((dataType & TYPE_TALKINGDATA) > 0) {
			// TalkingData takes the reason as text, so a trigger of 3 is sent as "3".
			TDGAVirtualCurrency.onReward(coin, String.valueOf(trigger));
		}
	}

	/**
	 * eventValue holds |-separated keys and values in turn; "lv|3|hero|ace" gives {lv=3,
	 * hero=ace}. The loop runs temp.length/2 times, so with an odd count the last token is
	 * dropped. A value with no | is sent as a bare event, and a null eventValue throws at split.
	 */
	public static void onEvent(String eventId, String eventValue) {
		System.out.println("test eventId=" + eventId + ",eventValue"
				+ eventValue);
		if ((dataType & TYPE_UMENG) > 0) {
			String[] temp = eventValue.split("\\|");
			System.out.println("test TYPE_UMENG =" + temp.length);
			if (temp.length > 1) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < temp.length / 2; i++) {
					System.out.println("test TYPE_UMENG " + i + "=" + temp[i * 2]
							+ "," + temp[i * 2 + 1] + ",");
					map.put(temp[i * 2], temp[i * 2 + 1]);
				}
				UMGameAgent.onEvent(context, eventId, map);
			} else {
				UMGameAgent.onEvent(context, eventId);
			}
		}

		if ((dataType & TYPE_TALKINGDATA) > 0) {
			// The parsing is repeated, so TalkingData gets its own map.
			String[] temp = eventValue.split("\\|");
			System.out.println("test TYPE_TALKINGDATA =" + temp.length);
			if (temp.length > 1) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < temp.length / 2; i++) {
					System.out.println("test TYPE_TALKINGDATA " + i + "=" + temp[i * 2]
							+ "," + temp[i * 2 + 1] + ",");
					map.put(temp[i * 2], temp[i * 2 + 1]);
				}
				TalkingDataGA.onEvent(eventId, map);
			} else {
				TalkingDataGA.onEvent(eventId);
			}
		}
	}

	/**
	 * Page calls go to Umeng only; TalkingData receives none.
	 */
	public static void pageStart(String pageName) {
		if ((dataType & TYPE_UMENG) > 0) {
			MobclickAgent.onPageStart(pageName);
		}
	}

	public static void pageEnd(String pageName) {
		if ((dataType & TYPE_UMENG) > 0) {
			MobclickAgent.onPageEnd(pageName);
		}
	}
}
