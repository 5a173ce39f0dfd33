/*
 * Stand-in for TalkingData's virtual currency events. A charge request is kept by its order id
 * until its success, which is logged with the request's values.
 */
package com.tendcloud.tenddata;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDGAVirtualCurrency {
	private static final Map<String, List<Object>> requests = new HashMap<String, List<Object>>();

	public static synchronized void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType, double virtualCurrencyAmount,
			String paymentType) {
		List<Object> request = Arrays.<Object>asList(iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, paymentType);
		requests.put(orderId, request);
		TalkingDataGA.log("onChargeRequest", orderId, request);
	}

	public static synchronized void onChargeSuccess(String orderId) {
		TalkingDataGA.log("onChargeSuccess", orderId, requests.remove(orderId));
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		TalkingDataGA.log("onReward", virtualCurrencyAmount, reason);
	}
}
