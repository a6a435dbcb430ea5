/*
 * Opens and drives the launcher's GLFW window and OpenGL context. init() must run first: it
 * creates a hidden, resizable, 4-sample window, centers it, installs keyboard callbacks and loads
 * GL functions. loop() then runs once per frame. It applies pending resizes, rebuilds viewport and
 * projection, times the frame and samples the mouse. On the first frame it starts the engine and
 * sets the icon. It then renders, swaps and polls, and calls quit() once Boot.run is false.
 */
package com.raldanor.src;

import com.raldanor.Boot;
import com.raldanor.core.Analytics;
import com.raldanor.core.Core;
import com.raldanor.core.KeyboardInput;
import com.raldanor.core.KeyboardTextInput;
import com.raldanor.core.Options;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryStack;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL13.GL_MULTISAMPLE;
import static org.lwjgl.system.MemoryStack.stackPush;
import static org.lwjgl.system.MemoryUtil.NULL;

public class Main
{
	public static Engine engine = new Engine();
	/**
	 * Milliseconds since the previous frame, truncated to a whole number and clamped to 0..70 in
	 * loop().
	 */
	public static float deltaTime = 0;

	public static long window;
	
	public static String title = "Sample Launcher";
	public static boolean run = true;
	public static boolean running = true;
	
	public static int width = 100;
	/**
	 * Integer division makes this 100/16 = 6, times 9 = 54.
	 */
	public static int height = (100/16)*9;
	
	/**
	 * Set by setWindowSize() and consumed by the next loop(), which applies width and height to
	 * the window and recenters it.
	 */
	public static boolean resizeWindow = false;

	public static float scl = 80;
	
	public static double mouseX, mouseY;
	public static int mouseLeftIsDown, mouseRightIsDown;
	
	public static void init() 
	{
		GLFWErrorCallback.createPrint(System.err).set();
	
		if(!glfwInit())
			throw new IllegalStateException("Unable to initialize GLFW");
	
		glfwDefaultWindowHints();
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
		glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE);
		glfwWindowHint(GLFW_SAMPLES, 4);
		
		window = glfwCreateWindow(width, height, "Window", NULL, NULL);
		Boot.window = window;
		if (window == NULL)
			throw new RuntimeException("Failed to create the GLFW window");

		// GLFW keeps one key callback per window, so this Escape-to-close handler is replaced by
		// KeyboardInput further down.
		glfwSetKeyCallback(window, (windows, key, scancode, action, mods) -> 
		{
			if(key == GLFW_KEY_ESCAPE && action == GLFW_RELEASE)
				glfwSetWindowShouldClose(windows, true);
		});
	
		try ( MemoryStack stack = stackPush() ) 
		{
			IntBuffer pWidth = stack.mallocInt(1);
			IntBuffer pHeight = stack.mallocInt(1);
			glfwGetWindowSize(window, pWidth, pHeight);
			GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());
        
