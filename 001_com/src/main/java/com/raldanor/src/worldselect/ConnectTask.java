package com.raldanor.src.worldselect;

import com.raldanor.core.CoreEngine;
import com.raldanor.src.Game;
import com.raldanor.src.ScreenManager;
import com.raldanor.src.World;

import java.io.IOException;

final class ConnectTask implements Runnable
{

	ConnectTask(ConnectingScreen connectScreen)
	{
	}
	
	@Override
	public final void run() 
	{
		try {
			// An empty host means loopback.
			if (Game.client.host.equals("")) Game.client.host = "127.0.0.1";
			Game.client.connect(Game.client.host);
			World.multiplayer = true;
			Game.world.reset();
			ScreenManager.currentScreen = 0;
		} catch (IOException e) {
			e.printStackTrace();
			Game.client.host = "";
			ScreenManager.currentScreen = 1;
			CoreEngine.postMessage(e.toString());
		}	
	}
	
}
