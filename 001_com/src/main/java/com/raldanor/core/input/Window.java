/*
 * Opens and drives the application window through GLFW and OpenGL. createWindow starts GLFW,
 * creates and centres the window, makes its context current, installs the key, char and scroll
 * callbacks, builds the offscreen render targets and sets the icon; it must run before any other
 * method here. Each pollAndRender call then handles one frame: it measures timing, polls input,
 * finds the monitor under the window, applies a pending resize and rebuilds the targets when the
 * size changes, then either draws the boot screen or runs Game.update and Game.render offscreen
 * and stretches the result onto the window, swaps, sleeps for the frame limit and applies the swap
 * interval. State reaches the rest of the program through static AppConfig fields and through
 * Mouse.update, which is fed cursor coordinates scaled to whichever size the next drawing step
 * uses. setFullscreen only records a size through requestResize; the following pollAndRender
 * applies it.
 */
package com.raldanor.core.input;

import com.raldanor.core.Boot;
import com.raldanor.core.AppConfig;
import com.raldanor.core.CoreEngine;
import com.raldanor.core.FontAtlas;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.util.FileUtils;
import com.raldanor.core.threads.ThreadManager;
import com.raldanor.src.Game;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;

import static java.lang.Thread.sleep;
import static org.lwjgl.glfw.Callbacks.glfwFreeCallbacks;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryStack.stackPush;
import static org.lwjgl.system.MemoryUtil.*;

public final class Window {

    /**
     * Also copied into FileUtils.windowHandle by createWindow.
     */
    public long windowHandle;

    /**
     * Defaults that only matter until createWindow overwrites them: 852 + 128 = 980, so lastWidth
     * is 980 / 16 * 9 = 549 and height is 61 * 10 = 610 with integer division.
     */
    private int width = 852 + 128;
    private int lastWidth = width / 16 * 9;
    private int height = width / 16 * 10;
    private int lastHeight = 0;
    /**
     * Set by requestResize; pollAndRender applies the stored width and height once and then clears
     * it.
     */
    private boolean resizePending = false;

    private boolean initialized = false;
    // true while the boot screen is shown; cleared once booting has finished
    boolean running = true;

    /**
     * A value of zero or less turns off the sleep at the end of pollAndRender.
     */
    public double defaultFrameLimit = -1;
    public double frameLimit = defaultFrameLimit;

    /**
     * Field initialisers run in declaration order, so this uses width 980: renderWidth 245 and
     * renderHeight 610 / 4 = 152, the size createWindow first builds the targets at.
     */
    private int renderWidth = width / 4;

    private int renderHeight = height / 4;

    private int viewportWidth = 0;
    private int viewportHeight = 0;
    /**
     * Framebuffer width, or AppConfig.fixedRenderWidth when that is not -1; copied into
     * renderWidth on each size change.
     */
    private int newRenderWidth = 10;
    private int screenshotIndex = 0;
    private boolean screenshotRequested = false;

    /**
     * Start of the current one-second window used for framesLastSecond, fpsHigh and fpsLow.
     */
    private double lastFpsCheck = glfwGetTime();
    private int frameCount = 60;
    private double frameStartTime;

    private long monitor;

    private boolean show = false;
    private boolean hide = false;

    /**
     * Milliseconds between the starts of the last two pollAndRender calls.
     */
    private long frameTime = 0;
    private long lastFrameTime = 0;
    private long updateTime_timer = 0;
    private long updateTime = 0;
    private long renderTime_timer = 0;
    private long renderTime_timer1 = 0;

    /**
     * Nanoseconds between the last two swapBuffers calls; the next pollAndRender turns it into
     * AppConfig.fps.
     */
    private long swapNanos = 0;

    private long lastSwapNanos = 0;

    /**
     * Reset to 0 each time the one-second window rolls over.
     */
    private float lowestFps = 0;
    private float highestFps = 0;

    public boolean debug = false;
    public boolean hideCursor = false;

    /**
     * ThreadManager id of the boot thread; -1 until the boot screen registers it.
     */
    private int id = -1;

    String superText = "";

    public Screen screen = null;
    public boolean fullscreen = false;

    /**
     * Window size remembered when fullscreen is enabled, restored when it is disabled.
     */
    private int beforeFullscreenW = 0;
    private int beforeFullscreenH = 0;

    // VSync
    private boolean vsync = true;

