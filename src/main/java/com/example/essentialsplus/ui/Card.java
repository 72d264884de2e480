package com.example.essentialsplus.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import net.runelite.client.ui.FontManager;

/**
 * An overview card: a title and its figure, lines below, and an optional bar and chart. Subclasses
 * set the fields and call changed().
 */
public class Card extends JComponent
{
	protected String title;
	protected String value = "";
	protected List<String> lines = new ArrayList<>();
	// Drawn before the line of the same index.
	protected List<Image> icons = new ArrayList<>();
	// From 0 to 1, or negative for no bar.
	protected double bar = -1;
	// Null for no chart.
	protected long[] chart;
	private boolean hover;

	public Card(String title, Runnable onClick)
	{
		this.title = title;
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

			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (onClick != null)
				{
					onClick.run();
				}
			}
		});
	}

	/** The height follows what is shown, so the card list is laid out again. */
	protected void changed()
	{
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(209, 30 + 16 * lines.size() + (bar >= 0 ? 10 : 0) + (chart != null ? 38 : 0));
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		final Graphics2D g = Ui.prepare(graphics);
		g.setColor(hover ? Ui.CARD_HOVER : Ui.CARD);
		g.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
		g.setFont(FontManager.getRunescapeBoldFont());
		g.setColor(Ui.ACCENT);
		g.drawString(title, 10, 20);
		g.setColor(Ui.TEXT);
		Ui.drawRight(g, value, getWidth() - 10, 20);
		g.setFont(FontManager.getRunescapeSmallFont());
		int y = 22;
		for (int i = 0; i < lines.size(); i++)
		{
			final int x = i < icons.size() && icons.get(i) != null ? 30 : 10;
			if (x > 10)
			{
				g.drawImage(icons.get(i), 10, y + 1, 15, 15, null);
			}
			g.setColor(Ui.MUTED);
			g.drawString(lines.get(i), x, y + 13);
			y += 16;
		}
		if (bar >= 0)
		{
			g.setColor(Ui.GRID);
			g.fillRoundRect(10, y + 2, getWidth() - 20, 5, 4, 4);
			g.setColor(Ui.ACCENT);
			g.fillRoundRect(10, y + 2, (int) ((getWidth() - 20) * Math.min(bar, 1)), 5, 4, 4);
			y += 10;
		}
		if (chart != null)
		{
			paintChart(g, y + 4, 30);
		}
		Ui.paintDragOutline(g, this);
		g.dispose();
	}

	private void paintChart(Graphics2D g, int top, int height)
	{
		long min = Long.MAX_VALUE;
		long max = Long.MIN_VALUE;
		for (long v : chart)
		{
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		final int[] xs = new int[chart.length];
		final int[] ys = new int[chart.length];
		for (int i = 0; i < chart.length; i++)
		{
			xs[i] = 10 + (getWidth() - 20) * i / Math.max(1, chart.length - 1);
			// A flat series is drawn along the middle.
			ys[i] = top + (max == min ? height / 2 : (int) (height - (chart[i] - min) * height / (max - min)));
		}
		g.setColor(chart[chart.length - 1] < chart[0] ? Ui.DOWN : Ui.ACCENT);
		g.drawPolyline(xs, ys, chart.length);
	}
}
