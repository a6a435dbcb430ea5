/*
 * Routes KryoNet connection events: received Packets go to PacketHandler, other objects are
 * dropped, and a disconnect returns to screen 1 with a message.
 */
package com.raldanor.src.network;

import com.raldanor.core.CoreEngine;
import com.raldanor.src.ScreenManager;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

final class ClientListener extends Listener
{
	
	private GameClient owner;

	ClientListener(GameClient owner)
	{
		this.owner = owner;
	}
	
	public final void connected(Connection connection)
	{
		System.out.print("Connected to " + owner.client.getRemoteAddressTCP());
	}
	
	public final void received(Connection connection, Object object)
	{
		if (object instanceof Packet)
		{
			Packet packet = (Packet) object;
			PacketHandler.handle(packet, connection);
		}
	}
	
	public final void disconnected(Connection connection)
	{
		// Screen 1 is also what the options Main Menu button selects.
		ScreenManager.currentScreen = 1;
		CoreEngine.postMessage("Disconnected from server");
	}
	
}
