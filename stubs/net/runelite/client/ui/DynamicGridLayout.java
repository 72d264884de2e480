// Stand-in for the RuneLite client's grid layout: cells share the width, each row takes its own
// preferred height.
package net.runelite.client.ui;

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
	public Dimension minimumLayoutSize(Container parent)
	{
		return layout(parent, false);
	}

	@Override
	public void layoutContainer(Container parent)
	{
		layout(parent, true);
	}

	/** Lays out the cells when place is set; either way gives the preferred size. */
	private Dimension layout(Container parent, boolean place)
	{
		final int n = parent.getComponentCount();
		final int cols = getColumns() > 0 ? getColumns() : (Math.max(n, 1) + getRows() - 1) / getRows();
		final Insets in = parent.getInsets();
		final int cellWidth = (parent.getWidth() - in.left - in.right - getHgap() * (cols - 1)) / cols;
		int width = 0;
		int y = in.top;
		for (int row = 0; row < n; row += cols)
		{
			int height = 0;
			for (int i = row; i < Math.min(row + cols, n); i++)
			{
				width = Math.max(width, parent.getComponent(i).getPreferredSize().width);
				height = Math.max(height, parent.getComponent(i).getPreferredSize().height);
			}
			for (int i = row; place && i < Math.min(row + cols, n); i++)
			{
				parent.getComponent(i).setBounds(in.left + (i - row) * (cellWidth + getHgap()), y, cellWidth, height);
			}
			y += height + getVgap();
		}
		return new Dimension(in.left + in.right + width * cols + getHgap() * (cols - 1),
				y - (n > 0 ? getVgap() : 0) + in.bottom);
	}
}
