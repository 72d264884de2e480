// Stand-in for the RuneLite client's fonts: plain system fonts in their place.
package net.runelite.client.ui;

import java.awt.Font;

public class FontManager
{
	private static final Font PLAIN = new Font(Font.SANS_SERIF, Font.PLAIN, 13);

	public static Font getRunescapeBoldFont()
	{
		return PLAIN.deriveFont(Font.BOLD);
	}

	public static Font getRunescapeSmallFont()
	{
		return PLAIN.deriveFont(11F);
	}
}
