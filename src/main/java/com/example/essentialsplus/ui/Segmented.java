package com.example.essentialsplus.ui;

import java.awt.GridLayout;
import java.awt.Insets;
import java.util.function.Consumer;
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

	private Segmented(String[] labels, Consumer<Integer> onClick)
	{
		super(new GridLayout(1, labels.length, 2, 0));
		setOpaque(false);
		for (int i = 0; i < labels.length; i++)
		{
			final int index = i;
			final JToggleButton button = new JToggleButton(labels[i]);
			button.setFont(FontManager.getRunescapeSmallFont());
			button.setFocusPainted(false);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.addActionListener(e -> onClick.accept(index));
			group.add(button);
			add(button);
		}
	}

	/** One slot per range of the filter, current first, selected as the filter stands now. */
	public static Segmented ranges(TimeFilter filter, Consumer<TimeFilter.Range> onClick)
	{
		final TimeFilter.Range[] ranges = TimeFilter.Range.values();
		final String[] labels = new String[ranges.length + 1];
		labels[0] = "Current";
		for (TimeFilter.Range range : ranges)
		{
			labels[filter.getSlotIndex(range)] = range.label;
		}
		final Segmented bar = new Segmented(labels, i -> onClick.accept(i == 0 ? null : ranges[i - 1]));
		bar.setSelected(filter.getSlotIndex(filter.getRange()));
		return bar;
	}

	public void setSelected(int index)
	{
		((JToggleButton) getComponent(index)).setSelected(true);
	}
}
