/*
 * Sums one skill history into the card's figure, top-skill lines and chart. Each setter only
 * stores its values and calls render, which rebuilds everything from the stored state, so the
 * setters can come in any order.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.data.Series;
import com.example.essentialsplus.skills.SkillHistory;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Function;
import net.runelite.api.Skill;

/**
 * The skills card: xp gained, total xp or total level, a chart of xp over the range and the top
 * skills of the range.
 */
public class SkillsCard extends Card
{
	private int mode;
	private boolean showChart = true;
	private int top;
	private Function<Skill, ? extends Image> iconOf;
	private SkillHistory history;
	private long since;

	public SkillsCard(Runnable onClick)
	{
		super("Skills", onClick);
	}

	/** Mode 0 shows xp gained, 1 total xp, 2 total level. */
	public void setOptions(int mode, boolean chart)
	{
		this.mode = mode;
		showChart = chart;
		render();
	}

	public void setTopSkills(int count, Function<Skill, ? extends Image> icons)
	{
		top = count;
		iconOf = icons;
		render();
	}

	void set(String title, SkillHistory history, long since)
	{
		this.title = title;
		this.history = history;
		this.since = since;
		render();
	}

	private void render()
	{
		lines = new ArrayList<>();
		icons = new ArrayList<>();
		chart = null;
		// Without a history there is nothing to sum, so only a prompt line shows and no chart.
		if (history == null)
		{
			value = "";
			lines.add("Log in to track skills");
			changed();
			return;
		}
		long gained = 0;
		long xp = 0;
		int level = 0;
		for (Skill skill : Skill.values())
		{
			gained += history.gained(skill, since);
			xp += history.xp(skill);
			// Level 1 begins at 0 xp, so a skill with no xp still adds 1 to the total level.
			level += SkillHistory.level(history.xp(skill));
		}
		value = mode == 1 ? Ui.amount(xp) + " xp" : mode == 2 ? "Level " + level : Ui.signed(gained) + " xp";
		// Only positive gains, largest first, cut to top: gains of 500, 0 and 1200 with top 1 give
		// one line, for 1200. Each icon is added with its line, so the indexes match.
		Arrays.stream(Skill.values())
				.filter(s -> history.gained(s, since) > 0)
				.sorted(Comparator.comparingLong(s -> -history.gained(s, since)))
				.limit(top)
				.forEach(s ->
				{
					icons.add(iconOf.apply(s));
					lines.add(s.getName() + " " + Ui.signed(history.gained(s, since)));
				});
		chart = showChart ? Series.chart(history.xp.values(), since) : null;
		changed();
	}
}