    /**
     * Passed to glfwSwapInterval. lastSwapInterval starts at -1, so the first frame always
     * applies it.
     */
    public int swapInterval = 1;
    private int lastSwapInterval = -1;

    // Framebuffer

    private int colorTex;
    /**
     * Plain framebuffer whose colour attachment is colorTex; the offscreen frame is blitted into
     * it and then drawn as a texture.
     */
    private int fbo;
    private int msaaDepthRenderbuffer;
    private int msaaColorRenderbuffer;
    /**
     * Target bound while Game.render draws; holds the colour and depth-stencil renderbuffers.
     */
    private int msaaFramebuffer;

    private int error = 0;

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final boolean isLoading() {
        return this.running;
    }

    /**
     * Creates the window hidden, centres it on the primary monitor and makes its context current.
     * The window is shown here only when visible is true; otherwise it stays hidden until the
     * show flag is handled in pollAndRender.
     */
    public final long createWindow(int width, int height, boolean visible) {
        // Installed before glfwInit so that errors raised during initialisation are also printed
        // to System.err.
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) {
            throw new IllegalStateException("Unable to initialize GLFW");
        }
        this.width = width;
        this.lastWidth = 0;
        this.height = height;
        this.lastHeight = 0;
        glfwDefaultWindowHints();
        // Created hidden so it can be moved to the centre before anyone sees it.
        glfwWindowHint(GLFW_VISIBLE, 0);
        glfwWindowHint(GLFW_RESIZABLE, 1);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 2);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 0);
        glfwWindowHint(GLFW_SCALE_TO_MONITOR, 1);
        windowHandle = glfwCreateWindow(this.width, this.height, "Window", NULL, NULL);
        if (this.windowHandle == NULL) {
            throw new RuntimeException("Failed to create the GLFW window");
        }
        // Lets FileUtils use the same window handle.
        FileUtils.windowHandle = this.windowHandle;
        try (MemoryStack memoryStack = MemoryStack.stackPush()) {
            IntBuffer ib1 = memoryStack.mallocInt(1); // int*
            IntBuffer ib2 = memoryStack.mallocInt(1);
            glfwGetWindowSize(windowHandle, ib1, ib2);
            GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());
            // Centres on the primary monitor: a 980x610 window on a 1920x1080 mode goes to (470,
            // 235).
            glfwSetWindowPos(windowHandle, (vidmode.width() - ib1.get(0)) / 2, (vidmode.height() - ib2.get(0)) / 2);
        }
        // The context must be current before GL.createCapabilities, glEnable and
        // createFramebuffers, which all issue GL calls.
        glfwMakeContextCurrent(windowHandle);
        glfwSetKeyCallback(windowHandle, new Input());
        glfwSetCharCallback(windowHandle, new CharCallback());
        glfwSetScrollCallback(windowHandle, new ScrollCallback());
        GL.createCapabilities();
        setTitle("Window");
        glEnable(GL_TEXTURE_2D);

        // create framebuffer
        createFramebuffers();

        // set the window icon
        try {
            String path = "com/raldanor/core/lumonality.png";
            // Out-parameters for stbi_load_from_memory, reused for both icon sizes and freed by
            // hand after the icons are set.
            IntBuffer w = memAllocInt(1);
            IntBuffer h = memAllocInt(1);
            IntBuffer comp = memAllocInt(1);
            ByteBuffer small, large;
            try {
                // Both calls read the same path; the second argument is only the starting buffer
                // size for the classpath case.
                small = loadResource(path, 2048);
                large = loadResource(path, 4096);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            try (GLFWImage.Buffer icons = GLFWImage.malloc(2)) {
                // Requesting 4 channels makes stb return RGBA pixels, the layout GLFW icons take,
                // whatever the image holds.
                ByteBuffer pixels16 = STBImage.stbi_load_from_memory(small, w, h, comp, 4);
                icons
                        .position(0)
                        .width(w.get(0))
                        .height(h.get(0))
                        .pixels(pixels16);
                // w and h are overwritten here, which is why the first icon's size was stored
                // before this load.
                ByteBuffer pixels32 = STBImage.stbi_load_from_memory(large, w, h, comp, 4);
                icons
                        .position(1)
                        .width(w.get(0))
                        .height(h.get(0))
                        .pixels(pixels32);
                // GLFW reads the icon buffer from its current position, so it is rewound to
                // include both entries.
                icons.position(0);
                GLFW.glfwSetWindowIcon(windowHandle, icons);
                // GLFW copies icon pixels during glfwSetWindowIcon, so the stb buffers can be
                // freed right after.
                STBImage.stbi_image_free(pixels32);
                STBImage.stbi_image_free(pixels16);
            }
            memFree(comp);
            memFree(h);
            memFree(w);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (visible) {
            glfwShowWindow(windowHandle);
        }
        return this.windowHandle;
    }

    public final long frameTime() {
        return this.frameTime;
    }

    public final long updateTime() {
        return this.updateTime_timer;
    }

    public final long renderTime() {
        return renderTime_timer;
    }

    public final void pollAndRender(boolean swap) {

        // The current millisecond clock is read separately by each of these three lines.
        frameTime = System.currentTimeMillis() - lastFrameTime;
        lastFrameTime = System.currentTimeMillis();
        updateTime = System.currentTimeMillis();

        // Skipped until swapBuffers has stored a gap, so AppConfig.fps keeps its previous value
        // before then.
        if (swapNanos > 0) {
            // swapNanos is in nanoseconds. 16,666,667 ns is 16.67 ms, so 1000 / 16.67 rounds to
            // 60 fps.
            AppConfig.fps = (Math.round(1000f / ((float) swapNanos / 1000000)));
        }

        // Tracks the highest and lowest per-frame rate in the current second; 0 in lowestFps means
        // no minimum yet.
        if (AppConfig.fps > highestFps)
            highestFps = AppConfig.fps;
        if (AppConfig.fps < lowestFps || lowestFps == 0)
            lowestFps = AppConfig.fps;
        this.frameStartTime = glfwGetTime();
        double now1 = glfwGetTime();
        frameCount++;
        // Once at least one second has passed, the totals are published and the counters restart
        // from this frame.
        if (now1 - lastFpsCheck >= 1.0) {
            AppConfig.framesLastSecond = frameCount;
            AppConfig.fpsHigh = highestFps;
            AppConfig.fpsLow = lowestFps;
            lowestFps = 0;
            highestFps = 0;
            frameCount = 0;
            lastFpsCheck = now1;
        }
        // Cleared before glfwPollEvents so that it collects only the characters typed during this
        // frame.
        CharCallback.typed = "";
        // Runs before glfwPollEvents delivers this frame's key events through the installed
        // callbacks.
        Input.poll();
        glfwPollEvents();

        // get the width and height of the screen
        AppConfig.screenWidth = width;
        // Still the framebuffer size from the previous frame; it is refreshed further down.
        AppConfig.screenHeight = height;
        // Scales window coordinates to framebuffer pixels, using the window size kept in
        // windowWidth and windowHeight from the previous frame. A cursor at 400 in an 800-wide window
        // with a 1600-pixel framebuffer maps to 800.
        Mouse.update((this.getCursorX(this.windowHandle) / AppConfig.windowWidth) * width,
                (this.getCursorY(this.windowHandle) / AppConfig.windowHeight) * height, glfwGetMouseButton(this.windowHandle, GLFW_MOUSE_BUTTON_LEFT),
                glfwGetMouseButton(this.windowHandle, GLFW_MOUSE_BUTTON_RIGHT));

        try (MemoryStack memoryStack = stackPush()) {
            // Starts from the primary monitor in case no monitor contains the window position.
            monitor = glfwGetPrimaryMonitor();
            IntBuffer x = memoryStack.mallocInt(1);
            IntBuffer y = memoryStack.mallocInt(1);

            glfwGetWindowPos(windowHandle, x, y);
            int point_x = x.get(0);
            int point_y = y.get(0);

            glfwGetWindowSize(windowHandle, x, y);
            int win_width = x.get(0);
            int win_height = y.get(0);

            PointerBuffer monitors = glfwGetMonitors();

            // use the monitor that contains the window's position
            for (int i = 0; i < monitors.limit(); i++) {

                // Holds the monitor's x and y position despite the names; these stack buffers stay
                // allocated until the try block ends.
                IntBuffer left = memoryStack.mallocInt(1);
                IntBuffer right = memoryStack.mallocInt(1);
                glfwGetMonitorPos(monitors.get(i), left, right);

                GLFWVidMode vidmode = glfwGetVideoMode(monitors.get(i));
                int m_x = left.get(0);
                int m_y = right.get(0);
                int width = vidmode.width();
                int height = vidmode.height();
                // The window's top-left corner must lie strictly inside the monitor rectangle;
                // when several match, the last one wins.
                if (point_x > m_x && point_x < m_x + width && point_y > m_y && point_y < m_y + height) {
                    monitor = monitors.get(i);
                }
            }
            // Must run before the framebuffer size is read below, because the width and height
            // fields still hold the requested size only until then; the loop's width and height
            // were locals that ended with it.
            if (resizePending) {
                resizePending = false;
                GLFWVidMode vidmode = glfwGetVideoMode(monitor);
                glfwGetWindowPos(windowHandle, x, y);
                int x0 = x.get(0);
                int y0 = y.get(0);
                glfwGetWindowSize(windowHandle, x, y);
                int w0 = x.get(0);
                int h0 = y.get(0);
                // Keeps the window centre fixed: a window at x 100 and 800 wide resized to 1000
                // moves to 100 - (1000 - 800) / 2 = 0, so its centre stays at 500.
                int left = x0 - (width - w0) / 2;
                int bottom = y0 - (height - h0) / 2;
                glfwSetWindowSize(windowHandle, width, height);
                glfwSetWindowPos(windowHandle, left, bottom);
            }
            // width and height now hold framebuffer pixels, which can differ from window
            // coordinates on scaled displays.
            glfwGetFramebufferSize(windowHandle, x, y);
            width = x.get(0);
            height = y.get(0);

            glfwGetWindowSize(windowHandle, x, y);
            // Window size in screen coordinates, the divisors for every cursor mapping.
            AppConfig.windowWidth = x.get(0);
            AppConfig.windowHeight = y.get(0);

            // Each flag is acted on once and then cleared.
            if (hide) {
                hide = !hide;
                glfwHideWindow(windowHandle);
            }

            if (show) {
                show = !show;
                glfwShowWindow(windowHandle);
                Renderer.refresh();
            }

            // Only the horizontal content scale is stored.
            FloatBuffer x_scale = memoryStack.mallocFloat(1);
            FloatBuffer y_scale = memoryStack.mallocFloat(1);
            glfwGetMonitorContentScale(monitor, x_scale, y_scale);
            AppConfig.contentScale = x_scale.get(0);

        }

        // prepare next update
        AppConfig.resized = false;

        // After createWindow sets lastWidth and lastHeight to 0, the first frame takes this branch
        // unless both framebuffer dimensions are 0, so the targets get rebuilt at the real size.
        if (this.lastWidth != width || this.lastHeight != height) {

            this.lastWidth = width;
            this.lastHeight = height;

            // The viewport always follows the framebuffer, while the offscreen target may use a
            // fixed render width.
            this.newRenderWidth = width;
            this.viewportWidth = width;
            this.viewportHeight = height;

            // resized was cleared just above, so readers see true for exactly the frame in which
            // the size changed.
            AppConfig.resized = true;

            // use the configured render width if one is set
            if (AppConfig.fixedRenderWidth != -1) {
                this.newRenderWidth = AppConfig.fixedRenderWidth;
            }
            // render size
            this.renderWidth = this.newRenderWidth;
            // Keeps the framebuffer's aspect ratio: a 1920x1080 framebuffer with fixedRenderWidth
            // 480 gives renderHeight 1080 / 1920 * 480 = 270.
            this.renderHeight = Math.round((float) (this.height / (float) this.width * this.renderWidth));

            // Clean framebuffer
            GL30.glDeleteRenderbuffers(this.msaaDepthRenderbuffer);
            GL30.glDeleteRenderbuffers(this.msaaColorRenderbuffer);
            GL30.glDeleteFramebuffers(this.msaaFramebuffer);
            glDeleteTextures(this.colorTex);
            // All five old objects are deleted before createFramebuffers overwrites their ids in
            // the fields.
            GL30.glDeleteFramebuffers(this.fbo);
            // create framebuffer
            createFramebuffers();
        }

        // Set every frame here; the boot-screen branch overrides them with the window size.
        AppConfig.translateX = this.renderWidth;
        AppConfig.translateY = this.renderHeight;
        // Restarted after Game.update in the game branch, so renderTime then covers rendering and
        // swapping but not the update.
        this.renderTime_timer1 = System.currentTimeMillis();
        // Once Boot.running is false, no update, drawing or close check happens; only the swap,
        // sleep and swap-interval steps below still run.
        if (Boot.running) {
            if (!running) {

                // With the offscreen path on, the limit returns to defaultFrameLimit each frame,
                // -1 unless changed, so the sleep below is skipped.
                if (Renderer.useFramebuffer)
                    frameLimit = defaultFrameLimit;

                // The mouse was last updated with coordinates scaled to the previous frame's
                // framebuffer size.
                Game.update();
                renderTime_timer1 = System.currentTimeMillis();
                // render

                // bind msaa framebuffer
                GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, this.msaaFramebuffer);
                // Clear screen
                if (Renderer.useFramebuffer) {
                    // Clears the offscreen target to red, so any area the game leaves undrawn
                    // shows up red.
                    glClearColor(1, 0, 0, 0);
                    glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
                }
                // The viewport is the full framebuffer size even though the target was allocated
                // at renderWidth by renderHeight.
                glViewport(0, 0, this.viewportWidth, this.viewportHeight);
                // Reset projection matrix
                glMatrixMode(GL_PROJECTION); // m=m*o
                glLoadIdentity(); // m=I
                glOrtho(0, this.viewportWidth, 0, this.viewportHeight, 0, 1);
                glEnable(GL_BLEND);
                glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA); // Enables alpha channel
                // get the width and height of the screen
                Mouse.update((this.getCursorX(this.windowHandle) / AppConfig.windowWidth) * this.renderWidth,
                        (this.getCursorY(this.windowHandle) / AppConfig.windowHeight) * this.renderHeight,
                        glfwGetMouseButton(this.windowHandle, GLFW_MOUSE_BUTTON_LEFT),
                        glfwGetMouseButton(this.windowHandle, GLFW_MOUSE_BUTTON_RIGHT));
                // During Game.render, screen size and mouse coordinates both use the render size,
                // matching the offscreen target.
                AppConfig.screenWidth = this.renderWidth;
                AppConfig.screenHeight = this.renderHeight;
                Game.render();
                // Draws the offscreen frame onto the window: blit from the drawing target into
                // fbo, then draw colorTex as a quad.
                if (Renderer.useFramebuffer) {
                    glColor3d(1, 1, 1);
                    GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);

                    GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, this.msaaFramebuffer);
                    GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, this.fbo);
                    GL30.glBlitFramebuffer(0, 0, this.width, this.height, 0, 0, this.width, this.height,
                            GL_COLOR_BUFFER_BIT, GL_NEAREST);
                    GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
                    glEnable(GL11.GL_TEXTURE_2D);
                    glBindTexture(GL_TEXTURE_2D, this.colorTex);
                    glMatrixMode(GL_PROJECTION);
                    // With both matrices at identity, vertices are in clip space, so the quad from
                    // -1 to 1 covers the whole viewport.
                    glLoadIdentity();
                    glMatrixMode(GL_MODELVIEW);
                    glLoadIdentity();
                    glBegin(GL_QUADS);
                    glTexCoord2f(0, 0);
                    glVertex2f(-1, -1); // bottom-left
                    glTexCoord2f(1, 0);
                    glVertex2f(1, -1); // bottom-right
                    glTexCoord2f(1, 1);
                    glVertex2f(1, 1); // top-right
                    glTexCoord2f(0, 1);
                    glVertex2f(-1, 1); // top-left
                    glEnd();
                }

                // After the game frame, projection, screen size and mouse go back to full
                // framebuffer scale for CoreEngine.renderFrame.
                Renderer.label = "";
                // Reset projection matrix
                glMatrixMode(GL_PROJECTION); // m=m*o
                glLoadIdentity(); // m=I
                glOrtho(0, this.width, 0, this.height, 0, 1);
                // get the width and height of the screen
                AppConfig.screenWidth = this.width;
                AppConfig.screenHeight = this.height;
                Mouse.update((this.getCursorX(this.windowHandle) / AppConfig.windowWidth) * this.width,
                        (this.getCursorY(this.windowHandle) / AppConfig.windowHeight) * this.height,
                        glfwGetMouseButton(this.windowHandle, GLFW_MOUSE_BUTTON_LEFT),
                        glfwGetMouseButton(this.windowHandle, GLFW_MOUSE_BUTTON_RIGHT));

                CoreEngine.renderFrame();

            } else {

                // boot screen
                glViewport(0, 0, this.width, this.height);
                // Reset projection matrix
                glMatrixMode(GL_PROJECTION); // m=m*o
                glLoadIdentity(); // m=I
                glOrtho(0, this.width, 0, this.height, 0, 1);
                // get the width and height of the screen
                AppConfig.screenWidth = this.width;
                AppConfig.screenHeight = this.height;
                Mouse.update((this.getCursorX(this.windowHandle) / AppConfig.windowWidth) * this.width,
                        (this.getCursorY(this.windowHandle) / AppConfig.windowHeight) * this.height, glfwGetMouseButton(this.windowHandle, GLFW_MOUSE_BUTTON_LEFT),
                        glfwGetMouseButton(windowHandle, GLFW_MOUSE_BUTTON_RIGHT));

                AppConfig.translateX = this.width;
                AppConfig.translateY = this.height;
                // Puts the drawing origin at the window centre, which is why the positions below
                // are offsets from the middle.
                AppConfig.setOffset((this.width / 2), (this.height / 2));

                // Alpha is 0 while the view rectangle is set and raised to 255 only before each
                // draw.
                Renderer.setAlpha(0);
                Renderer.setViewRect(0, 0, this.width, this.height, 0);

                float logoW = 1, logoH = 1;
                try {
                    String title = "lumonality_logo";
                    // The logo is a third of the window height wide and keeps its source aspect:
                    // height 600 and a 400x100 atlas give logoW 200 and logoH 50.
                    logoW = (float) this.height / 3;
                    FontAtlas atlas = (FontAtlas) FontAtlas.textures.get(title);
                    logoH = (logoW / atlas.sourceWidth) * atlas.sourceHeight;
                    Renderer.setAlpha(255);
                    Renderer.stretchNext = true;
                    Renderer.drawTexture(title, (-this.width / 2) + (logoW / 2), (this.height / 2) - (logoH / 2), logoW, logoH, 0);
                } catch (Exception e) {
                    TextRenderer.setAlpha(255);
                    TextRenderer.drawText("Loading", 0, 0, 12, 1000, 1);
                }

                TextRenderer.setAlpha(255);
                String title = "Lumonality Core " + CoreEngine.getVersion();
                // Places the title to the right of the logo at 1.2 logo widths from the left edge,
                // sized to a tenth of the logo height.
                TextRenderer.drawText(title, (-this.width / 2) + (logoW * 1.2f),
                        (this.height / 2) - (logoH / 2.0f), logoH / 10, 1000, 0);
                TextRenderer.drawText(superText, (-this.width / 2) + (logoW / 10),
                        (this.height / 2) - logoH, 24, 100, 0);

                TextRenderer.setAlpha(255);
                title = "V" + CoreEngine.getVersion();
                TextRenderer.drawText(title, 0, -logoH - 55 - 60, 15, 1000, 1);
                TextRenderer.setAlpha(255);
                TextRenderer.drawText(CoreEngine.statusText, 0, -this.height / 2 + 15, 20, 1000, 1);

                // The screen is updated only outside debug mode and only once one is set.
                if (Boot.isDebugMode() || this.screen == null) {

                } else {
                    this.screen.update();
                }

                // start the boot thread once
                if (this.id == -1) {
                    // Guarded by id so the boot thread is registered and started only on the first
                    // boot-screen frame; it receives this window.
                    this.id = ThreadManager.register("BootThread", new Thread(new BootRunnable(this)));
                    ThreadManager.start(this.id);
                }

                CoreEngine.renderFrame();
            }

            // A close request normally just ends the main loop through Boot.running; holding left
            // Shift instead destroys the window and exits the process at once with status 1.
            if (glfwWindowShouldClose(this.windowHandle)) {
                if (!Input.isKeyDown(GLFW_KEY_LEFT_SHIFT)) {
                    Boot.running = false;
                } else {
                    System.out.println("Killing Process");
                    this.destroy();
                    System.exit(1);
                }
            }
        }
        // Buffers are swapped only when swap is true and
        // Renderer.useFramebuffer is set.
        if (swap) {
            if (Renderer.useFramebuffer) {
                this.swapBuffers();
            }
        }

        // Milliseconds from renderTime_timer1 to after the swap.
        renderTime_timer = System.currentTimeMillis() - renderTime_timer1;

        long fpsLimit = 0;

        // Fps limit
        if (frameLimit > 0) {
            // Sleeps for what remains of the frame budget measured from frameStartTime: at 60 fps
            // the budget is 16.67 ms, so 5 ms of work leaves 11.67, cast down to 11.
            fpsLimit = (long) (1000 * (frameStartTime - glfwGetTime() + 1 / frameLimit));
            if (fpsLimit > 0) {
                try {
                    sleep(fpsLimit);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Calls GLFW only when the interval changes; any value above 0 counts as vsync on.
        if (swapInterval != lastSwapInterval) {
            lastSwapInterval = swapInterval;
            glfwSwapInterval(swapInterval);
            if (swapInterval > 0) {
                vsync = true;
            } else {
                vsync = false;
            }
        }
        // updateTime() therefore reports the length of this whole call, including the sleep.
        updateTime_timer = System.currentTimeMillis() - updateTime;
    }

    public final void swapBuffers() {
        glfwSwapBuffers(this.windowHandle);

        // The gap between consecutive swaps drives the fps estimate at the start of the next
        // pollAndRender.
        swapNanos = System.nanoTime() - lastSwapNanos;
        lastSwapNanos = System.nanoTime();
    }

    /**
     * Frees the callbacks installed in createWindow, then destroys the window; it does not
     * terminate GLFW.
     */
    public final void destroy() {
        glfwFreeCallbacks(this.windowHandle);
        glfwDestroyWindow(this.windowHandle);
    }

    public final void setTitle(String title) {
        glfwSetWindowTitle(this.windowHandle, title);
    }

    /**
     * A null buffer makes glfwGetCursorPos skip that axis, so each helper asks only for its own
     * coordinate.
     */
    private static double getCursorX(long handle) {
        DoubleBuffer memAllocDouble = BufferUtils.createDoubleBuffer(1);
        glfwGetCursorPos(handle, memAllocDouble, null);
        return memAllocDouble.get(0);
    }

    private static double getCursorY(long handle) {
        DoubleBuffer memAllocDouble = BufferUtils.createDoubleBuffer(1);
        glfwGetCursorPos(handle, null, memAllocDouble);
        return memAllocDouble.get(0);
    }

    /**
     * Enabling removes decorations, centres the window on the monitor found by the last
     * pollAndRender, and requests a resize to that monitor's mode; the resize happens in the next
     * pollAndRender.
     */
    public final void setFullscreen(boolean enabled0) {
        this.fullscreen = enabled0;
        if (this.fullscreen) {
            // Stored in window coordinates from the last frame, the size restored on leaving
            // fullscreen.
            beforeFullscreenW = Math.round(AppConfig.windowWidth);
            beforeFullscreenH = Math.round(AppConfig.windowHeight);

            try (MemoryStack memoryStack = stackPush()) {
                IntBuffer x = memoryStack.mallocInt(1);
                IntBuffer y = memoryStack.mallocInt(1);

                IntBuffer ww = memoryStack.mallocInt(1);
                IntBuffer wh = memoryStack.mallocInt(1);

                glfwGetWindowSize(windowHandle, x, y);
                setDecorated(false);
                GLFWVidMode vidmode = glfwGetVideoMode(monitor);
                glfwSetWindowPos(windowHandle, (vidmode.width() - x.get(0)) / 2, (vidmode.height() - y.get(0)) / 2);
                // Next frame the resize keeps the centre: a 960x540 window centred at (480, 270)
                // on a 1920x1080 monitor at the origin ends at (0, 0) with the full size.
                requestResize(vidmode.width(), vidmode.height());
            }
        } else {
            // Falls back to 960x540 when no size was remembered.
            if (beforeFullscreenW == 0 || beforeFullscreenH == 0) {
                beforeFullscreenW = 960;
                beforeFullscreenH = 540;
            }
            // Monitor 0 means windowed mode; -1 is GLFW's do-not-care refresh rate, placed at (0,
            // 0) and then recentred below.
            glfwSetWindowMonitor(windowHandle, 0, 0, 0, beforeFullscreenW, beforeFullscreenH, -1);

            try (MemoryStack memoryStack = stackPush()) {
                IntBuffer x = memoryStack.mallocInt(1);
                IntBuffer y = memoryStack.mallocInt(1);
                glfwGetWindowSize(windowHandle, x, y);
                setDecorated(true);
                GLFWVidMode vidmode = glfwGetVideoMode(monitor);
                glfwSetWindowPos(windowHandle, (vidmode.width() - x.get(0)) / 2, (vidmode.height() - y.get(0)) / 2);
            }
        }
    }

    public final boolean isVsync() {
        return vsync;
    }

    /**
     * Writes the requested size into the same fields that pollAndRender later overwrites with the
     * framebuffer size, so the resize must be applied before that read.
     */
    private void requestResize(int width0, int height0) {
        resizePending = true;
        width = width0;
        height = height0;
    }

    private void setDecorated(boolean enabled) {
        if (enabled) {
            glfwSetWindowAttrib(windowHandle, GLFW.GLFW_DECORATED, 1);
        } else {
            glfwSetWindowAttrib(windowHandle, GLFW.GLFW_DECORATED, GL_FALSE);
        }
    }

    /**
     * Builds the offscreen colour and depth-stencil target and a texture target, both at
     * renderWidth by renderHeight. If either status check fails, the method returns early and
     * leaves the remaining steps undone.
     */
    private void createFramebuffers() {
        // create framebuffer
        this.msaaColorRenderbuffer = GL30.glGenRenderbuffers();
        // Both renderbuffers are sized renderWidth by renderHeight, so this must run after those
        // fields are set.
        this.msaaDepthRenderbuffer = GL30.glGenRenderbuffers();
        this.msaaFramebuffer = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, this.msaaFramebuffer);

        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, this.msaaColorRenderbuffer);
        // A sample count of 0 is passed for both renderbuffers.
        GL30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, 0, GL11.GL_RGBA8, this.renderWidth,
                this.renderHeight);
        GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL30.GL_RENDERBUFFER,
                this.msaaColorRenderbuffer);

        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, this.msaaDepthRenderbuffer);
        GL30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, 0, GL30.GL_DEPTH24_STENCIL8, this.renderWidth,
                this.renderHeight);
        GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_RENDERBUFFER,
                this.msaaDepthRenderbuffer);

        // On an incomplete first target, fbo and colorTex are not created on this call.
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            return;
        }

        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, 0); // unbind renderbuffer

        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0); // unbind framebuffer

        // Create normal framebuffer + texture to blit into
        this.colorTex = glGenTextures();
        this.fbo = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, this.fbo);

        glBindTexture(GL_TEXTURE_2D, this.colorTex);

        // Nearest filtering keeps hard pixel edges when the lower-resolution frame is stretched
        // over the window.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        // A null data pointer only allocates storage; the blit fills it each frame.
        glTexImage2D(GL_TEXTURE_2D, 0, GL11.GL_RGBA8, this.renderWidth, this.renderHeight, 0, GL_RGBA,
                GL_UNSIGNED_BYTE, (ByteBuffer) null);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, this.colorTex, 0);

        status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            return;
        }

        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, 0); // unbind renderbuffer

        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0); // unbind framebuffer
    }

    // reads a file, or a classpath resource if no such file is readable
    private static ByteBuffer loadResource(String resource, int bufferSize) throws IOException {
        ByteBuffer buffer;
        Path path = Paths.get(resource);
        // A readable file at the path is preferred; otherwise the same string is looked up on the
        // context class loader.
        if (Files.isReadable(path)) {
            try (SeekableByteChannel fc = Files.newByteChannel(path)) {
                // One spare byte beyond the file size keeps the buffer from filling before the
                // channel reports end of stream.
                buffer = BufferUtils.createByteBuffer((int) fc.size() + 1);
                while (fc.read(buffer) != -1) {
                    ;
                }
            }
        } else {
            try (InputStream source = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
                 ReadableByteChannel rbc = Channels.newChannel(source)) {
                buffer = BufferUtils.createByteBuffer(bufferSize);

                while (true) {
                    int bytes = rbc.read(buffer);
                    if (bytes == -1) {
                        break;
                    }
                    // Doubles the buffer whenever it fills: a 5000-byte resource starting at 2048
                    // grows to 4096, then 8192, and the flip below limits it to 5000.
                    if (buffer.remaining() == 0) {
                        buffer = resizeBuffer(buffer, buffer.capacity() * 2);
                    }
                }
            }
        }
        // Flips so the returned buffer reads from 0 up to the number of bytes loaded.
        buffer.flip();
        return buffer;
    }

    /**
     * Flips the old buffer to copy exactly its filled bytes; the new buffer's position ends after
     * them, so reading continues from there.
     */
    private static ByteBuffer resizeBuffer(ByteBuffer buffer, int newCapacity) {
        ByteBuffer newBuffer = BufferUtils.createByteBuffer(newCapacity);
        buffer.flip();
        newBuffer.put(buffer);
        return newBuffer;
    }
}
