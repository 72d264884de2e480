package com.example.essentialsplus.loot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.runelite.api.Actor;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.HitsplatApplied;

/**
 * The fight with the player's current target, built from the hitsplats the player deals.
 */
public class FightService
{
	/** The fight as it stands; ended once the target has died. */
	public static class Snapshot
	{
		public String target;
		// The target's health from 0 to 1, or -1 when the game gives no health bar.
		public double health;
		public int maxHit;
		public double dps;
		public double hitChance;
		public long millis;
		public int damage;
		public int kills;
		public boolean ended;
	}

	private final List<Consumer<Snapshot>> listeners = new CopyOnWriteArrayList<>();
	// Kills this session, by target name.
	private final Map<String, Integer> kills = new HashMap<>();
	private Actor target;
	private long start;
	private int swings;
	private int hits;
	private int damage;
	private int maxHit;

	public void addListener(Consumer<Snapshot> listener)
	{
		listeners.add(listener);
	}

	public void removeListener(Consumer<Snapshot> listener)
	{
		listeners.remove(listener);
	}

	public synchronized void onHitsplat(HitsplatApplied event)
	{
		if (!event.getHitsplat().isMine())
		{
			return;
		}
		// A hit on anyone else starts a new fight with them.
		if (event.getActor() != target)
		{
			target = event.getActor();
			start = System.currentTimeMillis();
			swings = hits = damage = maxHit = 0;
		}
		final int amount = event.getHitsplat().getAmount();
		swings++;
		hits += amount > 0 ? 1 : 0;
		damage += amount;
		maxHit = Math.max(maxHit, amount);
		publish(false);
	}

	public synchronized void onDeath(ActorDeath event)
	{
		// Only the target's death ends the fight, and it ends once, so a kill counts once.
		if (target != null && event.getActor() == target)
		{
			kills.merge(target.getName(), 1, Integer::sum);
			publish(true);
			target = null;
		}
	}

	private void publish(boolean ended)
	{
		final Snapshot s = new Snapshot();
		s.target = target.getName();
		s.health = ended ? 0 : target.getHealthScale() > 0 ? (double) target.getHealthRatio() / target.getHealthScale() : -1;
		s.maxHit = maxHit;
		s.millis = System.currentTimeMillis() - start;
		// A fight is at least one game tick long, so a single hit gives a finite DPS.
		s.dps = damage / (Math.max(s.millis, 600) / 1000.0);
		s.hitChance = (double) hits / swings;
		s.damage = damage;
		s.kills = kills.getOrDefault(s.target, 0);
		s.ended = ended;
		listeners.forEach(l -> l.accept(s));
	}
}
