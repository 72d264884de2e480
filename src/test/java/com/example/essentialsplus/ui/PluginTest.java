package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusExample;
import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.WealthStore;
import com.google.inject.Injector;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.events.ItemContainerChanged;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the plugin from the example's start in an empty data folder; the helpers act as the player
 * on the window.
 */
public abstract class PluginTest
{
	protected final Client client = new Client();
	protected Injector injector;
	protected EssentialsPlusPlugin plugin;

	@Before
	public void start() throws Exception
	{
		if (WealthStore.DIR.exists())
		{
			Files.walk(WealthStore.DIR.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		injector = EssentialsPlusExample.start(client);
		plugin = injector.getInstance(EssentialsPlusPlugin.class);
		flush();
	}

	@After
	public void stop() throws Exception
	{
		SwingUtilities.invokeAndWait(plugin::shutDown);
	}

	protected void restart() throws Exception
	{
		stop();
		SwingUtilities.invokeAndWait(plugin::startUp);
		flush();
	}

	/** Waits for the UI work asked for so far, and for the work that it queues. */
	protected static void flush() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	protected void login(String name)
	{
		client.setLocalPlayer(new Actor(name, 0, 0));
	}

	protected void items(InventoryID id, Item... items) throws Exception
	{
		client.setItemContainer(id, items);
		plugin.onItemContainerChanged(new ItemContainerChanged());
		flush();
	}

	/** Every showing component of a type, in window order. */
	protected static <T extends Component> List<T> find(Class<T> type)
	{
		final List<T> found = new ArrayList<>();
		for (Window window : Window.getWindows())
		{
			collect(window, type, found);
		}
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found)
	{
		if (c.isShowing() && type.isInstance(c))
		{
			found.add(type.cast(c));
		}
		for (Component child : c.isShowing() && c instanceof Container ? ((Container) c).getComponents() : new Component[0])
		{
			collect(child, type, found);
		}
	}

	protected static <T extends Component> T first(Class<T> type)
	{
		return find(type).get(0);
	}

	protected static AbstractButton button(String text)
	{
		return find(AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	private static void mouse(JComponent c, int id, int button, Point p) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, button == MouseEvent.BUTTON1
				? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, false, button)));
	}

	/** Drags a component to a point of another; onto itself, a click. */
	protected static void drag(JComponent c, JComponent onto, int x, int y) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, new Point(5, 5));
		mouse(c, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, SwingUtilities.convertPoint(onto, x, y, c));
		mouse(c, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, SwingUtilities.convertPoint(onto, x, y, c));
		flush();
	}

	/** Right-clicks a component and picks the item with that text from its menu or a submenu. */
	protected static void menu(JComponent c, String text) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, new Point(5, 5));
		final JMenuItem item = item(MenuSelectionManager.defaultManager().getSelectedPath()[0], text);
		SwingUtilities.invokeAndWait(() ->
		{
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick(0);
		});
		flush();
	}

	private static JMenuItem item(MenuElement menu, String text)
	{
		for (MenuElement e : menu.getSubElements())
		{
			final JMenuItem found = e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()) ? (JMenuItem) e : item(e, text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** Clicks a button that opens a dialog, types the text into it, if it asks, and answers OK or Yes. */
	protected static void answer(AbstractButton button, String text) throws Exception
	{
		SwingUtilities.invokeLater(button::doClick);
		while (find(JDialog.class).isEmpty())
		{
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(() ->
		{
			find(JTextField.class).forEach(f -> f.setText(text));
			find(AbstractButton.class).stream().filter(b -> String.valueOf(b.getText()).matches("OK|Yes")).findFirst().get().doClick(0);
		});
		flush();
	}
}
