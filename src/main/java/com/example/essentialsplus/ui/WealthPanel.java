/*
 * Lists one card per stored account with its wealth over the time filter's range, under a summary
 * card that totals the accounts picked by overviewKeys. A change of the range or of the picked
 * keys queues a rebuild on the Swing thread. fill then re-adds the summary and every account card,
 * and hands the updated summary to the onSummaryUpdated callback if one is set. The range listener
 * added in the constructor stays on the filter until dispose removes it.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.data.AccountData;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import javax.swing.SwingUtilities;

/**
 * Each account's wealth and its change over the range, under the summary of the chosen accounts.
 */
public class WealthPanel extends View
{
	private final EssentialsPlusPlugin plugin;
	private final AccountCard summary = new AccountCard(true, null, null);
	/**
	 * Kept in a field so dispose removes the same listener instance that the constructor added.
	 */
	private final Runnable rangeListener = this::refreshLater;
	private Consumer<AccountCard> onSummaryUpdated;
	// The accounts in the summary; empty for all of them.
	private Set<String> overviewKeys = new HashSet<>();

	public WealthPanel(EssentialsPlusPlugin plugin, Runnable back)
	{
		super(true, "Wealth", back);
		this.plugin = plugin;
		plugin.getTimeFilter().addListener(rangeListener);
	}

	public void refreshLater()
	{
		SwingUtilities.invokeLater(() -> rebuild(this::fill));
	}

	private void fill()
	{
		final TimeFilter filter = plugin.getTimeFilter();
		final List<AccountData> chosen = new ArrayList<>();
		body.add(summary);
		for (AccountData account : plugin.getStore().all())
		{
			// An empty key set puts every account into the summary; the per-account cards are
			// added whatever the keys are.
			if (overviewKeys.isEmpty() || overviewKeys.contains(account.key))
			{
				chosen.add(account);
			}
			final AccountCard card = new AccountCard(false, null, account);
			card.set(List.of(account), filter);
			body.add(card);
		}
		summary.set(chosen, filter);
		if (onSummaryUpdated != null)
		{
			onSummaryUpdated.accept(summary);
		}
	}

	public void setOnSummaryUpdated(Consumer<AccountCard> onSummaryUpdated)
	{
		this.onSummaryUpdated = onSummaryUpdated;
	}

	public void setOverviewKeys(Set<String> keys)
	{
		overviewKeys = keys;
		refreshLater();
	}

	public boolean isHourly()
	{
		return plugin.getTimeFilter().isHourly();
	}

	public void dispose()
	{
		plugin.getTimeFilter().removeListener(rangeListener);
	}
}
