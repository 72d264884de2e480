package com.example.essentialsplus.currency;

/**
 * The points and marks that the game keeps as items, tracked by their item id.
 */
public enum Currency
{
	MARKS_OF_GRACE("Marks of grace", 11849),
	TOKKUL("Tokkul", 6529),
	GOLDEN_NUGGETS("Golden nuggets", 12012),
	STARDUST("Stardust", 25527),
	MINERALS("Unidentified minerals", 21341);

	public final String label;
	public final int itemId;

	Currency(String label, int itemId)
	{
		this.label = label;
		this.itemId = itemId;
	}

	/** The currency of that name, or null for an empty or unknown name. */
	public static Currency byName(String name)
	{
		for (Currency currency : values())
		{
			if (currency.name().equals(name))
			{
				return currency;
			}
		}
		return null;
	}
}
