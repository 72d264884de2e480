// Stand-in for the game's event: an actor died.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;

@Value
public class ActorDeath
{
	Actor actor;
}
