// Stand-in for the RuneLite client's item stack of a drop.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemStack
{
	int id;
	int quantity;
}
