// Stand-in for the game's skills.
package net.runelite.api;

public enum Skill
{
	ATTACK, DEFENCE, STRENGTH, HITPOINTS, RANGED, PRAYER, MAGIC, COOKING, WOODCUTTING, FLETCHING,
	FISHING, FIREMAKING, CRAFTING, SMITHING, MINING, HERBLORE, AGILITY, THIEVING, SLAYER, FARMING,
	RUNECRAFT, HUNTER, CONSTRUCTION;

	public String getName()
	{
		return name().charAt(0) + name().substring(1).toLowerCase();
	}
}
