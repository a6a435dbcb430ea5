/*
 * Draws a button as a translucent light rounded rectangle, covered by a dark rectangle while
 * hovering, with its text centered on top.
 */
package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

public class RoundButton extends Button{
	
	public void design()
	{
		 
		
			RenderObjects.setColor(240f,240f,240f,200f);
			RenderObjects.drawRoundedRect(x, y, 0, width, height, 10, 10);
			
			if (hovering)
			{
				RenderObjects.setColor(76f, 76f, 76f);
				RenderObjects.drawRect(x, y, width, height, 0/*angle*/);
			}
			
			// Save the shared Text colour so switching to colour 0 doesn't leak into later text.
			int _r = Text.r;
			int _g = Text.g;
			int _b = Text.b;
			int _a = Text.a;
			Text.setColor(0);
			float padding = 0;
			// Text size is two thirds of height, e.g. 30 gives 20.
			padding = height/3;
			Text.render(text, x, y , height-padding, (int) width, Text.center);
			Text.setColor(_r, _g, _b, _a);
			
				
		
	}
}
