/*
 * Runs the login step, either starting an interactive login when no saved "acc" file exists or
 * restoring the first three account details from that file and then calling Account.getUserData.
 * Success is judged afterwards from the shared Account and Login state: on success the three
 * details are written back to "acc" and the main window is set up, and on failure the file is
 * deleted, the menu is woken and every account detail is cleared.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Analytics;
import com.raldanor.core.Core;
import com.raldanor.core.Fs;
import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;
import com.raldanor.src.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class LoginTask implements Runnable{
	
	private LoginMenu menu;
	
	LoginTask(LoginMenu menu) {
		this.menu = menu;
	}
	
	
	@Override
	public final void run() {
		if(!new File(Options.homePATH+"acc").exists()) {
			Login.startLogin();
		}else {
			try {
				File acc = new File(Options.homePATH+"acc");
				ObjectInputStream oi = new ObjectInputStream(new FileInputStream(acc));
				// The filter admits String classes and rejects all others, so a String array
				// passes but other stored object types fail.
				oi.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
				String[] s = (String[]) oi.readObject();
				oi.close();
				Account.accountDetails[0] = s[0];
				Account.accountDetails[1] = s[1];
				Account.accountDetails[2] = s[2];
				System.out.println(Account.accountDetails[0]);
				Account.getUserData();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Success needs slot 6 filled and no failure flag.
		if(Account.accountDetails[6] != null && !Login.loginFailed) {
			Analytics.Log("Login Successfull");
			// Only the first three slots are persisted.
			String[] sJ = new String[3];
			sJ[0] = Account.accountDetails[0];
			sJ[1] = Account.accountDetails[1];
			sJ[2] = Account.accountDetails[2];
			try {
				File acc = new File(Options.homePATH+"acc");
				ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(acc));
				os.writeObject(sJ);
				os.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
			// A version different from the last one played selects UI index 2, otherwise index 0.
			if(!Options.applicationVersion.equals(Core.lastVersionPlayed)) {
				UI.index = 2;
			}else {
				UI.index = 0;
			}
			((Window) WindowManager.windows.get(WindowManager.MainWindow)).setWindowSize(1280, 720);
			
		}else {
			Login.loginStatus = "Account data missing";
			Fs.ForceRemove(new File(Options.homePATH+"acc"));
			menu.wake();
			// Clearing every slot keeps partial data from a failed attempt out of the next one.
			for(int i = 0; i < Account.accountDetails.length; i++) {
				Account.accountDetails[i] = null;
			}
		}
	}
}
