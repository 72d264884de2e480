package com.example.essentialsplus.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Click, right-click menu and drag for the overview's cards and icon tiles.
 */
public final class CardDrag
{
	/** The client property that Ui.paintDragOutline reads: set while dragged or under a drag. */
	static final String STATE = "cardDrag.state";
	private static final String INSTALLED = "cardDrag.installed";

	/** Told where a drag ended: on another card or tile, else with a null target. */
	public interface Drop
	{
		void dropped(JComponent source, JComponent target, int containerY);
	}

	private CardDrag()
	{
	}

	public static void install(JComponent component, JComponent container, int firstIndex,
			Runnable onClick, Supplier<JPopupMenu> menu, Drop onDrop)
	{
		component.putClientProperty(INSTALLED, true);
		final MouseAdapter mouse = new MouseAdapter()
		{
			private Point pressed;
			private boolean dragging;
			private JComponent target;

			@Override
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
				{
					menu.get().show(component, e.getX(), e.getY());
					return;
				}
				pressed = e.getPoint();
				dragging = false;
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				// Less than 5 pixels of movement is still a click.
				if (pressed == null || !dragging && pressed.distance(e.getPoint()) < 5)
				{
					return;
				}
				dragging = true;
				mark(component, "dragged");
				final JComponent over = targetAt(container, SwingUtilities.convertPoint(component, e.getPoint(), container), component);
				if (over != target)
				{
					mark(target, null);
					target = over;
					mark(target, "target");
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (pressed == null || SwingUtilities.isRightMouseButton(e))
				{
					return;
				}
				pressed = null;
				mark(component, null);
				mark(target, null);
				target = null;
				if (!dragging)
				{
					onClick.run();
					return;
				}
				final Point p = SwingUtilities.convertPoint(component, e.getPoint(), container);
				final JComponent over = targetAt(container, p, component);
				if (over == null && component.getParent() == container)
				{
					moveToY(component, container, firstIndex, p.y);
				}
				onDrop.dropped(component, over, p.y);
			}
		};
		component.addMouseListener(mouse);
		component.addMouseMotionListener(mouse);
	}

	/** The card, tile or top-level component under a point of the container, other than the source. */
	private static JComponent targetAt(JComponent container, Point p, JComponent source)
	{
		Component c = SwingUtilities.getDeepestComponentAt(container, p.x, p.y);
		while (c != null && c != container && c.getParent() != container
				&& !(c instanceof JComponent && ((JComponent) c).getClientProperty(INSTALLED) != null))
		{
			c = c.getParent();
		}
		return c == null || c == container || c == source || !(c instanceof JComponent) ? null : (JComponent) c;
	}

	/** Moves a component of the container to the slot at a Y, counting slots from firstIndex on. */
	static void moveToY(JComponent component, JComponent container, int firstIndex, int y)
	{
		int index = firstIndex;
		for (int i = firstIndex; i < container.getComponentCount(); i++)
		{
			final Component c = container.getComponent(i);
			if (c != component && c.getY() + c.getHeight() / 2 < y)
			{
				index++;
			}
		}
		container.remove(component);
		// The index is clamped because the count dropped by one when the component was removed.
		container.add(component, Math.min(index, container.getComponentCount()));
		container.revalidate();
		container.repaint();
	}

	private static void mark(JComponent component, String state)
	{
		if (component != null)
		{
			component.putClientProperty(STATE, state);
			component.repaint();
		}
	}
}
