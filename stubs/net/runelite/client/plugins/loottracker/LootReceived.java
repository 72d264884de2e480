// Stand-in for the RuneLite client's event: loot was received from a source.
package net.runelite.client.plugins.loottracker;

import java.util.Collection;
import lombok.Value;
import net.runelite.client.game.ItemStack;

@Value
public class LootReceived
{
	String name;
	Collection<ItemStack> items;
}