			// Centers the window: on a 1920-wide monitor a 100-wide window gets x = (1920 - 100) /
			// 2 = 910.
			glfwSetWindowPos(
            	window,
            	(vidmode.width() - pWidth.get(0)) / 2,
            	(vidmode.height() - pHeight.get(0)) / 2
        	);
		} 

		glfwMakeContextCurrent(window);
		// Each buffer swap waits for two vertical retraces, so a 60 Hz display shows at most 30
		// frames per second.
		glfwSwapInterval(2);
	
		glfwShowWindow(window);
		
		glfwSetInputMode(window, GLFW_CURSOR, GLFW_CURSOR_HIDDEN);
		glfwSetKeyCallback(window, new KeyboardInput());
		glfwSetCharCallback(window, new KeyboardTextInput());
		
		GL.createCapabilities();
		
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_MULTISAMPLE);
	}
	
	static
	{
		WindowIcon.load_image("icon_01.png");
	}
	
	private static boolean iconLoaded = false;
	public static void loop() 
	{
		glClearColor(1F, 0F, 0F, 0F);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		
		try (MemoryStack stack = stackPush())
		{
	        IntBuffer w = stack.mallocInt(1);
	        IntBuffer h = stack.mallocInt(1);
	        
	        if(resizeWindow) 
	        {
	        	resizeWindow = false;
	        	GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());
	        	
				glfwSetWindowSize(window, width, height);
				
				glfwGetWindowPos(window, w, h);
	        	glfwSetWindowPos(window, (vidmode.width()-width)/2, (vidmode.height()-height)/2);
	        }
	        
		    // The framebuffer is measured in pixels and can be larger than the window on high-DPI
		    // screens, so the viewport uses it while the projection uses window size.
		    glfwGetFramebufferSize(window, w, h);
		    glViewport(0, 0, w.get(0), h.get(0));
		    
		    glfwGetWindowSize(window, w, h);
		    width = w.get(0);
		    height = h.get(0);
		    
		    glMatrixMode(GL_PROJECTION);
		    glLoadIdentity();
		    // Maps one unit to one window coordinate with the origin at the bottom left.
		    glOrtho(0.0f, width, 0.0f, height, 0.0f, 1.0f);
		}
		
		long currentNanoTime = System.nanoTime();
		// Nanoseconds to milliseconds, truncated: 16,700,000 ns becomes 16.
		deltaTime = (int)((currentNanoTime - lastFrameTime) / 1000000);
		lastFrameTime = currentNanoTime;
		
		// A long stall, say 250 ms, is counted as 70.
		deltaTime = clampVar(deltaTime, 0, 70);
		
		double currentTime = glfwGetTime();
        frameCount++;

        if (currentTime - lastFpsTime >= 1.0) { // 1 second has passed
            Options.fps = frameCount;
            frameCount = 0;
            lastFpsTime = currentTime;
        }
        
        // GLFW reports the cursor from the window's top left, while the projection above puts the
        // origin at the bottom left.
        mouseX = getCursorPosX(window);
        mouseY = getCursorPosY(window);
		
        // The value is GLFW_PRESS (1) or GLFW_RELEASE (0).
        mouseLeftIsDown = glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_LEFT);
        mouseRightIsDown = glfwGetMouseButton(window, GLFW_MOUSE_BUTTON_RIGHT);
        
        
        if(!iconLoaded)
        {
        	engine.start();
        	
        	iconLoaded = true;
        	Analytics.Log("Loading Icon");
    	    
			BufferedImage image = null;

			try 
			{
			    image = ImageIO.read(Options.class.getResourceAsStream("/icon_01.png"));

			    Analytics.Log("Creating Icon");
			    
			    GLFWImage.Buffer icons = GLFWImage.create(1); // Create 1 icons

			    int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
			    ByteBuffer buffer = BufferUtils.createByteBuffer(image.getWidth() * image.getHeight() * 4);

			    // Reorders each pixel to R, G, B, A bytes, the order GLFW expects for icon pixels;
			    // a 32x32 image fills 4096 bytes.
			    for (int y = 0; y < image.getHeight(); y++)
			    {
			        for (int x = 0; x < image.getWidth(); x++)
			        {
			            int pixel = pixels[y * image.getWidth() + x];
			            buffer.put((byte) ((pixel >> 16) & 0xFF)); // Red component
			            buffer.put((byte) ((pixel >> 8) & 0xFF));  // Green component
			            buffer.put((byte) (pixel & 0xFF));         // Blue component
			            buffer.put((byte) ((pixel >>> 24) & 0xFF)); // Alpha component
			        }
			    }

			    // Sets the limit to the bytes written and the position to zero so GLFW reads from
			    // the start.
			    buffer.flip();

			    Analytics.Log("Preping icon");
			    
			    GLFWImage i = GLFWImage.create();
			    i.set(image.getWidth(), image.getHeight(), buffer);

			    icons.put(0, i);

			    Analytics.Log("Setting Icon");
			    
			    glfwSetWindowIcon(window, icons);
			    
			    Analytics.Log("Icon Set");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				
			    Analytics.Log("Failed to load Icon");
			    Analytics.Log(e.toString());
			}
        }

        engine.tick();
		engine.render();
		
		Core.renderOverlay();

		glfwSwapBuffers(window);
		glfwPollEvents();
		
		// Once the window is asked to close, Boot.run is cleared and quit() runs in the same
		// frame, after the swap and event poll.
		if(glfwWindowShouldClose(window))
			com.raldanor.core.Boot.run = false;
		if(!com.raldanor.core.Boot.run)
			quit();
	}
	
	/**
	 * Frees the callbacks while the window still exists, then destroys it, shuts GLFW down and
	 * frees the error callback from init(), returned here as the previous one.
	 */
	public static void quit()
	{
		com.raldanor.core.Boot.run = false;
		
		Callbacks.glfwFreeCallbacks(window);
		glfwDestroyWindow(window);
		glfwTerminate();
		glfwSetErrorCallback(null).free();
	}
	
	public static void setTitle(String title)
	{
		glfwSetWindowTitle(window, title);
	}
	
	public static double getCursorPosX(long window) 
	{
	    DoubleBuffer xBuffer = BufferUtils.createDoubleBuffer(1);
	    // A null buffer tells GLFW not to write that axis; a new direct buffer is allocated on
	    // every call.
	    glfwGetCursorPos(window, xBuffer, null);
	    
	    return xBuffer.get(0);
	}
	
	public static double getCursorPosY(long window) 
	{
	    DoubleBuffer yBuffer = BufferUtils.createDoubleBuffer(1);
	    glfwGetCursorPos(window, null, yBuffer);
	    
	    return yBuffer.get(0);
	}
	
	public static void setWindowSize(int w, int h)
	{
		width = w;
		height = h;
		resizeWindow = true;
	}
	
	/**
	 * The upper bound is checked first, so if min exceeds max the result is min.
	 */
	public static float clampVar(float var, float min, float max)
	{
		if(var > max) var = max;
		if(var < min) var = min;
		
		return var;
	}
	
	public static float distance(float x1, float y1, float x2, float y2)
	{
		return (float)Math.hypot(x1-x2, y1-y2);
	}
	
	private static long lastFrameTime = System.nanoTime();
	private static double lastFpsTime = glfwGetTime();
    private static int frameCount = 0;
    
    /**
     * True switches to the primary monitor's current video mode; false returns to a 900x400 window
     * at position 0,0.
     */
    public static void fullscreen(boolean fs)
    {
    	if(fs)
    	{
    		GLFWVidMode mode = glfwGetVideoMode(glfwGetPrimaryMonitor());
        	glfwSetWindowMonitor(window, glfwGetPrimaryMonitor(), 0, 0, mode.width(), mode.height(), mode.refreshRate());
    	}
        else
        	glfwSetWindowMonitor(window, 0, 0, 0, 900, 400, 60);
    }
}
