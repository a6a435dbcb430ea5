/*
 * Draws a string as glyphs from a font sheet, with placeholder substitution, word wrapping,
 * alignment and clickable link words. render first expands %...% tokens from Options, Account,
 * Core and Download, then measures the text with getLocation widths. It then walks the
 * space-separated words, moving a cursor in character units that is scaled by size when drawing.
 * Colour and the optional background are static state set through setColor and the public fields,
 * so each render call uses whatever was set last.
 */
package com.raldanor.core;

import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InvisButton;

public class Text {

    /**
     * Alignment codes compared with render's align argument; any other value keeps only the
     * half-size shift with no alignment offset.
     */
    public static int left = 0 , center = 1 , right = 2;

    /**
     * Advance width, in character cells, that getLocation gives to every character without its own
     * override.
     */
    public static float defaultTextWidth = 0.9f;

    // texture to draw
    public static String font = "";

    // draws a dark background behind each character
    public static boolean doBackground = false;
    /**
     * RGBA (0-255) for ordinary glyphs; a drops by 80 for words that do not fit the width.
     */
    public static int r=0,g=0,b=0,a=255;

    public static void render(String text, float x , float y , float size , int width , int align){

        // variables
        float textX = 0;
        float textY = 0;
        float textSize = size;
        int maxWidth = width; // measured in characters

        // replace auto fill key words
        text = text.replaceAll("%version%", com.raldanor.core.Options.applicationVersion);
        text = text.replaceAll("%appid%", com.raldanor.core.Options.applicationID);
        text = text.replaceAll("%title%", com.raldanor.core.Options.title);
        // Both the display name and the username come from accountDetails[3]; replace inserts the
        // account text literally.
        if(Account.accountDetails[3]!=null) {
            text = text.replace("%displayname%", Account.accountDetails[3]);
        }else {
            text = text.replaceAll("%displayname%", "User");
        }
        if(Account.accountDetails[3]!=null) {
            text = text.replace("%username%", Account.accountDetails[3]);
        }else {
            text = text.replaceAll("%username%", "Unknown User");
        }
        text = text.replaceAll("%fps%", String.valueOf(com.raldanor.core.Options.fps));
        text = text.replaceAll("%aricore%","Raldanor Core v"+com.raldanor.core.Core.version);
        text = text.replaceAll("%aricoreversion%",com.raldanor.core.Core.version);
        // Progress is a fraction, so 0.456 becomes "46%".
        text = text.replaceAll("%downloadprogress%",String.valueOf(Math.round(Download.progress*100))+"%");

        //random fill
        while(text.contains("%junk%")){
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-=[];,./!@#%^&*()_+{}|:<>?";
            // Using length minus one keeps the rounded random index inside chars.
            double max = chars.length() -1;
            text = text.replaceFirst("%junk%", String.valueOf( chars.charAt((int)Math.round(Math.random()*max)) ));
        }

        // measure the total width

        float textWidth = 0;
        float shift = 0;

        // Width stops growing after it passes maxWidth, so with width 10 and 0.9-wide glyphs it
        // ends at 10.8 after twelve glyphs.
        for(char c2 : text.toCharArray()){
            float[] glyph = getLocation(c2);
            if(textWidth <= maxWidth) {
                textWidth += glyph[2];
            }
        }

        // Left alignment moves the text down by half the size, center subtracts half the measured
        // width times size, and right subtracts the full width.
        float mod = textSize/2;
        shift = mod;
        float yShift = 0;

        // 0 = left, 1 = center, 2 = right
        if(align == left){yShift = (0-mod);}
        if(align == center){shift -= ((textWidth*size)/2f);}
        if(align == right){shift -= (textWidth*textSize);}

        // hyperlink
        String linkUrl = "";

        // Adding a space after each newline makes split leave the newline at the end of its word,
        // where the letter loop moves the cursor to the next line.
        text = text.replaceAll("\n", "\n ");
        String[] segs = text.split(" ");


        for(int q = 0; q < segs.length ; q++){

            String word = segs[q];

            // width check; is this word going to fit?
            float wordWidth = 0;
            for(char c2 : word.toCharArray()){
                float[] glyph = getLocation(c2);
                wordWidth += glyph[2];
            }

            // go to next line
            if(textX + wordWidth >= maxWidth){
                textX = 0;
                textY -= 1;
            }

            boolean fitted = true;
            if(textX + wordWidth > maxWidth) {
                fitted = false;
            }

            // hyperlink
            linkUrl = "";
            if(segs[q].startsWith("http://") || segs[q].startsWith("https://")) {

                linkUrl = segs[q];
            }

            //drawing background
            if(doBackground) {
                // The background uses its own cursor so the glyph pass still starts at textX.
                float backgroundX = textX;
                for (char c : word.toCharArray()) {
                    float[] data = getLocation(c);

                    RenderObjects.setColor(0f);
                    RenderObjects.drawRect(x + (backgroundX * size) + shift, y + (textY * textSize) + yShift, size + 5, size + 5, 0);
                    RenderObjects.setColor(255f);

                    backgroundX += data[2];
                }
            }
            //drawing letters
            for (char c : word.toCharArray()) {

                float[] data = getLocation(c);

                // A newline is not drawn; it moves the cursor to the start of the next row.
                if (c == String.valueOf("\n").toCharArray()[0]) {
                    textX = 0;
                    textY -= 1;
                } else {


                    // draw letter
                    if(linkUrl == ""){
                        RenderObjects.setColor(r,g,b,a);
                        if(!fitted){
                            RenderObjects.setColor(r,g,b,a-80);
                        }
                    }else {
                        RenderObjects.setColor(0f,100f,200f);
                    }
                    if(fitted){
                        // Sheet source offsets are 8 times the x and y that getLocation returns.
                        RenderObjects.drawImageFromSheet(font, x + (textX * size) + shift, y + (textY * textSize) + yShift, size, size, (8 * data[0]), (8 * data[1]), 16, 128, 0);

                    } else { //OVERFLOWING TEXT AREA!
                        // Does it go over the limit
                        if(textX < maxWidth-2) { // no
                            RenderObjects.drawImageFromSheet(font, x + (textX * size) + shift, y + (textY * textSize) + yShift, size, size, (8 * data[0]), (8 * data[1]), 16, 128, 0);
                        }else{ // yes
                            // draw ...
                            if(textX >= maxWidth-2 && textX < maxWidth) {
                                data = getLocation('.');
                                RenderObjects.drawImageFromSheet(font, x + (textX * size) + shift, y + (textY * textSize) + yShift, size, size, (8 * data[0]), (8 * data[1]), 16, 128, 0);
                                textX += 0.3;
                                RenderObjects.drawImageFromSheet(font, x + (textX * size) + shift, y + (textY * textSize) + yShift, size, size, (8 * data[0]), (8 * data[1]), 16, 128, 0);
                                textX += 0.3;

                                RenderObjects.drawImageFromSheet(font, x + (textX * size) + shift, y + (textY * textSize) + yShift, size, size, (8 * data[0]), (8 * data[1]), 16, 128, 0);
                                textX += 10;
                            }
                        }
                    }
                    // A new button is created for each link glyph on every render call.
                    if(linkUrl != ""){
                        Button b = new InvisButton();
                        b.set("", x + (textX * size) + shift, y + (textY * textSize) + yShift, size, size);
                        b.render();
                        if(b.isClicked()){
                            Web.open(segs[q]);
                        }
                    }

                    // increase position
                    textX += data[2];
                }
            }
            // Adds one cell of space after each word unless the cursor is at the start of a line.
            if (textX != 0) {
                textX += 1;
            }
        }
    }

