/*
 * Shows the store page of the application in the static applicationID and lets the user play,
 * download or open its web page. When render sees a new ID, it starts an AppDetailsLoader thread
 * given this menu and shows serverResponse as plain status text until the text begins with "{".
 * From then on the JSON is parsed each frame to draw the banner, icon, name, ID, description and
 * buttons. The label and action of the main button depend on the owns flag, on the "playType"
 * field and on whether a local file exists.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.Web;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Application;
import com.raldanor.src.Main;

import java.io.File;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class App extends Menu{
    public static String applicationID = "9577-3857-2957";
    public static String lastApplicationID = "";
    public static String serverResponse = "";
    public static boolean loaded = false;
    public static Button download = new Button();
    public static Button view = new Button();
    public static String mainFile = "";

    public float drawX = 0, drawY = 0;
    public boolean owns = false;

    @Override
    public void wake() {
        // Clearing lastApplicationID makes the next render start a fresh lookup even for the same
        // ID.
        lastApplicationID = ""; owns = false;
    }

    @Override
    public void render() {
        // This compares references, so it detects a newly assigned ID string object or the reset
        // done in wake.
        if(applicationID != lastApplicationID){
            owns = false;
            Main.setTitle("Loading");
            serverResponse = "Finding Server Data";
            new Thread(new AppDetailsLoader(this)).start();
        }
        lastApplicationID = applicationID;
        //If everything does not go well, bail
        JSONParser parser = new JSONParser();
        JSONObject app = null;
        // Any response that does not start with "{" is treated as a status or error message and
        // drawn centred.
        if(serverResponse == ""){ return; }if(!String.valueOf(serverResponse.charAt(0)).equals("{")){
            RenderObjects.setColor(255);
            Text.render(serverResponse, 0, 0, 12, 100, Text.center);
            return;
        }
        //try to parse data
        try {
            // The response is parsed again on every frame. On failure it is replaced by a message,
            // which the check above then draws.
            app = (JSONObject) parser.parse(serverResponse);
        } catch (ParseException e) {
            serverResponse = "Failed to parse data from server";
            return;
        }


        // The static loaded flag ensures the icon and banner texture requests are made once while
        // it stays true.
        if(!loaded){
            loaded = true;
            Texture.urlToMap("launcher_" + applicationID + "_icon", "https://launcher.example" + (String) app.get("icon"));
            Texture.urlToMap("launcher_" + applicationID + "_banner", "https://launcher.example" + (String) app.get("bannerArt"));
        }
        drawY = Options.heightOfScreen / 2 - 80;
        Main.setTitle((String) app.get("name"));

        //Render background
        RenderObjects.setColor(0, 0, 0, 100); RenderObjects.drawRect(0, 0,Options.scl * 50, Options.heightOfScreen, 0f);
        //Render Banner img
        drawY -= Options.scl * 7.5f;
        // The banner keeps a 16:6 shape. With scl 20 it is 1000 wide and 1000 / 16 * 6 = 375 high.
        RenderObjects.setColor(255); RenderObjects.renderTextureInCenter = true; RenderObjects.drawImage("launcher_" + applicationID + "_banner", drawX, drawY, Options.scl * 50, Options.scl * 50 / 16 * 6, 0f);
        RenderObjects.setColor(0, 0, 0, 100);RenderObjects.drawRect(drawX, drawY,Options.scl * 50, Options.scl * 50 / 16 * 6, 0f);
        RenderObjects.setColor(255); RenderObjects.drawImage("launcher_" + applicationID + "_icon", drawX, drawY,Options.scl * 8, Options.scl * 8, 0f);
        // Moves the pen to the banner's lower edge, 187.5 below its centre when scl is 20.
        drawY -= Options.scl * 50 / 16 * 6 / 2; // get where the image should be

        //Render application info
        drawY -= Options.scl;
        RenderObjects.setColor(0, 0, 0, 100); RenderObjects.drawRect(drawX, drawY - (Options.scl * 3 / 3f), Options.scl * 49, Options.scl * 3f, 0f);
        RenderObjects.setColor(255); Text.render((String) app.get("name"), drawX - Options.scl * 24, drawY, Options.scl * 1.5f, 1000,Text.left);
        Text.render(applicationID, drawX - Options.scl * 24, drawY - Options.scl * 1.7f, Options.scl / 2f, 1000,Text.left);

        //render download button
        String rText= "";
        String launcherPath = Options.homePATH + "Launcher/";
        String appPath = launcherPath + "app/" + applicationID + "/";
        // The check uses the static mainFile. While that is empty, the path tested is the app
        // folder itself.
        if((new File(appPath + mainFile).exists())){
            rText = "Play";
        }else{
            if(String.valueOf(app.get("playType")).equals("download")){ rText = "Download"; }
            if(String.valueOf(app.get("playType")).equals("web")){ rText = "Play in Browser"; }
        }
        // Ownership outranks the other labels, so an unowned app always shows the web option.
        if(!owns){ rText = "View on Web"; }
        download.set(rText, drawX + Options.scl * 16, drawY - Options.scl, Options.scl * 15, Options.scl * 1.2f);
        download.render();

        //Render description
        drawY -= Options.scl * 7;
        RenderObjects.setColor(0, 0, 0, 100); RenderObjects.drawRect(drawX, drawY,Options.scl * 40, Options.scl * 8, 0);
        // The wrap width no longer depends on scale: scl * 38 * 3 / (scl * 1.5) is 76 for any
        // non-zero scl.
        RenderObjects.setColor(255); Text.render((String) app.get("description"), drawX - (Options.scl * 38 / 2), drawY + (Options.scl * 3), Options.scl / 2f, (int)(Options.scl * 38 * 3 / (Options.scl * 1.5)),Text.left);

        //Render Item on website button
        view.set("View 0n Web", Options.widthOfScreen / 2 - Options.scl * 6 / 2, -Options.heightOfScreen / 2 + (Options.scl / 2 / 2), Options.scl * 6, Options.scl / 2);
        view.render();
        if(view.isClicked()){ Web.open("https://launcher.example/apps/?id=" + applicationID, true); }

        // An owned web app opens "downloadLink". Any other owned app goes to Application.run,
        // which launches automatically only when the local file exists. An unowned app opens its
        // store page.
        if(download.isClicked()){
            //Processes the request
            if(owns){
                if(String.valueOf(app.get("playType")).equals("web")){
                    Web.open((String)app.get("downloadLink"), true);
                }else{
                    Application.run(applicationID, (new File(appPath + mainFile).exists()));
                }
            }else{
                Web.open("https://launcher.example/apps/?id=" + applicationID, true);
            }
        }
    }
}
