/*
 * Declares empty wake and render hooks, which do nothing unless a subclass overrides them.
 */
package com.raldanor.core.menus;

public class Menu {

	
	public void wake()
	{
		
	}
	
	public void render()
	{
		
	}
	
}
