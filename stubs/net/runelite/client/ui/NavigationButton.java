// Stand-in for the RuneLite client's sidebar button: its tooltip, icon and panel.
package net.runelite.client.ui;

import java.awt.image.BufferedImage;
import lombok.Value;

@Value
public class NavigationButton
{
	String tooltip;
	BufferedImage icon;
	PluginPanel panel;
}
