/*
 * Covers the wealth card and view, the change math in Series, the skills card and view, currency
 * tracking, and achievements read from chat messages. xp and chat pass one event to the plugin and
 * flush. Item changes go through the base items helper, so the account is valued again after each
 * one.
 */
package com.example.essentialsplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.data.Series;
import com.example.essentialsplus.progress.ui.ProgressCard;
import com.example.essentialsplus.skills.SkillHistory;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.StatChanged;
import org.junit.Test;

public class TrackersTest extends PluginTest
{
	private void xp(Skill skill, int xp) throws Exception
	{
		plugin.onStatChanged(new StatChanged(skill, xp));
		flush();
	}

	private void chat(String message) throws Exception
	{
		plugin.onChatMessage(new ChatMessage(message));
		flush();
	}

	@Test
	public void itemsValueTheAccountInTheCardAndTheView() throws Exception
	{
		login("Zezima");
		items(InventoryID.INVENTORY, new Item(995, 1000));
		items(InventoryID.EQUIPMENT, new Item(4151, 1));
		// The bank counts once it has been seen.
		items(InventoryID.BANK, new Item(995, 500_000));
		assertEquals("2.00M gp", first(AccountCard.class).value);
		drag(first(AccountCard.class), first(AccountCard.class), 5, 5);
		// Clicking the card opens the view, where index 1 is the first account card after the
		// summary.
		assertEquals("Zezima", find(AccountCard.class).get(1).title);
	}

	@Test
	public void summaryCountsTheChosenCharacters() throws Exception
	{
		login("A");
		items(InventoryID.INVENTORY, new Item(995, 100));
		login("B");
		items(InventoryID.INVENTORY, new Item(995, 50));
		// Picking an account from the menu limits the summary to it: 100 for A alone, 150 for
		// both.
		menu(first(AccountCard.class), "A");
		assertEquals("100 gp", first(AccountCard.class).value);
		menu(first(AccountCard.class), "All characters");
		assertEquals("150 gp", first(AccountCard.class).value);
	}

	@Test
	public void percentChangeIsAnOptionAndResetHourlyStartsTheRangeAgain() throws Exception
	{
		login("A");
		items(InventoryID.INVENTORY, new Item(995, 100));
		items(InventoryID.INVENTORY, new Item(995, 200));
		final AccountCard card = first(AccountCard.class);
		// The change over the range is 200 - 100 = +100, and 100 on a start of 100 is +100.0%.
		assertEquals("+100 gp (+100.0%)", card.lines.get(0));
		menu(card, "Show % change");
		assertEquals("+100 gp", card.lines.get(0));
		// Reset Hourly starts the range again, so the change drops to 0; it is offered only on
		// hourly ranges, so under Day the item is missing.
		assertTrue(menu(card, "Reset Hourly"));
		assertEquals("+0 gp", card.lines.get(0));
		button("Day").doClick();
		assertFalse(menu(card, "Reset Hourly"));
	}

	@Test
	public void wealthPersistsAndUnpricedItemsAreWorthNothing() throws Exception
	{
		login("A");
		items(InventoryID.INVENTORY, new Item(12345, 3), new Item(995, 7));
		restart();
		// Item 12345 has no price, so only the 7 of the other item counts, and that value is read
		// back after the restart.
		assertEquals("7 gp", first(AccountCard.class).value);
	}

	@Test
	public void aRangeCountsFromItsFirstSampleWhenNothingCameBefore()
	{
		final Series series = new Series();
		series.add(1000, 5);
		series.add(2000, 8);
		// With no sample at or before time 0 the change counts from the first one, 8 - 5 = 3; from
		// 2000 on, the range starts at the last sample and gains 0.
		assertEquals(3, series.change(0));
		assertEquals(0, series.change(2000));
	}

	@Test
	public void skillsViewListsXpGainedWithRatesForHourlyRanges() throws Exception
	{
		login("A");
		xp(Skill.ATTACK, 1000);
		xp(Skill.ATTACK, 1500);
		drag(first(SkillsCard.class), first(SkillsCard.class), 5, 5);
		// Hourly ranges follow the gain with a rate, as in '+500 · n/h'; the Day range shows
		// '+500' alone.
		assertTrue(labels().stream().anyMatch(l -> l.matches("\\+500 \u00b7 .*/h")));
		button("Day").doClick();
		flush();
		assertTrue(labels().contains("+500"));
	}

	@Test
	public void skillsCardShowsItsModeChartAndTopSkills() throws Exception
	{
		login("A");
		xp(Skill.ATTACK, 1000);
		xp(Skill.ATTACK, 1500);
		// The card repaints at most once a second from xp drops; the range bar repaints it now.
		button("Current").doClick();
		flush();
		final SkillsCard card = first(SkillsCard.class);
		assertEquals("+500 xp", card.value);
		menu(card, "Total xp");
		assertEquals("1500 xp", card.value);
		menu(card, "Total level");
		assertEquals("Level 33", card.value);
		// Top 1 lists the single largest gain with its skill's icon; the chart is on by default,
		// so picking the option turns it off.
		menu(card, "Top 1");
		assertEquals("Attack +500", card.lines.get(0));
		assertNotNull(card.icons.get(0));
		menu(card, "Show chart");
		assertNull(card.chart);
	}

