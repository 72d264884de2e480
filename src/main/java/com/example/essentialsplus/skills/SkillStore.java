/*
 * Keeps each account's skill history by key and creates it on the first recorded xp. Saves the
 * whole store as JSON only when the series add returns true.
 */
package com.example.essentialsplus.skills;

import com.example.essentialsplus.data.Json;
import com.example.essentialsplus.data.Series;
import java.util.HashMap;
import java.util.Map;
import net.runelite.api.Skill;

/**
 * Every account's skill history, kept in the data folder.
 */
public class SkillStore
{

	private final Map<String, SkillHistory> accounts = new HashMap<>();

	public synchronized SkillHistory get(String key)
	{
		return accounts.get(key);
	}

	public synchronized void record(String key, Skill skill, long xp)
	{
		// Writing the key on every record keeps a history naming the key it is stored under.
		final SkillHistory history = accounts.computeIfAbsent(key, k -> new SkillHistory());
		history.key = key;
		if (history.xp.computeIfAbsent(skill, s -> new Series()).add(System.currentTimeMillis(), xp))
		{
			Json.save(this);
		}
	}
}
