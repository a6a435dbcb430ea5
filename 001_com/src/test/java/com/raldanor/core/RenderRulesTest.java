package com.raldanor.core;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.lwjgl.glfw.GLFW.*;

import com.raldanor.core.io.TextureQueue;
import com.raldanor.core.time.FrameTimer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL;

/** Runs on a hidden GL context (under xvfb-run). */
class RenderRulesTest {
    private static long window;

    @BeforeAll
    static void context() {
        assumeTrue(glfwInit(), "needs a display");
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        window = glfwCreateWindow(64, 64, "test", 0, 0);
        glfwMakeContextCurrent(window);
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
        FontAtlas.register("t3", "no/such/texture.png");
        assertEquals(List.of("t1", "t2"), TextureQueue.loadQueue);

        CoreEngine.renderFrame();
        assertTrue(((FontAtlas) FontAtlas.textures.get("t1")).isUploaded());
        assertFalse(((FontAtlas) FontAtlas.textures.get("t2")).isUploaded());

        TextureQueue.destroyQueue.add("t1");
        TextureQueue.destroyQueue.add("t3");
        CoreEngine.renderFrame();
        assertTrue(((FontAtlas) FontAtlas.textures.get("t2")).isUploaded());
        assertNull(FontAtlas.textures.get("t1"));
        assertTrue(TextureQueue.loadQueue.isEmpty() && TextureQueue.destroyQueue.isEmpty());
    }

    @Test
    void eachMessageIsQueuedOnceAndShownForFiveSeconds() throws Exception {
        Field field = CoreEngine.class.getDeclaredField("messageQueue");
        field.setAccessible(true);
        List queue = (List) field.get(null);
        queue.clear();
        CoreEngine.postMessage("a");
        CoreEngine.postMessage("a");
        CoreEngine.postMessage("b");
        assertEquals(List.of("a", "b"), queue);

        FrameTimer.deltaTime = 3000;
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
        assertEquals(-1, text.getStatus());
        assertEquals(27, text.getCursorOffset(), 0.001);

        text.setText("ab cdefghijklmnopqrstuvwxyz");
        text.setPosition(0, 0);
        assertEquals(2, text.getStatus());
    }
}
