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
			Desktop.getDesktop().browse(target.startsWith("http") ? URI.create(target) : new File(target).toURI());
		}
		catch (Exception | LinkageError e)
		{
			System.out.println("Open: " + target);
		}
	}
}
