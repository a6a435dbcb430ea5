/*
 * Shows the change log in a rounded panel. wake centres the layout, hides navigation, resizes the
 * window, sets placeholder text and starts a ChangeLogLoader thread given this menu. render draws
 * whatever changelogText currently holds, and the Back button returns to menu index 0 at 1280 by
 * 720.
 */
package com.raldanor.src.menus;

import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

public class ChangeLog extends Menu{

    public String changelogText = "";
    public Button back = new RoundButton();

    @Override
    public void wake() {
        UI.renderInCenter = true; UI.nav = false;
        Main.setWindowSize(550, 600);
        changelogText = "Loading Data";
        //------------Handle the online stuff
        ChangeLogLoader loader = new ChangeLogLoader(this);
        new Thread(loader).start();
    }

    @Override
    public void render() {
        float buttonSize = Main.width - 160;
        // The button height is (int) buttonSize / 24 doubled. For a 550-wide window: 390 / 24 =
        // 16, shifted left once gives 32.
        back.set("Back", 0, -Main.height / 2 + 80, (int)buttonSize, (int)buttonSize / 24 << 1);

        RenderObjects.setColor(240, 240, 240,180);//Background
        RenderObjects.drawRoundedRect(0,0,0,Main.width - 80, Main.height - 80, (double)10, 3);

        RenderObjects.setColor(0);
        Text.render(changelogText, -Main.width / 2 + 50, Main.height / 2 - 50, 16, 28, Text.left);

        back.render();
        if(back.isClicked()){
            UI.index = 0;
            Main.setWindowSize(1280, 720);
        }
    }
}
