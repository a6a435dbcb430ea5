/*
 * Edits one day's entry: it shows the date, a button for each class in Data.classes, and either a
 * form to register a class next to the day's notes or the ClassInfo panel for the selected class.
 * The static date fields and selectedClass are shared with other screens: Cal.OpenDate sets the
 * date, and ClassInfo reads both. Every second render calls save, which writes the day's map into
 * Data.dates under "month/date/year" and then calls Data.save.
 */
package com.raldanor.src.screens;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Time;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.TextArea;
import com.raldanor.src.Data;

import java.util.HashMap;

public class ClassSelection extends Menu {

    //Selected Date
    public static int date = 0;
    /**
     * Zero-based, as set by Cal.OpenDate, so the "Editing" header shows December as 11.
     */
    public static int month = 0;
    public static int year = 0;


    /**
     * An empty string means no class is open and the register form is shown instead of ClassInfo.
     */
    public static String selectedClass = "";
    /**
     * Records which class classInfo was last woken for; render compares it with selectedClass.
     */
    public static String lastSelectedClass = "";

    public ClassInfo classInfo = new ClassInfo();

    InputField newClassInput = new InputField();

    TextArea globalNotes = new TextArea();

    /**
     * Clears the notes and input, and clears lastSelectedClass so the next selected class is
     * reloaded for this day.
     */
    public void wake(){
        globalNotes.value = "";
        newClassInput.resetValue();
        globalNotes.placeHolder = "Notes for the day - Class specific notes can be edited their respected menu";
        newClassInput.placeHolder = "Class Name";
        lastSelectedClass = "";
        load();
    }

    @Override
    public void render() {

        RenderObjects.setColor(0);
        Options.setTranslate(Options.scl,Options.heightOfScreen - Options.scl*3);

        float _y = 0;
        Text.render("Editing: " + month + "/" + date + "/" + year,0,_y,Options.scl/1.3f,50, Text.left);

        _y-=Options.scl*2;

        // One button per registered class, stacked 1.5 scl apart from the top; clicking one opens
        // it.
        for(int i = 0; i < Data.classes.size(); i++){
            Button _class = new Button();
            _class.set(Data.classes.get(i),Options.scl * 7,_y,Options.scl*14,Options.scl * 1.2f);
            _class.render();

            if(_class.isClicked())
                selectedClass = Data.classes.get(i);

            _y-=Options.scl*1.5f;
        }

        if(Data.classes.size() == 0) {
            Text.render("It seems that there aren't any classes registered in this sheet", 0, _y, Options.scl / 1.3f, 50, Text.left);
            _y -= Options.scl * 2;
        }

        _y -= Options.scl*2;

        Options.setTranslate(Options.scl,Options.heightOfScreen/2f);
        if(selectedClass == ""){
            Button add = new Button();
            newClassInput.set(Options.scl * 7,-Options.heightOfScreen/2 + Options.scl * 2,Options.scl*14,Options.scl*1.2f);
            add.fontSize = Options.scl*0.6f;
            add.set("Register Class",Options.scl * 18,-Options.heightOfScreen/2 + Options.scl * 2,Options.scl*10,Options.scl*1.2f);

            globalNotes.set(Options.widthOfScreen - Options.scl*13,-Options.heightOfScreen/2 + Options.scl*8, Options.scl*22,Options.scl*15);
            globalNotes.render();

            add.render();
            newClassInput.render();
            // Empty names are ignored, but the same name can be registered twice and then gets two
            // buttons.
            if(add.isClicked() && !newClassInput.getValue().equals("")){
                Data.classes.add(newClassInput.getValue());
                newClassInput.resetValue();
            }
        }else {
            Button closeMenu = new Button();
            // Closing only clears selectedClass; the class's data is written by the timed save.
            closeMenu.set("Close Menu", Options.scl * 6, -Options.heightOfScreen / 2 + Options.scl * 2, Options.scl * 12, Options.scl * 1.2f);
            closeMenu.render();
            if (closeMenu.isClicked())
                selectedClass = "";
        }
        if(selectedClass != "") {
            // wake runs only when the selection changes, so edits are not wiped every frame.
            // lastSelectedClass is not cleared on close, so reopening the same class on the same
            // day keeps its in-memory state; opening a day clears it, so the class loads that day.
            if(!selectedClass.equals(lastSelectedClass)){
                lastSelectedClass = selectedClass;
                classInfo.wake();
            }
            classInfo.render();
        }

        // autosave once per second
        saveTime -= Time.deltaTime/1000f;

        if(saveTime <= 0) {
            save();
            saveTime = 1;
        }
    }

    /**
     * Starts at 0, so the first rendered frame saves straight away.
     */
    public float saveTime = 0;

    /**
     * Reuses the day's existing map and classes map, so other classes' entries stay and only the
     * selected class is replaced; for example, "11/5/2021" keeps every other class on that day.
     */
    public void save(){
        HashMap<String,Object> data = new HashMap<>();

        if(Data.dates.get(month+"/"+date+"/"+year) != null){
            data = (HashMap<String, Object>) Data.dates.get(month+"/"+date+"/"+year);
        }

        HashMap<String, Object> classes = new HashMap<>();
        if(data.get("classes") != null){
            classes = (HashMap<String, Object>) data.get("classes");
        }

        if(selectedClass != "") {
            classes.put(selectedClass, classInfo.save());
        }
        data.put("classes",classes);
        // The day's notes are written on every save, even while a class panel hides the notes box.
        data.put("globalResponse",globalNotes.value);

        Data.dates.put(month+"/"+date+"/"+year,data);
        Data.save();
    }

    /**
     * Reloads Data from storage before reading, so the notes come from saved data; a day with no
     * entry keeps the empty notes set by wake.
     */
    public void load(){
        Data.load();
        if(Data.dates.get(month+"/"+date+"/"+year) != null){
            HashMap<String,Object> day = (HashMap<String, Object>) Data.dates.get(month+"/"+date+"/"+year);
            globalNotes.value = (String)day.get("globalResponse");
        }
    }
}
