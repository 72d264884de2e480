package com.example.essentialsplus.currency;

import com.example.essentialsplus.data.Json;
import com.example.essentialsplus.data.Notifier;
import com.example.essentialsplus.data.Series;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Item;

/**
 * Each currency's amount over time, counted in the inventory and the last seen bank, kept in the
 * data folder.
 */
public class CurrencyTracker extends Notifier
{

	private final Map<Currency, Series> amounts = new EnumMap<>(Currency.class);
	// What the bank held of each when it was last open.
	private final Map<Currency, Long> bank = new EnumMap<>(Currency.class);
	private Currency lastChanged;

	/** Counts the inventory and, when the bank is open, the bank; bank is null otherwise. */
	public synchronized void update(Item[] inventory, Item[] bankItems)
	{
		for (Currency currency : Currency.values())
		{
			if (bankItems != null)
			{
				bank.put(currency, count(bankItems, currency));
			}
			final long total = count(inventory, currency) + bank.getOrDefault(currency, 0L);
			// A currency is tracked from the first time any of it is seen.
			if ((total > 0 || amounts.containsKey(currency))
					&& amounts.computeIfAbsent(currency, c -> new Series()).add(System.currentTimeMillis(), total))
			{
				lastChanged = currency;
				Json.save(this);
				fire();
			}
		}
	}

	private static long count(Item[] items, Currency currency)
	{
		long count = 0;
		for (Item item : items)
		{
			count += item.getId() == currency.itemId ? item.getQuantity() : 0;
		}
		return count;
	}

	public synchronized List<Currency> tracked()
	{
		return new ArrayList<>(amounts.keySet());
	}

	public synchronized Series get(Currency currency)
	{
		return amounts.getOrDefault(currency, new Series());
	}

	public synchronized Currency getLastChanged()
	{
		return lastChanged;
	}
}
