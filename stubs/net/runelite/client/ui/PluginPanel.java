// Stand-in for the RuneLite client's side-panel base: a panel that may sit in a scroll pane.
package net.runelite.client.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PluginPanel extends JPanel
{
	private final JComponent wrappedPanel;

	public PluginPanel(boolean wrap)
	{
		wrappedPanel = wrap ? new JScrollPane(this) : this;
	}

	public JComponent getWrappedPanel()
	{
		return wrappedPanel;
	}
}
