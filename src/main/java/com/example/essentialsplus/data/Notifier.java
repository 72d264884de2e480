package com.example.essentialsplus.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners told of each change; transient, so never written with the data. */
public class Notifier
{
	private final transient List<Runnable> listeners = new CopyOnWriteArrayList<>();

	public void addListener(Runnable listener)
	{
		listeners.add(listener);
	}

	public void removeListener(Runnable listener)
	{
		listeners.remove(listener);
	}

	protected void fire()
	{
		listeners.forEach(Runnable::run);
	}
}
