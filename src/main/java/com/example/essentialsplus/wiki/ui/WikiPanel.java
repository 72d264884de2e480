/*
 * Shows a search row, then a status message if there is one, the last search's result titles and
 * the plugin's recent pages; clicking a title opens that page. A search runs on the plugin's wiki
 * executor and passes its titles or a failure note back to the Swing thread through show, which
 * stores them and rebuilds the view. Only onShow reads results and message, and only show sets
 * them after construction.
 */
package com.example.essentialsplus.wiki.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.ui.Ui;
import com.example.essentialsplus.ui.View;
import java.awt.BorderLayout;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Searches the wiki; the results and the recent pages open on a click.
 */
public class WikiPanel extends View
{
	private final EssentialsPlusPlugin plugin;
	private final JPanel searchRow = new JPanel(new BorderLayout(4, 0));
	private final JTextField field = new JTextField();
	private List<String> results = List.of();
	private String message = "";

	public WikiPanel(EssentialsPlusPlugin plugin, Runnable back)
	{
		super(false, "Wiki", back);
		this.plugin = plugin;
		final JButton search = new JButton("Search");
		search.addActionListener(e -> search());
		field.addActionListener(e -> search());
		searchRow.setOpaque(false);
		searchRow.add(field, BorderLayout.CENTER);
		searchRow.add(search, BorderLayout.EAST);
		onShow();
	}

	public void onShow()
	{
		rebuild(() ->
		{
			body.add(searchRow);
			if (!message.isEmpty())
			{
				row(message, "", Ui.MUTED, null);
			}
			for (String title : results)
			{
				row(title, "\u203a", Ui.TEXT, () -> open(title));
			}
			for (String title : plugin.getWikiRecent())
			{
				row(title, "\u203a", Ui.MUTED, () -> open(title));
			}
		});
	}

	private void open(String title)
	{
		plugin.openWikiPage(title);
		// Rebuilds so the recent titles are read again from the plugin after the page is opened.
		onShow();
	}

	private void search()
	{
		final String query = field.getText().trim();
		if (query.isEmpty())
		{
			show(List.of(), "Type what to search for.");
			return;
		}
		// Shown at once and clears the old results before the background call, which replaces it
		// with the titles, a no-match note or a failure note.
		show(List.of(), "Searching\u2026");
		plugin.getWikiExecutor().execute(() ->
		{
			try
			{
				final List<String> found = plugin.getWikiApi().search(query);
				SwingUtilities.invokeLater(() -> show(found, found.isEmpty() ? "No pages match." : ""));
			}
			catch (Exception e)
			{
				SwingUtilities.invokeLater(() -> show(List.of(), "The wiki could not be reached."));
			}
		});
	}

	private void show(List<String> results, String message)
	{
		this.results = results;
		this.message = message;
		onShow();
	}
}
