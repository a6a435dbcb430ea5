/*
 * Draws a month calendar as a grid of 42 cells and marks each day that has saved data in
 * Data.dates under a "month/day/year" key, where month is zero-based as Calendar returns it.
 * Clicking a day copies that date into ClassSelection's static fields and sets the app's UI index
 * to 21. The Back and Forward buttons step the month, and the year moves when the month wraps.
 * wake resets the view to the current month and reloads Data.
 */
package com.raldanor.src.screens;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;
import com.raldanor.src.UI;

import java.util.Calendar;

/**
 * Holds the displayed month and year between frames; render rebuilds every button on each frame.
 */
public class Cal extends Menu {

    /**
     * Zero-based (0 is January); wake overwrites both defaults with today's month and year.
     */
    int month = 11;
    int year = 2021;

    /**
     * Must run before the first render so the grid opens on the current month and Data.dates is
     * filled.
     */
    public void wake(){
        Calendar cal = Calendar.getInstance();
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        Data.load();

        UI.showUpload = true;
    }

    @Override
    public void render() {
        // Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so a month starting on Friday (6)
        // puts day 1 in cell 5, the sixth column of the first row.
        int start = getFirstDateOfMonth();
        int end = getLastDateOfMonth();
        float calx = 0, caly = Options.scl*2;
        float calwidth = Options.widthOfScreen,calheight = Options.heightOfScreen - Options.scl*4;
        // indexX runs -3..3 across the seven columns around the screen centre. indexY runs 3..-2
        // down the six rows, each drawn half a row lower so the grid stays centred. A 31-day month
        // starting on Friday needs all six.
        int indexX = -3; int indexY = 3; int startDate = 0;
        // 7x6 grid; numbering begins at the cell matching the weekday of the 1st
        for(int i = 0; i < 42; i++){
            Button area = new InvisButton();
            if(i+1 == start)
                startDate = 1;
            float width = calwidth / 7f, height = calheight / 6f;
            // Moves the origin to this cell's centre; caly shifts the whole grid down two scl
            // units to leave room for the header and buttons.
            Options.setTranslate((Options.widthOfScreen/2) + indexX*width - calx, (Options.heightOfScreen/2) + (indexY-0.5f)*height - caly);
            area.set("",0,0,width,height);
            RenderObjects.setColor(0);
            RenderObjects.drawRect(0,0,width,height,0);

            if(startDate != 0) {
                // The key uses the zero-based month, so the 5th of December 2021 looks up
                // "11/5/2021", the same key ClassSelection.save writes.
                if(Data.dates.get(month + "/" + startDate + "/" + year) != null)
                    RenderObjects.setColor(200,230,230);
                else
                    RenderObjects.setColor(230);
            }
            else
                RenderObjects.setColor(255);
            // Drawn 5 units smaller over the black rect, so a black border shows around each cell.
            RenderObjects.drawRect(0,0,width-5,height-5,0);

            if(startDate != 0) {
                RenderObjects.setColor(0);
                Text.render(String.valueOf(startDate), 0, 0, 12, 100, Text.center);
                area.render();
                // OpenDate only changes state; the rest of this frame still draws.
                if (area.isClicked())
                    OpenDate(startDate, month, year);
            }

            indexX++;
            if(indexX > 3) {
                indexX = -3;
                indexY--;
            }

            // Once the count passes the month's last day it drops back to 0, so the trailing cells
            // stay blank; with end 30, day 31 is never drawn.
            if(startDate != 0)
                startDate++;
            if(startDate > end)
                startDate = 0;
        }

        Options.setTranslate(Options.widthOfScreen/2f, Options.heightOfScreen/2f);
        RenderObjects.setColor(0);
        Text.render("Month: " + getMonthName() + " - " + year, -Options.widthOfScreen/2f,Options.heightOfScreen/2f - Options.scl*2.5f,12,1000, Text.left);

        Button back = new Button();
        Button forward = new Button();
        forward.set("Forward",Options.widthOfScreen/2f - Options.scl*4,Options.heightOfScreen/2f - Options.scl*2.5f,Options.scl*8,Options.scl);
        back.set("Back",Options.widthOfScreen/2f - Options.scl*12,Options.heightOfScreen/2f - Options.scl*2.5f,Options.scl*8,Options.scl);

        back.render();
        forward.render();

        if(forward.isClicked())
            month++;
        if(back.isClicked())
            month--;

        // Forward from December gives month 12, which becomes January (0) of the next year; Back
        // from January gives -1, which becomes December (11) of the previous year.
        if(month > 11){
            year++;
            month = 0;
        }
        if(month < 0){
            year--;
            month = 11;
        }
    }

    /**
     * Hands the chosen day to ClassSelection through its static fields, with month still
     * zero-based, then switches screens by setting the UI index.
     */
    public void OpenDate(int date, int month, int year){
        ClassSelection.date = date;
        ClassSelection.month = month;
        ClassSelection.year = year;
        Engine.app.ui.index = 21;
    }

    /**
     * Maps the zero-based month to its English name; any value outside 0 to 11 returns "Wrong
     * Format".
     */
    private String getMonthName(){
        String monthString = "Wrong Format";
        switch (month){
            case 0: monthString = "January"; break;
            case 1: monthString = "February"; break;
            case 2: monthString = "March"; break;
            case 3: monthString = "April"; break;
            case 4: monthString = "May"; break;
            case 5: monthString = "June"; break;
            case 6: monthString = "July"; break;
            case 7: monthString = "August"; break;
            case 8: monthString = "September"; break;
            case 9: monthString = "October"; break;
            case 10: monthString = "November"; break;
            case 11: monthString = "December"; break;
        }

        return monthString;
    }

    private int getFirstDateOfMonth() {

        Calendar cal = Calendar.getInstance();
        // Setting the day to 1 before the month keeps a day such as the 31st from rolling a short
        // month over into the next one.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH,month);
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns the month's length (28 to 31) by moving to its actual maximum day; February 2024
     * gives 29.
     */
    private int getLastDateOfMonth() {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH,month);
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.DATE, cal.getActualMaximum( Calendar.DAY_OF_MONTH));
        return cal.get(Calendar.DAY_OF_MONTH);

    }
}
