/*
 * Lists each tracked currency with its current amount, its change since the time filter's start
 * and the gp value of that amount, and feeds an optional overview card the same figures for one
 * currency. refresh rebuilds the rows and, once createOverviewCard has made the card, renders it
 * as well; refreshLater runs refresh on the Swing thread. The card shows the pinned currency, or
 * the tracker's last changed one when nothing is pinned.
 */
package com.example.essentialsplus.currency.ui;

import com.example.essentialsplus.currency.Currency;
import com.example.essentialsplus.currency.CurrencyTracker;
import com.example.essentialsplus.data.Series;
import com.example.essentialsplus.ui.Card;
import com.example.essentialsplus.ui.TimeFilter;
import com.example.essentialsplus.ui.Ui;
import com.example.essentialsplus.ui.View;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import net.runelite.client.game.ItemManager;

/**
 * Each tracked currency's amount, its gain over the range and its gp value, and the overview card
 * of the pinned or last changed one.
 */
public class CurrencyPanel extends View
{
	private final CurrencyTracker tracker;
	private final ItemManager itemManager;
	private final TimeFilter filter;
	private OverviewCard card;
	// Null for the last changed currency.
	private Currency pin;
	private boolean showTrackedCount = true;

	public CurrencyPanel(CurrencyTracker tracker, ItemManager itemManager, TimeFilter filter, Runnable back)
	{
		super(false, "Points & Marks", back);
		this.tracker = tracker;
		this.itemManager = itemManager;
		this.filter = filter;
	}

	public List<Currency> tracked()
	{
		return tracker.tracked();
	}

	public void refreshLater()
	{
		SwingUtilities.invokeLater(this::refresh);
	}

	public void refresh()
	{
		rebuild(() ->
		{
			for (Currency currency : tracker.tracked())
			{
				final Series amount = tracker.get(currency);
				// Example: 500 held, 420 at the range's start and a price of 2 give a change of 80
				// and a value of 1000.
				row(currency.label, Ui.amount(amount.last()) + " (" + Ui.signed(amount.change(filter.start(0))) + ") \u00b7 "
						+ Ui.amount(amount.last() * itemManager.getItemPrice(currency.itemId)) + " gp", Ui.TEXT, null);
			}
		});
		// The card stays null until createOverviewCard is called, so refresh also works without
		// one.
		if (card != null)
		{
			card.render();
		}
	}

	public Card createOverviewCard(Runnable onClick)
	{
		card = new OverviewCard(onClick);
		return card;
	}

	public void setOverviewOptions(Currency pin, boolean showTrackedCount)
	{
		this.pin = pin;
		this.showTrackedCount = showTrackedCount;
		// Options take effect at once because refresh renders the card again.
		refresh();
	}

	private final class OverviewCard extends Card
	{
		OverviewCard(Runnable onClick)
		{
			super("Points & Marks", onClick);
		}

		void render()
		{
			// With no pin and no change seen yet, shown is null, and the card shows an empty value
			// and Nothing tracked yet.
			final Currency shown = pin != null ? pin : tracker.getLastChanged();
			final Series amount = tracker.get(shown);
			value = shown == null ? "" : Ui.amount(amount.last());
			lines = new ArrayList<>();
			lines.add(shown == null ? "Nothing tracked yet" : shown.label + " " + Ui.signed(amount.change(filter.start(0))));
			if (showTrackedCount)
			{
				lines.add(tracker.tracked().size() + " tracked");
			}
			changed();
		}
	}
}
