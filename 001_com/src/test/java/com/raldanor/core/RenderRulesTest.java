/*
 * Exercises core rendering rules on a hidden 64x64 GLFW window with its own GL context. Only
 * loadable textures are queued, and one is uploaded per frame. Messages are de-duplicated and
 * expire. Text is measured in glyph advances. A button's hover colour does not leak into GL state.
 * Keyboard focus holds while the mouse stays still. The tests share static state (texture queues,
 * message queue, Mouse, focus, AppConfig offset), so most of them clear what they use first.
 */
package com.raldanor.core;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;

import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.io.TextureQueue;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.widget.Button;
import com.raldanor.core.widget.FocusableWidget;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL;

/** Runs on a hidden GL context (under xvfb-run). */
class RenderRulesTest {
    /**
     * Handle of the hidden window, kept so it can be destroyed after all tests.
     */
    private static long window;

    @BeforeAll
    static void context() {
        // Skips the whole class, rather than failing it, when GLFW cannot start.
        assumeTrue(glfwInit(), "needs a display");
        glfwDefaultWindowHints();
        // Only a context is needed, so the window stays hidden.
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        window = glfwCreateWindow(64, 64, "test", 0, 0);
        glfwMakeContextCurrent(window);
        // Binds the GL functions to this context; every GL call in the tests needs it.
        GL.createCapabilities();
    }

    @AfterAll
    static void release() {
        glfwMakeContextCurrent(0);
        glfwDestroyWindow(window);
    }

    @Test
    void texturesUploadOnePerFrameAndTheDestroyQueueDrains() {
        TextureQueue.loadQueue.clear();
        FontAtlas.register("t1", "com/raldanor/core/assets/button.png");
        FontAtlas.register("t2", "com/raldanor/core/assets/hint.png");
        // A file that cannot be found is not queued, so the queue holds only t1 and t2.
        FontAtlas.register("t3", "no/such/texture.png");
        assertEquals(List.of("t1", "t2"), TextureQueue.loadQueue);

        // One frame uploads only the first queued texture.
        CoreEngine.renderFrame();
        assertTrue(((FontAtlas) FontAtlas.textures.get("t1")).isUploaded());
        assertFalse(((FontAtlas) FontAtlas.textures.get("t2")).isUploaded());

        // On the next frame t2 is uploaded and the destroy queue drains: t1 is removed, and t3,
        // never loaded, is dropped without error.
        TextureQueue.destroyQueue.add("t1");
        TextureQueue.destroyQueue.add("t3");
        CoreEngine.renderFrame();
        assertTrue(((FontAtlas) FontAtlas.textures.get("t2")).isUploaded());
        assertNull(FontAtlas.textures.get("t1"));
        assertTrue(TextureQueue.loadQueue.isEmpty() && TextureQueue.destroyQueue.isEmpty());
    }

    @Test
    void eachMessageIsQueuedOnceAndShownForFiveSeconds() throws Exception {
        // messageQueue is private, so it is read through reflection.
        Field field = CoreEngine.class.getDeclaredField("messageQueue");
        field.setAccessible(true);
        List queue = (List) field.get(null);
        queue.clear();
        CoreEngine.postMessage("a");
        // A repeated message is not queued a second time.
        CoreEngine.postMessage("a");
        CoreEngine.postMessage("b");
        assertEquals(List.of("a", "b"), queue);

        // Two 3000 ms frames leave both messages queued. The third drops "a", while "b", queued
        // behind it, stays.
        FrameTimer.delta = 3000;
        CoreEngine.renderFrame();
        CoreEngine.renderFrame();
        assertEquals(2, queue.size());
        CoreEngine.renderFrame();
        assertEquals(List.of("b"), queue);
        queue.clear();
    }

    @Test
    void textIsMeasuredInAdvancesAndOverflowIsReported() {
        TextRenderer text = new TextRenderer("");
        text.setFontSize(10);
        text.prepare();
        // a 0.9, i 0.5, l 0.5; spaces are left to the caller
        assertEquals(19, text.measureWidth("a i l"), 0.001);
        assertEquals(10, text.getSpaceWidth() * text.getScale(), 0.001);

        text.setMaxWidth(100);
        text.setText("abc");
        text.setPosition(0, 0);
        // -1 means the text fits within the maximum width of 100.
        assertEquals(-1, text.getStatus());
        assertEquals(27, text.getCursorOffset(), 0.001);

        text.setText("ab cdefghijklmnopqrstuvwxyz");
        text.setPosition(0, 0);
        // This text runs past 100 wide, which is reported as status 2.
        assertEquals(2, text.getStatus());
    }

