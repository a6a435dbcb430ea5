/*
 * Holds menu state: the active screen number, a selected slot, and the HUD, pause, game and
 * inventory screens, each built once in the constructor.
 */
package com.raldanor.src.gui;

import com.raldanor.core.screen.Screen;
import com.raldanor.src.worldselect.OptionsScreen;

public final class MenuState
{
	public int screen = 0;
	public int selectedSlot = -1;
	
	public HudScreen hud;
	
	//Screens
	public Screen pauseScreen;
	public Screen gameScreen;
	public Screen inventoryScreen;
	
	public boolean paused = false;
	
	public MenuState()
	{
		hud = new HudScreen();
		pauseScreen = new PauseScreen();
		gameScreen = new OptionsScreen();
		inventoryScreen = new InventoryScreen();
	}	
}
