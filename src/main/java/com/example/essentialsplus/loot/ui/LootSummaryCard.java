package com.example.essentialsplus.loot.ui;

import com.example.essentialsplus.loot.FightService;
import com.example.essentialsplus.loot.LootTrackerStore;
import com.example.essentialsplus.ui.Card;
import com.example.essentialsplus.ui.TimeFilter;
import com.example.essentialsplus.ui.Ui;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.SwingUtilities;
import net.runelite.client.game.ItemManager;
import net.runelite.client.game.ItemStack;

/**
 * The loot card: total value, the latest drop or the top source over the range, or while fighting,
 * the fight with the target.
 */
public class LootSummaryCard extends Card
{
	private final LootTrackerStore store;
	private final ItemManager itemManager;
	private final TimeFilter filter;
	private int mode;
	private boolean target = true;
	private boolean keepLast;
	private boolean health = true;
	private boolean dps = true;
	private boolean session = true;
	private boolean kills = true;
	private FightService.Snapshot fight;
	private final Runnable rangeListener = () -> SwingUtilities.invokeLater(this::refresh);

	public LootSummaryCard(LootTrackerStore store, ItemManager itemManager, TimeFilter filter, Runnable onClick)
	{
		super("Fights & Loot", onClick);
		this.store = store;
		this.itemManager = itemManager;
		this.filter = filter;
		filter.addListener(rangeListener);
		refresh();
	}

	public void dispose()
	{
		filter.removeListener(rangeListener);
	}

	/** Mode 0 shows the total value, 1 the latest drop, 2 the top source. */
	public void setMode(int mode)
	{
		this.mode = mode;
		refresh();
	}

	public void setFightOptions(boolean target, boolean last, boolean hp, boolean dps, boolean session, boolean kills)
	{
		this.target = target;
		this.keepLast = last;
		this.health = hp;
		this.dps = dps;
		this.session = session;
		this.kills = kills;
		refresh();
	}

	public void setFight(FightService.Snapshot snapshot)
	{
		// An ended fight goes back to the loot unless the last target is kept.
		fight = snapshot.ended && !keepLast ? null : snapshot;
		refresh();
	}

	public void refresh()
	{
		lines = new ArrayList<>();
		bar = -1;
		if (fight != null && target)
		{
			title = fight.target + (fight.ended ? " (dead)" : "");
			value = fight.damage + " dmg";
			bar = health && fight.health >= 0 ? fight.health : -1;
			if (dps)
			{
				lines.add(String.format("Max %d \u00b7 %.1f dps \u00b7 %.0f%% hit", fight.maxHit, fight.dps, fight.hitChance * 100));
			}
			if (session)
			{
				lines.add(String.format("%d:%02d fight \u00b7 %d damage", fight.millis / 60_000, fight.millis / 1000 % 60, fight.damage));
			}
			if (kills)
			{
				lines.add(fight.kills + " kills this session");
			}
			changed();
			return;
		}
		title = "Fights & Loot";
		// Value and kills of each source, and of all of them.
		final Map<String, long[]> sources = new LinkedHashMap<>();
		final long[] all = new long[2];
		LootTrackerStore.Drop latest = null;
		for (LootTrackerStore.Drop drop : store.since(filter.start(0)))
		{
			final long dropValue = value(drop, itemManager);
			for (long[] counts : List.of(all, sources.computeIfAbsent(drop.source, s -> new long[2])))
			{
				counts[0] += dropValue;
				counts[1]++;
			}
			latest = drop;
		}
		// Latest drop and top source name their source; the total names none.
		final String name = latest == null || mode == 0 ? null : mode == 1 ? latest.source
				: sources.entrySet().stream().max(Map.Entry.comparingByValue((a, b) -> Long.compare(a[0], b[0]))).get().getKey();
		final long[] shown = name == null ? all : sources.get(name);
		value = Ui.amount(mode == 1 && latest != null ? value(latest, itemManager) : shown[0]) + " gp";
		lines.add(latest == null ? "No loot yet" : (name == null ? "" : name)
				+ (kills ? (name == null ? "" : " \u00b7 ") + shown[1] + " kills" : ""));
		changed();
	}

	/** A drop's value by the item manager's prices. */
	static long value(LootTrackerStore.Drop drop, ItemManager itemManager)
	{
		long value = 0;
		for (ItemStack item : drop.items)
		{
			value += (long) itemManager.getItemPrice(item.getId()) * item.getQuantity();
		}
		return value;
	}
}
