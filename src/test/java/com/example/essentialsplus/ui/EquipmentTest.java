/*
 * Exercises saving, renaming and deleting equipment loadouts, the bank display buttons and the xp
 * HUD helper through the running plugin. save opens the equipment view by clicking its tile only
 * when no status text area is showing, then answers the name dialog. status reads the first
 * showing text area. hud renders the first registered overlay into a 200 by 100 image so the tests
 * can check its size.
 */
package com.example.essentialsplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.events.StatChanged;
import net.runelite.client.input.KeyManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.Test;

public class EquipmentTest extends PluginTest
{
	private void save(String name) throws Exception
	{
		if (find(JTextArea.class).isEmpty())
		{
			drag(tile("Equipment"), tile("Equipment"), 5, 5);
		}
		answer(button("Save equipment + inventory"), name);
	}

	private static String status()
	{
		return first(JTextArea.class).getText();
	}

	private Dimension hud()
	{
		return ((XpHud) injector.getInstance(OverlayManager.class).getOverlays().get(0))
				.render(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).createGraphics());
	}

	@Test
	public void savesTrimmedNamesAndNothingWhenLoggedOutOrBlank() throws Exception
	{
		save("Main");
		assertEquals("Log in to save a loadout.", status());
		login("A");
		// A padded name is saved trimmed and a blank name saves nothing, so one name is left.
		save(" Main ");
		save(" ");
		assertEquals(List.of("Main"), plugin.getSavedEquipmentLayoutNames());
		assertTrue(labels().contains("1 saved"));
		// An existing name asks before replacing.
		save("Main ");
		// No button is clicked here: this waits for the replace question that the save raised and
		// answers Yes.
		answer(null, "");
		assertEquals("Saved 'Main'.", status());
	}

	@Test
	public void renameRefusesANameInUseAndDeleteConfirms() throws Exception
	{
		login("A");
		save("A");
		save("B");
		// The new name is trimmed before the clash check, so ' B ' clashes with B.
		answer(button("Rename"), " B ");
		assertEquals("A loadout named 'B' already exists.", status());
		answer(button("Rename"), "C");
		assertEquals(List.of("A", "C"), plugin.getSavedEquipmentLayoutNames());
		// Delete asks first; answering Yes leaves one saved loadout.
		answer(button("Delete"), "");
		assertTrue(labels().contains("1 saved"));
	}

	@Test
	public void showInBankShowsOnlyTheLoadoutAndResetShowsAll() throws Exception
	{
		login("A");
		items(InventoryID.EQUIPMENT, new Item(4151, 1));
		items(InventoryID.INVENTORY, new Item(385, 5));
		items(InventoryID.BANK, new Item(4151, 1), new Item(995, 100));
		save("A");
		button("Show in bank").doClick();
		// The filter holds the ids of the loadout's equipment and inventory items, not the other
		// bank item; the bank holds only one of those two, hence '1 of its 2 items'.
		assertEquals(Set.of(4151, 385), client.getBankFilter());
		assertTrue(status().contains("1 of its 2 items"));
		button("Reset bank display").doClick();
		assertNull(client.getBankFilter());
	}

	@Test
	public void loadoutsPersist() throws Exception
	{
		login("A");
		save("A");
		restart();
		// Lookup trims the name as saving does.
		assertTrue(plugin.hasSavedEquipmentLayout(" A "));
	}

	@Test
	public void hudSwitchIsKeptAndTheHudDrawsGainsOnlyWhileOn() throws Exception
	{
		login("A");
		plugin.onStatChanged(new StatChanged(Skill.ATTACK, 100));
		plugin.onStatChanged(new StatChanged(Skill.ATTACK, 300));
		// Gains exist but the helper is off, so render returns null; after the checkbox turns it
		// on, one skill with a gain gives one 16-pixel line.
		assertNull(hud());
		first(JCheckBox.class).doClick();
		assertEquals(16, hud().height);
		restart();
		assertTrue(first(JCheckBox.class).isSelected());
	}

	@Test
	public void hudSettingsDescribeTheirStateAndApplyKnownActions() throws Exception
	{
		final EssentialsPlusPanel panel = first(EssentialsPlusPanel.class);
		assertTrue(panel.helperSettingsHtml("xphud").contains("Show xp/h: On \u2014 rates (Alt+H)"));
		panel.activateHelperSettingsAction("xphud", "rates");
		// An unknown action and an unknown helper id are expected to change nothing.
		panel.activateHelperSettingsAction("xphud", "bogus");
		panel.activateHelperSettingsAction("other", "toggle");
		assertTrue(panel.helperSettingsHtml("xphud").contains("Show xp/h: Off"));
		assertEquals("false", plugin.getOverviewSetting("helpers.xphud.rates"));
		// Only the rates setting was stored; the switch itself stays unset.
		assertNull(plugin.getOverviewSetting("helpers.xphud"));
	}

	@Test
	public void hotkeysApplyTheirActionsAndTheHudWithNothingGainedIsEmpty() throws Exception
	{
		login("A");
		// Alt+X, sent through the key manager, is expected to turn the HUD on.
		injector.getInstance(KeyManager.class).dispatch(new KeyEvent(first(JCheckBox.class), KeyEvent.KEY_PRESSED, 0,
				KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_X, 'x'));
		assertEquals("true", plugin.getOverviewSetting("helpers.xphud"));
		plugin.onStatChanged(new StatChanged(Skill.ATTACK, 100));
		// A single xp reading gives no gain, so nothing is drawn and the height is 0.
		assertEquals(0, hud().height);
	}
}
