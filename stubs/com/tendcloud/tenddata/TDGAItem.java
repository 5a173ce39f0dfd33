/*
 * Stand-in for TalkingData's item events: each is logged with its values.
 */
package com.tendcloud.tenddata;

public class TDGAItem {
	public static void onPurchase(String item, int number, double price) {
		TalkingDataGA.log("onPurchase", item, number, price);
	}

	public static void onUse(String item, int number) {
		TalkingDataGA.log("onUse", item, number);
	}
}
