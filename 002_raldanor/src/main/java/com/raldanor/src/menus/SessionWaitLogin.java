package com.raldanor.src.menus;

import com.raldanor.core.Login;

/**
*Waits for a session with the server, then logs in
*/
final class SessionWaitLogin implements Runnable
{	
	private LoginMenu menu;
	
	SessionWaitLogin(LoginMenu a){menu=a;}
	
	public final void run()
	{
		// Polls every 500 ms until both id and key are set. An interrupt is printed and polling
		// goes on.
		while(Login.id=="" || Login.key=="") {try { System.out.println("Waiting For Session"); Thread.sleep(500); } catch (InterruptedException ex) { ex.printStackTrace(); }}
				
		Login.login(menu.username.getValue(), menu.password.getValue());
		// Cleared after the attempt, whatever its result.
		menu.password.resetValue();
	}
	
}
