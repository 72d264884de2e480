/*
 * Draws one line for each skill that gained xp since the time filter's start, using the resolved
 * skill history, but only while helper 0 is on. Helper 1 adds a rate to each line. render returns
 * null and draws nothing when the helper is off or no history resolves.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.skills.SkillHistory;
import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.api.Skill;
import net.runelite.client.ui.overlay.Overlay;

/**
 * The xp HUD helper: the xp gained in each skill over the selected range, drawn over the game
 * while it is switched on.
 */
public class XpHud extends Overlay
{
	private final EssentialsPlusPlugin plugin;

	public XpHud(EssentialsPlusPlugin plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public Dimension render(Graphics2D g)
	{
		final SkillHistory history = SkillsPanel.resolve(plugin.getSkillStore(), null, plugin.getSkillKey());
		if (!HelpersCard.isOn(plugin, 0) || history == null)
		{
			return null;
		}
		final TimeFilter filter = plugin.getTimeFilter();
		final long since = filter.start(history.resetAt);
		final boolean rates = HelpersCard.isOn(plugin, 1);
		g.setColor(Ui.TEXT);
		int y = 0;
		for (Skill skill : Skill.values())
		{
			final long gained = history.gained(skill, since);
			if (gained > 0)
			{
				// y moves down 16 before each line, so the height returned is 16 times the number
				// of skills with a gain, or 0 when none gained.
				y += 16;
				g.drawString(skill.getName() + " " + Ui.signed(gained) + (rates ? SkillsPanel.rate(filter, gained, since) : ""), 0, y);
			}
		}
		return new Dimension(180, y);
	}
}
