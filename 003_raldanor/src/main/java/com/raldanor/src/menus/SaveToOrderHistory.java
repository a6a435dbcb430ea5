/*
 * When woken, starts an OrderHistorySaver on a new thread and draws a fixed saving notice every
 * frame.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;

public class SaveToOrderHistory  extends Menu{
	
	
	
	public void wake()
	{
		new Thread(new OrderHistorySaver(this)).start();
	}

	public void render()
	{
		Text.setColor(255);
		Text.render("Saving", 0, 0, 24, 100, Text.center);
		Text.render("This may take some time depending on the speed of the device", 0, 22, 12, 100, Text.center);
	
	}

	
}
