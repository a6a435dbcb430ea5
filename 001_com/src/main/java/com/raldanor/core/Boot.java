package com.raldanor.core;

import com.raldanor.core.util.FileUtils;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.threads.ThreadManager;
import com.raldanor.core.widget.FocusableWidget;
import com.raldanor.core.input.CrashDialog;

import java.io.File;
import java.util.HashSet;

/**
 * Boot - Application Bootstrap and Main Loop
 * 
 * Entry point for the application. Handles:
 * - System initialization and platform detection
 * - Main application loop with frame timing
 * - Shutdown sequence and cleanup
 * - Load time logging
 * 
 * Main loop phases:
 * 1. Engine update (timers, core state)
 * 2. Window polling and focus handling
 * 3. Adaptive frame limiting
 */
public class Boot {

	/** Timestamps and durations for load time logging */
	private static long startTimeMillis = 0;
	private static long loadTimeMillis = 0;
	private static long bootTimeMillis = 0;

	/** Main loop control flag */
	public static boolean running = true;

	/** Debug mode enables verbose logging */
	private static boolean debugMode = false;

    /** Fatal error holder for crash diagnostics */
    private static Exception fatalError;

	/** Status message displayed during shutdown */
	private static String statusText = "";

	/** Application exit code */
	private static int exitCode = 0;

	/** Garbage collection request flag */
	private static boolean gcRequested = false;

	/**
	 * Number of extra frames drawn after the idle delay has passed
	 * before rendering is throttled to the idle frame limit.
	 */
	private int stallCount = 0;

