package com.example.essentialsplus.data;

import com.example.essentialsplus.WealthStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The one way every store reads and writes its JSON file in the data folder.
 */
public final class Json
{
	private static final Gson GSON = new Gson();

	private Json()
	{
	}

	/** The file's data, or the fallback when there is no file yet or it can't be read. */
	public static <T> T load(String file, Class<T> type, T fallback)
	{
		try (Reader in = Files.newBufferedReader(new File(WealthStore.DIR, file).toPath(), StandardCharsets.UTF_8))
		{
			final T value = GSON.fromJson(in, type);
			return value == null ? fallback : value;
		}
		catch (IOException | JsonParseException e)
		{
			return fallback;
		}
	}

	public static synchronized void save(String file, Object value)
	{
		WealthStore.DIR.mkdirs();
		try (Writer out = Files.newBufferedWriter(new File(WealthStore.DIR, file).toPath(), StandardCharsets.UTF_8))
		{
			GSON.toJson(value, out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
