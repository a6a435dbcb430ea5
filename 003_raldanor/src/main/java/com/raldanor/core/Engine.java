/*
 * Holds global input-block flags that input classes check, such as blockInput; reset sets all four
 * back to false.
 */
package com.raldanor.core;

public class Engine 
{
	
	public static boolean blockButtons = false;
	
	public static boolean blockInputField = false;
	
	public static boolean blockInput = false;
	
	public static boolean blockMouse = false;
	
	public static void reset() 
	{
		//Buttons
		blockButtons = false;
		//Input Field
		blockInputField = false;
		//Keyboard input
		blockInput = false;
		//Mouse
		blockMouse = false;
	}

}
