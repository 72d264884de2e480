/*
 * Base for the UI tests: each test starts with the wealth data folder emptied and the plugin
 * started through the example's start, and ends with shutDown on the Swing thread. The helpers act
 * as a player: they set the client's player or item containers, search the showing windows for
 * components by class, tooltip or text, and send mouse events, menu picks and dialog answers.
 * drag, click, menu, answer and items end with flush, so later lookups see the rebuilt components.
 */
package com.example.essentialsplus.ui;

import com.example.essentialsplus.EssentialsPlusExample;
import com.example.essentialsplus.EssentialsPlusPlugin;
import com.example.essentialsplus.WealthStore;
import com.google.inject.Injector;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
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

/** Starts the plugin as the example does, in an empty data folder; the helpers act as the player. */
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
			// Sorted in reverse so each folder's contents are deleted before the folder itself.
			Files.walk(WealthStore.DIR.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// The example also starts a new local wiki server for each test and points the wiki
		// property at it.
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
		// The same plugin instance is started again, so a restart checks what was stored and read
		// back.
		SwingUtilities.invokeAndWait(plugin::startUp);
		flush();
	}

	/** Waits for the UI work asked for so far, and for the work that it queues. */
	protected static void flush() throws Exception
	{
		// The second empty task runs after anything the first round queued, such as a rebuild that
		// a refreshLater queued.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	protected void login(String name)
	{
		// The plugin is not told; later events read the player from the client.
		client.setLocalPlayer(new Actor(name, 0, 0));
	}

	protected void items(InventoryID id, Item... items) throws Exception
	{
		client.setItemContainer(id, items);
		// The event carries no data; the plugin is expected to read the containers from the
		// client.
		plugin.onItemContainerChanged(new ItemContainerChanged());
		flush();
	}

	protected static <T extends Component> List<T> find(Class<T> type)
	{
		final List<T> found = new ArrayList<>();
		// Depth first over every window, with children put at the front of the list; a hidden
		// component and everything under it are skipped.
		final List<Component> todo = new ArrayList<>(List.of(Window.getWindows()));
		while (!todo.isEmpty())
		{
			final Component c = todo.remove(0);
			if (c.isShowing() && type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			if (c.isShowing() && c instanceof Container)
			{
				todo.addAll(0, List.of(((Container) c).getComponents()));
			}
		}
		return found;
	}

	protected static <T extends Component> T first(Class<T> type)
	{
		return find(type).get(0);
	}

	protected static JComponent tile(String name)
	{
		// Matches on tooltip text, which is how the icon tiles are told apart; throws when none is
		// showing.
		return find(JComponent.class).stream().filter(c -> name.equals(c.getToolTipText())).findFirst().get();
	}

	protected static List<String> labels()
	{
		return find(JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
	}

	protected static AbstractButton button(String text)
	{
		return find(AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	private static void mouse(JComponent c, int id, int button, Point p) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, p.x, p.y, 1, false, button)));
	}

	/** Onto the same spot, a drag is a click. */
	protected static void drag(JComponent c, JComponent onto, int x, int y) throws Exception
	{
		// The target point is converted into the dragged component's coordinates because all the
		// events go to that component; pressing and releasing at 5,5 of the same component counts
		// as a click.
		final Point to = SwingUtilities.convertPoint(onto, x, y, c);
		mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, new Point(5, 5));
		mouse(c, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, to);
		mouse(c, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, to);
		flush();
	}

	protected static void click(JComponent c) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, new Point(5, 5));
		flush();
	}

	/** Picks the item, if any, from a component's right-click menu or its submenus. */
	protected static boolean menu(JComponent c, String text) throws Exception
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, new Point(5, 5));
		// The right press is expected to open a popup that becomes the first element of the menu
		// selection path.
		final JMenuItem item = item(MenuSelectionManager.defaultManager().getSelectedPath()[0], text);
		SwingUtilities.invokeAndWait(() ->
		{
			// The popup is closed before the pick; when no item matched, nothing is clicked and
			// the method returns false.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			if (item != null)
			{
				item.doClick(0);
			}
		});
		flush();
		return item != null;
	}

	private static JMenuItem item(MenuElement menu, String text)
	{
		for (MenuElement e : menu.getSubElements())
		{
			// An element that doesn't match is searched through its own subelements, depth first.
			final JMenuItem found = e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()) ? (JMenuItem) e : item(e, text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** Clicks the button, if any, then types the text into the open dialog and answers OK or Yes. */
	protected static void answer(AbstractButton button, String text) throws Exception
	{
		if (button != null)
		{
			// invokeLater rather than invokeAndWait, because a modal dialog would keep the click
			// from returning until it is answered.
			SwingUtilities.invokeLater(button::doClick);
		}
		// Polls every 20 ms until a dialog shows.
		while (find(JDialog.class).isEmpty())
		{
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(() ->
		{
			find(JTextField.class).forEach(f -> f.setText(text));
			// Clicks whichever of OK or Yes the dialog has, after filling any text fields.
			find(AbstractButton.class).stream().filter(b -> String.valueOf(b.getText()).matches("OK|Yes")).findFirst().get().doClick(0);
		});
		flush();
	}
}
