/*
 * Shows the owned applications as a clickable grid of banners with small icons. wake resets the
 * shared state and starts an OwnedAppsLoader thread given this menu. render shows serverResponse
 * until ownedSoftware starts with "{" or "[", then parses the array on each frame. Clicking a tile
 * stores its ID in App.applicationID and switches to menu index 11.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Library extends Menu{

    public static JSONParser parser = new JSONParser();
    public static String ownedSoftware = "";
    public static String serverResponse = "Finding Info";
    public static boolean loaded = false;


    @Override
    public void wake() {
        Main.setTitle("Application Library");
        loaded = false;
        ownedSoftware = "";
        serverResponse = "Finding Info";
        OwnedAppsLoader apps = new OwnedAppsLoader(this);
        new Thread(apps).start();
    }

    @Override
    public void render() {
        //Render background
        RenderObjects.setColor(0, 0, 0, 100); RenderObjects.drawRect(0, 0,Options.widthOfScreen, Options.heightOfScreen, 0f);

        // Empty or non-JSON data means the loader has not finished or has failed, so only the
        // status text is drawn.
        if(ownedSoftware == null || ownedSoftware.isEmpty() || (!String.valueOf(ownedSoftware.charAt(0)).equals("{") && !String.valueOf(ownedSoftware.charAt(0)).equals("["))){
            RenderObjects.setColor(255);
            Text.render(serverResponse, 0, 0, 12, 100, Text.center);
            return;
        }

        JSONParser parser = new JSONParser();
        JSONArray softwareArray = null;
        try{
            // An object instead of an array raises ClassCastException. Clearing ownedSoftware
            // makes later frames show the error text instead of parsing again.
            softwareArray = (JSONArray) parser.parse(ownedSoftware);
        }catch (ParseException | ClassCastException e){
            e.printStackTrace();
            serverResponse = e.toString();
            ownedSoftware = "";
            return;
        }
        // x runs from -3 to 3, giving seven columns centred on the screen. top places the first
        // row 7 * scl below the top edge.
        int x = -3; int y = 0; float top = Options.heightOfScreen / 2 - Options.scl * 7;
        for(int t = 0; t < softwareArray.size(); t++){

            //Parse all needed info
            JSONObject currentApp = (JSONObject) softwareArray.get(t);
            // Textures are requested only on the first successful frame after wake; loaded is set
            // once the loop ends.
            if(!loaded) {
                //Load textures
                Texture.urlToMap("launcher_" + currentApp.get("id") + "_icon", "https://launcher.example" + currentApp.get("icon"));
                Texture.urlToMap("launcher_" + currentApp.get("id") + "_banner", "https://launcher.example" + currentApp.get("bannerArt"));
            }
            float width = Options.scl * 8;
            // Tiles are 4:3. With scl 20 each tile is 160 by 120, and with the 10-pixel gap the
            // leftmost column is centred at -510.
            float height = width / 4 * 3;

            //Render
            RenderObjects.setColor(180);
            RenderObjects.renderTextureInCenter = true;
            RenderObjects.drawImage("launcher_" + currentApp.get("id") + "_banner", (width + 10) * x, (height + 10) * y + top, width, height, 0 );
            Button button = new InvisButton();
            button.set("", (width + 10) * x, (height + 10) * y + top, width, height);
            button.render();
            // A fresh invisible button per tile per frame, combined with the global click flag,
            // opens the App menu for the tile under the cursor.
            if(button.isHovering() && Mouse.clicked){
                //Launch the app menu
                UI.index = 11;
                App.applicationID = (String) currentApp.get("id");
            }
            //Draw the icon
            RenderObjects.setColor(255);
            RenderObjects.drawImage("launcher_" + currentApp.get("id") + "_icon", (width + 10) * x - (width / 3.5f) , (height + 10) * y - (height / 4) + top, width / 3, width / 3, 0 );
            //Set the x and y count
            x++;
            // After the seventh column the column count returns to -3 and the next row starts
            // below.
            if(x > 3){ x = -3; y++; }
        }
        loaded = true;
    }
}
