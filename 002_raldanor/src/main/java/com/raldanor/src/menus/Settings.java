/*
 * Settings menu whose wake does no work; the rest comes from Menu.
 */
package com.raldanor.src.menus;

import com.raldanor.core.menus.Menu;

public class Settings extends Menu {

	
	public void wake() {
		
	}
}
