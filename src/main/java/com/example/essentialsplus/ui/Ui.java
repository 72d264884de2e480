package com.example.essentialsplus.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.JComponent;

/**
 * The colours, painting and number formats that the panel and its views share.
 */
public final class Ui
{
	public static final Color BG = new Color(24, 24, 27);
	public static final Color CARD = new Color(36, 36, 40);
	public static final Color CARD_HOVER = new Color(48, 48, 54);
	public static final Color CARD_SELECTED = new Color(44, 44, 50);
	public static final Color ACCENT = new Color(90, 170, 255);
	public static final Color TEXT = new Color(230, 230, 230);
	public static final Color MUTED = new Color(150, 150, 158);
	public static final Color FAINT = new Color(80, 80, 88);
	public static final Color GRID = new Color(56, 56, 62);
	public static final Color DOWN = new Color(230, 90, 90);
	public static final Color GOLD = new Color(240, 190, 60);

	private Ui()
	{
	}

	/** An antialiased copy of the graphics, to be disposed by the caller. */
	public static Graphics2D prepare(Graphics graphics)
	{
		final Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	public static void drawRight(Graphics2D g, String text, int right, int baseline)
	{
		g.drawString(text, right - g.getFontMetrics().stringWidth(text), baseline);
	}

	/** Outlines a component while it is dragged or is where a drag would drop. */
	public static void paintDragOutline(Graphics2D g, JComponent component)
	{
		if (component.getClientProperty(CardDrag.STATE) != null)
		{
			g.setColor(ACCENT);
			g.setStroke(new BasicStroke(2f));
			g.drawRoundRect(1, 1, component.getWidth() - 3, component.getHeight() - 3, 8, 8);
		}
	}

	/** A gp or xp amount, shortened from 10K on: 12.3K, 4.56M, 1.20B. */
	public static String amount(long value)
	{
		final long size = Math.abs(value);
		return size >= 1_000_000_000 ? String.format("%.2fB", value / 1e9)
				: size >= 1_000_000 ? String.format("%.2fM", value / 1e6)
				: size >= 10_000 ? String.format("%.1fK", value / 1e3)
				: String.valueOf(value);
	}

	public static String signed(long value)
	{
		return (value >= 0 ? "+" : "") + amount(value);
	}
}
