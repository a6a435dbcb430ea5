/*
 * Holds global mouse state that tick updates each frame from raw input and render draws. tick
 * copies the cursor position and button levels. render draws an optional hover tooltip and the
 * cursor, then resets hoverText, scroll and cursorTexture. Callers must therefore set those values
 * again every frame before render.
 */
package com.raldanor.core;

public class Mouse {
    public static double x = 0;
    public static double y = 0;
    public static int mouseLeftIsDown = 0;
    public static int mouseRightIsDown = 0;

    public static boolean aleft = false;
    public static boolean aright = false;
    public static boolean aclicked = false;
    public static boolean left = false;
    public static boolean right = false;
    public static boolean clicked = false;
    public static int clickHold = 0;
    public static int lastClickHold = 0;

    public static float mouseScrollX = 0;
    public static float mouseScrollY = 0;

    public static int cursorSize = 20;
    public static String cursorTexture = "cursor";
    public static boolean drawCursor = true;

    public static String hoverText = "";

    public static void tick(double cx,double cy,int mdown,int mrdown){
        mouseLeftIsDown = mdown;
        mouseRightIsDown = mrdown;

        // Any positive button value counts as pressed.
        if(mouseLeftIsDown > 0){
            left = true;
        }else{
            left = false;
        }

        if(mouseRightIsDown > 0){
            right = true;
        }else{
            right = false;
        }

        x = cx;
        y = cy;
    }

    public static void render(){
        if(!hoverText.equals("")){
            Options.setTranslate(0,0);
            RenderObjects.setColor(255);
            float w = Tools.clampVar(hoverText.length()*12.0f,10,500);
            // The width is 12 per char, clamped to 10..500, and each line holds (w-20)/12 chars.
            // For 50 chars, w=500 and a line holds 40 chars; 50/40=1.25 rounds up to 2 lines, so
            // h=2*12+10=34.
            float h = (float)Math.ceil((hoverText.length()/((w-20)/12)))*12+10;

            float ox = (float)x+(cursorSize/2);
            // y is subtracted from the screen height to flip it into the renderer's bottom-up
            // space.
            float oy = (float)(Options.heightOfScreen-y-(cursorSize/2));

            // Clamping keeps the box on screen: its left edge stays in [0, width-w] and its top
            // edge in [h, height].
            float ex = Tools.clampVar((ox),0,Options.widthOfScreen-w);
            float ey = Tools.clampVar((oy),h,Options.heightOfScreen);

            RenderObjects.drawRect((ex+w/2),(ey-h/2),w,h,0);

            Text.setColor(0);
            Text.render(hoverText,ex+10,ey-10,12,(int)((w-20)/12),Text.left);
            hoverText = "";
        }

        // Scroll deltas are cleared on every render, so they only hold amounts set since the last
        // frame.
        mouseScrollX = 0;
        mouseScrollY = 0;

        if(drawCursor){
            Options.setTranslate(0,0);
            RenderObjects.setColor(255);
            RenderObjects.drawImage(cursorTexture,(float)x+(cursorSize/2),(float)(Options.heightOfScreen-y-(cursorSize/2)),cursorSize,cursorSize,0.0f);
            // The cursor texture falls back to "cursor" after each draw, so a custom cursor must
            // be set every frame.
            cursorTexture ="cursor";
        }

    }
}
