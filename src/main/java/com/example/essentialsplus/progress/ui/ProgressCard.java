package com.example.essentialsplus.progress.ui;

import com.example.essentialsplus.ui.Card;
import java.util.List;

/**
 * Done out of total with a bar, as a percent or as the counts.
 */
public class ProgressCard extends Card
{
	private boolean counts;
	private int done;
	private int total;

	public ProgressCard(Runnable onClick)
	{
		super("Achievements", onClick);
	}

	public void setCounts(boolean counts)
	{
		this.counts = counts;
		render();
	}

	void set(String title, int done, int total)
	{
		this.title = title;
		this.done = done;
		this.total = total;
		render();
	}

	private void render()
	{
		bar = total == 0 ? 0 : (double) done / total;
		value = counts ? done + " / " + total : String.format("%.1f%%", bar * 100);
		lines = List.of();
		changed();
	}
}
