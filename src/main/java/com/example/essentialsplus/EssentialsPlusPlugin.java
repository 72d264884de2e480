/*
 * Connects the game client's events to the plugin's stores and keeps the side panel and the xp
 * overlay in step with them. startUp loads each store from its JSON file, then builds the panel,
 * toolbar button, hotkeys and overlay, and shutDown undoes those steps and stops the wiki thread.
 * Item, stat, chat, hitsplat, death and loot events go to the matching store, keyed by the
 * logged-in player's name; the item, stat and loot handlers then ask the panel to redraw later. A
 * private State object holds the overview settings, the recent wiki pages and the saved loadouts,
 * and is written back to its file after each change.
 */
package com.example.essentialsplus;

import com.example.essentialsplus.currency.CurrencyTracker;
import com.example.essentialsplus.data.AccountData;
import com.example.essentialsplus.data.Json;
import com.example.essentialsplus.loot.FightService;
import com.example.essentialsplus.loot.LootTrackerStore;
import com.example.essentialsplus.progress.CollectionLog;
import com.example.essentialsplus.progress.Progress;
import com.example.essentialsplus.skills.SkillHistory;
import com.example.essentialsplus.skills.SkillStore;
import com.example.essentialsplus.ui.EssentialsPlusPanel;
import com.example.essentialsplus.ui.TimeFilter;
import com.example.essentialsplus.ui.XpHud;
import com.example.essentialsplus.wiki.WikiApi;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import javax.inject.Inject;
import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Skill;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.runelite.client.game.SkillIconManager;
import net.runelite.client.input.KeyManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.util.LinkBrowser;

@PluginDescriptor(name = "Essentials Plus")
public class EssentialsPlusPlugin extends Plugin
{
	// How many recent wiki pages are kept.
	private static final int RECENT = 8;

	/** What the plugin keeps of its own in the data folder. */
	private static class State
	{
		/**
		 * Overview settings by name; a cleared setting is removed from the map rather than kept as
		 * null.
		 */
		Map<String, String> settings = new HashMap<>();
		// Each loadout's equipment, then its inventory.
		TreeMap<String, Item[][]> loadouts = new TreeMap<>();
		/**
		 * Page titles, newest first, never longer than RECENT; openWikiPage keeps both rules.
		 */
		List<String> wikiRecent = new ArrayList<>();
	}

	@Inject
	private Client client;
	@Inject
	private ClientToolbar clientToolbar;
	@Inject
	private KeyManager keyManager;
	@Inject
	private OverlayManager overlayManager;
	@Getter
	@Inject
	private ItemManager itemManager;
	@Getter
	@Inject
	private SkillIconManager skillIconManager;

	@Getter
	private final WikiApi wikiApi = new WikiApi();
	@Getter
	private TimeFilter timeFilter;
	@Getter
	private WealthStore store;
	@Getter
	private SkillStore skillStore;
	@Getter
	private LootTrackerStore lootTrackerStore;
	@Getter
	private FightService fightService;
	@Getter
	private CurrencyTracker currencyTracker;
	@Getter
	private CollectionLog collectionLog;
	@Getter
	private Progress progress;
	@Getter
	private ExecutorService wikiExecutor;
	/**
	 * Loaded once in startUp; its settings and wiki list are used under this object's lock, its
	 * loadouts only from the Swing thread.
	 */
	private State state;
	// The bank as it was last open, for the loadouts' counts.
	private Item[] lastBank = new Item[0];
	private EssentialsPlusPanel panel;
	private NavigationButton button;
	private XpHud xpHud;

