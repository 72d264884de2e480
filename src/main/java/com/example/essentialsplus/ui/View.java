package com.example.essentialsplus.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import net.runelite.client.ui.DynamicGridLayout;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.PluginPanel;

/**
 * A full view: its title and a Back button over a list of rows that the view rebuilds. A view that
 * is not wrapped scrolls its own list.
 */
public class View extends PluginPanel
{
	protected final JPanel body = new JPanel(new DynamicGridLayout(0, 1, 0, 3));

	public View(boolean wrap, String title, Runnable back)
	{
		super(wrap);
		setLayout(new BorderLayout());
		setBackground(Ui.BG);
		final JPanel header = new JPanel(new BorderLayout());
		header.setOpaque(false);
		header.setBorder(BorderFactory.createEmptyBorder(12, 12, 10, 12));
		final JLabel label = new JLabel(title);
		label.setFont(FontManager.getRunescapeBoldFont().deriveFont(16F));
		label.setForeground(Ui.TEXT);
		header.add(label, BorderLayout.CENTER);
		final JButton backButton = new JButton("Back");
		backButton.addActionListener(e -> back.run());
		header.add(backButton, BorderLayout.EAST);
		add(header, BorderLayout.NORTH);
		body.setOpaque(false);
		body.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
		final JPanel top = new JPanel(new BorderLayout());
		top.setOpaque(false);
		// Keeps the rows at the top rather than spread over the height.
		top.add(body, BorderLayout.NORTH);
		if (wrap)
		{
			add(top, BorderLayout.CENTER);
		}
		else
		{
			final JScrollPane scroll = new JScrollPane(top);
			scroll.setBorder(null);
			scroll.getViewport().setBackground(Ui.BG);
			add(scroll, BorderLayout.CENTER);
		}
	}

	/** Adds a row of a name and its figure; a row with an action runs it on a click. */
	protected void row(String left, String right, Color color, Runnable onClick)
	{
		final JPanel row = new JPanel(new BorderLayout(6, 0));
		row.setBackground(Ui.CARD);
		row.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
		final JLabel name = new JLabel(left);
		name.setForeground(color);
		final JLabel figure = new JLabel(right);
		figure.setForeground(Ui.MUTED);
		row.add(name, BorderLayout.CENTER);
		row.add(figure, BorderLayout.EAST);
		if (onClick != null)
		{
			row.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			row.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					onClick.run();
				}
			});
		}
		body.add(row);
	}

	/** Swaps the rows for those that fill adds. */
	protected void rebuild(Runnable fill)
	{
		body.removeAll();
		fill.run();
		body.revalidate();
		body.repaint();
	}
}
