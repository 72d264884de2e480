package com.example.essentialsplus.ui;

import com.example.essentialsplus.data.Notifier;

/**
 * The time range that the views count over: null for "current" (since the account's hourly reset,
 * else since the session started), or one of the fixed ranges.
 */
public class TimeFilter extends Notifier
{
	public enum Range
	{
		SESSION("Session"),
		DAY("Day"),
		WEEK("Week"),
		ALL("All");

		public final String label;

		Range(String label)
		{
			this.label = label;
		}

		public boolean isSession()
		{
			return this == SESSION;
		}
	}

	private final long sessionStart = System.currentTimeMillis();
	private volatile Range range;

	public Range getRange()
	{
		return range;
	}

	public void set(Range range)
	{
		this.range = range;
		fire();
	}

	public boolean isCurrent()
	{
		return range == null;
	}

	/** Current and session count per hour. */
	public boolean isHourly()
	{
		return range == null || range.isSession();
	}

	/** The slot of a range in the range bar: current first, then the ranges in order. */
	public int getSlotIndex(Range range)
	{
		return range == null ? 0 : range.ordinal() + 1;
	}

	/** When the range starts, for an account whose hourly reset was at resetAt (0 for none). */
	public long start(long resetAt)
	{
		final Range r = range;
		if (r == null)
		{
			return resetAt > 0 ? resetAt : sessionStart;
		}
		return r == Range.SESSION ? sessionStart : r == Range.ALL ? 0
				: System.currentTimeMillis() - (r == Range.DAY ? 1 : 7) * 86_400_000L;
	}
}
