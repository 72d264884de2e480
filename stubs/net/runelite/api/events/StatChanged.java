// Stand-in for the game's event: a skill's xp changed.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Skill;

@Value
public class StatChanged
{
	Skill skill;
	int xp;
}
