/*
 * Queues each non-null packet into a shared list, which GameClient.connect replaces on every
 * connection.
 */
package com.raldanor.src.network;

import com.esotericsoftware.kryonet.Connection;

import java.util.ArrayList;

public final class PacketHandler
{
	public static ArrayList received = new ArrayList();

	public static void handle(Packet packet, Connection source)
	{
		if (packet == null)
		{
			return;
		}
		received.add(packet);
	}
}
