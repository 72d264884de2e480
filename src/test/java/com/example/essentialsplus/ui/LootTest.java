/*
 * Tests the fights and loot card, the loot view, the fight counters, wiki search and the recent
 * wiki pages. The loot and hit helpers pass one event to the plugin and flush, so assertions see
 * the rebuilt cards. waitForWiki waits for an empty task on the wiki executor, then flushes the
 * results that a search passed to the Swing thread.
 */
package com.example.essentialsplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.loot.FightService;
import com.example.essentialsplus.loot.ui.LootSummaryCard;
import com.example.essentialsplus.wiki.WikiApi;
import com.example.essentialsplus.wiki.ui.WikiCard;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import org.junit.Test;

public class LootTest extends PluginTest
{
	private void loot(String source, ItemStack... items) throws Exception
	{
		plugin.onLootReceived(new LootReceived(source, List.of(items)));
		flush();
	}

	private void hit(Actor target, int damage) throws Exception
	{
		plugin.onHitsplatApplied(new HitsplatApplied(target, new Hitsplat(damage, true)));
		flush();
	}

	private void waitForWiki() throws Exception
	{
		plugin.getWikiExecutor().submit(() -> { }).get();
		flush();
	}

	@Test
	public void viewListsSourcesAndItemsAndOpensTheirWikiPages() throws Exception
	{
		// The collection log message comes first, so the item shown later is marked in gold.
		plugin.onChatMessage(new ChatMessage("New item added to your collection log: Bones"));
		loot("Goblin", new ItemStack(526, 1), new ItemStack(995, 30));
		loot("Goblin", new ItemStack(526, 1));
		drag(first(LootSummaryCard.class), first(LootSummaryCard.class), 5, 5);
		// Two drops from the same source show as one line with a count of 2.
		assertTrue(labels().containsAll(List.of("Goblin \u00d7 2", "270 gp", "   30 \u00d7 Coins")));
		final JLabel bones = find(JLabel.class).stream().filter(l -> l.getText().endsWith("Bones")).findFirst().get();
		assertEquals(Ui.GOLD, bones.getForeground());
		// The click goes to the row that holds the label; it opens the item's page in the
		// background.
		click((JComponent) bones.getParent());
		waitForWiki();
		assertEquals("Bones", plugin.getWikiRecent().get(0));
	}

	@Test
	public void lootCardShowsTotalLatestOrTopSourceWithKills() throws Exception
	{
		loot("Goblin", new ItemStack(995, 500));
		loot("Cow", new ItemStack(526, 1));
		final LootSummaryCard card = first(LootSummaryCard.class);
		// The default mode shows the total of all drops and the kill count across sources: 620 is
		// 500 from the first drop plus 120 from the second.
		assertEquals("620 gp 2 kills", card.value + " " + card.lines.get(0));
		menu(card, "Latest drop");
		assertEquals("120 gp Cow \u00b7 1 kills", card.value + " " + card.lines.get(0));
		menu(card, "Top source");
		// With the kill count off, the top source line shows only its name under its 500.
		menu(card, "Show kill count");
		assertEquals("500 gp Goblin", card.value + " " + card.lines.get(0));
	}

	@Test
	public void lootCardShowsTheFightUntilTheTargetDiesUnlessItIsKept() throws Exception
	{
		final LootSummaryCard card = first(LootSummaryCard.class);
		final Actor goblin = new Actor("Goblin", 15, 30);
		hit(goblin, 4);
		hit(goblin, 0);
		assertEquals("Goblin", card.title);
		// The hits make the target the card's title and fill the bar; turning the health bar off
		// sets it to -1.
		assertEquals(0.5, card.bar, 0);
		menu(card, "Health bar");
		assertEquals(-1, card.bar, 0);
		plugin.onActorDeath(new ActorDeath(goblin));
		flush();
		// After the death the card returns to its own title unless the keep option is on, in which
		// case the dead target stays, marked as dead.
		assertEquals("Fights & Loot", card.title);
		menu(card, "Keep last target after the fight");
		hit(goblin, 3);
		plugin.onActorDeath(new ActorDeath(goblin));
		flush();
		assertEquals("Goblin (dead)", card.title);
	}

	@Test
	public void lootPersistsAndTheRangeBarChangesWhatCounts() throws Exception
	{
		loot("Goblin", new ItemStack(995, 30));
		restart();
		// The range in use after a restart leaves the earlier drop out; the All range counts it
		// again.
		assertEquals("0 gp", first(LootSummaryCard.class).value);
		button("All").doClick();
		flush();
		assertEquals("30 gp", first(LootSummaryCard.class).value);
	}

	@Test
	public void fightCountsMissesAndOneHitAndEachKillOnce()
	{
		final FightService fights = new FightService();
		final FightService.Snapshot[] last = new FightService.Snapshot[1];
		fights.addListener(s -> last[0] = s);
		final Actor cow = new Actor("Cow", 1, 1);
		// One hit gives a finite DPS, a miss halves the hit chance, a second death is no second kill.
		fights.onHitsplat(new HitsplatApplied(cow, new Hitsplat(6, true)));
		assertEquals(10, last[0].dps, 1);
		fights.onHitsplat(new HitsplatApplied(cow, new Hitsplat(0, true)));
		assertEquals(0.5, last[0].hitChance, 0);
		fights.onDeath(new ActorDeath(cow));
		fights.onDeath(new ActorDeath(cow));
		assertEquals(1, last[0].kills);
	}

	@Test
	public void wikiSearchShowsTheServersMatchesAndSaysWhenItCannot() throws Exception
	{
		drag(tile("Wiki"), tile("Wiki"), 5, 5);
		final JTextField field = first(JTextField.class);
		field.setText("abyssal");
		button("Search").doClick();
		waitForWiki();
		// The titles come from the local wiki server that the example starts.
		assertTrue(labels().containsAll(List.of("Abyssal whip", "Abyssal demon", "Abyssal pearls")));
		field.setText(" ");
		button("Search").doClick();
		// A blank query is answered at once, without going through the executor.
		assertTrue(labels().contains("Type what to search for."));
		// Port 1 makes the next search fail to connect; WikiApi reads this property on each call,
		// so it takes effect without a restart.
		System.setProperty(WikiApi.BASE_PROPERTY, "http://localhost:1");
		field.setText("x");
		button("Search").doClick();
		waitForWiki();
		assertTrue(labels().contains("The wiki could not be reached."));
	}

	@Test
	public void openedPagesAreListedFirstOnceAndShownOnTheCard() throws Exception
	{
		plugin.openWikiPage("Zulrah");
		plugin.openWikiPage("Vorkath");
		plugin.openWikiPage("Zulrah");
		// Opening a page again moves it to the front instead of listing it twice.
		assertEquals(List.of("Zulrah", "Vorkath"), plugin.getWikiRecent());
		// With no compact groups the wiki card shows on its own, so its lines can be read.
		plugin.setOverviewSetting("compact", "none");
		restart();
		assertEquals("Last: Zulrah", first(WikiCard.class).lines.get(0));
		menu(first(WikiCard.class), "Show last viewed page");
		assertEquals("Search the wiki", first(WikiCard.class).lines.get(0));
	}
}
