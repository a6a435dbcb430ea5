/*
 * Checks two timing rules of the static input state. A mouse click registers only on the tick
 * after the button is released. A key counts as pressed until polled, and after that only as down.
 */
package com.raldanor.core;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;

import org.junit.jupiter.api.Test;

class InputRulesTest {

    @Test
    void clickFiresForOneTickAfterTheButtonIsReleased() {
        // The button is held for two ticks, and no click shows yet.
        Mouse.update(5, 5, 1, 0);
        CoreEngine.updateState();
        assertFalse(Mouse.clicked);
        CoreEngine.updateState();
        assertFalse(Mouse.clicked);
        // Releasing sets clicked and released for exactly one tick.
        Mouse.update(5, 5, 0, 0);
        CoreEngine.updateState();
        assertTrue(Mouse.clicked && Mouse.released);
        CoreEngine.updateState();
        assertFalse(Mouse.clicked);
    }

    @Test
    void keyPressIsSeenInTheFirstTickOnly() {
        Input input = new Input();
        input.invoke(0, GLFW_KEY_F3, 0, GLFW_PRESS, 0);
        assertTrue(Input.isKeyPressed(GLFW_KEY_F3));
        Input.poll();
        Input.poll();
        assertFalse(Input.isKeyPressed(GLFW_KEY_F3));
        assertTrue(Input.isKeyDown(GLFW_KEY_F3));
        // After a release, a fresh press counts as pressed again.
        input.invoke(0, GLFW_KEY_F3, 0, GLFW_RELEASE, 0);
        Input.poll();
        input.invoke(0, GLFW_KEY_F3, 0, GLFW_PRESS, 0);
        assertTrue(Input.isKeyPressed(GLFW_KEY_F3));
        // An unknown key code of -1 must be accepted without throwing.
        input.invoke(0, -1, 0, GLFW_PRESS, 0);
    }
}
