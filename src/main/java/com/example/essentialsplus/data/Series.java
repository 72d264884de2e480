package com.example.essentialsplus.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One value over time, such as an account's wealth or a skill's xp, as [time, value] points.
 */
public class Series
{
	private final List<long[]> points = new ArrayList<>();

	/** Adds a point only when the value moved, so a steady value keeps a single point. */
	public synchronized boolean add(long time, long value)
	{
		if (!points.isEmpty() && last() == value)
		{
			return false;
		}
		points.add(new long[]{time, value});
		return true;
	}

	public synchronized long last()
	{
		return points.isEmpty() ? 0 : points.get(points.size() - 1)[1];
	}

	/**
	 * The value at a time. Before the first point it is the first value, so a range that starts
	 * before anything was seen counts from the first sample rather than from zero.
	 */
	public synchronized long at(long time)
	{
		long value = points.isEmpty() ? 0 : points.get(0)[1];
		for (long[] point : points)
		{
			if (point[0] > time)
			{
				break;
			}
			value = point[1];
		}
		return value;
	}

	public long change(long since)
	{
		return last() - at(since);
	}

	/** The sum of the series at evenly spaced times from since (or their first point) to now, for a chart. */
	public static long[] chart(Collection<Series> series, long since)
	{
		long start = System.currentTimeMillis();
		for (Series s : series)
		{
			synchronized (s)
			{
				start = s.points.isEmpty() ? start : Math.min(start, s.points.get(0)[0]);
			}
		}
		start = Math.max(start, since);
		final long[] values = new long[24];
		final long step = (System.currentTimeMillis() - start) / (values.length - 1);
		for (int i = 0; i < values.length; i++)
		{
			for (Series s : series)
			{
				values[i] += s.at(start + step * i);
			}
		}
		return values;
	}
}
