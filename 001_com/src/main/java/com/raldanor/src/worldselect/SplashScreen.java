/*
 * Shows one random line from the strings.txt resource as a tip, centred on a black screen, with
 * the static title below it. The file is read on the first render only.
 */
package com.raldanor.src.worldselect;

import static com.raldanor.core.AppConfig.unitSize;
import static com.raldanor.core.AppConfig.screenHeight;
import static com.raldanor.core.AppConfig.screenWidth;

import com.raldanor.core.Boot;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.screen.Screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class SplashScreen extends Screen
{

	private boolean loaded = false;
	private String tip = "";
	private static String title = "";
	
	public SplashScreen() {}

	@Override
	public final void render() 
	{
		if (!loaded)
		{
			loaded = true;
			InputStream in = Boot.class.getResourceAsStream("/assets/raldanor/game/strings.txt");
			// Prints whether the resource was found; a null stream would make the
			// InputStreamReader constructor throw.
			System.out.println(in != null);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			List tokens = new ArrayList();
			String strLine;
			try {
				while ((strLine = br.readLine()) != null) {
					tokens.add((String)strLine);
				}
				// Math.random is below 1, so the index lies in 0..size-1; with 3 lines it is 0, 1
				// or 2. An empty file gives index 0, and get throws.
				int ind = (int) (Math.random() * tokens.size());
				tip = (String) tokens.get(ind);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		float oldUnitSize = unitSize;
		// A fixed unitSize of 100 gives the tip a size of 12.5 and the title about 8.3.
		unitSize = 100;
		Renderer.setColor(0,0,0);
		Renderer.drawRect(0,0,screenWidth,screenHeight,0);
		Renderer.setColor(255, 255, 255);
		TextRenderer.drawText(tip, 0, 0, unitSize / 8f, 1000, TextRenderer.center);
		TextRenderer.drawText(title, 0, -unitSize / 2f, unitSize / 12f, 1000, TextRenderer.center);
		unitSize = oldUnitSize;
	}

	@Override
	public final void init() 
	{
	}

}
