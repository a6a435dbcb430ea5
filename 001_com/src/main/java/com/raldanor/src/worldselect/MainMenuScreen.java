/*
 * Draws the main menu each frame and turns button clicks into screen changes: Play selects 3,
 * Options 2, and Connect 20 after storing the typed host, while Quit stops the boot loop. unitSize
 * is swapped for a width-based layout scale during render and restored at the end.
 */
package com.raldanor.src.worldselect;

import static com.raldanor.core.AppConfig.appTitle;
import static com.raldanor.core.AppConfig.appVersionTag;
import static com.raldanor.core.AppConfig.unitSize;
import static com.raldanor.core.AppConfig.screenHeight;
import static com.raldanor.core.AppConfig.screenWidth;

import com.raldanor.core.Boot;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.widget.Button;
import com.raldanor.core.widget.TextField;
import com.raldanor.src.Game;
import com.raldanor.src.ScreenManager;
import com.raldanor.src.World;

public final class MainMenuScreen extends Screen{
	
	private Button playButton = new Button();
	private Button optionsButton = new Button();
	private Button quitButton = new Button();
	private TextField ipField = new TextField();
	private Button connectButton = new Button();

	@Override
	public final void init() 
	{
		// Returning to this menu clears the multiplayer flag that a connection sets.
		World.multiplayer = false;
		this.ipField.setPlaceholder("Multiplay IP (DEV) default:127.0.0.1");
	}
	
	@Override
	public final void render() 
	{
		float oldUnitSize = unitSize;
		unitSize = (screenWidth * 19.2f) / 140f;
		MenuBackground.render();
		Renderer.setColor(0, 0, 0, 100);
		Renderer.drawRect(0,0,screenWidth,screenHeight,0);
		this.playButton.update();
		// Buttons step down from the centre by unitSize/3 and are unitSize/4 tall. At 192 that is a 64
		// step for 48-high buttons, leaving a 16 gap.
		this.playButton.setup("Play", 0, 0, (int)unitSize * 2, (int)unitSize / 4);
		if (this.playButton.isClicked()) ScreenManager.currentScreen = 3;
		
		this.optionsButton.update();
		this.optionsButton.setup("Options", 0, (-(int)(unitSize / 3)), (int)unitSize * 2, (int)unitSize / 4);
		if (this.optionsButton.isClicked()) ScreenManager.currentScreen = 2;
		
		this.quitButton.update();
		this.quitButton.setup("Quit", 0, (-(int)(unitSize / 3) * 2), (int)unitSize * 2, (int)unitSize / 4);
		if (this.quitButton.isClicked()) Boot.running = false;
		
		TextRenderer.setColor(98, 217, 252);
		// Positions are relative to the screen centre, so the title sits one unitSize below the
		// top edge.
		TextRenderer.drawText(appTitle, 0, (screenHeight / 2f) - unitSize,unitSize / 1.5f, 1000, TextRenderer.center);
		TextRenderer.setColor(255, 216, 20);
		TextRenderer.drawText("Version " + appVersionTag, -screenWidth / 2f, -screenHeight / 2f + 12, 12, 1000, TextRenderer.left);
		TextRenderer.setAlpha(255);
		
		// The field and the Connect button are both unitSize/8 tall, and their y offsets differ by
		// one height: at 192 the field is 36 and the button 12 above the bottom, each 24 high.
		this.ipField.setBounds(0, -screenHeight / 2f + (unitSize / 8f * 1.5f), unitSize * 3f, unitSize / 8f);
		this.ipField.update();
		
		this.connectButton.setup("Connect", 0, -screenHeight / 2f + (unitSize / 8f / 2f), unitSize * 3f, unitSize / 8f);
		this.connectButton.update();
		if (this.connectButton.isClicked())
		{
			// An empty field leaves the host empty, which ConnectTask turns into 127.0.0.1.
			Game.client.host = ipField.getText();
			ScreenManager.currentScreen = 20;
		}
		unitSize = oldUnitSize;
	}
}
