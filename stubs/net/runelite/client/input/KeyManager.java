// Stand-in for the RuneLite client's key listeners: the focused window's key presses reach them, as
// the game canvas's would.
package net.runelite.client.input;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;

@Singleton
public class KeyManager
{
	private final List<KeyListener> listeners = new CopyOnWriteArrayList<>();

	public KeyManager()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e ->
		{
			dispatch(e);
			return false;
		});
	}

	public void registerKeyListener(KeyListener listener)
	{
		listeners.add(listener);
	}

	public void unregisterKeyListener(KeyListener listener)
	{
		listeners.remove(listener);
	}

	public void dispatch(KeyEvent e)
	{
		if (e.getID() == KeyEvent.KEY_PRESSED)
		{
			listeners.forEach(listener -> listener.keyPressed(e));
		}
	}
}
