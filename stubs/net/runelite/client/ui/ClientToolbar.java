// Stand-in for the RuneLite client's sidebar: each button's panel is shown in a window of its own.
package net.runelite.client.ui;

import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;
import javax.swing.JFrame;

@Singleton
public class ClientToolbar
{
	private final Map<NavigationButton, JFrame> windows = new HashMap<>();

	public void addNavigation(NavigationButton button)
	{
		final JFrame frame = new JFrame(button.getTooltip());
		frame.setIconImage(button.getIcon());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(button.getPanel());
		frame.setSize(260, 760);
		frame.setVisible(true);
		windows.put(button, frame);
	}

	public void removeNavigation(NavigationButton button)
	{
		final JFrame frame = windows.remove(button);
		if (frame != null)
		{
			frame.dispose();
		}
	}
}