    @Test
    void hoverLightsAButtonOnlyWhileTheMouseIsOverIt() {
        // Steps the shared focus cycle before the button exists, so focus left over from other
        // tests does not count.
        FocusableWidget.cycleFocus();
        FocusableWidget.cycleFocus();
        AppConfig.setOffset(0, 0);
        Button button = new Button();
        button.setup("", 0, 0, 140, 50);
        // At x 1000 the mouse is off the 140x50 button, so the colour read next is the baseline.
        Mouse.update(1000, AppConfig.screenHeight, 0, 0);
        button.update();
        float[] before = new float[4], after = new float[4];
        glGetFloatv(GL_CURRENT_COLOR, before);
        Mouse.update(0, AppConfig.screenHeight, 0, 0);
        // Many updates with the mouse over the button.
        for (int i = 0; i < 30; i++) button.update();
        assertTrue(button.isHovered());
        Mouse.update(1000, AppConfig.screenHeight, 0, 0);
        button.update();
        glGetFloatv(GL_CURRENT_COLOR, after);
        // Once the mouse leaves the button, the GL current colour must match what it was before
        // the hover.
        assertArrayEquals(before, after, 0.001f);
    }

    @Test
    void tabFocusHoldsWhileTheMouseStaysAndLeavesWhenTheWidgetsChange() {
        FocusableWidget.cycleFocus();
        FocusableWidget.cycleFocus();
        Button[] buttons = {new Button(), new Button(), new Button()};
        // After the mouse moves, Tab focuses the first button. While the mouse stays at 9 the
        // focus holds, and Enter clicks it.
        focusFrame(buttons, 3, 0, 0);
        focusFrame(buttons, 3, 0, GLFW_KEY_TAB);
        focusFrame(buttons, 3, 5, 0);
        focusFrame(buttons, 3, 9, 0);
        focusFrame(buttons, 3, 9, GLFW_KEY_TAB);
        focusFrame(buttons, 3, 9, 0);
        focusFrame(buttons, 3, 9, GLFW_KEY_ENTER);
        assertTrue(buttons[0].isClicked(), "Tab focus kept while the mouse stays still");

        // With only two buttons, Tab and Enter click button 0 again and never button 1, so only
        // one widget holds focus.
        focusFrame(buttons, 3, 9, GLFW_KEY_TAB);
        focusFrame(buttons, 2, 9, 0);
        focusFrame(buttons, 2, 9, GLFW_KEY_TAB);
        focusFrame(buttons, 2, 9, GLFW_KEY_ENTER);
        assertTrue(buttons[0].isClicked());
        assertFalse(buttons[1].isClicked(), "one focused widget");

        // After Tab has moved focus along three buttons, the widgets drop to one and the mouse
        // moves. Focus is then lost, so Enter does not click button 2.
        focusFrame(buttons, 3, 9, 0);
        for (int i = 0; i < 3; i++) focusFrame(buttons, 3, 9, GLFW_KEY_TAB);
        assertDoesNotThrow(() -> focusFrame(buttons, 1, 12, 0), "fewer widgets and a mouse move");
        focusFrame(buttons, 3, 12, GLFW_KEY_ENTER);
        assertFalse(buttons[2].isClicked());
        FocusableWidget.cycleFocus();
    }

    /** One frame of the first n buttons, the mouse at (x, -1000) and a key pressed (0: none), then the focus step. */
    private static void focusFrame(Button[] buttons, int n, float x, int key) {
        // Keys go through a new Input's callback; the static state it feeds is what poll and the
        // widgets read.
        Input keys = new Input();
        if (key != 0) keys.invoke(0, key, 0, GLFW_PRESS, 0);
        Mouse.update(x, -1000, 0, 0);
        for (int i = 0; i < n; i++) {
            buttons[i].update();
            buttons[i].setup("", 0, 0, 10, 10);
        }
        FocusableWidget.cycleFocus();
        if (key != 0) keys.invoke(0, key, 0, GLFW_RELEASE, 0);
        // Two polls clear the pressed state, so the next frame's key press is seen fresh.
        Input.poll();
        Input.poll();
    }
}
