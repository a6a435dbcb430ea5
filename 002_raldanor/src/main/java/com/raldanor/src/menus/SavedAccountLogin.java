/*
 * Restores a login from a serialized session file in the launcher home folder, or starts a fresh
 * login when no file exists. Success is judged by accountDetails[6] being set and
 * Login.loginFailed being false. On success it rewrites the first three session values to the file
 * and picks the start screen; otherwise it deletes the file and wakes the login menu.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Analytics;
import com.raldanor.core.Core;
import com.raldanor.core.Fs;
import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
*logs in using saved account details
*/
final class SavedAccountLogin implements Runnable
{
	private LoginMenu menu;
	
	SavedAccountLogin(LoginMenu a){menu=a;}
	
	public final void run()
	{
		if(new File(Options.homePATH+"acc").exists()==false)
		{
			Login.startLogin();
		}
		else
		{
			try
			{
				String set[] = null;
				
				{
					ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(Options.homePATH+"acc")));
					set = (String[])ois.readObject();
					ois.close();
				}
				
				// Only the first three entries come from the file. Entry 6, which the success
				// check reads, does not come from this file.
				Account.accountDetails[0]=set[0];
				Account.accountDetails[1]=set[1];
				Account.accountDetails[2]=set[2];
				
				System.out.println("Saved session loaded");
				Account.getUserData();
				
			}
			catch(Exception e) {e.printStackTrace();}
		}
		
		if(Account.accountDetails[6]!=null &&!Login.loginFailed)
		{
			Analytics.Log("Login Successfull");
			
			{
				String[] details = new String[3];
				details[0]=Account.accountDetails[0];
				details[1]=Account.accountDetails[1];
				details[2]=Account.accountDetails[2];
				
				try
				{
					ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(Options.homePATH+"acc")));
					oos.writeObject(details);
					oos.close();
				}
				catch(Exception e) {e.printStackTrace();}
			}
			
			if(Options.applicationVersion.equals(Core.lastVersionPlayed) == false)UI.index=2;else UI.index=0;
			Main.setWindowSize(1280,720);
		}
		else
		{
			// This branch also runs after the no-file path if that login left entry 6 null or set
			// loginFailed.
			Fs.ForceRemove(new File(Options.homePATH+"acc"));
			menu.wake();
			Login.loginStatus="Account data missing";
		}
	}
	
}
