/*
 * Opens a KryoNet connection and sends packets over TCP. connect must run before send, which uses
 * the client it creates, and connect also marks the world as multiplayer.
 */
package com.raldanor.src.network;

import com.raldanor.src.Game;
import com.raldanor.src.World;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;

import java.io.IOException;
import java.util.ArrayList;

public final class GameClient
{

	public Client client;
	private Kryo kryo;
	PacketHandler packetHandler;
	public String host = "";
	
	public GameClient()
	{
	}
	
	public final void connect(String host) throws IOException
	{
		this.host = host;
		client = new Client(Protocol.port, Protocol.port);
		kryo = client.getKryo();
		// Classes are registered before the connection starts so both ends encode them the same
		// way.
		Protocol.register(kryo);
		packetHandler = new PacketHandler();
		PacketHandler.received = new ArrayList();
		client.addListener(new ClientListener(this));
		client.start();
		client.connect(Protocol.port, this.host, 54380, 54381);
		World.multiplayer = true;
		Packet packet = new Packet();
		Game.client.client.sendTCP(packet);
	}
	
	public final void send(Packet packet)
	{
		client.sendTCP(packet);
	}
 
}
