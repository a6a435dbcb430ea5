/*
 * Notice shown when the boot file is out of date, in a 550x300 window without the nav bar. Its
 * single button opens the download page, waits four seconds and then ends the process.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Web;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

public class UpdateBoot extends Menu {
	
	private Button downloadButton = new RoundButton();

	
	public void wake() {
		UI.renderInCenter = true;
		UI.nav = false;
		Main.setWindowSize(550, 300);
	}
	
	public void render() {
		// The cast binds to the negated scale before the shift, so scl 30 gives -30 shifted left
		// by two, which is -120; the width becomes 600.
		downloadButton.set("Download", 0, (int) -Options.scl << 2, (int) Options.scl * 20, (int) Options.scl * 3);

		RenderObjects.setColor(240, 240, 240, 180);
		RenderObjects.drawRoundedRect(0, 0, 0, Main.width - 80, Main.height - 80, 10, 3);
		RenderObjects.setColor(0);
		Text.render("\t\tUnfortunatly, your boot file is out of date.  Please go to https://launcher.vendor.example to download the latest version.", 0, Options.scl * 8, 16, 28, Text.center);
		downloadButton.render();
		
		if (downloadButton.isClicked()) {
			Web.open("https://launcher.vendor.example", true);
			try {
				// Waits four seconds on the calling thread; if interrupted, the exception is only
				// printed, and System.exit still ends the JVM.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.exit(0);
		}
	}
}
