// Stand-in for the RuneLite client's link opener: the desktop's browser or folder, else a printed line.
package net.runelite.client.util;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class LinkBrowser
{
	public static void open(String target)
	{
		try
		{
			final Desktop desktop = Desktop.getDesktop();
			if (target.startsWith("http"))
			{
				desktop.browse(URI.create(target));
			}
			else
			{
				desktop.open(new File(target));
			}
		}
		catch (Exception | LinkageError e)
		{
			System.out.println("Open: " + target);
		}
	}
}