	@Override
	public void startUp()
	{
		// Order matters here: progress is loaded with the collection log it reads, and the panel
		// is built only after every store and the wiki executor exist, since it is given this
		// plugin whose getters return them.
		timeFilter = new TimeFilter();
		store = Json.load(WealthStore.class);
		skillStore = Json.load(SkillStore.class);
		lootTrackerStore = Json.load(LootTrackerStore.class);
		fightService = new FightService();
		currencyTracker = Json.load(CurrencyTracker.class);
		collectionLog = Json.load(CollectionLog.class);
		progress = Progress.load(collectionLog);
		state = Json.load(State.class);
		wikiExecutor = Executors.newSingleThreadExecutor();
		panel = new EssentialsPlusPanel(this);
		// A blank, fully transparent 16 by 16 image serves as the button's icon.
		button = new NavigationButton("Essentials Plus", new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), panel);
		clientToolbar.addNavigation(button);
		panel.registerHelperSettingsHotkeys(keyManager);
		xpHud = new XpHud(this);
		overlayManager.add(xpHud);
	}

	@Override
	public void shutDown()
	{
		// Undoes startUp in reverse; shutdownNow drops queued wiki lookups and attempts to
		// interrupt a running one.
		overlayManager.remove(xpHud);
		panel.unregisterHelperSettingsHotkeys(keyManager);
		clientToolbar.removeNavigation(button);
		panel.dispose();
		wikiExecutor.shutdownNow();
	}

	@Subscribe
	public void onItemContainerChanged(ItemContainerChanged event)
	{
		// Any container change, not only the inventory's, re-reads the inventory, equipment and
		// bank together.
		updateItems();
	}

	@Subscribe
	public void onStatChanged(StatChanged event)
	{
		// While logged out there is no key, so the xp change is dropped rather than recorded under
		// no account.
		final String key = getSkillKey();
		if (key != null)
		{
			skillStore.record(key, event.getSkill(), event.getXp());
			panel.refreshSkillsLater();
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		// The game colours parts of its messages with tags.
		final String message = event.getMessage().replaceAll("<[^>]*>", "");
		collectionLog.onChat(message);
		progress.onChat(message);
	}

	@Subscribe
	public void onHitsplatApplied(HitsplatApplied event)
	{
		fightService.onHitsplat(event);
	}

	@Subscribe
	public void onActorDeath(ActorDeath event)
	{
		fightService.onDeath(event);
	}

	@Subscribe
	public void onLootReceived(LootReceived event)
	{
		// Each loot event becomes one stored drop under its source's name.
		lootTrackerStore.add(event.getName(), event.getItems());
		panel.refreshLater();
	}

	/** Reads the items and skills from the client again, as their events would. */
	public void requestUpdate()
	{
		updateItems();
		for (Skill skill : Skill.values())
		{
			// Synthetic events send every skill's current xp through onStatChanged, so the same
			// logged-in check and recording apply.
			onStatChanged(new StatChanged(skill, client.getSkillExperience(skill)));
		}
	}

	private void updateItems()
	{
		final String key = getSkillKey();
		if (key == null)
		{
			return;
		}
		// Wealth is the value carried (inventory plus equipment) plus a bank value that is passed
		// only while the bank is open, so WealthStore keeps its last bank value otherwise.
		// Example: 1,000 gp carried with the bank closed after it last showed 50,000 gives a
		// history point of 51,000.
		final Item[] inventory = items(InventoryID.INVENTORY);
		final ItemContainer bank = client.getItemContainer(InventoryID.BANK);
		// Null while the bank isn't open.
		final Item[] bankItems = bank == null ? null : bank.getItems();
		if (bankItems != null)
		{
			// Kept for showSavedEquipmentLayout, which counts a loadout's items against the bank
			// as last seen.
			lastBank = bankItems;
		}
		store.update(key, value(inventory) + value(items(InventoryID.EQUIPMENT)),
				bankItems == null ? null : value(bankItems));
		// The same null bank tells the currency tracker to reuse the bank counts it saw last.
		currencyTracker.update(inventory, bankItems);
		panel.refreshWealthLater();
	}

	private Item[] items(InventoryID id)
	{
		final ItemContainer container = client.getItemContainer(id);
		// A container the client doesn't have counts as empty, so its value is 0.
		return container == null ? new Item[0] : container.getItems();
	}

	private long value(Item[] items)
	{
		long value = 0;
		for (Item item : items)
		{
			// The cast makes the multiplication long, so a large stack does not overflow int:
			// 100,000 items at 50,000 gp each is 5,000,000,000.
			value += (long) itemManager.getItemPrice(item.getId()) * item.getQuantity();
		}
		return value;
	}

	/** The logged-in account's key, its player's name; null while logged out. */
	public String getSkillKey()
	{
		return client.getLocalPlayer() == null ? null : client.getLocalPlayer().getName();
	}

	public void resetWealthHourly(String key)
	{
		// A null key resets every account; resetAt is transient, so a reset lasts only for the
		// session.
		for (AccountData account : store.all())
		{
			if (key == null || key.equals(account.key))
			{
				account.resetAt = System.currentTimeMillis();
			}
		}
		panel.refreshWealthLater();
	}

	public void resetSkillsHourly(String key)
	{
		// Only that account's skill history is reset; an account with no history is skipped, but
		// the panel still redraws.
		final SkillHistory history = skillStore.get(key);
		if (history != null)
		{
			history.resetAt = System.currentTimeMillis();
		}
		panel.refreshSkillsLater();
	}

	public synchronized String getOverviewSetting(String name)
	{
		return state.settings.get(name);
	}

	/** Null clears the setting. */
	public synchronized void setOverviewSetting(String name, String value)
	{
		// compute with a null result removes the entry, so a cleared setting is absent from the
		// saved file.
		state.settings.compute(name, (k, v) -> value);
		Json.save(state);
	}

	public void openWikiPage(String title)
	{
		LinkBrowser.open(wikiApi.pageUrl(title));
		// The browser is opened outside the lock; only the list update and save hold it.
		synchronized (this)
		{
			// Removing an earlier copy first keeps each title once, then the list is cut to
			// RECENT. Example: with 8 entries and a new title the list briefly holds 9, and the
			// subList from 8 to 9 is cleared.
			state.wikiRecent.remove(title);
			state.wikiRecent.add(0, title);
			state.wikiRecent.subList(Math.min(RECENT, state.wikiRecent.size()), state.wikiRecent.size()).clear();
			Json.save(state);
		}
		panel.refreshWikiLater();
	}

	/** The pages opened, newest first. */
	public synchronized List<String> getWikiRecent()
	{
		// A copy, so callers can read it without holding the lock.
		return new ArrayList<>(state.wikiRecent);
	}

	// The loadouts are only used from the panel, on the Swing thread.
	public List<String> getSavedEquipmentLayoutNames()
	{
		return new ArrayList<>(state.loadouts.keySet());
	}

	public boolean hasSavedEquipmentLayout(String name)
	{
		// Names are stored trimmed, so the lookup trims as well.
		return state.loadouts.containsKey(name.trim());
	}

	public void saveEquipmentAndInventory(String name, Consumer<String> callback)
	{
		if (client.getLocalPlayer() == null)
		{
			callback.accept("Log in to save a loadout.");
			return;
		}
		// Stores equipment then inventory as they are now; an existing loadout of that name is
		// replaced.
		state.loadouts.put(name.trim(), new Item[][]{items(InventoryID.EQUIPMENT), items(InventoryID.INVENTORY)});
		Json.save(state);
		callback.accept("Saved '" + name.trim() + "'.");
	}

	public void showSavedEquipmentLayout(String name, Consumer<String> callback)
	{
		final Set<Integer> ids = new LinkedHashSet<>();
		// The name must be a saved loadout's exact key.
		for (Item[] part : state.loadouts.get(name))
		{
			// Ids from both parts go into one set, so an item both worn and carried counts once.
			Arrays.stream(part).forEach(item -> ids.add(item.getId()));
		}
		client.setBankFilter(ids);
		// Counts distinct loadout ids present in the last seen bank, so a bank not opened yet
		// gives 0. Example: a loadout of 5 ids with 3 found in lastBank reports 3 of its 5.
		final long held = Arrays.stream(lastBank).map(Item::getId).filter(ids::contains).distinct().count();
		callback.accept("The bank shows '" + name + "': " + held + " of its " + ids.size() + " items are in the bank.");
	}

	public void renameSavedEquipmentLayout(String oldName, String newName, Consumer<String> callback)
	{
		final String name = newName.trim();
		// Only the new name is trimmed and checked; a taken name is refused before anything moves.
		if (state.loadouts.containsKey(name))
		{
			callback.accept("A loadout named '" + name + "' already exists.");
			return;
		}
		// The old entry is removed and its items put back under the new name in one step.
		state.loadouts.put(name, state.loadouts.remove(oldName));
		Json.save(state);
		callback.accept("Renamed '" + oldName + "' to '" + name + "'.");
	}

	public void deleteSavedEquipmentLayout(String name, Consumer<String> callback)
	{
		state.loadouts.remove(name);
		Json.save(state);
		callback.accept("Deleted '" + name + "'.");
	}

	public void restoreBankItems()
	{
		// Passing null clears the filter set by showSavedEquipmentLayout.
		client.setBankFilter(null);
	}
}
