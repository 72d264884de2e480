// Stand-in for the RuneLite client's colours: the ones the plugin names.
package net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme
{
	public static final Color DARKER_GRAY_COLOR = new Color(30, 30, 30);
	public static final Color BRAND_ORANGE = new Color(220, 138, 0);
}
