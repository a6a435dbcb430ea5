/*
 * Owns the single GLFW window and its OpenGL context. init creates, centres and shows the window,
 * hooks the keyboard callbacks and enables vsync, and loop is then meant to run once per frame.
 * Each loop call applies any pending resize, rebuilds a pixel-sized orthographic projection,
 * counts frames per second and samples the mouse. It then drives Engine (start once, then tick and
 * render) and ends with Core's overlay and a buffer swap. Width, height, mouse position and button
 * states are public statics rewritten every frame, and when the core Boot's run flag goes false,
 * loop tears GLFW down and exits the process.
 */
package com.raldanor.src;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryStack.stackPush;
import static org.lwjgl.system.MemoryUtil.NULL;

import com.raldanor.Boot;
import com.raldanor.core.Core;
import com.raldanor.core.KeyboardInput;
import com.raldanor.core.KeyboardTextInput;
import com.raldanor.core.Options;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryStack;

public class Main {
	public static long window;
	public static boolean run = true;
	public static boolean running = true;
	public static int width = 980;
	/**
	 * Integer division keeps whole numbers: 980 / 16 = 61, and 61 times 9 gives 549.
	 */
	public static int height = (width / 16) * 9 ;
	public static boolean resizeWindow = false;
	private static GLFWKeyCallback keyCallback;
	public static double mouseX,mouseY;
	public static int mouseLeftIsDown, mouseRightIsDown;
	public static void init() {
		
		GLFWErrorCallback.createPrint(System.err).set();
		if (!glfwInit()) {
			throw new IllegalStateException("Unable to initialize GLFW");
		}

		glfwDefaultWindowHints();
		// The window starts hidden so it can be positioned before it is shown.
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
		glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE);
		window = glfwCreateWindow(width, height, "Window", 0, 0);
		Boot.window=window;
		if (window == NULL) {
			throw new RuntimeException("Failed to create the GLFW window");
		}

