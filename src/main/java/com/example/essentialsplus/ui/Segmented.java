package com.example.essentialsplus.ui;

import java.awt.GridLayout;
import java.util.function.Consumer;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import net.runelite.client.ui.FontManager;

/**
 * A row of buttons of which one is selected.
 */
public class Segmented extends JPanel
{
	private final ButtonGroup group = new ButtonGroup();

	private Segmented()
	{
		super(new GridLayout(1, 0));
		setOpaque(false);
	}

	/** One slot per range, current first; a click hands its range on. */
	public static Segmented ranges(TimeFilter filter, Consumer<TimeFilter.Range> onClick)
	{
		final Segmented bar = new Segmented();
		final TimeFilter.Range[] ranges = TimeFilter.Range.values();
		for (int i = 0; i <= ranges.length; i++)
		{
			final TimeFilter.Range range = i == 0 ? null : ranges[i - 1];
			final JToggleButton button = new JToggleButton(range == null ? "Current" : range.label);
			button.setFont(FontManager.getRunescapeSmallFont());
			// A thin border leaves room for the labels in the narrow panel.
			button.setBorder(BorderFactory.createLineBorder(Ui.FAINT));
			button.setFocusPainted(false);
			button.addActionListener(e -> onClick.accept(range));
			bar.group.add(button);
			bar.add(button);
		}
		bar.setSelected(filter.getSlotIndex(filter.getRange()));
		return bar;
	}

	public void setSelected(int index)
	{
		((JToggleButton) getComponent(index)).setSelected(true);
	}
}
