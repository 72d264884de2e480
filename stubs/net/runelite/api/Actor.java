// Stand-in for a player or monster of the game, with its health bar.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Actor
{
	private final String name;
	private int healthRatio;
	private int healthScale;
}
