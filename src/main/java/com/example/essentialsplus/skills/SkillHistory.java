package com.example.essentialsplus.skills;

import com.example.essentialsplus.data.Series;
import java.util.HashMap;
import java.util.Map;
import net.runelite.api.Skill;

/**
 * One account's xp in each skill over time.
 */
public class SkillHistory
{
	// The xp at which each level starts, from level 1 to 99.
	private static final int[] LEVEL_XP = new int[99];

	static
	{
		double points = 0;
		for (int level = 1; level < LEVEL_XP.length; level++)
		{
			points += Math.floor(level + 300 * Math.pow(2, level / 7.0));
			LEVEL_XP[level] = (int) (points / 4);
		}
	}

	public String key;
	public Map<Skill, Series> xp = new HashMap<>();
	// When "Reset Hourly" last started this account's current range; kept for the session only.
	public transient long resetAt;

	public static int level(long xp)
	{
		int level = 1;
		while (level < LEVEL_XP.length && xp >= LEVEL_XP[level])
		{
			level++;
		}
		return level;
	}

	public long xp(Skill skill)
	{
		final Series series = xp.get(skill);
		return series == null ? 0 : series.last();
	}

	public long gained(Skill skill, long since)
	{
		final Series series = xp.get(skill);
		return series == null ? 0 : series.change(since);
	}
}
