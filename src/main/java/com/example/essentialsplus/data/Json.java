package com.example.essentialsplus.data;

import com.example.essentialsplus.WealthStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The one way every store reads and writes its data: a JSON file in the data folder named after
 * the store's class.
 */
public final class Json
{
	private static final Gson GSON = new Gson();

	private Json()
	{
	}

	private static Path file(Class<?> type)
	{
		return WealthStore.DIR.toPath().resolve(type.getSimpleName() + ".json");
	}

	/** The saved data, or new data when there is no file yet or it can't be read. */
	public static <T> T load(Class<T> type)
	{
		try (Reader in = Files.newBufferedReader(file(type), StandardCharsets.UTF_8))
		{
			final T value = GSON.fromJson(in, type);
			if (value != null)
			{
				return value;
			}
		}
		catch (IOException | JsonParseException e)
		{
			// Nothing saved yet, or nothing readable: the store starts empty.
		}
		return GSON.fromJson("{}", type);
	}

	public static synchronized void save(Object value)
	{
		WealthStore.DIR.mkdirs();
		try (Writer out = Files.newBufferedWriter(file(value.getClass()), StandardCharsets.UTF_8))
		{
			GSON.toJson(value, out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
