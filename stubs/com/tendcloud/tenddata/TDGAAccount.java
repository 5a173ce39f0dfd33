/*
 * Stand-in for TalkingData's account: one account per id, holding its level.
 */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
	private static final Map<String, TDGAAccount> accounts = new HashMap<String, TDGAAccount>();
	private final String accountId;
	private int level;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static synchronized TDGAAccount setAccount(String accountId) {
		TDGAAccount account = accounts.get(accountId);
		if (account == null) {
			account = new TDGAAccount(accountId);
			accounts.put(accountId, account);
		}
		TalkingDataGA.log("setAccount", accountId, account.level);
		return account;
	}

	public void setLevel(int _level) {
		level = _level;
		// This stub only logs the level; the TalkingData SDK reports it to its service.
		TalkingDataGA.log("setLevel", accountId, level);
	}
}
