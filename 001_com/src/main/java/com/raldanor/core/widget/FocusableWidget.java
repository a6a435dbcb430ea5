/*
 * Keeps keyboard focus for widgets that add themselves to the shared widgets list, and moves it
 * with Tab and Shift+Tab. Widgets register during the frame; cycleFocus then reads the list, moves
 * focus and swaps in an empty list, so every widget must register again before the next call.
 * Moving the mouse, or a change in how many widgets registered, drops the focus Tab gave.
 */
package com.raldanor.core.widget;

import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;

import java.util.ArrayList;

import org.lwjgl.glfw.GLFW;

public abstract class FocusableWidget {

    public static ArrayList widgets = new ArrayList();
    private static int focusIndex = -1;
    private static FocusableWidget focusedWidget = null; // the widget Tab focused
    private static int widgetCount = 0;
    private static double lastMouseX = 0;
    private static double lastMouseY = 0;

    protected boolean focused = false;
    private boolean focusOnCreate = true;

    public static void cycleFocus() {
        // Any mouse movement drops focus given by Tab. The last position is stored every frame.
        if (focusIndex >= 0 && (Mouse.mouseX != lastMouseX || Mouse.mouseY != lastMouseY)) {
            if (focusedWidget != null) {
                focusedWidget.focused = false;
            }
            focusIndex = -1;
        }
        lastMouseX = Mouse.mouseX;
        lastMouseY = Mouse.mouseY;
        if (Input.isKeyPressed(GLFW.GLFW_KEY_TAB)) {
            try {
                if (focusIndex >= 0) {
                    focusedWidget.focused = false;
                }
                if (Input.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT)) {
                    focusIndex -= 1;
                } else {
                    focusIndex += 1;
                }
                if (focusIndex >= widgets.size()) {
                    focusIndex = 0;
                }
                if (focusIndex < 0) {
                    focusIndex = widgets.size() - 1;
                }
                // Wrap example with three widgets: Tab from index 2 gives 3, which wraps to 0, and
                // Shift+Tab from -1 gives -2, which wraps to 2. With no widgets registered, get(0)
                // throws and the catch resets the index to -1.
                focusedWidget = (FocusableWidget) widgets.get(focusIndex);
                focusedWidget.focused = true;
            } catch (Exception e) {
                focusIndex = -1;
            }
        }
        // A change in widget count invalidates the index and unfocuses the widget Tab focused.
        if (widgets.size() != widgetCount) {
            if (focusIndex >= 0) {
                focusedWidget.focused = false;
            }
            focusIndex = -1;
        }
        widgetCount = widgets.size();
        widgets = new ArrayList();
    }

    public FocusableWidget() {
        if (focusOnCreate) {
            // The constructor runs before setup or setBounds adds the widget, so when the list
            // holds exactly focusIndex entries, this widget will land at focusIndex and starts out
            // focused.
            if (widgets.size() == focusIndex) {
                focused = true;
            }
        }
    }
}
