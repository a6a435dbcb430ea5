package com.raldanor.core.widget;

import com.raldanor.core.AppConfig;
import com.raldanor.core.CoreEngine;
import com.raldanor.core.Cursor;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.util.MathUtil;

import org.lwjgl.glfw.GLFW;

/**
 * Button is a simple UI element that renders a clickable or hoverable area.
 * It also remembers whether it was clicked this frame.
 */
public class Button extends FocusableWidget {
    protected String label = "";
    protected float x = 0, y = 0;
    protected float width = 140, height = 50;
    protected boolean hovered = false;
    protected TextRenderer textRenderer;
    private int fillRed = 230;
    private int fillGreen = 230;
    private int fillBlue = 230;
    protected int hoverOffsetX = 0, hoverOffsetY = 0, hoverOffsetZ = 0;
    protected float animationProgress = 0;
    protected boolean darkMode = CoreEngine.isDarkMode();
    // private variable to hold the click state for this frame
    private boolean clicked = false;

    /**
     * Dark mode is read once, at construction. The renderer's alignment is also set only here;
     * render changes just the text, color, size and position.
     */
    public Button() {
        darkMode = CoreEngine.isDarkMode();
        textRenderer = new TextRenderer("");
        textRenderer.setAlign(1, 1);
    }

    // update() resets the clicked flag, checks hover and focus, then renders
    public final void update() {
        // reset click state for this frame
        clicked = false;

        // basic hover detection with mouse
        if (Mouse.mouseX - AppConfig.translateX - x <= 0 + width / 2f &&
                Mouse.mouseX - AppConfig.translateX - x >= 0 - width / 2f &&
                Mouse.mouseY + AppConfig.translateY - AppConfig.screenHeight + y <= 0 + height / 2f &&
                Mouse.mouseY + AppConfig.translateY - AppConfig.screenHeight + y >= 0 - height / 2f) {
            // mouse is over the button
            Mouse.cursorShape = "pointer";
            // The mouse is inside a box centered on (x, y), with inclusive edges. Y is compared
            // after flipping by screenHeight. With width 140 the range is x-70 to x+70.
            hovered = true;

            // This is true on every update while Mouse.leftDown holds and Cursor.buttonBlocked is
            // false, not only on the first frame.
            if (Mouse.leftDown && !Cursor.buttonBlocked) {
                // left click detected
                clicked = true;
            }
        } else {
            hovered = false;
        }

        // if button is focused and Enter key pressed, treat as click
        if (focused && Input.isKeyPressed(GLFW.GLFW_KEY_ENTER)) {
            clicked = true;
        }

        // Click state must be final before render, which reads hovered and focused.
        render();
    }

    protected void render() {
        // r sets the height of the shadow, body and focus ring, and r/8 their inset. With height
        // 50 and width 140: r/8 = 6.25, body 133.75x43.75, ring 146.25x56.25.
        float r = MathUtil.clamp(height, 1, height);
        // draw flat shadow under button
        Renderer.setColor(255 - fillRed, 255 - fillGreen, 255 - fillBlue, 80.0f);
        Renderer.drawRoundedRect(x, y - height / 2.0f + r / 2.0f, 0.0, width, r, r / 8, 3);

        // set the fill color; hovering brightens it
        Renderer.setColor(fillRed, fillGreen, fillBlue);
        int glow = 0;
        if (hovered) {
            glow = 10;
            Renderer.drawRect(x, y, 0, 0, 0);
        }

        if (darkMode) {
            Renderer.setColor(fillRed + glow, fillGreen + glow, fillBlue + glow);
        } else {
            Renderer.setColor(255 - fillRed - glow, 255 - fillGreen - glow, 255 - fillBlue - glow);
        }
        // draw the actual rounded button rectangle
        Renderer.drawRoundedRect(x, y - height / 2.0f + r / 2.0f, 0.0, width - r / 8, r - r / 8, r / 8, 3);
        if (focused) {
            // highlight focused button
            Renderer.setColor(255.0f, 255.0f, 255.0f, 150.0f);
            Renderer.drawRoundedRect(x, y - height / 2.0f + r / 2.0f, 0.0, width + r / 8, r + r / 8, r / 8, 3);
        }

        // render the label
        float fontSize = height / 3;
        // The label is two thirds of the height: 50 gives 33.33.
        float labelFontSize = height - fontSize;
        textRenderer.setText(label);
        textRenderer.setColor(0, 0, 0, 255);
        if (!darkMode) {
            textRenderer.setColor(255, 255, 255, 255);
        }
        textRenderer.setFontSize(labelFontSize);
        textRenderer.setPosition(x, y);
    }

    // expose click state to other systems
    public final boolean isClicked() {
        // This is reset at the start of each update, so read it after update in the same frame.
        return clicked;
    }

    public final boolean isHovered() {
        return hovered;
    }

    /**
     * cycleFocus replaces the widget list each call, so call this every frame to keep the button
     * in Tab order.
     */
    public final void setup(String label, float x, float y, float width, float height) {
        widgets.add(this); // register for focus cycling this frame
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
