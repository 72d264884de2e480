// Stand-in for the RuneLite client's grid layout, in the one column the plugin uses: each row takes
// the full width and its own preferred height.
package net.runelite.client.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class DynamicGridLayout extends GridLayout
{
	public DynamicGridLayout(int rows, int cols, int hgap, int vgap)
	{
		super(rows, cols, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		return layout(parent, false);
	}

	@Override
	public void layoutContainer(Container parent)
	{
		layout(parent, true);
	}

	/** Places the rows when place is set; either way gives the preferred size. */
	private Dimension layout(Container parent, boolean place)
	{
		final Insets in = parent.getInsets();
		int width = 0;
		int y = in.top;
		for (Component c : parent.getComponents())
		{
			final Dimension size = c.getPreferredSize();
			if (place)
			{
				c.setBounds(in.left, y, parent.getWidth() - in.left - in.right, size.height);
			}
			width = Math.max(width, size.width);
			y += size.height + getVgap();
		}
		return new Dimension(in.left + in.right + width, y - (parent.getComponentCount() > 0 ? getVgap() : 0) + in.bottom);
	}
}
