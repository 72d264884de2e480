/*
 * Builds the plugin's side panel: a card-switching container whose home view is a configurable
 * overview of feature cards, plus full views for wealth, loot, skills, wiki, achievements,
 * currencies and a saved-loadout editor. The constructor creates every view, hands three of them
 * to the overview, registers listeners on the plugin's time filter, collection log, progress and
 * currency tracker, and starts a ten-second repaint timer. dispose() stops that timer and removes
 * those same listeners. Each show method flips the card layout and then asks the target view to
 * refresh. The overview keeps its arrangement (order, hidden cards, compact icon groups) and
 * per-card options as strings in the plugin's overview settings, and rebuilds its card list from
 * them after each change.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.WealthStore;
import com.example.essentialsplus.currency.Currency;
import com.example.essentialsplus.currency.ui.CurrencyPanel;
import com.example.essentialsplus.data.AccountData;
import com.example.essentialsplus.loot.FightService;
import com.example.essentialsplus.loot.ui.LootSummaryCard;
import com.example.essentialsplus.loot.ui.LootTrackerPanel;
import com.example.essentialsplus.progress.ui.ProgressCard;
import com.example.essentialsplus.progress.ui.ProgressPanel;
import com.example.essentialsplus.skills.SkillHistory;
import com.example.essentialsplus.wiki.ui.WikiCard;
import com.example.essentialsplus.wiki.ui.WikiPanel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.runelite.client.input.KeyManager;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.DynamicGridLayout;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.util.LinkBrowser;

/**
 * Owns the eight views and is the only place that switches between them. Other code reaches the
 * overview's helpers card and refresh hooks through the delegating methods here rather than
 * holding the nested panels directly.
 */
public class EssentialsPlusPanel extends PluginPanel
{
	/**
	 * Keys for the CardLayout. Each must match the key used in container.add, or cardLayout.show
	 * silently does nothing.
	 */
	private static final String VIEW_OVERVIEW = "OVERVIEW";
	private static final String VIEW_WEALTH = "WEALTH";
	private static final String VIEW_LOOT = "LOOT";
	private static final String VIEW_SKILLS = "SKILLS";
	private static final String VIEW_WIKI = "WIKI";
	private static final String VIEW_PROGRESS = "PROGRESS";
	private static final String VIEW_CURRENCY = "CURRENCY";
	private static final String VIEW_EQUIPMENT = "EQUIPMENT";

	/**
	 * One CardLayout shared by the container and every show method, so exactly one view is visible
	 * at a time.
	 */
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel container = new JPanel(cardLayout);

	private final EssentialsPlusPlugin plugin;
	/**
	 * Filled in by createEquipmentPanel during construction. It stays null before then, which is
	 * why every caller checks it.
	 */
	private Runnable refreshEquipmentProfiles;
	/**
	 * The overview is created first because the other views take this::showOverview as their back
	 * action, and attach later needs the currency, wealth and progress panels.
	 */
	private final OverviewPanel overviewPanel;
	private final WealthPanel wealthPanel;
	private final LootTrackerPanel lootTrackerPanel;
	private final SkillsPanel skillsPanel;
	private final WikiPanel wikiPanel;
	private final ProgressPanel progressPanel;
	private final CurrencyPanel currencyPanel;

	// Kept so dispose() can unregister them again.
	private final Runnable currencyListener;
	/**
	 * The same instance is registered on both the collection log and progress, so dispose must
	 * remove that same reference from both.
	 */
	private final Runnable progressListener;
	/**
	 * Built after the views are added but before buildFooter, which reads this field and would
	 * otherwise see null.
	 */
	private final Segmented rangeBar;
	private final Runnable rangeListener;

	// Repaints the time-based views every ten seconds while the panel is open.
	private final Timer clockTicker;

	/**
	 * Construction order matters. The views must exist before attach, because attach applies saved
	 * options that call into the currency and wealth panels. The range bar must exist before
	 * buildFooter. The timer is started last, once everything it touches is built.
	 */
	public EssentialsPlusPanel(EssentialsPlusPlugin plugin)
	{
		// false asks PluginPanel not to wrap the content in its own scroll pane; the overview adds
		// its own.
		super(false);
		this.plugin = plugin;

		setLayout(new BorderLayout());
		setBackground(Ui.BG);

		overviewPanel = new OverviewPanel(this, plugin);
		// Every full view gets this::showOverview as its back action, so leaving any view also
		// refreshes the overview cards.
		wealthPanel = new WealthPanel(plugin, this::showOverview);
		lootTrackerPanel = new LootTrackerPanel(
				plugin.getLootTrackerStore(),
				plugin.getItemManager(),
				plugin.getWikiApi(),
				plugin.getWikiExecutor(),
				plugin.getCollectionLog(),
				plugin.getTimeFilter(),
				plugin.getFightService(),
				plugin::openWikiPage,
				this::showOverview);
		skillsPanel = new SkillsPanel(plugin, this::showOverview);
		wikiPanel = new WikiPanel(plugin, this::showOverview);
		progressPanel = new ProgressPanel(plugin, this::showOverview);
		currencyPanel = new CurrencyPanel(plugin.getCurrencyTracker(), plugin.getItemManager(),
				plugin.getTimeFilter(), this::showOverview);

		// Kept in a field so dispose can remove the exact same listener object from the tracker.
		currencyListener = currencyPanel::refreshLater;
		plugin.getCurrencyTracker().addListener(currencyListener);

		// Registers the cards, applies the saved options, lays the cards out and fills the
		// achievement card. It needs all three panels passed here to be fully built.
		overviewPanel.attach(currencyPanel, wealthPanel, progressPanel);

		// So the overview's achievement card moves with the categories rather
		// than waiting for the tab to be opened.
		progressListener = () -> SwingUtilities.invokeLater(overviewPanel::refreshProgress);
		plugin.getCollectionLog().addListener(progressListener);
		plugin.getProgress().addListener(progressListener);

		// Each time the wealth view rebuilds its own summary card, the overview copies it into its
		// total-wealth card.
		wealthPanel.setOnSummaryUpdated(overviewPanel::updateSummaryCard);

		container.setOpaque(false);
		container.add(overviewPanel, VIEW_OVERVIEW);
		container.add(wealthPanel.getWrappedPanel(), VIEW_WEALTH);
		container.add(lootTrackerPanel, VIEW_LOOT);
		container.add(skillsPanel.getWrappedPanel(), VIEW_SKILLS);
		container.add(wikiPanel, VIEW_WIKI);
		container.add(progressPanel, VIEW_PROGRESS);
		container.add(currencyPanel, VIEW_CURRENCY);
		// Besides building the view, createEquipmentPanel stores the loadout-list refresher in
		// refreshEquipmentProfiles.
		container.add(createEquipmentPanel(), VIEW_EQUIPMENT);

		add(container, BorderLayout.CENTER);
		// The bar writes a user's choice straight into the time filter. The listener below then
		// moves the bar back in step when the range changes from anywhere else.
		rangeBar = Segmented.ranges(plugin.getTimeFilter(), plugin.getTimeFilter()::set);
		add(buildFooter(), BorderLayout.SOUTH);

		final TimeFilter filter = plugin.getTimeFilter();
		// Keeps the bar in step with the filter, whatever changed the range.
		rangeListener = () -> SwingUtilities.invokeLater(() ->
		{
			// Maps the filter's current range to a segment index so the highlighted segment
			// matches the range actually in force.
			rangeBar.setSelected(filter.getSlotIndex(filter.getRange()));
			overviewPanel.refreshSkills();
			currencyPanel.refresh();
		});
		filter.addListener(rangeListener);

		// Loot and skills are only rebuilt while the range is the current one.
		clockTicker = new Timer(10000, e ->
		{
			// Outside the current range the loot and skill figures do not move with the clock, so
			// they are left alone. Wealth and currencies are refreshed on every tick regardless.
			if (filter.isCurrent())
			{
				lootTrackerPanel.rebuild();
				overviewPanel.refreshLoot();
				overviewPanel.refreshSkills();
			}
			wealthPanel.refreshLater();
			currencyPanel.refresh();
		});
		clockTicker.start();

		// The overview is the start view. Unlike showOverview, this does not trigger a refresh of
		// its cards.
		cardLayout.show(container, VIEW_OVERVIEW);
	}

