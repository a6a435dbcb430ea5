/*
 * Routes drawing to one of several menus by an integer screen id, and keeps a newest-first history
 * of visited ids so the back action can return to the previous one. Each render compares the id
 * with the last one seen; on a change it records the id and wakes the chosen menu once before
 * drawing it. loadMenus must run before render, or the menu fields are still null. The navigation
 * bar is drawn after every known screen but hidden on the fallback screen for unknown ids.
 */
package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.menus.Items;
import com.raldanor.src.menus.ItemsSave;
import com.raldanor.src.menus.MainMenu;
import com.raldanor.src.menus.Navigation;
import com.raldanor.src.menus.ReadFromExcel;
import com.raldanor.src.menus.Settings;
import com.raldanor.src.menus.Vendors;

import java.util.ArrayList;

public class UI {
    public ArrayList history = new ArrayList();
    public int index = 0;
    /**
     * Starts at a value no case uses, so the first render sees a change, records 0 and wakes the
     * title screen.
     */
    public int lastIndex = -100;
    public boolean showNavBar = true;
    public int navType = 0;
    public Navigation navBar = new Navigation();
    public Menu titleScreen, loadExcel, slots, slotsSave, settings, vendors;
    public void render() {
        boolean wakeUp = false;
        showNavBar = true;
        if (index != lastIndex) {
            lastIndex = index;
            // Inserting at the front keeps the current screen at position 0 of the history.
            history.add(0, index);
            wakeUp = true;
        }
        Text.setColor(255);
        switch (index) {
            case 0:
                if (wakeUp) titleScreen.wake();
                titleScreen.render();
                break;
            case 10:
                if (wakeUp) settings.wake();
                settings.render();
                break;
            case 11:
                if (wakeUp) vendors.wake();
                vendors.render();
                break;
            case 20:
                // Id 20 resets Item and redirects to 25; the next render sees the change, records
                // 25 and wakes the slots menu.
                index = 25;
                Item.reset();
                break;
            case 25:
                if (wakeUp) slots.wake();
                slots.render();
                break;
            case 40:
                if (wakeUp) loadExcel.wake();
                loadExcel.render();
                break;
            case 41:
                if (wakeUp) slotsSave.wake();
                slotsSave.render();
                break;
            default:
                showNavBar = false;
                Text.render("Sorry.  A menu with an ID of " + index + " does not exist in this application", -Options.widthOfScreen/2+20f,Options.heightOfScreen/2-20f, Options.scl, 24, Text.left);
                Button back = new Button();
                back.set("Back", -Options.widthOfScreen/2+20f+(Options.scl*12),Options.heightOfScreen/2-(Options.scl*4)-20f, Options.scl*12f, Options.scl);
                back.render();
                if (back.isClicked()) goBack();
                break;
        }
        if (showNavBar) {
            Navigation.height = Options.scl*2;
            // With the scale at 18, the bar is 36 high and centred 18 below the screen height.
            Navigation.y = Options.heightOfScreen-(Navigation.height/2);
            navBar.render();
        }
    }
    public void goTo(int i) {
        index = i;
    }
    public void goBack() {
        // Needs at least two history entries, or get(0) throws; setting lastIndex stops render
        // from recording the id again or re-waking that menu.
        history.remove(0);
        index = (int)history.get(0);
        lastIndex = index;
    }
    public void loadMenus() {
        titleScreen = new MainMenu();
        loadExcel = new ReadFromExcel();
        slots = new Items();
        slotsSave = new ItemsSave();
        settings = new Settings();
        vendors = new Vendors();
    }
}
