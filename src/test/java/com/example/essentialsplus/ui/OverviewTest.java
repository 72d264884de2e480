/*
 * Checks the overview's card order, grouping, hiding, per-card options, stored layout settings,
 * range bar and footer buttons. layout names the classes of the components in the card column, and
 * DEFAULT is that order on a fresh start, where the compact group holds four icons.
 */
package com.example.essentialsplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.essentialsplus.WealthStore;
import com.example.essentialsplus.loot.ui.LootSummaryCard;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.stream.Collectors;
import javax.swing.JComponent;
import javax.swing.JLabel;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.client.input.KeyManager;
import org.junit.Test;

public class OverviewTest extends PluginTest
{
	private static final String DEFAULT = "JPanel,CompactGroupCard,AccountCard,LootSummaryCard,SkillsCard,HelpersCard";

	private static JComponent top()
	{
		// The help tile sits two levels below the card column, so its grandparent is that column.
		return (JComponent) tile("Drag a card onto another to group it; drag icons out to expand. Right-click for options.").getParent().getParent();
	}

	private static String layout()
	{
		return Arrays.stream(top().getComponents()).map(c -> c.getClass().getSimpleName()).collect(Collectors.joining(","));
	}

	@Test
	public void opensWithTheCardsInDefaultOrderAndOneIconTile()
	{
		assertEquals(DEFAULT, layout());
		// Index 1 is the compact group.
		assertEquals(4, ((JComponent) top().getComponent(1)).getComponentCount());
	}

	@Test
	public void dragsMoveGroupAndExpandCardsAndTheLayoutIsKept() throws Exception
	{
		// Dropped in the gap above the wealth card, skills moves there; dropped onto loot, wealth groups with it.
		final JComponent wealth = first(AccountCard.class);
		drag(first(SkillsCard.class), wealth, 10, -4);
		// A drop 4 pixels above the target lands in the gap before it and moves the card; a drop
		// at 10,10 inside the target groups the two cards into a new compact group.
		assertEquals("JPanel,CompactGroupCard,SkillsCard,AccountCard,LootSummaryCard,HelpersCard", layout());
		drag(wealth, first(LootSummaryCard.class), 10, 10);
		assertEquals("JPanel,CompactGroupCard,SkillsCard,CompactGroupCard,HelpersCard", layout());
		// An icon dragged out to the gap above the skills card is expanded there.
		drag((JComponent) ((JComponent) top().getComponent(3)).getComponent(0), first(SkillsCard.class), 10, -4);
		final String moved = "JPanel,CompactGroupCard,AccountCard,SkillsCard,LootSummaryCard,HelpersCard";
		assertEquals(moved, layout());
		restart();
		// The order is kept across a restart.
		assertEquals(moved, layout());
	}

	@Test
	public void cardsAreHiddenShownAndTheLayoutReset() throws Exception
	{
		menu(first(HelpersCard.class), "Hide card");
		// Hiding removes the card from the overview; picking Helpers from another card's menu
		// shows it again, and Reset layout brings back the default order.
		assertTrue(find(HelpersCard.class).isEmpty());
		menu(first(SkillsCard.class), "Helpers");
		drag(first(SkillsCard.class), first(AccountCard.class), 10, -4);
		assertEquals("JPanel,CompactGroupCard,SkillsCard,AccountCard,LootSummaryCard,HelpersCard", layout());
		menu(first(SkillsCard.class), "Reset layout");
		assertEquals(DEFAULT, layout());
	}

	@Test
	public void cardOptionsChangeTheCardAndAreKeptOrClearedAtTheirDefault() throws Exception
	{
		menu(first(AccountCard.class), "Show chart");
		restart();
		// The chart choice survives the restart; choosing it again brings back the default and
		// clears the stored setting rather than storing the default value.
		assertNull(first(AccountCard.class).chart);
		menu(first(AccountCard.class), "Show chart");
		assertTrue(first(AccountCard.class).chart != null);
		assertNull(plugin.getOverviewSetting("wealth.chart"));
	}

	@Test
	public void savedLayoutSkipsUnknownAndRepeatedKeysAndGroupsUnderTwo() throws Exception
	{
		plugin.setOverviewSetting("order", "bogus,loot,loot,wealth");
		plugin.setOverviewSetting("compact", "wiki,bogus|skills");
		restart();
		// Unknown and repeated keys in the stored order are dropped, and '|' separates compact
		// groups; a group left with fewer than two known cards shows its cards plainly, as wiki
		// and skills do here.
		assertEquals("JPanel,OverviewCard,LootSummaryCard,AccountCard,SkillsCard,ProgressCard,WikiCard,EmptyCategoryCard,HelpersCard", layout());
	}

	@Test
	public void rangeBarSetsTheFilterAndFollowsIt() throws Exception
	{
		button("Day").doClick();
		assertEquals(TimeFilter.Range.DAY, plugin.getTimeFilter().getRange());
		// Clearing the range from code selects the Current button, so the bar follows the filter.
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
		// Refresh reads the inventory from the client into the account's history at once.
		assertEquals(500, plugin.getStore().all().get(0).history.last());
		button("Data Folder").doClick();
		assertTrue(WealthStore.DIR.isDirectory());
	}

	@Test
	public void cardsOpenTheirViewsBackReturnsAndShutDownUndoesStartUp() throws Exception
	{
		drag(first(SkillsCard.class), first(SkillsCard.class), 5, 5);
		// Clicking a card opens its view in place of the overview; Back returns to it.
		assertTrue(find(SkillsCard.class).isEmpty());
		button("Back").doClick();
		assertEquals(1, find(SkillsCard.class).size());
		stop();
		// After shutdown the Alt+X hotkey changes no setting, and no frame is left showing.
		injector.getInstance(KeyManager.class).dispatch(new KeyEvent(new JLabel(), KeyEvent.KEY_PRESSED, 0,
				KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_X, 'x'));
		assertNull(plugin.getOverviewSetting("helpers.xphud"));
		assertFalse(Arrays.stream(Frame.getFrames()).anyMatch(Frame::isShowing));
	}
}
