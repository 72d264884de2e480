package com.example.essentialsplus;

import com.example.essentialsplus.data.AccountData;
import com.example.essentialsplus.data.Json;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.runelite.client.RuneLite;

/**
 * Every account's wealth, kept in the data folder.
 */
public class WealthStore
{
	public static final File DIR = new File(RuneLite.RUNELITE_DIR, "essentials-plus");

	private final Map<String, AccountData> accounts = new LinkedHashMap<>();

	public synchronized List<AccountData> all()
	{
		return new ArrayList<>(accounts.values());
	}

	/** Records what the account carries and wears; bank is null while the bank isn't open. */
	public synchronized void update(String key, long carried, Long bank)
	{
		final AccountData account = accounts.computeIfAbsent(key, k -> new AccountData());
		account.key = key;
		account.name = key;
		if (bank != null)
		{
			account.bank = bank;
		}
		account.history.add(System.currentTimeMillis(), carried + account.bank);
		Json.save(this);
	}
}