    /**
     * Sets the colour for later render calls; the three-value and single-value forms below reset
     * alpha to 255.
     */
    public static void setColor(int r,int g,int b,int a){
        Text.r = r;
        Text.g = g;
        Text.b = b;
        Text.a = a;
    }

    public static void setColor(int r,int g,int b){
        Text.r = r;
        Text.g = g;
        Text.b = b;
        Text.a = 255;
    }

    public static void setColor(int v){
        Text.r = v;
        Text.g = v;
        Text.b = v;
        Text.a = 255;
    }

    /**
     * Returns x, y and advance width: x is the character code and y is the code divided by 16, so
     * 'A' (65) gives 65, 4, 0.9. The letters i and l, the period and the colon get 0.5, and the
     * hyphen gets 0.8.
     */
    public static float[] getLocation(char c){
        //x,y,width
        float[] loc = new float[3];

        loc[0] = 0;
        loc[1] = 0;
        loc[2] = defaultTextWidth;

        int textY = (int)c / 16;

        loc[0] = (int)c;
        loc[1] = textY;

        switch(String.valueOf(c)){
            case "i":
                loc[2] = 0.5f;
                break;
            case "l":
                loc[2] = 0.5f;
                break;
            case ".":
                loc[2] = 0.5f;
                break;
            case "-":
                loc[2] = 0.8f;
                break;
            case ":":
                loc[2] = 0.5f;
                break;
        }

        return loc;
    }
}
