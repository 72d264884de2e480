package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.skills.SkillHistory;
import com.example.essentialsplus.skills.SkillStore;
import javax.swing.SwingUtilities;
import net.runelite.api.Skill;

/**
 * The xp gained in each skill over the range, with xp per hour for the current and session ranges.
 */
public class SkillsPanel extends View
{
	private final EssentialsPlusPlugin plugin;
	private final Runnable rangeListener = this::refreshLater;

	public SkillsPanel(EssentialsPlusPlugin plugin, Runnable back)
	{
		super(true, "Skills", back);
		this.plugin = plugin;
		plugin.getTimeFilter().addListener(rangeListener);
	}

	/** The chosen account's history, else the logged-in account's; null when neither has one. */
	public static SkillHistory resolve(SkillStore store, String selectedKey, String currentKey)
	{
		final SkillHistory selected = selectedKey == null ? null : store.get(selectedKey);
		return selected != null || currentKey == null ? selected : store.get(currentKey);
	}

	public static void fillCard(SkillsCard card, SkillHistory history, TimeFilter filter, String title)
	{
		card.set(title, history, history == null ? 0 : filter.start(history.resetAt));
	}

	/** " · 12.3K/h" for the hourly ranges, else nothing. */
	static String rate(TimeFilter filter, long gained, long since)
	{
		// At least a minute, so the first xp drop doesn't give an absurd rate.
		final long millis = Math.max(System.currentTimeMillis() - since, 60_000);
		return filter.isHourly() ? " \u00b7 " + Ui.amount(gained * 3_600_000 / millis) + "/h" : "";
	}

	public void refreshLater()
	{
		SwingUtilities.invokeLater(() -> rebuild(() ->
		{
			final SkillHistory history = resolve(plugin.getSkillStore(), null, plugin.getSkillKey());
			if (history == null)
			{
				row("Log in to track skills", "", Ui.MUTED, null);
				return;
			}
			final TimeFilter filter = plugin.getTimeFilter();
			final long since = filter.start(history.resetAt);
			for (Skill skill : Skill.values())
			{
				final long gained = history.gained(skill, since);
				if (gained > 0)
				{
					row(skill.getName(), Ui.signed(gained) + rate(filter, gained, since), Ui.TEXT, null);
				}
			}
		}));
	}

	public void dispose()
	{
		plugin.getTimeFilter().removeListener(rangeListener);
	}
}
