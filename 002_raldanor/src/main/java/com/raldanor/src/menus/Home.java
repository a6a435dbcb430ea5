/*
 * Chooses the first menu when the launcher starts. A tmp/applicationBootID file under the launcher
 * folder holds an application ID to start at once: the file is read, deleted, and the ID is
 * launched in speed-launch mode on menu index 12. Otherwise, or if reading fails, the normal menu
 * at index 10 is selected.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Fs;
import com.raldanor.core.Options;
import com.raldanor.core.menus.Menu;
import com.raldanor.src.Application;
import com.raldanor.src.UI;

import java.io.File;
import java.util.Scanner;

public class Home extends Menu{

    @Override
    public void wake() {

        //Check if this application is an app launcher
        if((new File(Options.homePATH + "Launcher/tmp/applicationBootID")).exists()){
            try{
                //Get the application id
                File file = new File(Options.homePATH + "Launcher/tmp/applicationBootID");
                Scanner reader = new Scanner(file);
                String data = "";
                while (reader.hasNextLine()) {data += reader.nextLine();}
                reader.close();
                // Removing the file before launching means the next start opens the normal menu
                // instead of repeating this launch.
                Fs.ForceRemove(file); //Delete the file
                UI.index = 12; Application.speedLaunch = true; Application.processText = "Launching Application...";
                //Attempt to start the application
                Application.run(data, true);
                return;
            }catch (Exception e){
                Core.banner("Failed to boot application");
            }
        }
        UI.index = 10;
    }
}
