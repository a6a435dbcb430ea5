/*
 * Edits one class's record for the day chosen in ClassSelection: a lesson plan, a reflection, a
 * list of objectives, a standards text and 256 image slots. render draws a panel on the right of
 * the screen and shows either the objectives view or the primary view, chosen by openObjectives.
 * wake clears every field and then calls load, which reads
 * Data.dates[day]["classes"][selectedClass]. save returns a map with the same keys, which
 * ClassSelection stores back under that class.
 */
package com.raldanor.src.screens;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Tools;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.core.ui.TextArea;
import com.raldanor.src.Data;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassInfo extends Menu{

    TextArea lessons = new TextArea();
    TextArea responseForClass = new TextArea();
    public ArrayList<String> objectives = new ArrayList<>();
    TextArea standards = new TextArea();

    /**
     * An empty string means no image is open; any other value makes Primary draw a full-screen
     * view of that path.
     */
    public String viewImage = "";

    /**
     * Fixed at 256 slots; Primary draws every slot from the scroll position onward and clamps
     * scrolling to this length.
     */
    public String[] images = new String[256];

    public boolean openObjectives = false;

    float menuWidth = 10;

    /**
     * imageScrollTarget moves in whole steps from the arrow buttons, and imageScroll follows it in
     * 0.01 steps to give the sliding strip.
     */
    float imageScrollTarget = 0, imageScroll = 0;

    InputField objectivesInput = new InputField();

    /**
     * ClassSelection calls this only when the selected class changes, so typed text survives
     * between frames.
     */
    public void wake(){
        openObjectives = false;
        standards.value = "";
        standards.placeHolder = "Standards";
        images = new String[256];
        objectives = new ArrayList<>();
        viewImage = "";
        lessons.value = "";
        lessons.placeHolder = "Lesson plan for " + ClassSelection.selectedClass;
        responseForClass.value = "";
        responseForClass.placeHolder = "Reflecion for this class on " + ClassSelection.month+"/"+ClassSelection.date + "/" + ClassSelection.year;
        load();
    }

    @Override
    public void render() {

        // The panel fills the screen minus a 16-scl strip on the left, and the origin is set to
        // its centre, so every later coordinate is relative to that centre.
        menuWidth = Options.widthOfScreen - Options.scl*16;

        Options.setTranslate(Options.widthOfScreen - menuWidth/2f,Options.heightOfScreen/2f);
        RenderObjects.setColor(0);
        // Ten units wider than the grey panel drawn next, so a 5-unit black edge shows along the
        // panel's left side.
        RenderObjects.drawRect(0,0,menuWidth + 10,Options.heightOfScreen,0);
        RenderObjects.setColor(230);
        RenderObjects.drawRect(0,0,menuWidth,Options.heightOfScreen,0);

        // The objectives view replaces the primary view completely for this frame.
        if(openObjectives){
            Objectives();
            return;
        }

        Primary();
    }

    private void Objectives(){

        // Starts near the top-left corner of the panel.
        float _y = Options.heightOfScreen/2 - Options.scl*3;
        float _x = -menuWidth/2 + Options.scl;

        Text.render("Objectives and Standards", _x,_y,Options.scl,100, Text.left);
        _y -= Options.scl*2;
        Text.render("The student will learn", _x,_y,Options.scl/1.5f,100, Text.left);
        _y-=Options.scl;

        for(int i = 0; i < objectives.size(); i++) {
            Text.render("\t\t" + objectives.get(i), _x, _y, Options.scl / 1.5f,25, Text.left);
            // Advances one row plus one per full 25 characters, matching the 25-wide text wrap: a
            // 60-character objective takes 60/25 = 2, plus 1, so 3 rows; a 10-character one takes
            // 1.
            _y -= Options.scl* (Math.ceil(objectives.get(i).length()/ 25)+1);
        }

        _y -= Options.scl*2;

        Button add = new Button();

        // Placed after the last objective, so the input and Add button move down as the list
        // grows.
        objectivesInput.set(_x + Options.scl*7.5f,_y,Options.scl*15,Options.scl);
        _y -= Options.scl;
        add.set("Add",_x + Options.scl*3,_y,Options.scl*6,Options.scl);

        // The standards area sits in a second column 17 scl to the right, centred vertically on
        // the panel.
        _x += Options.scl*17;
        _y = 0;

        float width = Options.scl*40;

        // shrink until the standards area fits on screen
        while(Options.translateX + _x + width > Options.widthOfScreen)
            width-=1;

        standards.set(_x + width/2,_y - Options.scl*3,width,Options.heightOfScreen - Options.scl*4);

        standards.render();

        objectivesInput.render();
        add.render();

        // Appends the input value as it stands, then clears the field for the next entry.
        if(add.isClicked()) {
            objectives.add(objectivesInput.getValue());
            objectivesInput.resetValue();
        }

        Button back = new Button();

        back.set("Back",menuWidth/2f - Options.scl*4,Options.heightOfScreen/2 - Options.scl*3,Options.scl*6,Options.scl);
        back.render();
        // Returns to the primary view; the objectives list stays in memory.
        if(back.isClicked())
            openObjectives = false;
    }

    private void Primary(){

        // The lesson plan takes the left column under the Objectives and Copy Yesterday buttons.
        lessons.set(-menuWidth/2f + Options.scl * 11,-Options.scl*2,Options.scl*20,Options.heightOfScreen - Options.scl*6);

        Button objectivesButton = new Button();
        objectivesButton.set("Objectives",-menuWidth/2f + Options.scl * 11 - Options.scl*5,Options.heightOfScreen/2f - Options.scl*3,Options.scl*10,Options.scl*1);
        Button objectivesCopy = new Button();
        objectivesCopy.set("Copy Yesterday",-menuWidth/2f + Options.scl * 11 + Options.scl*5,Options.heightOfScreen/2f - Options.scl*3,Options.scl*10,Options.scl*1);

        float _y = 0;
        float width = Options.scl*30;
        // Narrows the reflection box one unit at a time until its right edge is on screen.
        while(Options.translateX - menuWidth/2f + Options.scl * 21 + width > Options.widthOfScreen)
            width-=1f;
        // The reflection fills the upper half of the right column, less a margin; _y then drops by
        // its height so the image strip sits beneath it.
        float height = Options.heightOfScreen/2f - Options.scl*2;
        _y = Options.heightOfScreen/2f - height/2f - Options.scl*2.5f;

        responseForClass.set(-menuWidth/2f + Options.scl * 21 + width/2f,_y,width,height);

        _y -= height;
        // Keeps scrolling between 0 and 256 even after the arrow buttons push the target past
        // either end.
        imageScroll = Tools.clampVar(imageScroll,0, images.length);
        imageScrollTarget = Tools.clampVar(imageScrollTarget,0, images.length);

        width = height = Options.scl*12;

        for(int i = 0; i < images.length; i++){
            // Skips images more than one step left of the strip: at imageScroll 2.5, slot 2
            // (offset -0.5) is drawn and slot 1 (offset -1.5) is not.
            if(i - imageScroll > -1) {
                RenderObjects.setColor(255);
                RenderObjects.drawImage(images[i], -menuWidth / 2f + Options.scl * 22 + width / 2 + (i - imageScroll) * (width + Options.scl * 2), _y, width, height, 0);
                // An invisible button over each thumbnail makes a click open that image in the
                // overlay.
                Button image = new InvisButton();
                image.set("",-menuWidth / 2f + Options.scl * 22 + width / 2 + (i - imageScroll) * (width + Options.scl * 2), _y, width, height);
                image.render();
                if(image.isClicked())
                    viewImage = images[i];
            }
        }

        // The Add Image and arrow buttons go one row below the strip.
        _y -= height/2 + Options.scl;

        Button image_add = new Button();
        Button image_left = new Button();
        Button image_right = new Button();
        image_add.set("Add Image", -menuWidth / 2f + Options.scl * 22 + width / 2,_y, Options.scl*8, Options.scl);
        image_left.set("<-", -menuWidth / 2f + Options.scl * 22 + width / 2 - Options.scl*5,_y, Options.scl*2, Options.scl);
        image_right.set("->", -menuWidth / 2f + Options.scl * 22 + width / 2 + Options.scl*5,_y, Options.scl*2, Options.scl);

        image_add.render();
        image_left.render();
        image_right.render();

        if(image_left.isClicked())
            imageScrollTarget-=1;
        if(image_right.isClicked())
            imageScrollTarget+=1;

        // ease the scroll position towards the target
        if(imageScrollTarget > imageScroll)
            imageScroll+=0.01f;
        // Moves a fixed 0.01 per frame with no time factor, so one arrow click takes 100 frames to
        // slide into place.
        if(imageScrollTarget < imageScroll)
            imageScroll-=0.01f;

        objectivesCopy.render();

        objectivesButton.render();

        if(objectivesButton.isClicked())
            openObjectives = true;

        lessons.render();
        responseForClass.render();

        // Drawn after everything else so the dimmed overlay covers the panel; it uses
        // screen-centre coordinates because it spans the whole window.
        if(viewImage != "") {
            Options.setTranslate(Options.widthOfScreen / 2f, Options.heightOfScreen / 2f);
            RenderObjects.setColor(0,0,0,200);
            RenderObjects.drawRect(0,0,Options.widthOfScreen,Options.heightOfScreen,0);
            // The viewed image is a square sized to the screen height minus 5 scl, with a grey
            // frame 10 units larger.
            float size = Options.heightOfScreen- Options.scl*5;
            RenderObjects.setColor(200);
            RenderObjects.drawRect(0,0,size + 10,size + 10,0);
            RenderObjects.setColor(255);
            RenderObjects.drawImage(viewImage, 0, 0, size, size, 0);
            Text.setColor(255);
            Text.render("File: " + viewImage, 0, -size / 2 - 10, Options.scl / 2, 100, Text.center);

            Button close = new Button();
            close.set("Close", 0,-Options.heightOfScreen/2f + Options.scl, Options.scl*10, Options.scl);
            close.render();
            if(close.isClicked())
                viewImage = "";
        }
    }

    /**
     * Uses the same keys that load reads; the objectives list and images array are put in as these
     * fields' own objects.
     */
    public HashMap<String, Object> save(){
        HashMap<String,Object> data = new HashMap<>();
        data.put("lessons", lessons.value);
        data.put("standards",standards.value);
        data.put("objectives",objectives);
        data.put("responseForClass",responseForClass.value);
        data.put("images",images);
        return data;
    }

    /**
     * Looks up the day under ClassSelection's static date and returns early when the class has no
     * entry, leaving wake's blank values; the casts expect the types that save wrote.
     */
    public void load(){
        if(Data.dates.get(ClassSelection.month+"/"+ClassSelection.date+"/"+ClassSelection.year) != null){
            HashMap<String,Object> day = (HashMap<String, Object>) Data.dates.get(ClassSelection.month+"/"+ClassSelection.date+"/"+ClassSelection.year);
            HashMap<String, Object> classes = (HashMap<String, Object>) day.get("classes");
            HashMap<String, Object> data = (HashMap<String, Object>) classes.get(ClassSelection.selectedClass);
            if(data == null)
                return;
            lessons.value = (String)data.get("lessons");
            standards.value = (String)data.get("standards");
            objectives = (ArrayList<String>)data.get("objectives");
            responseForClass.value = (String)data.get("responseForClass");

            images = (String[])data.get("images");
        }
    }

}
