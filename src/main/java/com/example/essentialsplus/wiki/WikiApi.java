package com.example.essentialsplus.wiki;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the wiki through the MediaWiki opensearch call and gives its page addresses.
 */
public class WikiApi
{
	/** The system property that points the wiki calls at another server. */
	public static final String BASE_PROPERTY = "essentialsplus.wiki";

	private static String base()
	{
		return System.getProperty(BASE_PROPERTY, "https://oldschool.runescape.wiki");
	}

	/** The titles of the pages that match the query; throws when the wiki can't be reached. */
	public List<String> search(String query) throws IOException
	{
		final URL url = new URL(base() + "/api.php?action=opensearch&format=json&limit=10&search="
				+ URLEncoder.encode(query, StandardCharsets.UTF_8));
		try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))
		{
			final List<String> titles = new ArrayList<>();
			// The answer is [query, [titles], ...].
			for (JsonElement title : JsonParser.parseReader(in).getAsJsonArray().get(1).getAsJsonArray())
			{
				titles.add(title.getAsString());
			}
			return titles;
		}
	}

	public String pageUrl(String title)
	{
		return base() + "/w/" + URLEncoder.encode(title.replace(' ', '_'), StandardCharsets.UTF_8);
	}
}
