// Stand-in for the game client: the game state that the plugin reads, fed through plain setters.
package net.runelite.api;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;

public class Client
{
	private final Map<InventoryID, ItemContainer> containers = new EnumMap<>(InventoryID.class);
	private final Map<Skill, Integer> experience = new EnumMap<>(Skill.class);
	// Null while logged out.
	@Getter
	@Setter
	private Actor localPlayer;
	// The item ids that the bank view shows, or null for every item; the bank itself never changes.
	@Getter
	@Setter
	private Set<Integer> bankFilter;

	public ItemContainer getItemContainer(InventoryID id)
	{
		return containers.get(id);
	}

	public void setItemContainer(InventoryID id, Item... items)
	{
		containers.put(id, new ItemContainer(items));
	}

	public int getSkillExperience(Skill skill)
	{
		return experience.getOrDefault(skill, 0);
	}

	public void setSkillExperience(Skill skill, int xp)
	{
		experience.put(skill, xp);
	}
}