		try (MemoryStack stack = stackPush()) {
			IntBuffer pWidth = stack.mallocInt(1);
			IntBuffer pHeight = stack.mallocInt(1);
			glfwGetWindowSize(window, pWidth, pHeight);
			GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());
			// Centres the window on the primary monitor; on a 1920-wide mode the left edge is
			// (1920 - 980) / 2 = 470.
			glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2, (vidmode.height() - pHeight.get(0)) / 2);
		} // the stack frame is popped automatically

		glfwMakeContextCurrent(window);
		glfwShowWindow(window);

		// The system cursor is hidden while over the window.
		glfwSetInputMode(window, GLFW_CURSOR, GLFW_CURSOR_HIDDEN);

		glfwSetKeyCallback(window, new KeyboardInput());
		glfwSetCharCallback(window, new KeyboardTextInput());
		
		// Must follow glfwMakeContextCurrent, because the GL calls below and in loop rely on the
		// capabilities created for this context.
		GL.createCapabilities();

        // Enable 2D texturing
        glEnable(GL_TEXTURE_2D);
        
        useVsync(true);
	}
	static boolean startFunctionRan = false;
	/**
	 * Start of the current one-second span for the frame counter.
	 */
	static double previousTime = glfwGetTime();
	static int frameCount = 0;
	public static void loop() {
		glClearColor(1.0f, 0.0f, 0.0f, 0.0f);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		try (MemoryStack stack = stackPush()) {
			IntBuffer pWidth = stack.mallocInt(1);
			IntBuffer pHeight = stack.mallocInt(1);
			// Setting resizeWindow after changing width and height makes the next frame resize the
			// window to them and recentre it.
			if (resizeWindow) {
				resizeWindow=false;
				GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());
				glfwSetWindowSize(window, width, height);
				glfwGetWindowPos(window, pWidth, pHeight);
				 glfwSetWindowPos(window, (vidmode.width() - width) / 2, (vidmode.height() - height) / 2);
			}
			// The viewport uses the framebuffer size, which can differ from the window size on
			// scaled displays. The projection uses the window size, so one projection unit equals
			// one window coordinate.
			glfwGetFramebufferSize(window, pWidth, pHeight);
            glViewport(0, 0, pWidth.get(0), pHeight.get(0));
            glfwGetWindowSize(window, pWidth, pHeight);
            width=pWidth.get(0); // is the resized width
            height=pHeight.get(0); // is the resized height
			glMatrixMode(GL_PROJECTION);
            glLoadIdentity();
            // Puts the origin at the bottom-left with y growing upward, unlike the cursor position
            // read below, which GLFW measures from the top-left.
            glOrtho(0, width, 0, height, 0, 1);
		}

		double currentTime = glfwGetTime();
        frameCount++;
        // Once at least a second has passed, the count becomes Options.fps; 60 frames counted over
        // 1.0 s publishes 60.
        if (currentTime - previousTime >= 1.0) {
        	Options.fps=frameCount;
            frameCount = 0;
            previousTime = currentTime;
        }
        mouseX = getCursorPosX(window);
        mouseY = getCursorPosY(window);
       
        mouseLeftIsDown = glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT);
        mouseRightIsDown = glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_RIGHT);
        
        // Engine.start runs inside the first frame, after the context and projection are ready.
        if (!startFunctionRan) {
        	startFunctionRan=true;
        	Engine.start();
        }
        
    	Engine.tick(); 
    	Engine.render();

    	Core.renderOverlay();
    	
        glfwSwapBuffers(window);
		glfwPollEvents();
		// Closing the window clears the shared run flag, and other code can clear it too. Either
		// way, the window is destroyed and the process exits during this frame.
		if (glfwWindowShouldClose(window)) {
			com.raldanor.core.Boot.run = false;
		}
		if (!com.raldanor.core.Boot.run) {
			quit();
			System.exit(0);
		}
		
	}
	public static boolean threadEnd =true;
	public static void quit() {
		com.raldanor.core.Boot.run=false;
		// Callbacks are freed before the window is destroyed, and GLFW is terminated last.
		Callbacks.glfwFreeCallbacks(window);
		glfwDestroyWindow(window);
		glfwTerminate();
	}
	public static void setTitle(String string) {
		glfwSetWindowTitle(window, string);
	}
	public static double getCursorPosX(long windowID) {
		DoubleBuffer posX = BufferUtils.createDoubleBuffer(1);
		// GLFW accepts null for the unused axis, so each getter fetches one coordinate into its
		// own one-element buffer.
		glfwGetCursorPos(windowID, posX, null);
		return posX.get(0);
	}
 
	public static double getCursorPosY(long windowID) {
		DoubleBuffer posY = BufferUtils.createDoubleBuffer(1);
		glfwGetCursorPos(windowID, null, posY);
		return posY.get(0);
	}
	public static boolean fullscreen = false;
	public static void toggleFullscreen() {
		fullscreen(!fullscreen);
	}
	public static float fullscreenX = 0;
	public static float fullscreenY = 0 ;
	/**
	 * Entering fullscreen records Options' screen size as the size to return to, then moves the
	 * window onto the primary monitor at that monitor's work-area size. Leaving fullscreen
	 * restores the recorded size at position 0,0, and does nothing if no size was ever recorded.
	 */
	public static void fullscreen(boolean value) {
		fullscreen = value;
		if (value==true) {
			fullscreenX = Options.widthOfScreen;
			fullscreenY = Options.heightOfScreen; 
			try (MemoryStack stack = stackPush()) {
				IntBuffer pWidth = stack.mallocInt(1);
				IntBuffer pHeight = stack.mallocInt(1);
				IntBuffer x = stack.mallocInt(1);
				IntBuffer y = stack.mallocInt(1);
				glfwGetFramebufferSize(window, pWidth, pHeight);
	             glfwGetMonitorWorkarea(glfwGetPrimaryMonitor(), x, y, pWidth, pHeight);
	             glfwSetWindowMonitor(window, glfwGetPrimaryMonitor(), 0, 0, pWidth.get(0), pHeight.get(0), GLFW_DONT_CARE);
			}
		}else {
			if (fullscreenX!=0 && fullscreenY!=0) {
			glfwSetWindowMonitor(window, NULL, 0, 0, (int)(fullscreenX), (int)(fullscreenY), GLFW_DONT_CARE);
			}
		}
	}
	public static boolean vsync=true;
    /**
     * A swap interval of 1 makes each glfwSwapBuffers wait for one display refresh, which caps the
     * frame rate; 0 swaps at once. The setting applies to the current context, so it must run
     * after the context is made current.
     */
    public static void useVsync(boolean yes) {
    	vsync=yes;
    	if (yes) {
            // Enable v-sync
            glfwSwapInterval(1);
    	}else {
            glfwSwapInterval(0);
    	}
    }
}
