/*
 * Status screen that hides the navigation bar, shrinks the window to 600 by 300, and each frame
 * draws the shared Application.processText centred over a dimmed background.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.src.Application;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

public class AutoLaunch extends Menu{

    @Override
    public void wake() {
        UI.nav = false;
        Main.setWindowSize(600, 300);
        Main.setTitle("App Shortcut");
    }

    @Override
    public void render() {
        RenderObjects.setColor(0, 0, 0, 100); RenderObjects.drawRect(0, 0,Options.widthOfScreen, Options.heightOfScreen, 0f);
        RenderObjects.setColor(255); Text.render(Application.processText, 0, 0, Options.scl * 1.5f,1000,Text.center);
    }
}
