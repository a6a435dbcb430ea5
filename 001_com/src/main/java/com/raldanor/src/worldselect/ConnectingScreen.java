/*
 * Shows a connecting message over the menu background while a separate thread performs the
 * connection.
 */
package com.raldanor.src.worldselect;

import static com.raldanor.core.AppConfig.unitSize;
import static com.raldanor.core.AppConfig.screenHeight;
import static com.raldanor.core.AppConfig.screenWidth;

import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.screen.Screen;
import com.raldanor.src.Game;

public final class ConnectingScreen extends Screen
{

	public ConnectingScreen() {}

	@Override
	public final void init() 
	{
		// Each init starts a new thread, so the connection runs once per init call.
		new Thread(new ConnectTask(this)).start();
	}

	@Override
	public final void render() 
	{
		// unitSize is saved and restored like the other screens, though nothing here changes it.
		float oldUnitSize = unitSize;
		MenuBackground.render();
		Renderer.setColor(0, 0, 0, 100);
		Renderer.drawRect(0,0,screenWidth,screenHeight,0);
		Renderer.setColor(255);
		TextRenderer.drawText("Connecting to " + Game.client.host, 0, 0, unitSize / 4, 1000, TextRenderer.center);
		unitSize = oldUnitSize;
	}

}
