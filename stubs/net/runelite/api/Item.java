// Stand-in for the game's item stack in a container.
package net.runelite.api;

import lombok.Value;

@Value
public class Item
{
	int id;
	int quantity;
}
