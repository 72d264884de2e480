package com.example.essentialsplus.loot;

import com.example.essentialsplus.data.Json;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.runelite.client.game.ItemStack;

/**
 * Every drop received, kept in the data folder. A source's kills are its drops.
 */
public class LootTrackerStore
{

	public static class Drop
	{
		public long time;
		public String source;
		public List<ItemStack> items;
	}

	private final List<Drop> drops = new ArrayList<>();

	public synchronized void add(String source, Collection<ItemStack> items)
	{
		final Drop drop = new Drop();
		drop.time = System.currentTimeMillis();
		drop.source = source;
		drop.items = new ArrayList<>(items);
		drops.add(drop);
		Json.save(this);
	}

	/** The drops from a time on, oldest first. */
	public synchronized List<Drop> since(long time)
	{
		final List<Drop> found = new ArrayList<>();
		for (Drop drop : drops)
		{
			if (drop.time >= time)
			{
				found.add(drop);
			}
		}
		return found;
	}
}
