package com.raldanor.src.worldselect;

import static com.raldanor.core.AppConfig.unitSize;
import static com.raldanor.core.AppConfig.screenHeight;
import static com.raldanor.core.AppConfig.screenWidth;

import com.raldanor.core.Renderer;
import com.raldanor.core.time.FrameTimer;

public final class MenuBackground {
	private static boolean visible = true;
	/**
	 * Tiles scale with unitSize, which screens reuse as a layout size. It is recomputed on every
	 * render because screens change unitSize temporarily.
	 */
	private static int tileSize = Math.round(unitSize / 3f);
	private static float scroll = 0f;
	
	public static void render() {
		tileSize = Math.round(unitSize / 3f);
		if (visible)
		{
			Renderer.setColor(255, 255, 255);
			int width = (int) (screenWidth / tileSize / 2f);
			int height = (int) (screenHeight / tileSize / 2f);
			// One extra tile past each edge, measured from the centre origin, keeps the border
			// covered.
			for (int x = -width - 1; x <= width + 1; x++)
			{
				for (int y = -height - 1; y <= height + 1; y++)
				{
					Renderer.drawSprite("forgers:menuBackground", x * tileSize, y * tileSize, tileSize, tileSize, 0, scroll, 1f, 16, 0f);
				}
			}
			scroll -= FrameTimer.delta / 500f;
			// Wrapping by 16 keeps scroll bounded.
			if (scroll <= -16f) scroll += 16f;
		}
		else return;
	}
}
