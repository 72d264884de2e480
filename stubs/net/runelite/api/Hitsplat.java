// Stand-in for the game's hitsplat; mine when the local player dealt it.
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat
{
	int amount;
	boolean mine;
}
