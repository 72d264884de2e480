package com.example.essentialsplus.ui;

import com.example.essentialsplus.data.AccountData;
import com.example.essentialsplus.data.Series;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One account's wealth, or with summary the sum of several: the value, its change over the range
 * and a chart of it.
 */
public class AccountCard extends Card
{
	private long total;
	private long change;
	private long[] values;
	private boolean showChart = true;
	private boolean showPct = true;

	public AccountCard(boolean summary, Runnable onClick, AccountData account)
	{
		super(summary ? "Total wealth" : account.name, onClick);
	}

	public void setOptions(boolean chart, boolean pct)
	{
		showChart = chart;
		showPct = pct;
		render();
	}

	/** Sums the accounts over the range, each from its own start. */
	void set(Collection<AccountData> accounts, TimeFilter filter)
	{
		final List<Series> series = new ArrayList<>();
		long since = Long.MAX_VALUE;
		total = 0;
		change = 0;
		for (AccountData account : accounts)
		{
			final long start = filter.start(account.resetAt);
			total += account.history.last();
			change += account.history.change(start);
			since = Math.min(since, start);
			series.add(account.history);
		}
		values = Series.chart(series, since);
		render();
	}

	public void copyFrom(AccountCard card)
	{
		total = card.total;
		change = card.change;
		values = card.values;
		render();
	}

	private void render()
	{
		value = Ui.amount(total) + " gp";
		final long before = total - change;
		// With nothing before there is no percentage to give.
		lines = List.of(Ui.signed(change) + " gp" + (showPct && before != 0
				? String.format(" (%+.1f%%)", change * 100.0 / before) : ""));
		chart = showChart ? values : null;
		changed();
	}
}
