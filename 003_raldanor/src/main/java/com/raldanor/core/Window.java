package com.raldanor.core;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryStack;

/**
 * One GLFW window: init() once, then loop() each frame. While watermark is true the splash screen
 * draws instead of Boot.tick/render.
 */
public class Window {
	public long window;
	// User set window title and stuff like that
	public int referenceID = 0;
	// Run function
	public boolean run = true;
	public boolean running = true;
	public boolean startFunctionRan = false;
	// Window Size
	public int width = 600;
	public int height = 400;
	public boolean resizeWindow = false;
	public static boolean transparent = false;
	//cursor position
	public double mouseX;
	public double mouseY;
	public boolean watermark = true;
	//Max FPS, if under 0 will be unlimited.
	public double maxFPS = -1;
	// FPS Values
	public double _setFPS = maxFPS;
	// Tick thread state (TickRunnable): busy flag and last tick time in ns.
	public boolean threadEnd = true;
	public long lastTickTime = System.nanoTime();
	private double lastFpsTime = GLFW.glfwGetTime();
	private int frameCount = 0;
	private double frameStartTime;
	// Splash Screen
	float splashTimer = 3;
	/**
	 * Recomputed each splash frame as splashCountdown cubed / 1000, e.g. 120 gives 1728 and 10
	 * gives 1, so the splash can only end once the countdown is 10 or less.
	 */
	private float logoAngle = 720;
	String loadingText = "";
	private boolean splashStarted = false;
	boolean loginComplete = true;
	private int splashCountdown = 120;
	public Window(int referenceID) {
		// Sets the window ID
		this.referenceID = referenceID;
	}
	// FullScreen
	public boolean fullscreen = false;
	public float fullscreenX = 0;
	public float fullscreenY = 0;
	public boolean vsync = true;
	/**
	 * Must run before loop(). The window is created hidden at 100x100 and centred at that size;
	 * the context is made current before GL.createCapabilities, which binds to the current
	 * context.
	 */
	public long init() {
		// Setup an error callback. The default implementation
		// will print the error message in System.err.
		GLFWErrorCallback.createPrint(System.err).set();
		// Initialize GLFW. Most GLFW functions will not work before doing this.
		if ( !GLFW.glfwInit() )
			throw new IllegalStateException("Unable to initialize GLFW");
        // Configure GLFW
		GLFW.glfwDefaultWindowHints(); // optional, the current window hints are already the default
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE); // the window will stay hidden after creation
		GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_TRUE); // the window will be resizable
		GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 2);
		GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 0);
		if(transparent) {
			GLFW.glfwWindowHint(GLFW.GLFW_TRANSPARENT_FRAMEBUFFER, GLFW.GLFW_TRUE);
		} else {
			GLFW.glfwWindowHint(GLFW.GLFW_TRANSPARENT_FRAMEBUFFER, GLFW.GLFW_FALSE);
		}
		// Create the window
		window = GLFW.glfwCreateWindow(100, 100, "Window", 0, 0);
		// Assigned before the zero check, so Boot.window is 0 when creation fails.
		com.raldanor.Boot.window = window;
		if ( window == 0 )
			throw new RuntimeException("Failed to create the GLFW window");
		// Get the thread stack and push a new frame
		try ( MemoryStack stack = MemoryStack.stackPush() ) {
			IntBuffer pWidth = stack.mallocInt(1); // int*
			IntBuffer pHeight = stack.mallocInt(1); // int*
			//Set window size
			GLFW.glfwGetWindowSize(window, pWidth, pHeight);
			// Get the resolution of the primary monitor
			GLFWVidMode vidmode = GLFW.glfwGetVideoMode(GLFW.glfwGetPrimaryMonitor());
			// Center the window
			GLFW.glfwSetWindowPos(
				window,
				(vidmode.width() - pWidth.get(0)) / 2,
				(vidmode.height() - pHeight.get(0)) / 2
			);
		} // the stack frame is popped automatically
		// Make the OpenGL context current
		GLFW.glfwMakeContextCurrent(window);
		// Hide cursor
		GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN);
		// Set the keyboard press callback
		GLFW.glfwSetKeyCallback(window, new KeyboardInput());
	     // Set GLFW to use the KeyboardTextInput class when receiving character input
	     GLFW.glfwSetCharCallback(window, new KeyboardTextInput());
	     // Set the mouse scroll callback
	     GLFW.glfwSetScrollCallback(window, new MouseScroll());
		// This line is critical for LWJGL's interoperation with GLFW's
		// OpenGL context, or any context that is managed externally.
		// LWJGL detects the context that is current in the current thread,
		// creates the GLCapabilities instance and makes the OpenGL
		// bindings available for use.
		GL.createCapabilities();
		// Enable textures
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		// Sets the window title
		this.setTitle("" + referenceID);
		// Show the window we made hidden.
		GLFW.glfwShowWindow(window);
		//set window size unless the splash screen is active
		if(!watermark) {
			// Only sets the resize flag; the window is actually resized on the next loop().
			setWindowSize(980, 549);
		}
		return window;
	 }
	public void loop() {
		// Clear colors
		if(!RenderObjects.useMaps) GL11.glClearColor(1.0f, 0.0f, 0.0f, 0.0f);
		// Clear the color buffer and the z buffer
		if(!RenderObjects.useMaps) GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		// FPS Counter
		frameStartTime = GLFW.glfwGetTime();
		// Reports frames counted over at least one second, e.g. 61 frames in 1.02 s sets
		// Options.fps to 61.
		double now = GLFW.glfwGetTime();
		double elapsed = now - lastFpsTime;
		frameCount++;
		if (elapsed >= 1.0) {
			// update the display with the latest FPS
			Options.fps = frameCount;
			frameCount = 0;
			lastFpsTime = now;// reset the fps timer
		}	
		// Get the thread stack and push a new frame
		try ( MemoryStack stack = MemoryStack.stackPush() ) {
			IntBuffer pWidth = stack.mallocInt(1); // int*
			IntBuffer pHeight = stack.mallocInt(1); // int*
			//Set window size (a size of 0, as Account.getUserData asks for before the screen size is known, is an X error on Linux)
			if(resizeWindow && width > 0 && height > 0) {
				// Cleared first so the resize runs once. The new size is centred on the primary
				// monitor; the glfwGetWindowPos result in the scratch buffers is overwritten
				// below.
				resizeWindow = false;
				GLFWVidMode vidmode = GLFW.glfwGetVideoMode(GLFW.glfwGetPrimaryMonitor());
				// Sets the new size for the window
				GLFW.glfwSetWindowSize(window, width, height);
				// Sets the new position for the window
				GLFW.glfwGetWindowPos(window, pWidth, pHeight);
				GLFW.glfwSetWindowPos(window, (vidmode.width() - width) / 2, (vidmode.height() - height) / 2);
			}
			// Viewport uses framebuffer pixels and the ortho projection uses window coordinates;
			// these differ on high-DPI displays. width and height are overwritten each frame with
			// the real size.
			GLFW.glfwGetFramebufferSize(window, pWidth, pHeight);
			GL11.glViewport(0, 0, pWidth.get(0), pHeight.get(0));
			GLFW.glfwGetWindowSize(window, pWidth, pHeight);
			width = pWidth.get(0);
			height = pHeight.get(0);
			// Resets the coordinate system
			GL30.glMatrixMode(GL11.GL_PROJECTION);
			GL30.glLoadIdentity();
			// Origin bottom-left, y up, one unit per window coordinate.
			GL30.glOrtho(0.0 ,  width, 0.0, height, 0.0, 1.0);
		} // the stack frame is popped automatically
		//Sets these options to show the width/height
		Options.widthOfScreen = width;
		Options.heightOfScreen = height;
		// Update the mouse state
		Mouse.tick(getCursorPosX(window), getCursorPosY(window), GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT), GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_RIGHT));
		// Stays 0 while the splash is showing.
		long benchRenderStamp = 0;
		if(!watermark) {
			// Run AppStart function
			if(!startFunctionRan) {
				// Runs once, on the first frame after the splash ends.
				com.raldanor.Boot.AppStart(referenceID);
				startFunctionRan = true;
			}
			//Run tick function
			com.raldanor.Boot.tick(referenceID);
			//Run render function
			long renderStamp = System.nanoTime();
			com.raldanor.Boot.render(referenceID);
			long worldRenderTime = System.nanoTime() - renderStamp;
			benchRenderStamp += worldRenderTime;
		} else {
			// Load Splash Screen until it's done playing.
			_setFPS = 30;
			if(splashStarted == false) {
				loadingText = "Loading Application";
				setWindowSize(600, 400);
				//Sets SplashStarted to true
				splashStarted = true;
				//If the website launched the app from the website fill in the data automatically and start Loading Text.
				//#region Launch from website
				if(System.getProperty("sessionid") != null) {
					// Adds session ID to getUserData() cookie
					Account.accountDetails[0] = System.getProperty("sessionid");
					if(System.getProperty("sessionkey") != null){					
						// Adds session key to getUserData() cookie
						Account.accountDetails[1] = System.getProperty("sessionkey");
						if(System.getProperty("sessiontoken") != null){	
							// Adds session token to getUserData() cookie
							Account.accountDetails[2] = System.getProperty("sessiontoken");
							loginComplete = false;
							// Displays message on loading text.
							loadingText = "Logging you in";
							// Start thread
							(new Thread(new LoginTask(this))).start();
						}
					}
				}
				//#endregion
			}
			Options.setTranslate(width / 2, height / 2);
			// While a download runs, the timer is held at 2 and the countdown refilled to 120 once
			// below 60, keeping the splash up.
			if(Download.inProgress) {
				splashTimer = 2;
				if(splashCountdown < 60) splashCountdown = 120;
			}
			//Set Background
			RenderObjects.setColor(20, 0, 80);
			RenderObjects.drawRect(0, 0, width, height, 0);
			RenderObjects.setColor(255);
			splashCountdown -= Time.deltaTime / 1000.0f;
			logoAngle = (float) (splashCountdown * Math.pow(splashCountdown, 2)) / 1000;
			//TODO: Loading circle here, this is a loading image.
			//draw image if loaded
			try {
				RenderObjects.allowStretch = true;
				RenderObjects.renderTextureInCenter = false;
				// Height keeps the texture aspect ratio at width 500, e.g. 1000x400 gives 200. Any
				// exception shows the loading text instead.
				RenderObjects.drawImage("raldanor", 0, 0, 500, 500.0f / Texture.textures.get("raldanor").width * Texture.textures.get("raldanor").height, logoAngle);
			} catch(Exception e) {
				// "Loading Textures"
				Text.render("Loading Textures", 0, 0, 12, 1000, Text.center);
			}
			splashTimer -= Time.deltaTime / 1000.0f;
			// All three must hold: timer expired, logo faded to 1 or less, login finished.
			if(splashTimer <= 0 && logoAngle <= 1 && loginComplete) {
				setWindowSize(980, 549);
				watermark = false;
				// sets max fps or in simple words uncaps FPS
				_setFPS = maxFPS;
			}
			if(splashTimer <= 0.5f) {
				// Text color
				Text.setColor(255);
				//Render loading text
				Text.render(loadingText, 0,  (-Options.heightOfScreen / 2.0f) + 18, 16, 1000, Text.center);
				// Render Version Text
				Text.render("Example Core v" + Core.version, -Options.widthOfScreen / 2.0f,  (-Options.heightOfScreen / 2.0f) + 10, 10, 1000, Text.left);
			}
		}
		//render ui
		long uiStamp = System.nanoTime();
		Core.renderOverlay();
		long renderTime = System.nanoTime() - uiStamp;
		RenderObjects.renderTime = benchRenderStamp + renderTime;
		// Updates KeyboardInput and KeyboardTextInput
		KeyboardInput.tickKeyUpdate();
		// Cleared each frame. Callbacks refill it during glfwPollEvents, so the typed text is read
		// on the next frame.
		KeyboardTextInput.characters = "";
		// Swap the color buffers
		GLFW.glfwSwapBuffers(window);
		// Poll for window events. The key callback above will only be
		// invoked during this call.
		GLFW.glfwPollEvents();
		if(_setFPS > 0) {
			// Sleeps for the rest of the frame budget, e.g. 30 FPS gives 33.3 ms, so a 20 ms frame
			// sleeps 13 ms; an overrun gives a negative value and no sleep.
			long millisToSleep = (long)((1000.0  * (frameStartTime - GLFW.glfwGetTime() + 1 / _setFPS)));
			if (millisToSleep>0) {
				try {
					Thread.sleep(millisToSleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if(GLFW.glfwWindowShouldClose(window)) {
			Boot.run = false;
		}
		// quit() destroys the window, so its handle is no longer usable after this frame.
		if(!Boot.run) quit();
	}
	// Close and free the window event, display callbacks, and destroy
	public void quit() {
		// Free the window callbacks and destroy the window
		Callbacks.glfwFreeCallbacks(window);
		GLFW.glfwDestroyWindow(window);
	}
	//Sets the title of the window
	public void setTitle(String title) {
		GLFW.glfwSetWindowTitle(window, title);
	}
	// Gets the cursorX	
	public double getCursorPosX(long window) {
        // Cursor position is in window coordinates with y down, unlike the y-up projection.
        DoubleBuffer x = BufferUtils.createDoubleBuffer(1); // Specifies X
        GLFW.glfwGetCursorPos(window, x, null); // Gets X position
        return x.get(0); // Returns X
    }
	// Gets the cursorY
    public double getCursorPosY(long window) {
        DoubleBuffer y = BufferUtils.createDoubleBuffer(1); // Specifies Y
        GLFW.glfwGetCursorPos(window, null, y); // Gets Y position
        return y.get(0); // Returns Y
    }
    //Fullscreen
    public void toggleFullscreen() {
    	// Flips the field, then applies the new state.
    	fullscreen(fullscreen = !fullscreen);
    }
    public void fullscreen(boolean value) {
    	fullscreen = value;
		if(fullscreen) {
			// Sets the fullscreenBefore
			fullscreenX = Options.widthOfScreen;
			fullscreenY = Options.heightOfScreen;
			try (MemoryStack stack = MemoryStack.stackPush()) {
				IntBuffer fbWidth = stack.mallocInt(1);
				IntBuffer fbHeight = stack.mallocInt(1);
				IntBuffer workX = stack.mallocInt(1);
				IntBuffer workY = stack.mallocInt(1);
				GLFW.glfwGetFramebufferSize(window, fbWidth, fbHeight); // Get the framebuffer dimensions
				// Overwrites the framebuffer size with the work area size, so fullscreen uses the
				// work area dimensions. -1 leaves the refresh rate to GLFW.
				GLFW.glfwGetMonitorWorkarea(GLFW.glfwGetPrimaryMonitor(), workX, workY, fbWidth, fbHeight); // Get the monitor client area dimensions
				GLFW.glfwSetWindowMonitor(window, GLFW.glfwGetPrimaryMonitor(), 0, 0, fbWidth.get(0), fbHeight.get(0), -1);
			}
		} else {
			if(fullscreenX != 0 && fullscreenY != 0) {
				// Returns to windowed mode at position 0,0.
				GLFW.glfwSetWindowMonitor(window, 0, 0, 0, (int) fullscreenX, (int) fullscreenY, -1);
			}
		}
    }
    //useVsync
    public void useVsync(boolean State) {
    	vsync = State;
    	if(vsync) {
    		// 1 waits for one vertical refresh per buffer swap and 0 does not. Applies to the
    		// current context.
    		GLFW.glfwSwapInterval(1);
    	} else {
    		GLFW.glfwSwapInterval(0);
    	}
    }
    //Resize Window
    public void setWindowSize(int x, int y) {
    	// Deferred; loop() applies and recentres the window.
    	resizeWindow = true;
    	width = x;
    	height = y;
    }
    //border
    public void border(boolean value) {
    	if(value) {
    		GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
    	} else {
    		GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GLFW.GLFW_FALSE);
    	}
    }
    //minimize
    public void minimize() {
    	GLFW.glfwIconifyWindow(window);
    }
    //unminimize
    public void minimizeRestore() {
    	GLFW.glfwRestoreWindow(window);
    }
    //getAttention
    public void getAttention() {
    	GLFW.glfwRequestWindowAttention(window);
    }
}