	/**
	 * Application entry point. Performs complete initialization, runs main loop, and shutdown.
	 * 
	 * Initialization sequence:
	 * 1. Read the debug flag from system properties
	 * 2. Start console capture for log file
	 * 3. Construct Boot, which initializes the engine and runs the main loop
	 * 
	 * Shutdown sequence:
	 * 1. Wait for all background threads, showing their names in the window
	 * 2. Destroy window
	 * 3. Dump account info and save console log to file
	 * 4. Display crash dialog if error occurred
	 * 5. Exit with appropriate code
	 * 
	 * @param args Command-line arguments (unused)
	 */
	public static void main(String[] args) {
		// The null check guards the equals calls when the property is absent; only "true" or a
		// bare -Ddebug turns debug mode on.
		if (System.getProperty("debug") != null) {
			if (System.getProperty("debug").equals("true") || System.getProperty("debug").equals("")) {
				debugMode = true;
			}
		}
		System.out.println("%CORE^LOOPUP% V" + CoreEngine.getVersion());
		// Capture starts before Boot is constructed, so everything from engine startup to shutdown
		// ends up in the log file written at the end of main.
		ConsoleCapture consoleCapture = new ConsoleCapture();
		consoleCapture.startCapture();
		if(debugMode) System.out.println("{%DEBUGMODEACTIVE%}");
		// Returns only after the main loop ends or startup fails; errors are stored in fatalError
		// rather than thrown out of the constructor.
		new Boot();
		if(FileUtils.window != null){
			FileUtils.window.setTitle("Closing Threads");
		}
		System.out.println("Closing Threads");
		TextRenderer.atlasName = "textAtlas_01";
		Renderer.adaptiveFrameRate = false;
		// Shutdown blocks here until ThreadManager reports every registered thread stopped; the
		// analytics thread only stops once running is false.
		while(! ThreadManager.allStopped()) {
			if(FileUtils.window != null){
				// Forced on each pass so the closing screen is redrawn while adaptive frame
				// limiting is off.
				Renderer.renderNextFrame = true;
				try{
					String title = "Closing " + ThreadManager.activeCount() + " Threads";
					FileUtils.window.setTitle(title);
					FileUtils.window.pollAndRender(false);
					AppConfig.setOffset(0, 0);
					Renderer.setColor(0, 0, 0);
					Renderer.drawRect(FileUtils.window.getWidth()/2, FileUtils.window.getHeight()/2, FileUtils.window.getWidth(), FileUtils.window.getWidth(), 0);
					float y = FileUtils.window.getHeight() - 10f;
					TextRenderer.setAlpha(0xFF);
					TextRenderer.drawText(title, 10.0f, y, 24, 1000, 0);
					y -= 25;
					TextRenderer.drawText(Boot.statusText, 10, y, 18, 1000, 0);
					y -= 30;
					String[] arrayOfString = ThreadManager.activeNames();
					for(int i = 0; i < arrayOfString.length; ++i){
						TextRenderer.drawText(arrayOfString[i], 10, y, 18, 1000, 0);
						y -= 20;
					}
					FileUtils.window.swapBuffers();
					// Redraws the thread list about 15 times per second while waiting.
					Thread.sleep(66);
				}catch (InterruptedException localInterruptedException){}
			}else{
				try {
					// With no window, for example after a loop crash nulled it, this waits without
					// drawing and rechecks every millisecond.
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if(FileUtils.window != null){
			FileUtils.window.destroy();
		}

		Logger.dumpAccountInfo();
		Logger.info("App Closed Successfully");
		// Restores the real streams, so the exit-code line printed below reaches the console but
		// not the saved log.
		String output = consoleCapture.stopCapture();
		FileUtils.writeFile(new File(Logger.logFilePath), output);

		if(fatalError != null){
			// The dialog gets the whole captured output, including the stack trace printed when
			// the error was caught.
			new CrashDialog(output + "\n\nSaved Log file to " + Logger.logFilePath);
		}
		if(fatalError != null){
			// A fatal error never exits with 0; a nonzero code that is already set is kept.
			if(exitCode == 0){
				exitCode = 1;
			}
		}
		System.out.println("Exited with Code: " + exitCode);
		System.exit(exitCode);
	}
	/**
	 * Constructor containing engine startup and the main application loop.
	 * Called from static main().
	 * 
	 * Loop behavior:
	 * - Runs on the main thread
	 * - Exits when running=false
	 * - Handles exceptions by setting fatalError and requesting exit
	 */
	public Boot() {
		try {
			startTimeMillis = System.currentTimeMillis();
			Logger.info("Loading Config");
			AppConfig.appTitle = "Havoc";
			AppConfig.appVersionTag = "V1.B36.R2.TX";
			AppConfig.appName = "hQi01HVPKVpZ";
			System.out.println("Starting Core");

			CoreEngine.setupPlatform();
			// The log file goes under AppConfig.appDataDir, which setupPlatform sets.
			Logger.info("Starting Analytics Engine");
			Logger.start();
			Logger.info("Analytics Engine Started");
			// A second instance writes the openInstance marker and exits with 0 before any window
			// exists; System.exit here skips main's shutdown path, so no log file is saved.
			if(CoreEngine.isRunning()){
				FileUtils.writeFile(new File(AppConfig.appDataDir + "openInstance"), "yes");
				Logger.info("An instance Of this application already exists");
				System.exit(0);
			}
			System.out.println("Starting Application Boot Script");
			FileUtils.createWindow(1024, 576);
			FileUtils.window.setTitle(AppConfig.appTitle);
			Renderer.adaptiveFrameRate = false;
			FileUtils.window.defaultFrameLimit = -1;
			FileUtils.window.swapInterval = 1;
			System.out.println("Finalizing Core");
			CoreEngine.finishLoad();
			// Measured from the top of the constructor, so it includes Logger startup and window
			// creation.
			loadTimeMillis = System.currentTimeMillis() - Boot.startTimeMillis;
			Logger.info("Sytem took " + loadTimeMillis + "ms to load");
			System.out.println("Running Loop\n");
			while(Boot.running){
				try{
					Renderer.frameCounter = 0;
					FrameTimer.update();
					CoreEngine.updateState();
					FileUtils.window.pollAndRender(!Renderer.adaptiveFrameRate);
					// Runs at most once, because setting hideCursor makes the condition false on
					// later frames.
					if(!FileUtils.window.isLoading() && FileUtils.window.debug && !FileUtils.window.hideCursor){
						bootTimeMillis = System.currentTimeMillis() - Boot.startTimeMillis;
						Logger.info("Boot took " + bootTimeMillis + "ms to load");
						FileUtils.window.hideCursor = true;
						Logger.info("----------Done----------\n\n\n");
					}
					FocusableWidget.cycleFocus();
					if (Renderer.adaptiveFrameRate){
						long nanoTime = System.currentTimeMillis();
						// Nothing changed since the last frame: keep drawing until the idle delay passes, then throttle
						if((Renderer.renderCalls.hashCode() == Renderer.lastRenderHash) && !Renderer.forceRedraw){
							if(Renderer.idleTime < Renderer.idleDelay){
								// Each unchanged frame adds FrameTimer.delta / 1000; for example,
								// a delta of 16 adds 0.016.
								Renderer.idleTime += FrameTimer.delta / 1000.0f;
								boolean vsync = Renderer.vsync;
								FileUtils.window.swapBuffers();
								stallCount = 0;
							}else{
								// After the idle delay, seven more frames are drawn (stallCount 0
								// to 7), then rendering stops at the idle frame limit until
								// something changes.
								if(stallCount < 7){
									stallCount++;
									Renderer.renderNextFrame = true;
									FileUtils.window.swapBuffers();
								}else{
									Renderer.renderNextFrame = false;
									FileUtils.window.frameLimit = Renderer.idleFrameLimit;
								}
							}
						}else{
							// Something changed: reset idle tracking and restore the normal frame limit
							Renderer.forceRedraw = false;
							Renderer.lastRenderHash = Renderer.renderCalls.hashCode();
							Renderer.idleTime = 0;
							Renderer.renderNextFrame = true;
							FileUtils.window.frameLimit = FileUtils.window.defaultFrameLimit;
							FileUtils.window.swapBuffers();
							stallCount = 0;
						}	
						Renderer.renderCalls = new HashSet();
						Renderer.frameCheckTime = (System.currentTimeMillis() - nanoTime);
					}else{
						Renderer.renderNextFrame = true;
					}
					// Errors passed in through setFatalError are rethrown here so they take the
					// same shutdown path as exceptions from the loop.
					if(fatalError != null){
						throw fatalError;
					}
					if(gcRequested){
						System.out.println("[GC] Garbage Collection");
						// The flag is cleared before collecting, so a request made during
						// System.gc is still honoured on the next frame.
						gcRequested = !gcRequested;
						System.gc();
					}
				}catch(Exception e){
					// Any exception ends the loop; the window is destroyed and nulled so main
					// waits for threads without drawing.
					Boot.fatalError = e;
					e.printStackTrace();
					Boot.running = false;
					if(FileUtils.window != null){
						FileUtils.window.destroy();
						FileUtils.window = null;
					}
				}
			}
			if(fatalError == null){
				System.out.println("Running Close Script");
			}

		}catch (Exception e1) {
			if(FileUtils.window != null){
				FileUtils.window.destroy();
			}
			System.out.println("Failed to start Engine");
			e1.printStackTrace();
			// Clearing running lets the analytics thread end, which main's thread wait depends on.
			Boot.running = false;
			Boot.fatalError = e1;
		}
	}
	

	/**
	 * Requests garbage collection on next loop iteration.
	 * Deferred to main loop for thread safety.
	 */
	public static void requestGc(){
		// Only sets a flag; the collection runs on the main loop thread at the end of its next
		// iteration.
		gcRequested = true;
	}

	/**
	 * Checks if application is in debug mode.
	 * Debug mode enabled via the "debug" system property.
	 * 
	 * @return true if debug mode active
	 */
	public static boolean isDebugMode() {
		return Boot.debugMode;
	}

	/**
	 * Sets fatal error for crash diagnostics.
	 * Error displayed in crash dialog on shutdown.
	 * 
	 * @param fatalError Exception that caused crash
	 */
	public static void setFatalError(Exception fatalError) {
		Boot.fatalError = fatalError;
	}
	
}
