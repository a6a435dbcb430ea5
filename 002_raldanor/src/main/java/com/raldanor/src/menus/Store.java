/*
 * Store menu showing three columns of apps: free, favorites and new. wake starts three loader
 * threads that are handed this menu to fill the JSON arrays. render draws each column's header and
 * calls renderList, which draws one clickable banner row for each item. Clicking a row stores its
 * id in App.applicationID and switches UI.index to 11. The loaded flag is set at the end of
 * render, and texture downloads are requested only while it is false.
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

public class Store extends Menu {
	
	/**
	 * Filled by the loader threads through package access; renderList reads the id, icon,
	 * bannerArt and name keys of each item.
	 */
	JSONArray freeApps = new JSONArray();
	JSONArray favoriteApps = new JSONArray();
	JSONArray newApps = new JSONArray();
	
	/**
	 * Before it is set, renderList asks for the icon and banner textures of every item it draws.
	 */
	public boolean loaded = false;
	
	/**
	 * Position cursor shared by the three columns and reset before each one.
	 */
	public float drawX = 0;
	public float drawY = 0;
	
	public void wake() {
		Main.setTitle("Store: Beta");
		new Thread(new FreeStoreLoader(this)).start();
		new Thread(new FavoritesStoreLoader(this)).start();
		new Thread(new NewStoreLoader(this)).start();
	}
	
	public void render() {
		RenderObjects.setColor(0, 0, 0, 100);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		drawY = Options.heightOfScreen / 2 - Options.scl * 4;
		// The columns are centred at -1/3, 0 and +1/3 of the screen width, and each is a third
		// wide.
		drawX = -Options.widthOfScreen / 3;
		// left section for free applications
		RenderObjects.setColor(0, 0, 0, 50);
		RenderObjects.drawRect(drawX, 0, Options.widthOfScreen / 3, Options.heightOfScreen, 0);
		RenderObjects.setColor(255);
		Text.render("Free Applications", drawX, drawY, (Options.scl / 1.5f), 100, Text.center);
		drawY -= Options.scl * 3;
		renderList(freeApps, drawX, drawY);

		// middle section for favorites
		drawY = Options.heightOfScreen / 2 - Options.scl * 4;
		drawX = 0;
		RenderObjects.setColor(0, 0, 0, 30);
		RenderObjects.drawRect(drawX, 0, Options.widthOfScreen / 3, Options.heightOfScreen, 0);
		RenderObjects.setColor(255);
		Text.render("Favorites", drawX, drawY, (Options.scl / 1.5f), 100, Text.center);
		drawY -= Options.scl * 3;
		renderList(favoriteApps, drawX, drawY);

		// right section for new apps
		drawY = Options.heightOfScreen / 2 - Options.scl * 4;
		drawX = Options.widthOfScreen / 3;
		RenderObjects.setColor(0, 0, 0, 50);
		RenderObjects.drawRect(drawX, 0, Options.widthOfScreen / 3, Options.heightOfScreen, 0);
		RenderObjects.setColor(255);
		Text.render("New Applications", drawX, drawY, (Options.scl / 1.5f), 100, Text.center);
		drawY -= Options.scl * 3;
		renderList(newApps, drawX, drawY);

		loaded = true;
	}
	
	public void renderList(JSONArray items, float x, float y) {
		// Rows run downward: index falls by one per item, so row i sits at y minus i times (height
		// + gap).
		int index = 0;
        for (int i = 0; i < items.size(); i++) {
            JSONObject object = (JSONObject) items.get(i);
            // Start loading items
            if (!loaded) {
                Texture.urlToMap("launcher_" + object.get("id") + "_icon", "https://vendor.example" + object.get("icon"));
                Texture.urlToMap("launcher_" + object.get("id") + "_banner", "https://vendor.example" + object.get("bannerArt"));
            }
            // With a 1280-wide screen and scl 30, width is about 366.67 and height about 91.67.
            float width = (Options.widthOfScreen / 3 - Options.scl * 2);
            float height = width / 4;
            float gap = 10;
            RenderObjects.setColor(120);
            RenderObjects.renderTextureInCenter = true;
            RenderObjects.drawImage("launcher_" + object.get("id") + "_banner", 0 * (width + gap) + x, index * (height + gap) + y, width, height, 0);
            // A new invisible button is made for each row on each frame and laid over the banner
            // to catch the pointer.
            Button button = new InvisButton();
            button.set("", 0 * (width + gap) + x, index * (height + gap) + y, width, height);
            button.render();
            // Selection needs both hover and the global Mouse.clicked flag; the id is cast to
            // String, so a non-string id throws.
            if (button.isHovering() && Mouse.clicked) {
            		UI.index = 11;
            		App.applicationID = (String) object.get("id");
            }
            RenderObjects.setColor(255);
            // The icon sits left of the banner centre by width/2.5 and is two thirds of the banner
            // height; the name starts a quarter of the width left of centre.
            RenderObjects.drawImage("launcher_" + object.get("id") + "_icon", 0 * (width + gap) + x - width / 2.5f, index * (height + gap) + y, height / 1.5f, height / 1.5f, 0);
            Text.render(((String) object.get("name")), 0 * (width + gap) + x - (width / 4), index * (height + gap) + y, (float) (Options.scl / 1.5), 100, Text.left);
            index--;
        }
	}
}
