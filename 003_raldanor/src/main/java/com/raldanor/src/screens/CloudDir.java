/*
 * Fetches the listing of the cloud root on wake and shows each entry marked "f:" with an Open
 * button. Opening sets Data's file name to the entry minus its last four characters, loads that
 * file from the cloud, and sets the UI index to 20. A listing that does not start with '*' is
 * shown as a banner, and the UI index is set to 0.
 */
package com.raldanor.src.screens;

import com.raldanor.core.Cloud;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;

public class CloudDir extends Menu {

    String data = "";

    public void wake(){
        data = Cloud.List("/");
        System.out.println(data);
    }

    @Override
    public void render() {
        // a listing starting with '*' is a space separated list; anything else is shown as a message
        if(data.startsWith("*")) {
            // Drops the leading '*' and splits on single spaces; only "f:" entries get a row.
            String _data = data.substring(1);
            String[] _files = _data.split(" ");
            float y = 0;
            for(int i = 0; i < _files.length; i++){
                if(_files[i].startsWith("f:")){
                    String file = _files[i].substring(2);
                    Text.render(file,0,y,Options.scl,1000, Text.left);
                    Button open = new Button();
                    open.set("Open", -Options.scl*4,y,Options.scl*6,Options.scl);
                    open.render();
                    if(open.isClicked()){
                        // Cuts the last four characters, so "abcd.ext" becomes "abcd"; a name
                        // shorter than four characters throws, and a false return from setFileName
                        // leaves this screen open.
                        if(Data.setFileName(file.substring(0,file.length()-4))) {
                            Data.loadCloud();
                            Engine.app.ui.index = 20;
                        }
                    }
                    y+=Options.scl * 1.2f;
                }
            }
            return;
        }
        // Runs every frame the listing is not a '*' list, showing it as a message and leaving this
        // screen.
        Engine.app.ui.index = 0;
        Core.banner(data);
    }
}
