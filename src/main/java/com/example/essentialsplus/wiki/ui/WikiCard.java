package com.example.essentialsplus.wiki.ui;

import com.example.essentialsplus.ui.Card;
import java.util.List;

/**
 * The wiki card, with the last viewed page while that option is on.
 */
public class WikiCard extends Card
{
	private boolean showLast = true;
	private String lastPage;

	public WikiCard(Runnable onClick)
	{
		super("Wiki", onClick);
	}

	public void setShowLast(boolean showLast)
	{
		this.showLast = showLast;
		render();
	}

	public void setLastPage(String lastPage)
	{
		this.lastPage = lastPage;
		render();
	}

	private void render()
	{
		lines = List.of(showLast && lastPage != null ? "Last: " + lastPage : "Search the wiki");
		changed();
	}
}
