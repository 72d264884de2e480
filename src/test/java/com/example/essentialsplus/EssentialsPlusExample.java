package com.example.essentialsplus;

import com.example.essentialsplus.wiki.WikiApi;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;
import javax.swing.SwingUtilities;
import net.runelite.api.Client;
import osrswiki.WikiServer;

/**
 * The start: plays RuneLite's part for this one plugin, with the stand-in client and wiki.
 */
public class EssentialsPlusExample
{
	public static void main(String[] args) throws Exception
	{
		start(new Client());
	}

	/** Starts the stand-in wiki on a free local port, points the wiki setting at it and starts the plugin. */
	public static Injector start(Client client) throws Exception
	{
		System.setProperty(WikiApi.BASE_PROPERTY, "http://localhost:" + WikiServer.start(0).getAddress().getPort());
		final Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EssentialsPlusPlugin.class).in(Scopes.SINGLETON);
		});
		// RuneLite starts its plugins on the Swing thread.
		SwingUtilities.invokeAndWait(injector.getInstance(EssentialsPlusPlugin.class)::startUp);
		return injector;
	}
}
