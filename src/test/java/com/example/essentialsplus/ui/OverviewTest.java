package com.example.essentialsplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.loot.ui.LootSummaryCard;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.client.input.KeyManager;
import org.junit.Test;

public class OverviewTest extends PluginTest
{
	private static final List<String> DEFAULT = List.of("JPanel", "CompactGroupCard", "AccountCard",
			"LootSummaryCard", "SkillsCard", "HelpersCard");

	private static JComponent top()
	{
		return (JComponent) find(JLabel.class).stream().filter(l -> "Essentials Plus".equals(l.getText()))
				.findFirst().get().getParent().getParent();
	}

	private static List<String> layout()
	{
		final List<String> names = new ArrayList<>();
		for (Component c : top().getComponents())
		{
			names.add(c.getClass().getSimpleName());
		}
		return names;
	}

	@Test
	public void opensWithTheCardsInDefaultOrderAndOneIconTile()
	{
		assertEquals(DEFAULT, layout());
		assertEquals(4, ((JComponent) top().getComponent(1)).getComponentCount());
	}

	@Test
	public void dragsMoveGroupAndExpandCardsAndTheLayoutIsKept() throws Exception
	{
		// Skills dropped in the gap above the wealth card moves there.
		final JComponent wealth = first(AccountCard.class);
		drag(first(SkillsCard.class), wealth, 10, -4);
		assertEquals(List.of("JPanel", "CompactGroupCard", "SkillsCard", "AccountCard", "LootSummaryCard", "HelpersCard"), layout());
		// Wealth dropped onto the loot card groups them.
		drag(wealth, first(LootSummaryCard.class), 10, 10);
		assertTrue(plugin.getOverviewSetting("compact").contains("wealth,loot"));
		assertEquals(List.of("JPanel", "CompactGroupCard", "SkillsCard", "CompactGroupCard", "HelpersCard"), layout());
		// An icon dragged out below the helpers card is expanded there.
		final JComponent tile = (JComponent) top().getComponent(3);
		drag((JComponent) tile.getComponent(0), first(HelpersCard.class), 10, 200);
		assertEquals(List.of("JPanel", "CompactGroupCard", "SkillsCard", "LootSummaryCard", "HelpersCard", "AccountCard"), layout());
		final List<String> before = layout();
		restart();
		assertEquals(before, layout());
	}

	@Test
	public void cardsAreHiddenShownAndTheLayoutReset() throws Exception
	{
		menu(first(HelpersCard.class), "Hide card");
		assertTrue(find(HelpersCard.class).isEmpty());
		menu(first(SkillsCard.class), "Helpers");
		assertEquals(1, find(HelpersCard.class).size());
		drag(first(SkillsCard.class), first(AccountCard.class), 10, -4);
		menu(first(SkillsCard.class), "Reset layout");
		assertEquals(DEFAULT, layout());
	}

	@Test
	public void cardOptionsChangeTheCardAndAreKept() throws Exception
	{
		assertTrue(first(AccountCard.class).chart != null);
		menu(first(AccountCard.class), "Show chart");
		restart();
		assertNull(first(AccountCard.class).chart);
		menu(first(LootSummaryCard.class), "Show kill count");
		assertEquals("false", plugin.getOverviewSetting("loot.kills"));
		// Back to the default: the setting is cleared rather than stored.
		menu(first(AccountCard.class), "Show chart");
		assertNull(plugin.getOverviewSetting("wealth.chart"));
	}

	@Test
	public void savedLayoutSkipsUnknownAndRepeatedKeysAndGroupsUnderTwo() throws Exception
	{
		plugin.setOverviewSetting("order", "bogus,loot,loot,wealth");
		plugin.setOverviewSetting("compact", "wiki,bogus|skills");
		restart();
		assertEquals(List.of("JPanel", "OverviewCard", "LootSummaryCard", "AccountCard", "SkillsCard",
				"ProgressCard", "WikiCard", "EmptyCategoryCard", "HelpersCard"), layout());
	}

	@Test
	public void rangeBarSetsTheFilterAndFollowsIt() throws Exception
	{
		button("Day").doClick();
		assertEquals(TimeFilter.Range.DAY, plugin.getTimeFilter().getRange());
		plugin.getTimeFilter().set(null);
		flush();
		assertTrue(button("Current").isSelected());
	}

	@Test
	public void footerRefreshesFromTheClientAndOpensTheDataFolder() throws Exception
	{
		login("Zezima");
		client.setItemContainer(InventoryID.INVENTORY, new Item(995, 500));
		button("Refresh").doClick();
		assertEquals(500, plugin.getStore().all().get(0).history.last());
		button("Data Folder").doClick();
		assertTrue(com.example.essentialsplus.WealthStore.DIR.isDirectory());
	}

	@Test
	public void cardsOpenTheirViewsBackReturnsAndShutDownUndoesStartUp() throws Exception
	{
		drag(first(SkillsCard.class), first(SkillsCard.class), 5, 5);
		assertTrue(find(SkillsCard.class).isEmpty());
		button("Back").doClick();
		assertEquals(1, find(SkillsCard.class).size());
		stop();
		injector.getInstance(KeyManager.class).dispatch(new KeyEvent(new JLabel(), KeyEvent.KEY_PRESSED, 0,
				KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_X, 'x'));
		assertNull(plugin.getOverviewSetting("helpers.xphud"));
		for (Frame frame : Frame.getFrames())
		{
			assertFalse(frame.isShowing());
		}
	}
}
