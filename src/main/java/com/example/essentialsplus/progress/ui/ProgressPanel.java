/*
 * Lists each achievement category as a card of done out of total, and sums all categories into the
 * overview card. onShow rebuilds the list on each call, so the cards show the counts of that
 * moment.
 */
package com.example.essentialsplus.progress.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.progress.Progress;
import com.example.essentialsplus.ui.View;

/**
 * Each achievement category with done out of total and a bar.
 */
public class ProgressPanel extends View
{
	private final EssentialsPlusPlugin plugin;

	public ProgressPanel(EssentialsPlusPlugin plugin, Runnable back)
	{
		super(false, "Achievements", back);
		this.plugin = plugin;
	}

	public void onShow()
	{
		rebuild(() ->
		{
			for (Progress.Category category : plugin.getProgress().categories())
			{
				final ProgressCard card = new ProgressCard(null);
				card.set(category.name, plugin.getProgress().done(category), category.total);
				card.setCounts(true);
				body.add(card);
			}
		});
	}

	/** The card shows every category together. */
	public void fillCard(ProgressCard card)
	{
		// Each done is already capped at its category's total, so counts of 5 of 3 and 2 of 4 sum
		// to 5 of 7.
		int done = 0;
		int total = 0;
		for (Progress.Category category : plugin.getProgress().categories())
		{
			done += plugin.getProgress().done(category);
			total += category.total;
		}
		card.set("Achievements", done, total);
	}
}
