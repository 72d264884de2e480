// Stand-in for the RuneLite client's overlays: something drawn over the game, sized by what it drew.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
	public abstract Dimension render(Graphics2D graphics);
}
