package com.example.essentialsplus.progress;

import com.example.essentialsplus.data.Json;
import com.example.essentialsplus.data.Notifier;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The items that the game has announced as new in the collection log, kept in the data folder.
 */
public class CollectionLog extends Notifier
{
	private static final Pattern NEW_ITEM = Pattern.compile("New item added to your collection log: (.+)");

	private final Set<String> items = new LinkedHashSet<>();

	/** Adds the item that a chat message announces; an item already in the log changes nothing. */
	public synchronized void onChat(String message)
	{
		final Matcher m = NEW_ITEM.matcher(message);
		if (m.matches() && items.add(m.group(1).trim()))
		{
			Json.save(this);
			fire();
		}
	}

	public synchronized boolean has(String item)
	{
		return items.contains(item);
	}

	public synchronized int size()
	{
		return items.size();
	}
}
