package com.example.essentialsplus.loot.ui;

import com.example.essentialsplus.loot.FightService;
import com.example.essentialsplus.loot.LootTrackerStore;
import com.example.essentialsplus.progress.CollectionLog;
import com.example.essentialsplus.ui.TimeFilter;
import com.example.essentialsplus.ui.Ui;
import com.example.essentialsplus.ui.View;
import com.example.essentialsplus.wiki.WikiApi;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import javax.swing.SwingUtilities;
import net.runelite.client.game.ItemManager;
import net.runelite.client.game.ItemStack;

/**
 * Each source in the range with its kills, value and items; a source or item opens its wiki page.
 * The fight itself is shown on the loot card.
 */
public class LootTrackerPanel extends View
{
	private final LootTrackerStore store;
	private final ItemManager itemManager;
	private final WikiApi wikiApi;
	private final Executor wikiExecutor;
	private final CollectionLog collectionLog;
	private final TimeFilter filter;
	private final Consumer<String> openWikiPage;
	private final Runnable rangeListener = () -> SwingUtilities.invokeLater(this::rebuild);

	public LootTrackerPanel(LootTrackerStore store, ItemManager itemManager, WikiApi wikiApi, Executor wikiExecutor,
			CollectionLog collectionLog, TimeFilter filter, FightService fightService,
			Consumer<String> openWikiPage, Runnable back)
	{
		super(false, "Fights & Loot", back);
		this.store = store;
		this.itemManager = itemManager;
		this.wikiApi = wikiApi;
		this.wikiExecutor = wikiExecutor;
		this.collectionLog = collectionLog;
		this.filter = filter;
		this.openWikiPage = openWikiPage;
		filter.addListener(rangeListener);
	}

	public void dispose()
	{
		filter.removeListener(rangeListener);
	}

	public void rebuild()
	{
		rebuild(() ->
		{
			// Each source's drops, in the order each source was first seen in the range.
			final Map<String, List<LootTrackerStore.Drop>> sources = new LinkedHashMap<>();
			for (LootTrackerStore.Drop drop : store.since(filter.start(0)))
			{
				sources.computeIfAbsent(drop.source, s -> new ArrayList<>()).add(drop);
			}
			sources.forEach((source, drops) ->
			{
				// Quantity by item id, over every drop of the source.
				final Map<Integer, Long> items = new LinkedHashMap<>();
				long value = 0;
				for (LootTrackerStore.Drop drop : drops)
				{
					value += LootSummaryCard.value(drop, itemManager);
					for (ItemStack item : drop.items)
					{
						items.merge(item.getId(), (long) item.getQuantity(), Long::sum);
					}
				}
				row(source + " \u00d7 " + drops.size(), Ui.amount(value) + " gp", Ui.TEXT, () -> lookUp(source));
				items.forEach((id, quantity) ->
				{
					final String name = itemManager.getItemName(id);
					// Collection log items are marked in gold.
					row("   " + quantity + " \u00d7 " + name, Ui.amount(quantity * itemManager.getItemPrice(id)) + " gp",
							collectionLog.has(name) ? Ui.GOLD : Ui.MUTED, () -> lookUp(name));
				});
			});
		});
	}

	/** Opens the wiki's best match for a name, or the name itself when the search finds nothing. */
	private void lookUp(String name)
	{
		wikiExecutor.execute(() ->
		{
			String page = name;
			try
			{
				page = wikiApi.search(name).stream().findFirst().orElse(name);
			}
			catch (Exception e)
			{
				// Unreachable wiki: the page of that name is opened as it is.
			}
			openWikiPage.accept(page);
		});
	}
}
