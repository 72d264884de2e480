// Stand-in for the game's item container.
package net.runelite.api;

import lombok.Value;

@Value
public class ItemContainer
{
	Item[] items;
}