	@Test
	public void skillsResetHourlyOnlyForTheLoggedInAccount() throws Exception
	{
		login("A");
		xp(Skill.ATTACK, 1000);
		xp(Skill.ATTACK, 1500);
		client.setLocalPlayer(null);
		menu(first(SkillsCard.class), "Reset Hourly");
		// With no one logged in, the reset does nothing, so A's resetAt stays 0.
		assertEquals(0, plugin.getSkillStore().get("A").resetAt);
		login("A");
		menu(first(SkillsCard.class), "Reset Hourly");
		assertEquals("+0 xp", first(SkillsCard.class).value);
	}

	@Test
	public void skillHistoriesPersistPerAccount() throws Exception
	{
		login("A");
		xp(Skill.MINING, 50);
		login("B");
		xp(Skill.MINING, 70);
		restart();
		// Each account keeps its own skill history across the restart.
		assertEquals(50, plugin.getSkillStore().get("A").xp(Skill.MINING));
		assertEquals(70, plugin.getSkillStore().get("B").xp(Skill.MINING));
	}

	@Test
	public void levelsFollowTheXpTableToItsEdges()
	{
		// At the table's edges, 83 xp is the first xp of level 2, and 200,000,000 still gives 99.
		assertEquals(1, SkillHistory.level(82));
		assertEquals(2, SkillHistory.level(83));
		assertEquals(98, SkillHistory.level(13_034_430));
		assertEquals(99, SkillHistory.level(200_000_000));
	}

	@Test
	public void currencyViewListsAmountGainAndValue() throws Exception
	{
		login("A");
		items(InventoryID.INVENTORY, new Item(6529, 100));
		items(InventoryID.BANK, new Item(6529, 50));
		drag(tile("Points & Marks"), tile("Points & Marks"), 5, 5);
		// 150 is 100 in the inventory plus 50 in the bank, and +50 is the change since the first
		// reading, which had only the inventory.
		assertTrue(labels().contains("150 (+50) \u00b7 150 gp"));
	}

	@Test
	public void currencyCardShowsThePinOrTheLastChangedAndPinsFallBack() throws Exception
	{
		// With no compact groups the currency card shows on its own.
		plugin.setOverviewSetting("compact", "none");
		restart();
		login("A");
		items(InventoryID.INVENTORY, new Item(6529, 100), new Item(11849, 5));
		items(InventoryID.INVENTORY, new Item(6529, 100), new Item(11849, 8));
		final Card card = first(Card.class);
		// Without a pin the card shows the currency that changed last, here the one that went from
		// 5 to 8.
		assertEquals("8", card.value);
		menu(card, "Tokkul");
		assertEquals("100", card.value);
		menu(card, "Show tracked count");
		assertEquals(1, card.lines.size());
		// An unknown pin falls back to the last changed currency after the restart.
		plugin.setOverviewSetting("currency.pin", "BOGUS");
		restart();
		assertEquals("8", first(Card.class).value);
	}

	@Test
	public void announcementsFillTheLogOnceAndTasksTheirCategory() throws Exception
	{
		chat("New item added to your collection log: <col=ef1020>Bones</col>");
		chat("New item added to your collection log: <col=ef1020>Bones</col>");
		chat("Congratulations, you've completed a quest: Cook's Assistant");
		// The repeated message adds no second log entry.
		assertEquals(1, plugin.getCollectionLog().size());
		// The quest counts as done in the first category.
		assertEquals(1, plugin.getProgress().done(plugin.getProgress().categories().get(0)));
	}

	@Test
	public void achievementsCardAndViewFollowTheStores() throws Exception
	{
		plugin.setOverviewSetting("compact", "none");
		restart();
		final ProgressCard card = first(ProgressCard.class);
		menu(card, "Done / total");
		chat("Congratulations, you've completed a quest: Cook's Assistant");
		// Done / total counts the quest and the collection log entry together out of 2855; in the
		// view, the first card shows one category's count, 1 of 158.
		assertEquals("1 / 2855", card.value);
		chat("New item added to your collection log: Bones");
		assertEquals("2 / 2855", card.value);
		drag(card, card, 5, 5);
		assertEquals("1 / 158", find(ProgressCard.class).get(0).value);
	}

	@Test
	public void achievementsPersistAndOtherMessagesChangeNothing() throws Exception
	{
		chat("Congratulations, you've completed a quest: Cook's Assistant");
		chat("Welcome to Old School RuneScape.");
		restart();
		assertEquals(1, plugin.getProgress().done(plugin.getProgress().categories().get(0)));
		// The unrelated message adds nothing to the collection log.
		assertEquals(0, plugin.getCollectionLog().size());
	}
}
