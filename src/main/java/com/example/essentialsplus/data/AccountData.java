package com.example.essentialsplus.data;

/**
 * One account's wealth: its value over time and the bank value it was last seen with.
 */
public class AccountData
{
	public String key;
	public String name;
	// Zero until the bank has been seen, then its value when it was last open.
	public long bank;
	public Series history = new Series();
	// When "Reset Hourly" last started this account's current range; kept for the session only.
	public transient long resetAt;
}
