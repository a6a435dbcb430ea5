/*
 * Builds the UI and loads its menus on construction; each render moves the origin to screen
 * centre, fixes the scale at 18 and draws the UI.
 */
package com.raldanor.src;

import com.raldanor.core.Options;

public class Application {
    public UI ui;
    public void start(){
        ui = new UI();
        ui.loadMenus();
    }
    public void tick() {
    }
    public void render() {
        Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen/2);
        Options.scl = 18f;
        ui.render();
    }
    public Application() {
        start();
    }
}