	/**
	 * The one persistent range control, sitting above the footer buttons.
	 */
	private JPanel buildFooter()
	{
		// Footer layout: the range bar sits on top, and the two equal-width buttons sit in a
		// one-row grid below it.
		final JPanel footer = new JPanel(new BorderLayout(0, 4));
		footer.setBackground(Ui.BG);
		footer.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 0, 0, 0, ColorScheme.DARKER_GRAY_COLOR),
				BorderFactory.createEmptyBorder(6, 8, 8, 8)));

		// A BorderLayout NORTH slot uses only the preferred height and stretches the width, so the
		// width of 10 is never used.
		rangeBar.setPreferredSize(new Dimension(10, 24));
		rangeBar.setToolTipText("Time range for Wealth, Loot, Skills and the xp HUD");
		footer.add(rangeBar, BorderLayout.NORTH);

		final JPanel buttons = new JPanel(new GridLayout(1, 2, 6, 0));
		buttons.setOpaque(false);

		buttons.add(createSmallButton("Refresh", () ->
		{
			// Asks the plugin to update, then refreshes the wealth, loot and skill cards, the
			// skills view and the loot tracker, so the visible view is current whichever one it
			// is.
			plugin.requestUpdate();
			refreshLater();
			skillsPanel.refreshLater();
			lootTrackerPanel.rebuild();
		}));

		buttons.add(createSmallButton("Data Folder", () ->
		{
			// Creates the data folder first so the folder can be opened even before anything has
			// been saved. When the folder already exists, mkdirs returns false and nothing else
			// happens.
			WealthStore.DIR.mkdirs();
			LinkBrowser.open(WealthStore.DIR.getAbsolutePath());
		}));

		footer.add(buttons, BorderLayout.CENTER);
		return footer;
	}

	/**
	 * Switching back refreshes the wealth, loot, skill and wiki cards so they reflect anything
	 * that changed while another view was open.
	 */
	public void showOverview()
	{
		cardLayout.show(container, VIEW_OVERVIEW);
		wealthPanel.refreshLater();
		overviewPanel.refreshLoot();
		overviewPanel.refreshSkills();
		overviewPanel.refreshWiki();
	}

	public void showWealthTracker()
	{
		cardLayout.show(container, VIEW_WEALTH);
		wealthPanel.refreshLater();
	}

	public void showLootTracker()
	{
		cardLayout.show(container, VIEW_LOOT);
		lootTrackerPanel.rebuild();
	}

	public void showSkills()
	{
		cardLayout.show(container, VIEW_SKILLS);
		skillsPanel.refreshLater();
	}

	/**
	 * Each show method calls its view's own refresh entry point right after the switch. Progress
	 * and wiki use onShow, which the views define.
	 */
	public void showProgress()
	{
		cardLayout.show(container, VIEW_PROGRESS);
		progressPanel.onShow();
	}

	public void showCurrencies()
	{
		cardLayout.show(container, VIEW_CURRENCY);
		currencyPanel.refresh();
	}

	/**
	 * The null check only matters if this runs before the constructor has finished building the
	 * equipment view.
	 */
	public void showEquipment()
	{
		cardLayout.show(container, VIEW_EQUIPMENT);
		if (refreshEquipmentProfiles != null)
		{
			refreshEquipmentProfiles.run();
		}
	}

	/**
	 * Queues the loadout reload on the event thread, for callers running off the event thread.
	 */
	public void refreshEquipmentProfilesLater()
	{
		SwingUtilities.invokeLater(() ->
		{
			if (refreshEquipmentProfiles != null)
			{
				refreshEquipmentProfiles.run();
			}
		});
	}

	/**
	 * Builds the loadout editor. Every button callback and the combo listener share the local
	 * refreshProfiles runnable. Plugin operations report back through a message callback: the
	 * status area shows the message and the list is reloaded.
	 */
	private JPanel createEquipmentPanel()
	{
		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Ui.BG);

		final JPanel header = new JPanel(new BorderLayout(8, 0));
		header.setOpaque(false);
		header.setBorder(BorderFactory.createEmptyBorder(12, 12, 10, 12));

		final JPanel titleBlock = new JPanel();
		titleBlock.setOpaque(false);
		// A Y-axis BoxLayout stretches children up to their maximum size. That is why most rows
		// below pin their maximum height to their preferred height.
		titleBlock.setLayout(new BoxLayout(titleBlock, BoxLayout.Y_AXIS));
		final JLabel label = new JLabel("Equipment");
		label.setFont(FontManager.getRunescapeBoldFont().deriveFont(16F));
		label.setForeground(Ui.TEXT);
		final JLabel subtitle = new JLabel("Saved bank loadouts");
		subtitle.setFont(FontManager.getRunescapeSmallFont());
		subtitle.setForeground(Ui.MUTED);
		titleBlock.add(label);
		titleBlock.add(Box.createVerticalStrut(2));
		titleBlock.add(subtitle);
		header.add(titleBlock, BorderLayout.CENTER);
		header.add(createSmallButton("Back", this::showOverview), BorderLayout.EAST);
		panel.add(header, BorderLayout.NORTH);

		final JPanel controls = new JPanel();
		controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
		controls.setOpaque(false);
		controls.setBorder(BorderFactory.createEmptyBorder(2, 12, 12, 12));

		final JPanel loadouts = new JPanel();
		loadouts.setLayout(new BoxLayout(loadouts, BoxLayout.Y_AXIS));
		loadouts.setBackground(Ui.CARD);
		loadouts.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 3, 0, 0, Ui.ACCENT),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		// In a BoxLayout, children with mixed X alignments are offset from each other, so every
		// child here is set to LEFT_ALIGNMENT.
		loadouts.setAlignmentX(Component.LEFT_ALIGNMENT);

		final JPanel savedTitleRow = new JPanel(new BorderLayout(6, 0));
		savedTitleRow.setOpaque(false);
		final JLabel savedLabel = new JLabel("Saved loadouts");
		savedLabel.setFont(FontManager.getRunescapeBoldFont().deriveFont(12F));
		savedLabel.setForeground(Ui.TEXT);
		final JLabel layoutCount = new JLabel("0 saved");
		layoutCount.setFont(FontManager.getRunescapeSmallFont());
		layoutCount.setForeground(Ui.MUTED);
		savedTitleRow.add(savedLabel, BorderLayout.WEST);
		savedTitleRow.add(layoutCount, BorderLayout.EAST);
		savedTitleRow.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Pins the height of the title row so the BoxLayout cannot stretch it vertically. The
		// width stays unbounded so the count label sits at the right edge.
		savedTitleRow.setMaximumSize(new Dimension(Integer.MAX_VALUE, savedTitleRow.getPreferredSize().height));
		loadouts.add(savedTitleRow);
		loadouts.add(Box.createVerticalStrut(4));

		final JLabel savedDescription = new JLabel("Equipment and inventory snapshots");
		savedDescription.setFont(FontManager.getRunescapeSmallFont());
		savedDescription.setForeground(Ui.MUTED);
		savedDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		loadouts.add(savedDescription);
		loadouts.add(Box.createVerticalStrut(10));

		final JComboBox<String> profiles = new JComboBox<>();
		profiles.setFont(FontManager.getRunescapeSmallFont());
		profiles.setForeground(Ui.TEXT);
		profiles.setBackground(Ui.CARD_HOVER);
		profiles.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Ui.FAINT),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		// Shows up to ten names before the drop-down list starts scrolling.
		profiles.setMaximumRowCount(10);
		profiles.setAlignmentX(Component.LEFT_ALIGNMENT);
		profiles.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
		loadouts.add(profiles);
		loadouts.add(Box.createVerticalStrut(7));

		// Only visible while the plugin reports no saved loadouts; refreshProfiles toggles it.
		final JLabel emptyHint = new JLabel(
				"<html>No loadouts yet.<br>Save your current setup to start.</html>");
		emptyHint.setFont(FontManager.getRunescapeSmallFont());
		emptyHint.setForeground(Ui.MUTED);
		emptyHint.setAlignmentX(Component.LEFT_ALIGNMENT);
		loadouts.add(emptyHint);
		loadouts.add(Box.createVerticalStrut(7));

		// Read-only, wrapping text area used as the status line for plugin messages. It starts
		// with a neutral note.
		final JTextArea status = new JTextArea("Bank contents stay unchanged.");
		status.setFont(FontManager.getRunescapeSmallFont());
		status.setForeground(Ui.MUTED);
		status.setOpaque(false);
		status.setEditable(false);
		status.setFocusable(false);
		status.setLineWrap(true);
		status.setWrapStyleWord(true);
		status.setRows(2);
		status.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		status.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Fixes the status area at its two-row height so longer messages wrap inside it instead of
		// growing the card.
		status.setMaximumSize(new Dimension(Integer.MAX_VALUE, status.getPreferredSize().height));

		// The selection is read before removeAllItems because clearing the combo drops it. For
		// example, with "Melee" selected and then deleted, the combo falls back to the first
		// remaining name. With no names left, nothing is selected, the combo is disabled and the
		// empty hint shows.
		final Runnable refreshProfiles = () ->
		{
			final String selected = (String) profiles.getSelectedItem();
			final List<String> names = plugin.getSavedEquipmentLayoutNames();
			profiles.removeAllItems();
			for (String savedName : names)
			{
				profiles.addItem(savedName);
			}
			if (selected != null && names.contains(selected))
			{
				profiles.setSelectedItem(selected);
			}
			else if (profiles.getItemCount() > 0)
			{
				profiles.setSelectedIndex(0);
			}
			// Singular only for exactly one, e.g. 0 gives "0 saved", 1 gives "1 saved" and 3 gives
			// "3 saved".
			layoutCount.setText(names.size() == 1 ? "1 saved" : names.size() + " saved");
			emptyHint.setVisible(names.isEmpty());
			profiles.setEnabled(profiles.getItemCount() > 0);
			// The hint's visibility changes the card's preferred height, so its maximum height is
			// reset to match before revalidating.
			loadouts.setMaximumSize(new Dimension(Integer.MAX_VALUE, loadouts.getPreferredSize().height));
			controls.revalidate();
			controls.repaint();
		};
		refreshEquipmentProfiles = refreshProfiles;

		// A cancelled or blank name aborts. An existing name first asks for confirmation to
		// replace it. Once the plugin reports back, the list reloads and the trimmed name is
		// selected.
		final JButton saveLayout = createEquipmentActionButton("Save equipment + inventory", () ->
		{
			final String name = JOptionPane.showInputDialog(panel, "Loadout name:", "Save loadout", JOptionPane.PLAIN_MESSAGE);
			if (name == null || name.trim().isEmpty())
			{
				return;
			}
			// With &&, the replace dialog only appears when a layout of that name already exists.
			// Answering anything but Yes leaves the stored layout untouched.
			if (plugin.hasSavedEquipmentLayout(name)
					&& JOptionPane.showConfirmDialog(panel, "Replace the saved layout '" + name.trim() + "'?",
					"Replace loadout", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
				return;
			}
			plugin.saveEquipmentAndInventory(name, message ->
			{
				status.setText(message);
				refreshProfiles.run();
				profiles.setSelectedItem(name.trim());
			});
		}, false, false);
		loadouts.add(saveLayout);
		loadouts.add(Box.createVerticalStrut(10));

		// The primary action: it asks the plugin to show the selected layout, and the outcome
		// appears in the status line. Nothing happens when no loadout is selected.
		final JButton showLayout = createEquipmentActionButton("Show in bank", () ->
		{
			final String selected = (String) profiles.getSelectedItem();
			if (selected != null)
			{
				plugin.showSavedEquipmentLayout(selected, status::setText);
			}
		}, true, false);
		loadouts.add(showLayout);
		loadouts.add(Box.createVerticalStrut(6));

		final JButton renameLayout = createEquipmentActionButton("Rename", () ->
		{
			final String selected = (String) profiles.getSelectedItem();
			if (selected == null)
			{
				return;
			}
			// The current name is passed as the dialog's initial value, so the user edits it
			// rather than retyping it.
			final String newName = JOptionPane.showInputDialog(panel, "New layout name:", selected);
			if (newName == null || newName.trim().isEmpty())
			{
				return;
			}
			plugin.renameSavedEquipmentLayout(selected, newName, message ->
			{
				status.setText(message);
				refreshProfiles.run();
				// The message text is the only success signal here. A message starting "Renamed "
				// selects the new trimmed name; otherwise the selection stays where
				// refreshProfiles left it.
				if (message.startsWith("Renamed "))
				{
					profiles.setSelectedItem(newName.trim());
				}
			});
		}, false, false);
		final JButton deleteLayout = createEquipmentActionButton("Delete", () ->
		{
			final String selected = (String) profiles.getSelectedItem();
			// || short-circuits, so with nothing selected the method returns without showing the
			// confirmation dialog.
			if (selected == null
					|| JOptionPane.showConfirmDialog(panel, "Delete the saved layout '" + selected + "'?",
					"Delete layout", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
				return;
			}
			plugin.deleteSavedEquipmentLayout(selected, message ->
			{
				status.setText(message);
				refreshProfiles.run();
			});
		}, false, true);
		// Rename and Delete share one row in equal halves. The row's maximum height is fixed at 30
		// to match the buttons.
		final JPanel savedActions = new JPanel(new GridLayout(1, 2, 6, 0));
		savedActions.setOpaque(false);
		savedActions.add(renameLayout);
		savedActions.add(deleteLayout);
		savedActions.setAlignmentX(Component.LEFT_ALIGNMENT);
		savedActions.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
		loadouts.add(savedActions);
		loadouts.add(Box.createVerticalStrut(6));
		loadouts.add(status);
		controls.add(loadouts);
		controls.add(Box.createVerticalStrut(12));

		final JPanel bankDisplay = new JPanel();
		bankDisplay.setLayout(new BoxLayout(bankDisplay, BoxLayout.Y_AXIS));
		bankDisplay.setOpaque(false);
		bankDisplay.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 0, 0, 0, Ui.GRID),
				BorderFactory.createEmptyBorder(10, 0, 0, 0)));
		bankDisplay.setAlignmentX(Component.LEFT_ALIGNMENT);
		final JLabel bankTitle = new JLabel("Bank display");
		bankTitle.setFont(FontManager.getRunescapeBoldFont().deriveFont(12F));
		bankTitle.setForeground(Ui.TEXT);
		final JLabel bankDescription = new JLabel("Restore every bank item.");
		bankDescription.setFont(FontManager.getRunescapeSmallFont());
		bankDescription.setForeground(Ui.MUTED);
		bankDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		bankDisplay.add(bankTitle);
		bankDisplay.add(Box.createVerticalStrut(3));
		bankDisplay.add(bankDescription);
		bankDisplay.add(Box.createVerticalStrut(7));
		// Not tied to any loadout, so this button stays enabled whatever the combo shows.
		bankDisplay.add(createEquipmentActionButton("Reset bank display", plugin::restoreBankItems, false, false));
		bankDisplay.setMaximumSize(new Dimension(Integer.MAX_VALUE, bankDisplay.getPreferredSize().height));
		controls.add(bankDisplay);

		// The three selection-bound buttons are enabled only while the combo has a selected item,
		// which is null whenever the list is empty.
		profiles.addActionListener(e ->
		{
			final boolean selected = profiles.getSelectedItem() != null;
			showLayout.setEnabled(selected);
			renameLayout.setEnabled(selected);
			deleteLayout.setEnabled(selected);
		});
		// Runs once after the listener is attached, to load the saved names and set the initial
		// hint, count and enabled states.
		refreshProfiles.run();

		panel.add(controls, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * primary gives an accent fill with bold dark text. Otherwise danger gives the DOWN text
	 * colour, and anything else gives normal text. Every button is 30 px tall and stretches to the
	 * full width in a BoxLayout.
	 */
	private static JButton createEquipmentActionButton(String text, Runnable action, boolean primary, boolean danger)
	{
		final JButton button = new JButton(text);
		button.setFont(primary ? FontManager.getRunescapeBoldFont() : FontManager.getRunescapeSmallFont());
		button.setForeground(primary ? Ui.BG : danger ? Ui.DOWN : Ui.TEXT);
		button.setBackground(primary ? Ui.ACCENT : Ui.CARD_HOVER);
		button.setOpaque(true);
		button.setContentAreaFilled(true);
		button.setFocusPainted(true);
		button.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(primary ? Ui.ACCENT : Ui.FAINT),
				BorderFactory.createEmptyBorder(4, 6, 4, 6)));
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		button.addActionListener(e -> action.run());
		// Keeps the natural text width but forces a 30 px height; the next line then lets a
		// BoxLayout stretch the width but not the height.
		button.setPreferredSize(new Dimension(button.getPreferredSize().width, 30));
		button.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
		button.setAlignmentX(Component.LEFT_ALIGNMENT);
		return button;
	}

	public void showWiki()
	{
		cardLayout.show(container, VIEW_WIKI);
		wikiPanel.onShow();
	}

	public void refreshHelpersLater()
	{
		SwingUtilities.invokeLater(overviewPanel::refreshHelpers);
	}

	/**
	 * These helper methods delegate to the overview's helpers card, so callers outside the panel
	 * never hold that card themselves.
	 */
	public String helperSettingsTitle(String helperKey)
	{
		return overviewPanel.helpersCard.helperSettingsTitle(helperKey);
	}

	public String helperSettingsHtml(String helperKey)
	{
		return overviewPanel.helpersCard.helperSettingsHtml(helperKey);
	}

	public void activateHelperSettingsAction(String helperKey, String action)
	{
		overviewPanel.helpersCard.activateHelperSettingsAction(helperKey, action);
	}

	/**
	 * The helpers card itself is the key listener. Register and unregister must be called with the
	 * same KeyManager so the card is removed again.
	 */
	public void registerHelperSettingsHotkeys(KeyManager keyManager)
	{
		keyManager.registerKeyListener(overviewPanel.helpersCard);
	}

	public void unregisterHelperSettingsHotkeys(KeyManager keyManager)
	{
		keyManager.unregisterKeyListener(overviewPanel.helpersCard);
	}

	public void refreshWikiLater()
	{
		SwingUtilities.invokeLater(overviewPanel::refreshWiki);
	}

	/**
	 * Wealth and the loot summary are refreshed in the caller's call. The skills work is queued
	 * onto the event thread.
	 */
	public void refreshLater()
	{
		wealthPanel.refreshLater();
		overviewPanel.refreshLoot();
		refreshSkillsLater();
	}

	/**
	 * The skills view always refreshes. The overview card goes through the one-second throttle,
	 * because this can be called in rapid bursts.
	 */
	public void refreshSkillsLater()
	{
		SwingUtilities.invokeLater(() ->
		{
			skillsPanel.refreshLater();
			overviewPanel.refreshSkillsThrottled();
		});
	}

	/**
	 * Undoes each registration the constructor and the overview made. That includes the fight
	 * listener added inside OverviewPanel, which is why it is a field there.
	 */
	public void dispose()
	{
		clockTicker.stop();
		wealthPanel.dispose();
		skillsPanel.dispose();
		plugin.getTimeFilter().removeListener(rangeListener);
		plugin.getCollectionLog().removeListener(progressListener);
		plugin.getProgress().removeListener(progressListener);
		plugin.getCurrencyTracker().removeListener(currencyListener);
		plugin.getFightService().removeListener(overviewPanel.fightListener);
		overviewPanel.lootSummaryCard.dispose();
		lootTrackerPanel.dispose();
	}

	public WealthPanel getWealthPanel()
	{
		return wealthPanel;
	}

	public void refreshWealthLater()
	{
		if (wealthPanel != null)
		{
			wealthPanel.refreshLater();
		}
	}

	/**
	 * Keeps the natural text width but fixes the height at 24 px to match the range bar. The
	 * margins are narrowed so short labels fit in half the footer.
	 */
	private static JButton createSmallButton(String text, Runnable action)
	{
		final JButton b = new JButton(text);
		b.setFont(FontManager.getRunescapeSmallFont());
		b.setForeground(Ui.MUTED);
		b.setFocusPainted(false);
		b.setPreferredSize(new Dimension(b.getPreferredSize().width, 24));
		b.setMargin(new Insets(2, 4, 2, 4));
		b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		b.addActionListener(e -> action.run());
		return b;
	}

	// ------------------------------------------------------------------ overview

	/**
	 * The home page: each feature is one tappable card that opens the full view,
	 * with wealth showing the live value. Cards are dragged onto one another to
	 * group them into a compact icon tile, or dragged out to expand them again,
	 * and the arrangement is saved. Right-click any card to configure it.
	 */
	static final class OverviewPanel extends JPanel
	{
		// The card keys, in their default order. These are also what the saved
		// arrangement is stored against.
		private static final String CURRENCY = "currency";
		/**
		 * Card ids double as the keys stored in the "order", "hidden" and "compact" settings, so
		 * renaming one orphans the saved arrangement for it.
		 */
		private static final String WEALTH = "wealth";
		private static final String LOOT = "loot";
		private static final String SKILLS = "skills";
		private static final String PROGRESS = "progress";
		private static final String WIKI = "wiki";
		private static final String EQUIPMENT = "equipment";
		private static final String HELPERS = "helpers";

		/**
		 * Used by orderedIds to slot in any card missing from the saved order at its default
		 * index.
		 */
		private static final List<String> DEFAULT_ORDER =
				Arrays.asList(CURRENCY, WEALTH, LOOT, SKILLS, PROGRESS,
						WIKI, EQUIPMENT, HELPERS);
		/**
		 * Used only while the "compact" setting is absent. An arrangement with no groups is stored
		 * as "none", so it is not mistaken for absent and turned back into this default group.
		 */
		private static final List<String> DEFAULT_COMPACT =
				Arrays.asList(EQUIPMENT, WIKI, CURRENCY, PROGRESS);

		/**
		 * Display names for menu items, icon tooltips and the "Show hidden card" list. An id
		 * missing here is left out of that list.
		 */
		private static final Map<String, String> NAMES = new HashMap<>();

		static
		{
			NAMES.put(CURRENCY, "Points & Marks");
			NAMES.put(WEALTH, "Total wealth");
			NAMES.put(LOOT, "Fights & Loot");
			NAMES.put(SKILLS, "Skills");
			NAMES.put(PROGRESS, "Achievements");
			NAMES.put(WIKI, "Wiki");
			NAMES.put(EQUIPMENT, "Equipment");
			NAMES.put(HELPERS, "Helpers");
		}

		private final EssentialsPlusPanel parent;
		private final EssentialsPlusPlugin plugin;

		private final AccountCard totalWealthCard;
		private final LootSummaryCard lootSummaryCard;
		/**
		 * Kept as a field so the outer dispose can remove the same listener from the fight
		 * service.
		 */
		private final Consumer<FightService.Snapshot> fightListener;
		private final SkillsCard skillsCard;
		private final WikiCard wikiCard;
		private final EmptyCategoryCard equipmentCard;
		private final ProgressCard progressCard;
		private final HelpersCard helpersCard;
		// What the overview actually renders, whether a category or an icon tile.
		private final JPanel topContainer;
		// Every category card, by key.
		private final Map<String, JComponent> cards = new LinkedHashMap<>();

		// The card ids behind each compact tile currently on screen.
		private final Map<JComponent, LinkedHashSet<String>> renderedGroups
				= new HashMap<>();

		// When the skills card was last filled, for throttling repeated refreshes.
		private long lastSkillsPaint;

		/**
		 * These three stay null until attach. refreshProgress checks for that; applyOptions and
		 * the menus assume attach has run.
		 */
		private ProgressPanel progressPanel;
		private CurrencyPanel currencyPanel;
		private WealthPanel wealthPanel;

		/**
		 * Builds the header and every card but registers none of them. attach does the registering
		 * and the first layout.
		 */
		OverviewPanel(EssentialsPlusPanel parent, EssentialsPlusPlugin plugin)
		{
			this.parent = parent;
			this.plugin = plugin;

			setBackground(Ui.BG);
			setLayout(new BorderLayout());

			// One column with any number of rows and an 8 px gap. Index 0 is always the header,
			// which is why layoutCards removes from index 1 and CardDrag is given 1 as the first
			// movable slot.
			topContainer = new JPanel(new DynamicGridLayout(0, 1, 0, 8));
			topContainer.setOpaque(false);
			topContainer.setBorder(BorderFactory.createEmptyBorder(10, 8, 8, 8));

			final JPanel header = new JPanel(new BorderLayout());
			header.setOpaque(false);
			header.setBorder(BorderFactory.createEmptyBorder(2, 2, 4, 2));
			final JLabel title = new JLabel("Essentials Plus");
			title.setFont(FontManager.getRunescapeBoldFont().deriveFont(16f));
			title.setForeground(ColorScheme.BRAND_ORANGE);
			title.setToolTipText("Drag a card onto another to group it; drag icons out to expand. Right-click for options.");
			header.add(title, BorderLayout.WEST);
			// Right-clicking the header offers the layout options.
			header.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					// isPopupTrigger is platform dependent and may not be set on press, so an
					// explicit right-button check makes the menu open on press everywhere.
					if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
					{
						final JPopupMenu menu = new JPopupMenu();
						addLayoutItems(menu);
						menu.show(header, e.getX(), e.getY());
					}
				}
			});
			topContainer.add(header);

			// The cards get a no-op click action. Opening a view goes through the action given to
			// CardDrag in register instead.
			final Runnable none = () -> { };

			totalWealthCard = new AccountCard(true, none, null);
			lootSummaryCard = new LootSummaryCard(plugin.getLootTrackerStore(),
					plugin.getItemManager(), plugin.getTimeFilter(), null);
			// Repaints as each fight update arrives rather than on a poll.
			fightListener = snap ->
					SwingUtilities.invokeLater(() -> lootSummaryCard.setFight(snap));
			plugin.getFightService().addListener(fightListener);
			skillsCard = new SkillsCard(none);
			progressCard = new ProgressCard(none);
			wikiCard = new WikiCard(none);
			equipmentCard = new EmptyCategoryCard("Equipment");
			helpersCard = new HelpersCard(plugin);
			// Skills and wiki can be filled now. Progress must wait for attach, because
			// progressPanel is still null here.
			refreshSkills();
			refreshWiki();

			// Keeps the cards at the top instead of stretching them over the height.
			final JPanel listWrap = new JPanel(new BorderLayout());
			// BorderLayout NORTH keeps topContainer at its preferred height inside the scroll
			// view, so the cards do not spread out to fill tall panels.
			listWrap.setOpaque(false);
			listWrap.add(topContainer, BorderLayout.NORTH);

			final JScrollPane scroll = new JScrollPane(listWrap);
			scroll.setBorder(null);
			scroll.setOpaque(false);
			scroll.getViewport().setOpaque(false);
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			// Scrolls 16 px per wheel notch, and narrows the scroll bar to 8 px so it costs the
			// narrow panel little width.
			scroll.getVerticalScrollBar().setUnitIncrement(16);
			scroll.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
			add(scroll, BorderLayout.CENTER);
		}

		/** Hands over the panels that the cards read from. */
		void attach(CurrencyPanel currencyPanel, WealthPanel wealthPanel, ProgressPanel progressPanel)
		{
			// The panels are stored before register and applyOptions run, because applyOptions
			// calls into currencyPanel and wealthPanel.
			this.currencyPanel = currencyPanel;
			this.wealthPanel = wealthPanel;
			this.progressPanel = progressPanel;
			// The currency panel builds its own overview card. The helpers card has no full view,
			// so its open action does nothing.
			register(CURRENCY, currencyPanel.createOverviewCard(() -> { }), parent::showCurrencies);
			register(WEALTH, totalWealthCard, parent::showWealthTracker);
			register(LOOT, lootSummaryCard, parent::showLootTracker);
			register(SKILLS, skillsCard, parent::showSkills);
			register(PROGRESS, progressCard, parent::showProgress);
			register(WIKI, wikiCard, parent::showWiki);
			register(EQUIPMENT, equipmentCard, parent::showEquipment);
			register(HELPERS, helpersCard, none());
			// Options are applied before the first layout so each card is configured before it is
			// placed. The achievement card can only be filled once progressPanel is set.
			applyOptions();
			layoutCards();
			refreshProgress();
		}

		private static Runnable none() { return () -> { }; }

		/**
		 * Records the card under its id and makes it draggable from slot 1 onward. The menu is
		 * built lazily from the id, and drops go to onCardDrop.
		 */
		private void register(String id, JComponent card, Runnable open)
		{
			cards.put(id, card);
			CardDrag.install(card, topContainer, 1, open, () -> menu(id), this::onCardDrop);
		}

		// ----------------------------------------------------- persisted options

		private String get(String name)
		{
			// Turns an absent setting into "", so callers can split or parse without null checks.
			final String v = plugin.getOverviewSetting(name);
			return v == null ? "" : v;
		}

		private boolean flag(String name, boolean def)
		{
			final String v = plugin.getOverviewSetting(name);
			// An absent or empty value gives the default. Otherwise parseBoolean is used, so only
			// "true" (in any case) is true; "yes" reads as false.
			return v == null || v.isEmpty() ? def : Boolean.parseBoolean(v);
		}

		/**
		 * An absent value becomes "", which fails to parse and gives 0. Radio menus therefore
		 * store choice 0 as cleared rather than as "0".
		 */
		private int mode(String name)
		{
			try
			{
				return Integer.parseInt(get(name));
			}
			catch (NumberFormatException e)
			{
				return 0;
			}
		}

		/**
		 * Writing any option re-applies all of them, so a menu click shows up on its card at once.
		 * It does not re-lay out the cards.
		 */
		private void set(String name, Object value)
		{
			// null clears the key, so every option can fall back to its default.
			plugin.setOverviewSetting(name, value == null ? null : String.valueOf(value));
			applyOptions();
		}

		/**
		 * Trims each part and drops blanks, e.g. " loot, ,wiki" gives [loot, wiki]. An empty
		 * string gives an empty list, because its one empty part is skipped.
		 */
		private static List<String> split(String raw)
		{
			final List<String> out = new ArrayList<>();
			for (String part : raw.split(","))
			{
				if (!part.trim().isEmpty())
				{
					out.add(part.trim());
				}
			}
			return out;
		}

		/**
		 * Pushes every stored option into its card or panel. It is called on attach and after each
		 * set, so each option's default must match the default used by its menu.
		 */
		private void applyOptions()
		{
			currencyPanel.setOverviewOptions(Currency.byName(get("currency.pin")),
					flag("currency.tracked", true));

			totalWealthCard.setOptions(flag("wealth.chart", true), flag("wealth.pct", true));
			// An empty set means all characters, matching the "All characters" menu entry.
			wealthPanel.setOverviewKeys(new HashSet<>(split(get("wealth.characters"))));

			lootSummaryCard.setMode(mode("loot.mode"));
			lootSummaryCard.setFightOptions(flag("loot.target", true), flag("loot.last", false),
					flag("loot.hp", true), flag("loot.dps", true),
					flag("loot.session", true), flag("loot.kills", true));

			skillsCard.setOptions(mode("skills.mode"), flag("skills.chart", true));
			// The top-skills count is 0 to 3, with 0 meaning off. Skill icons come from the
			// plugin's skill icon manager.
			skillsCard.setTopSkills(mode("skills.top"),
					s -> plugin.getSkillIconManager().getSkillImage(s, true));

			progressCard.setCounts(flag("progress.counts", false));

			wikiCard.setShowLast(flag("wiki.last", true));

			topContainer.revalidate();
			topContainer.repaint();
		}

		// ----------------------------------------------------------- card layout

		/** The saved arrangement, with any card that isn't in it inserted at its default spot. */
		private List<String> orderedIds()
		{
			// Unknown ids and duplicates in the saved string are dropped. For example, a saved
			// "wiki,loot" ends up as currency, wealth, wiki, skills, progress, loot, equipment,
			// helpers: currency is inserted at 0, wealth at 1, skills at 3 and progress at 4, and
			// the last two are appended because min() caps the index at the list size.
			List<String> order = new ArrayList<>();
			for (String id : split(get("order")))
			{
				if (cards.containsKey(id) && !order.contains(id))
				{
					order.add(id);
				}
			}
			// Cards added since the arrangement was saved land in their default
			// position rather than being dropped off the end.
			for (String id : DEFAULT_ORDER)
			{
				if (!order.contains(id))
				{
					order.add(Math.min(DEFAULT_ORDER.indexOf(id), order.size()), id);
				}
			}
			return order;
		}

		private List<LinkedHashSet<String>> compactGroups()
		{
			// Each call builds a fresh mutable list, so callers can edit it freely and then pass
			// it to saveCompactGroups.
			String value = plugin.getOverviewSetting("compact");
			if (value == null)
			{
				return new ArrayList<>(Collections.singletonList(
						new LinkedHashSet<>(DEFAULT_COMPACT)));
			}
			List<LinkedHashSet<String>> groups = new ArrayList<>();
			// Groups are separated by "|" and ids by ",". The stored "none" yields one group with
			// no known id, which is dropped, giving an empty list. Any group left with fewer than
			// two known cards is also discarded.
			for (String encodedGroup : value.split("\\|"))
			{
				LinkedHashSet<String> group = new LinkedHashSet<>();
				for (String id : encodedGroup.split(","))
				{
					String key = id.trim();
					if (cards.containsKey(key))
					{
						group.add(key);
					}
				}
				if (group.size() >= 2)
				{
					groups.add(group);
				}
			}
			return groups;
		}

		private void saveCompactGroups(List<LinkedHashSet<String>> groups)
		{
			// Each group is written in the current card order, e.g. {wiki, currency} is stored as
			// "currency,wiki". Groups under two cards are skipped, and an empty result is stored
			// as "none" so it is not read back as the default group.
			List<String> encoded = new ArrayList<>();
			for (LinkedHashSet<String> group : groups)
			{
				List<String> ids = new ArrayList<>();
				for (String id : orderedIds())
				{
					if (group.contains(id))
					{
						ids.add(id);
					}
				}
				if (ids.size() >= 2)
				{
					encoded.add(String.join(",", ids));
				}
			}
			plugin.setOverviewSetting("compact", encoded.isEmpty() ? "none" : String.join("|", encoded));
		}

		/**
		 * Rebuilds everything below the header from the settings. The first visible member of a
		 * group, in card order, places one tile holding all the group's visible members; those
		 * members are then skipped. For example, with the default group and wiki hidden, a tile of
		 * currency, progress and equipment appears at currency's position.
		 */
		private void layoutCards()
		{
			List<String> order = orderedIds();
			List<String> hidden = split(get("hidden"));
			Map<String, LinkedHashSet<String>> groupById = new HashMap<>();
			for (LinkedHashSet<String> group : compactGroups())
			{
				for (String id : group)
				{
					groupById.put(id, group);
				}
			}
			Set<String> placed = new HashSet<>();
			// The old tiles are discarded below, so their id mapping is cleared with them.
			renderedGroups.clear();
			while (topContainer.getComponentCount() > 1)
			{
				topContainer.remove(1);
			}

			for (String id : order)
			{
				if (hidden.contains(id) || placed.contains(id))
				{
					continue;
				}
				LinkedHashSet<String> group = groupById.get(id);
				if (group != null)
				{
					LinkedHashSet<String> visible = new LinkedHashSet<>();
					for (String member : order)
					{
						if (group.contains(member) && !hidden.contains(member))
						{
							visible.add(member);
						}
					}
					// A group with fewer than two visible members is not tiled. Its visible card
					// falls through and is shown as a normal full card.
					if (visible.size() >= 2)
					{
						CompactGroupCard compact = new CompactGroupCard(visible);
						renderedGroups.put(compact, visible);
						topContainer.add(compact);
						placed.addAll(visible);
						continue;
					}
				}
				topContainer.add(cards.get(id));
				placed.add(id);
			}

			topContainer.revalidate();
			topContainer.repaint();
		}

		/** Records the visual order, read from where the cards actually ended up. */
		private void saveOrder()
		{
			// Full cards map back to their id by identity. A tile expands to its ids in their
			// previous relative order. Cards not on screen, such as hidden ones, are appended at
			// the end so they keep a slot.
			List<String> order = new ArrayList<>();
			List<String> previousOrder = orderedIds();
			for (Component c : topContainer.getComponents())
			{
				for (Map.Entry<String, JComponent> e : cards.entrySet())
				{
					if (e.getValue() == c)
					{
						order.add(e.getKey());
					}
				}
				LinkedHashSet<String> group = renderedGroups.get(c);
				if (group != null)
				{
					for (String id : previousOrder)
					{
						if (group.contains(id) && !order.contains(id))
						{
							order.add(id);
						}
					}
				}
			}
			for (String id : cards.keySet())
			{
				if (!order.contains(id))
				{
					order.add(id);
				}
			}
			plugin.setOverviewSetting("order", String.join(",", order));
		}

		/**
		 * Dropped on a component with no ids, an icon is pulled out of its group at the drop
		 * height. An icon dropped on another card or tile leaves its group and joins the target's
		 * group, except on its own group. A full card or tile dropped on another merges both sets.
		 * With no target, an icon is expanded at that height and a full card's new position is
		 * saved.
		 */
		private void onCardDrop(JComponent source, JComponent target, int containerY)
		{
			String sourceId = componentId(source);
			// In this file only IconTile sets this property, so it tells an icon inside a group
			// apart from a full card or a whole tile.
			boolean iconSource = source.getClientProperty("overviewCardId") instanceof String;
			if (target != null)
			{
				LinkedHashSet<String> targetIds = idsForComponent(target);
				if (targetIds.isEmpty())
				{
					if (iconSource && sourceId != null)
					{
						expandAndMove(sourceId, containerY);
					}
					return;
				}
				if (iconSource && sourceId != null)
				{
					if (targetIds.contains(sourceId))
					{
						return;
					}
					List<LinkedHashSet<String>> groups = compactGroups();
					removeFromGroups(groups, sourceId);
					mergeInto(groups, Collections.singleton(sourceId), targetIds);
					return;
				}
				LinkedHashSet<String> sourceIds = idsForComponent(source);
				if (sourceIds.isEmpty() || targetIds.isEmpty())
				{
					return;
				}
				mergeInto(compactGroups(), sourceIds, targetIds);
				return;
			}
			if (iconSource && sourceId != null)
			{
				expandAndMove(sourceId, containerY);
			}
			else if (source.getParent() == topContainer)
			{
				saveOrder();
			}
		}

		private void expandAndMove(String id, int containerY)
		{
			// The groups are saved and the cards re-laid out before moving, because the card only
			// becomes a child of topContainer again in layoutCards, and moveTopLevelToY ignores
			// anything else.
			List<LinkedHashSet<String>> groups = compactGroups();
			removeFromGroups(groups, id);
			saveCompactGroups(groups);
			layoutCards();
			moveTopLevelToY(cards.get(id), containerY);
			saveOrder();
		}

		/**
		 * Icon tiles carry their id as a client property. Full cards are found by identity in
		 * cards. The header and group tiles return null.
		 */
		private String componentId(JComponent component)
		{
			Object id = component.getClientProperty("overviewCardId");
			if (id instanceof String)
			{
				return (String) id;
			}
			for (Map.Entry<String, JComponent> entry : cards.entrySet())
			{
				if (entry.getValue() == component)
				{
					return entry.getKey();
				}
			}
			return null;
		}

		/**
		 * A group tile gives a copy of its visible ids. A card or icon gives its stored group when
		 * it is in one, else just itself. An unknown component gives an empty set, which
		 * onCardDrop treats as no card.
		 */
		private LinkedHashSet<String> idsForComponent(JComponent component)
		{
			LinkedHashSet<String> group = renderedGroups.get(component);
			if (group != null)
			{
				return new LinkedHashSet<>(group);
			}
			String id = componentId(component);
			if (id == null)
			{
				return new LinkedHashSet<>();
			}
			for (LinkedHashSet<String> compact : compactGroups())
			{
				if (compact.contains(id))
				{
					return compact;
				}
			}
			return new LinkedHashSet<>(Collections.singleton(id));
		}

		/**
		 * Removing an id can leave a group of one, which is then dropped, e.g. [{wiki, currency}]
		 * minus wiki becomes an empty list.
		 */
		private void removeFromGroups(List<LinkedHashSet<String>> groups, String id)
		{
			for (LinkedHashSet<String> group : groups)
			{
				group.remove(id);
			}
			groups.removeIf(candidate -> candidate.size() < 2);
		}

		private void mergeInto(List<LinkedHashSet<String>> groups,
				Set<String> source, Set<String> target)
		{
			// Also absorbs any existing group that overlaps, directly or through another group.
			// For example, with groups [{wiki, currency}, {progress, equipment}], dropping loot on
			// the wiki tile merges {loot, wiki, currency} and leaves the second group as it is.
			LinkedHashSet<String> merged = new LinkedHashSet<>(source);
			merged.addAll(target);
			boolean joined;
			do
			{
				joined = false;
				// Walking backwards keeps the indices still to be visited valid after a remove.
				// The outer loop repeats because a group checked earlier may only overlap after a
				// later one has been absorbed.
				for (int i = groups.size() - 1; i >= 0; i--)
				{
					LinkedHashSet<String> group = groups.get(i);
					if (!Collections.disjoint(group, merged))
					{
						merged.addAll(group);
						groups.remove(i);
						joined = true;
					}
				}
			}
			while (joined);
			// Nothing is saved or re-laid out unless the merge holds at least two cards.
			if (merged.size() >= 2)
			{
				groups.add(merged);
				saveCompactGroups(groups);
				layoutCards();
			}
		}

		/** Moves a top-level component to the slot where a container Y was dropped. */
		private void moveTopLevelToY(JComponent component, int y)
		{
			if (component == null || component.getParent() != topContainer)
			{
				return;
			}
			// After layoutCards only a revalidate is queued, so the container is laid out now to
			// give CardDrag current bounds when it maps Y to a slot.
			topContainer.doLayout();
			CardDrag.moveToY(component, topContainer, 1, y);
		}

		/**
		 * Used when the helpers icon is opened: helpers has no full view, so opening it means
		 * expanding it back to a full card.
		 */
		private void expandCard(String id)
		{
			List<LinkedHashSet<String>> groups = compactGroups();
			removeFromGroups(groups, id);
			saveCompactGroups(groups);
			layoutCards();
		}

		/** A collapsed category, drawn as its icon inside a compact group. */
		private final class IconTile extends JComponent
		{
			private final String id;
			private boolean hover;

			IconTile(String id)
			{
				this.id = id;
				// The marker that componentId and onCardDrop use to recognise an icon inside a
				// group.
				putClientProperty("overviewCardId", id);
				setToolTipText(NAMES.get(id));
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

				addMouseListener(new MouseAdapter()
				{
					@Override
					public void mouseEntered(MouseEvent e)
					{
						hover = true;
						repaint();
					}

					@Override
					public void mouseExited(MouseEvent e)
					{
						hover = false;
						repaint();
					}
				});
			}

			@Override
			public Dimension getPreferredSize()
			{
				// 44 px high, which the row height in CompactGroupCard's preferred size relies on.
				return new Dimension(96, 44);
			}

			@Override
			protected void paintComponent(Graphics graphics)
			{
				final Graphics2D g = Ui.prepare(graphics);
				g.setColor(hover ? Ui.CARD_HOVER : Ui.CARD_SELECTED);
				g.fillRoundRect(0, 0, getWidth(), getHeight(), 7, 7);
				paintOverviewIcon(g, id, getWidth() / 2, getHeight() / 2);
				Ui.paintDragOutline(g, this);
				g.dispose();
			}
		}

		private final class CompactGroupCard extends JPanel
		{
			private final LinkedHashSet<String> ids;

			CompactGroupCard(LinkedHashSet<String> ids)
			{
				// Two columns with as many rows as needed, e.g. 3 icons give (3+1)/2 = 2 rows.
				super(new GridLayout((ids.size() + 1) / 2, 2, 4, 4));
				this.ids = new LinkedHashSet<>(ids);
				setOpaque(false);
				setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
				for (String id : ids)
				{
					IconTile tile = new IconTile(id);
					// Each icon gets its own drag handling, so a single icon can be dragged out of
					// the tile or onto another card.
					CardDrag.install(tile, topContainer, 1, () -> openCard(id), () -> menu(id),
							(source, target, containerY) -> onCardDrop(source, target, containerY));
					add(tile);
				}
			}

			@Override
			public Dimension getPreferredSize()
			{
				int rows = (ids.size() + 1) / 2;
				// Rows of 44 px, 4 px gaps between rows, and 12 px for the 6 px border on each
				// side. For example, 2 rows give 88 + 4 + 12 = 104 px. The width of 209 matches
				// EmptyCategoryCard.
				return new Dimension(209, rows * 44 + (rows - 1) * 4 + 12);
			}

			@Override
			public Dimension getMaximumSize()
			{
				// Width is unlimited but height is pinned, so layouts that stretch children do not
				// make the tile taller.
				return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
			}

			@Override
			protected void paintComponent(Graphics graphics)
			{
				final Graphics2D g = Ui.prepare(graphics);
				g.setColor(Ui.CARD);
				g.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
				Ui.paintDragOutline(g, this);
				g.dispose();
			}
		}

		/** Draws the icon for a card, centred on cx, cy. */
		private void paintOverviewIcon(Graphics2D g, String id, int cx, int cy)
		{
			g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
			// Gold for currency, achievements and wealth; the accent colour for the rest.
			g.setColor(CURRENCY.equals(id) || PROGRESS.equals(id) || WEALTH.equals(id)
				? Ui.GOLD : Ui.ACCENT);

			// ids without a case of their own, helpers among them, fall to the default drawing.
			switch (id)
			{
				case WIKI:
					g.drawRoundRect(cx - 12, cy - 10, 11, 20, 3, 3);
					g.drawRoundRect(cx + 1, cy - 10, 11, 20, 3, 3);
					g.drawLine(cx, cy - 9, cx, cy + 10);
					g.drawLine(cx - 9, cy - 4, cx - 4, cy - 4);
					g.drawLine(cx + 4, cy - 4, cx + 9, cy - 4);
					g.drawLine(cx - 9, cy, cx - 4, cy);
					g.drawLine(cx + 4, cy, cx + 9, cy);
					break;
				case CURRENCY:
					g.drawOval(cx - 11, cy - 11, 22, 22);
					g.drawOval(cx - 7, cy - 7, 14, 14);
					g.drawLine(cx - 4, cy, cx + 4, cy);
					break;
				case PROGRESS:
					g.fillPolygon(star(cx, cy - 1, 11, 5));
					g.drawLine(cx - 5, cy + 7, cx - 7, cy + 13);
					g.drawLine(cx + 5, cy + 7, cx + 7, cy + 13);
					break;
				case SKILLS:
					g.drawLine(cx - 12, cy + 11, cx + 12, cy + 11);
					g.fillRoundRect(cx - 10, cy + 2, 4, 9, 2, 2);
					g.fillRoundRect(cx - 2, cy - 4, 4, 15, 2, 2);
					g.fillRoundRect(cx + 6, cy - 10, 4, 21, 2, 2);
					g.drawLine(cx - 10, cy - 5, cx - 2, cy - 10);
					g.drawLine(cx - 2, cy - 10, cx + 8, cy - 14);
					break;
				case WEALTH:
					g.drawOval(cx - 11, cy - 2, 22, 9);
					g.drawArc(cx - 11, cy + 1, 22, 9, 180, 180);
					g.drawOval(cx - 8, cy - 9, 16, 8);
					g.drawArc(cx - 8, cy - 6, 16, 8, 180, 180);
					g.drawOval(cx - 5, cy - 15, 10, 7);
					break;
				case LOOT:
					g.drawLine(cx - 10, cy - 11, cx + 9, cy + 9);
					g.drawLine(cx + 10, cy - 11, cx - 9, cy + 9);
					g.drawLine(cx - 13, cy - 13, cx - 8, cy - 8);
					g.drawLine(cx + 13, cy - 13, cx + 8, cy - 8);
					g.drawLine(cx - 2, cy + 2, cx - 7, cy + 13);
					g.drawLine(cx + 2, cy + 2, cx + 7, cy + 13);
					break;
				case EQUIPMENT:
					Path2D shield = new Path2D.Double();
					shield.moveTo(cx, cy - 13);
					shield.lineTo(cx + 10, cy - 9);
					shield.lineTo(cx + 8, cy + 4);
					shield.lineTo(cx, cy + 13);
					shield.lineTo(cx - 8, cy + 4);
					shield.lineTo(cx - 10, cy - 9);
					shield.closePath();
					g.fill(shield);
					// Having filled the shield, the cross is drawn in the card colour so it shows
					// as a cut-out.
					g.setColor(Ui.CARD);
					g.drawLine(cx, cy - 7, cx, cy + 7);
					g.drawLine(cx - 5, cy, cx + 5, cy);
					break;
				default:
					g.drawOval(cx - 10, cy - 10, 20, 20);
					g.drawLine(cx - 13, cy, cx - 9, cy);
					g.drawLine(cx + 9, cy, cx + 13, cy);
					g.drawLine(cx, cy - 13, cx, cy - 9);
					g.drawLine(cx, cy + 9, cx, cy + 13);
					g.drawLine(cx - 7, cy - 7, cx + 7, cy + 7);
					g.drawLine(cx + 7, cy - 7, cx - 7, cy + 7);
					break;
			}
		}

		/** A five-point star with its first point straight up. */
		private Polygon star(int cx, int cy, int outer, int inner)
		{
			// Ten vertices alternating outer and inner radius, 36 degrees apart, starting at -90
			// degrees, which points up because screen y grows downward. For example, vertex 0
			// lands at (cx, cy - outer).
			Polygon p = new Polygon();
			for (int i = 0; i < 10; i++)
			{
				double angle = -Math.PI / 2 + i * Math.PI / 5;
				int radius = (i & 1) == 0 ? outer : inner;
				p.addPoint(cx + (int) Math.round(Math.cos(angle) * radius),
					cy + (int) Math.round(Math.sin(angle) * radius));
			}
			return p;
		}

		private void openCard(String id)
		{
			// Helpers expands in place rather than opening a view. WIKI and any unknown id open
			// the wiki.
			switch (id)
			{
				case CURRENCY: parent.showCurrencies(); break;
				case WEALTH: parent.showWealthTracker(); break;
				case LOOT: parent.showLootTracker(); break;
				case SKILLS: parent.showSkills(); break;
				case PROGRESS: parent.showProgress(); break;
				case EQUIPMENT: parent.showEquipment(); break;
				case HELPERS: expandCard(id); break;
				case WIKI:
				default: parent.showWiki(); break;
			}
		}

		// ------------------------------------------------------------ card menus

		private void addLayoutItems(JPopupMenu menu)
		{
			// Offers a submenu to bring back each hidden card that has a display name, plus a
			// layout reset.
			List<String> hidden = split(get("hidden"));
			if (!hidden.isEmpty())
			{
				JMenu show = new JMenu("Show hidden card");
				for (String id : hidden)
				{
					if (NAMES.containsKey(id))
					{
						JMenuItem item = new JMenuItem(NAMES.get(id));
						item.addActionListener(e -> setHidden(id, false));
						show.add(item);
					}
				}
				menu.add(show);
			}
			JMenuItem reset = new JMenuItem("Reset layout");
			reset.addActionListener(e ->
			{
				// Clearing "compact" brings back the default icon group, not an empty grouping.
				// Per-card options are left as they are.
				plugin.setOverviewSetting("order", null);
				plugin.setOverviewSetting("hidden", null);
				plugin.setOverviewSetting("compact", null);
				layoutCards();
			});
			menu.add(reset);
		}

		private void setHidden(String id, boolean hide)
		{
			// Removing first keeps an id from being listed twice, so hiding a card twice still
			// stores it once.
			List<String> hidden = split(get("hidden"));
			hidden.remove(id);
			if (hide)
			{
				hidden.add(id);
			}
			plugin.setOverviewSetting("hidden", String.join(",", hidden));
			layoutCards();
		}

		/**
		 * Built from the settings as they stand when called, so checks and radios show the current
		 * values.
		 */
		private JPopupMenu menu(String id)
		{
			final JPopupMenu menu = new JPopupMenu();

			// Helpers has no view to open, so its menu starts directly with the options.
			if (!HELPERS.equals(id))
			{
				final JMenuItem open = new JMenuItem("Open " + NAMES.get(id));
				open.addActionListener(e -> openCard(id));
				menu.add(open);
				menu.addSeparator();
			}

			switch (id)
			{
				case CURRENCY:
					currencyItems(menu);
					break;

				case WEALTH:
					wealthItems(menu);
					break;

				case LOOT:
					// Stored as index 0 to 2; applyOptions passes the number to the loot card as
					// its mode.
					radios(menu, "loot.mode", "Total value", "Latest drop", "Top source");
					menu.addSeparator();
					check(menu, "Show kill count", "loot.kills", true);
					check(menu, "Show target while fighting", "loot.target", true);
					JMenu fightMenu = new JMenu("Target display");
					check(fightMenu, "Keep last target after the fight", "loot.last", false);
					check(fightMenu, "Health bar", "loot.hp", true);
					check(fightMenu, "Max hit / DPS / hit chance", "loot.dps", true);
					check(fightMenu, "Fight time / damage", "loot.session", true);
					menu.add(fightMenu);
					break;

				case SKILLS:
					radios(menu, "skills.mode", "Xp gained", "Total xp", "Total level");
					menu.addSeparator();
					check(menu, "Show chart", "skills.chart", true);

					JMenu top = new JMenu("Top skills");
					int topCount = mode("skills.top");
					// Offers 0 (off) to 3. Choosing 0 clears the key, and mode() reads it back as
					// 0.
					for (int n = 0; n <= 3; n++)
					{
						final int value = n;
						top.add(radio(n == 0 ? "Off" : "Top " + n, topCount == n,
							() -> set("skills.top", value == 0 ? null : value)));
					}
					menu.add(top);
					menu.addSeparator();
					JMenuItem reset = new JMenuItem("Reset Hourly");
					reset.addActionListener(e ->
					{
						// Resets the hourly figures for the skill history the card shows, only
						// when such a history is found.
						SkillHistory history = SkillsPanel.resolve(plugin.getSkillStore(), null, plugin.getSkillKey());
						if (history != null)
						{
							plugin.resetSkillsHourly(history.key);
							refreshSkills();
						}
					});
					menu.add(reset);
					break;

				case PROGRESS:
					boolean counts = flag("progress.counts", false);
					// Percent is the default, so choosing it clears the key instead of storing
					// false.
					menu.add(radio("Percent complete", !counts, () -> set("progress.counts", null)));
					menu.add(radio("Done / total", counts, () -> set("progress.counts", true)));
					break;

				case WIKI:
					check(menu, "Show last viewed page", "wiki.last", true);
					break;

				default:
					break;
			}

			menu.addSeparator();
			// Hidden cards come back through "Show hidden card".
			final JMenuItem hide = new JMenuItem("Hide card");
			hide.addActionListener(e -> setHidden(id, true));
			menu.add(hide);
			addLayoutItems(menu);

			return menu;
		}

		private void currencyItems(JPopupMenu menu)
		{
			final String pin = get("currency.pin");
			// An empty pin means auto; choosing auto clears the key, while a pinned choice stores
			// the currency's enum name.
			menu.add(radio("Auto: what I'm playing", pin.isEmpty(),
				() -> set("currency.pin", null)));
			// The pin submenu is only offered when the currency panel reports tracked currencies.
			List<Currency> tracked = currencyPanel.tracked();
			if (!tracked.isEmpty())
			{
				JMenu pinMenu = new JMenu("Always show");
				for (Currency c : tracked)
				{
					pinMenu.add(radio(c.label, c.name().equals(pin),
						() -> set("currency.pin", c.name())));
				}
				menu.add(pinMenu);
			}

			menu.addSeparator();
			check(menu, "Show tracked count", "currency.tracked", true);
		}

		private void wealthItems(JPopupMenu menu)
		{
			// Resetting is only offered while the view counts hourly.
			boolean isHourly = wealthPanel != null
					? wealthPanel.isHourly()
					: (plugin.getTimeFilter().isCurrent()
					|| (plugin.getTimeFilter().getRange() != null
							&& plugin.getTimeFilter().getRange().isSession()));
			if (isHourly)
			{
				JMenuItem reset = new JMenuItem("Reset Hourly");
				reset.addActionListener(e -> plugin.resetWealthHourly(null));
				menu.add(reset);
				menu.addSeparator();
			}

			// Empty means everyone, so clearing every box is the same as choosing
			// "All characters".
			Set<String> chosen = new HashSet<>(split(get("wealth.characters")));
			menu.add(radio("All characters", chosen.isEmpty(),
				() -> set("wealth.characters", null)));
			for (AccountData account : plugin.getStore().all())
			{
				String key = account.key;
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(
					account.name == null ? key : account.name, chosen.contains(key));
				item.addActionListener(e ->
				{
					// Re-reads the setting at click time instead of using chosen, then toggles the
					// key. An emptied set is stored as cleared, which means all characters.
					Set<String> next = new HashSet<>(split(get("wealth.characters")));
					if (!next.remove(key))
					{
						next.add(key);
					}
					set("wealth.characters", next.isEmpty() ? null : String.join(",", next));
				});
				menu.add(item);
			}

			menu.addSeparator();
			check(menu, "Show chart", "wealth.chart", true);
			check(menu, "Show % change", "wealth.pct", true);
		}

		/**
		 * Stores each choice by its index, with index 0 cleared so it matches mode()'s fallback of
		 * 0.
		 */
		private void radios(JPopupMenu menu, String name, String... labels)
		{
			int current = mode(name);
			for (int i = 0; i < labels.length; i++)
			{
				final int value = i;
				menu.add(radio(labels[i], current == i,
					() -> set(name, value == 0 ? null : value)));
			}
		}

		/**
		 * Clicking flips the value read when the menu was built. For example, with default true
		 * and the box on, a click stores false; clicking again gives true, which equals the
		 * default and so clears the key.
		 */
		private void check(JComponent menu, String label, String name, boolean def)
		{
			boolean on = flag(name, def);
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(label, on);
			// A value equal to the default is stored as cleared.
			item.addActionListener(e -> set(name, (!on) == def ? null : !on));
			menu.add(item);
		}

		/**
		 * The items are not in a ButtonGroup. The selected mark comes only from the value passed
		 * in when the menu was built.
		 */
		private static JRadioButtonMenuItem radio(String label, boolean selected, Runnable action)
		{
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(label, selected);
			item.addActionListener(e -> action.run());
			return item;
		}

		// ----------------------------------------------------------- card updates

		void updateSummaryCard(AccountCard source)
		{
			// The wealth view's summary card is the source; the overview card just takes over its
			// current state.
			totalWealthCard.copyFrom(source);
		}

		void refreshLoot()
		{
			lootSummaryCard.refresh();
		}

		void refreshProgress()
		{
			// Does nothing until attach has supplied the progress panel.
			if (progressPanel != null)
			{
				progressPanel.fillCard(progressCard);
			}
		}

		void refreshHelpers()
		{
			helpersCard.refresh();
		}

		void refreshWiki()
		{
			List<String> recent = plugin.getWikiRecent();
			// Shows the first entry of the plugin's recent-page list, or nothing when the list is
			// empty.
			wikiCard.setLastPage(recent.isEmpty() ? null : recent.get(0));
		}

		void refreshSkillsThrottled()
		{
			// Calls less than 1000 ms after the last fill are dropped rather than deferred, e.g.
			// calls at 0 ms and 400 ms fill the card only once.
			if (System.currentTimeMillis() - lastSkillsPaint >= 1000)
			{
				refreshSkills();
			}
		}

		void refreshSkills()
		{
			// The timestamp is taken on every fill, including direct unthrottled ones, so the
			// throttle counts from the latest paint of any kind.
			lastSkillsPaint = System.currentTimeMillis();
			SkillsPanel.fillCard(skillsCard,
					SkillsPanel.resolve(plugin.getSkillStore(), null, plugin.getSkillKey()),
					plugin.getTimeFilter(), "Skills");
		}
	}

	/** A plain titled card with an arrow, for a view that has no live summary. */
	private static final class EmptyCategoryCard extends JComponent
	{
		private boolean hover;
		private final String title;

		/**
		 * Hover only changes the colours; opening and dragging are handled by CardDrag through
		 * register.
		 */
		EmptyCategoryCard(String title)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			setToolTipText("Open " + title);

			addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseEntered(MouseEvent e)
				{
					hover = true;
					repaint();
				}

				@Override
				public void mouseExited(MouseEvent e)
				{
					hover = false;
					repaint();
				}
			});
			this.title = title;
		}

		@Override
		public Dimension getPreferredSize()
		{
			// The same width as CompactGroupCard, so full cards and tiles line up.
			return new Dimension(209, 58);
		}

		@Override
		protected void paintComponent(Graphics graphics)
		{
			final Graphics2D g = Ui.prepare(graphics);

			g.setColor(hover ? Ui.CARD_HOVER : Ui.CARD);
			g.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);

			final Font bold = FontManager.getRunescapeBoldFont();
			g.setFont(bold);
			final FontMetrics fm = g.getFontMetrics();
			// Centres one line of text vertically. For example, with height 58, font height 16 and
			// ascent 12, the baseline is (58 - 16) / 2 + 12 = 33.
			final int baseline = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();

			g.setColor(Ui.ACCENT);
			g.drawString(title, 10, baseline);

			g.setFont(bold.deriveFont(14f));
			g.setColor(hover ? Ui.ACCENT : Ui.FAINT);
			// A larger right-pointing chevron, set 10 px in from the right edge on the title's
			// baseline, which lights up in the accent colour on hover.
			Ui.drawRight(g, "\u203A", getWidth() - 10, baseline);

			Ui.paintDragOutline(g, this);
			g.dispose();
		}
	}
}
