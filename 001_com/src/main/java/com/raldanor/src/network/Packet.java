/*
 * A string-keyed map of values; set adds or replaces a key.
 */
package com.raldanor.src.network;

import java.util.HashMap;

public class Packet
{
	private HashMap packet = new HashMap();

	public final void set(String key, Object value)
	{
		packet.put(key, value);
	}
}
