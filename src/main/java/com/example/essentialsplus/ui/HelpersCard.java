package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusPlugin;
import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import net.runelite.client.ui.FontManager;

/**
 * The helpers, each switched on or off here, with their settings and hotkeys. The one helper is
 * the xp HUD; as a key listener the card applies the hotkeys.
 */
public class HelpersCard extends JPanel implements KeyListener
{
	static final String XP_HUD = "xphud";
	// Each setting of the xp HUD: its action, label, overview setting, default and Alt hotkey.
	private static final String[][] SETTINGS = {
		{"toggle", "Show HUD", "helpers.xphud", "false", "X"},
		{"rates", "Show xp/h", "helpers.xphud.rates", "true", "H"},
	};

	private final EssentialsPlusPlugin plugin;
	private final JCheckBox hud = new JCheckBox("XP HUD");
	private final JLabel settings = new JLabel();

	public HelpersCard(EssentialsPlusPlugin plugin)
	{
		super(new BorderLayout(0, 4));
		this.plugin = plugin;
		setBackground(Ui.CARD);
		setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		final JLabel title = new JLabel("Helpers");
		title.setFont(FontManager.getRunescapeBoldFont());
		title.setForeground(Ui.ACCENT);
		add(title, BorderLayout.NORTH);
		hud.setOpaque(false);
		hud.setForeground(Ui.TEXT);
		hud.addActionListener(e -> activateHelperSettingsAction(XP_HUD, "toggle"));
		add(hud, BorderLayout.CENTER);
		settings.setFont(FontManager.getRunescapeSmallFont());
		settings.setForeground(Ui.MUTED);
		add(settings, BorderLayout.SOUTH);
		refresh();
	}

	/** Whether a setting of the xp HUD, by its index in SETTINGS, is on. */
	static boolean isOn(EssentialsPlusPlugin plugin, int setting)
	{
		final String value = plugin.getOverviewSetting(SETTINGS[setting][2]);
		return Boolean.parseBoolean(value == null ? SETTINGS[setting][3] : value);
	}

	public String helperSettingsTitle(String helperKey)
	{
		return XP_HUD.equals(helperKey) ? "XP HUD settings" : null;
	}

	public String helperSettingsHtml(String helperKey)
	{
		if (!XP_HUD.equals(helperKey))
		{
			return null;
		}
		final StringBuilder html = new StringBuilder("<html>");
		for (int i = 0; i < SETTINGS.length; i++)
		{
			html.append(SETTINGS[i][1]).append(": ").append(isOn(plugin, i) ? "On" : "Off")
					.append(" \u2014 ").append(SETTINGS[i][0]).append(" (Alt+").append(SETTINGS[i][4]).append(")<br>");
		}
		return html.append("</html>").toString();
	}

	/** Flips the setting that the action names; an unknown helper or action changes nothing. */
	public void activateHelperSettingsAction(String helperKey, String action)
	{
		for (int i = 0; XP_HUD.equals(helperKey) && i < SETTINGS.length; i++)
		{
			if (SETTINGS[i][0].equals(action))
			{
				plugin.setOverviewSetting(SETTINGS[i][2], String.valueOf(!isOn(plugin, i)));
				SwingUtilities.invokeLater(this::refresh);
			}
		}
	}

	public void refresh()
	{
		hud.setSelected(isOn(plugin, 0));
		settings.setText(helperSettingsHtml(XP_HUD));
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		for (String[] setting : SETTINGS)
		{
			if (e.isAltDown() && e.getKeyCode() == setting[4].charAt(0))
			{
				activateHelperSettingsAction(XP_HUD, setting[0]);
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}
}
