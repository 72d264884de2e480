// Stand-in for the RuneLite client's skill icons: a blank image for every skill.
package net.runelite.client.game;

import java.awt.image.BufferedImage;
import javax.inject.Singleton;
import net.runelite.api.Skill;

@Singleton
public class SkillIconManager
{
	public BufferedImage getSkillImage(Skill skill, boolean small)
	{
		return new BufferedImage(small ? 17 : 25, small ? 17 : 25, BufferedImage.TYPE_INT_ARGB);
	}
}
