/*
 * Draws a navigation bar each frame and routes clicks from its three invisible buttons to screen
 * changes through Engine.app.ui.goTo. Button geometry is reset on every render before clicks are
 * checked.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.Engine;

public class Navigation {
    public int type=0;
    /**
     * Static, so every Navigation instance shares one bar position and height.
     */
    public static float x=0,y=0,height=10;

    public Button buttonHome,currentSheet,settings;

    public Navigation(){
        buttonHome = new InvisButton();
        currentSheet = new InvisButton();
        settings = new InvisButton();
    }

    public void render(){
        Options.setTranslate(Options.widthOfScreen/2f,y);
        RenderObjects.setColor(0f);
        RenderObjects.drawRect(0,0,Options.widthOfScreen,height, 0);
        Text.setColor(255);
        // Buttons sit 8*scl apart around the translated origin, each 8*scl wide and height-10
        // tall.
        buttonHome.set("Home",-8*Options.scl,0,8*Options.scl,height-10);
        buttonHome.render();
        currentSheet.set("Sheet",0,0,8*Options.scl,height-10);
        currentSheet.render();
        settings.set("Settings",8*Options.scl,0,8*Options.scl,height-10);
        settings.render();

        // If several report a click in one frame, the last goTo call runs last.
        if(buttonHome.isClicked()){
            Engine.app.ui.goTo(0);
        }
        if(currentSheet.isClicked()){
            Engine.app.ui.goTo(25);
        }
        if(settings.isClicked()){
            Engine.app.ui.goTo(10);
        }
    }
}
