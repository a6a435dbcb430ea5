package com.raldanor.src.menus;

import com.raldanor.core.Login;

/**
*Switch from web login to credential login
*/
final class LoginWithoutWeb implements Runnable
{	
	private LoginMenu menu;
	
	LoginWithoutWeb(LoginMenu a)
	{
		menu = a;
	}
	
	public final void run()
	{
		// Set before login() runs, so the credential path is taken.
		Login.openInWeb=false;
		menu.login();
	}
	
}
