package com.raldanor.core.input;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Cursor;
import com.raldanor.core.Renderer;
import com.raldanor.core.util.FileUtils;

import org.lwjgl.glfw.GLFW;

/**
 * Mouse state in pixels, y pointing down. update may run several times a frame (once per pass);
 * the click edge (clicked, released) is worked out once per tick by CoreEngine.updateState.
 */
public class Mouse {
    public static double mouseX = 0, mouseY = 0;
    public static boolean leftDown = false, rightDown = false;
    public static boolean clicked = false, released = false;
    public static int pressTicks = 0, lastPressTicks = 0;
    public static String cursorShape = "cursor";
    private static boolean systemCursorHidden = false;

    public static void update(double cx, double cy, int left, int right) {
        mouseX = cx;
        mouseY = cy;
        leftDown = left > 0;
        rightDown = right > 0;
    }

    /** Draws the cursor texture in place of the system cursor, then resets its shape. */
    public static void endFrame() {
        if (!systemCursorHidden && FileUtils.windowHandle != 0) {
            GLFW.glfwSetInputMode(FileUtils.windowHandle, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
            systemCursorHidden = true;
        }
        if (!Cursor.hideCursor) {
            AppConfig.setOffset(0, 0);
            Renderer.setColor(255);
            Renderer.drawTexture(cursorShape, (float) mouseX + 10, (float) (AppConfig.screenHeight - mouseY - 10), 20, 20, 0);
        }
        cursorShape = "cursor";
    }
}
