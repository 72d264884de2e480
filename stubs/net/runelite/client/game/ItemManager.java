// Stand-in for the RuneLite client's item data: names and prices from items.tsv beside this file.
package net.runelite.client.game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

@Singleton
public class ItemManager
{
	private final Map<Integer, String[]> items = new HashMap<>();

	public ItemManager()
	{
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ItemManager.class.getResourceAsStream("items.tsv"), StandardCharsets.UTF_8)))
		{
			// Each line: id, name, price.
			in.lines().map(line -> line.split("\t")).forEach(f -> items.put(Integer.parseInt(f[0]), f));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public String getItemName(int id)
	{
		return items.containsKey(id) ? items.get(id)[1] : "Item " + id;
	}

	public int getItemPrice(int id)
	{
		return items.containsKey(id) ? Integer.parseInt(items.get(id)[2]) : 0;
	}
}
