package com.example.essentialsplus.progress;

import com.example.essentialsplus.data.Json;
import com.example.essentialsplus.data.Notifier;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Achievement categories and their done counts; categories.tsv gives each one's total and the chat
 * wording that completes one of its tasks.
 */
public class Progress extends Notifier
{

	public static class Category
	{
		public final String name;
		public final int total;
		// Empty for the collection log, whose count is the log's own.
		final String wording;

		Category(String[] fields)
		{
			name = fields[0];
			total = Integer.parseInt(fields[1]);
			wording = fields.length > 2 ? fields[2] : "";
		}
	}

	private final Map<String, Integer> done = new HashMap<>();
	private transient List<Category> categories;
	private transient CollectionLog collectionLog;

	public static Progress load(CollectionLog collectionLog)
	{
		final Progress progress = Json.load(Progress.class);
		progress.collectionLog = collectionLog;
		progress.categories = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Progress.class.getResourceAsStream("categories.tsv"), StandardCharsets.UTF_8)))
		{
			in.lines().forEach(line -> progress.categories.add(new Category(line.split("\t"))));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return progress;
	}

	public List<Category> categories()
	{
		return categories;
	}

	public synchronized int done(Category category)
	{
		final int count = category.wording.isEmpty() ? collectionLog.size() : done.getOrDefault(category.name, 0);
		return Math.min(count, category.total);
	}

	/** Counts a task of the category whose wording the message holds. */
	public synchronized void onChat(String message)
	{
		for (Category category : categories)
		{
			if (!category.wording.isEmpty() && message.contains(category.wording))
			{
				done.merge(category.name, 1, Integer::sum);
				Json.save(this);
				fire();
			}
		}
	}
}
