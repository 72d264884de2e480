// Stand-in for the game's event: an item container changed.
package net.runelite.api.events;

public class ItemContainerChanged
{
}
