// Stand-in for the game's item container ids.
package net.runelite.api;

public enum InventoryID
{
	INVENTORY, EQUIPMENT, BANK
}
