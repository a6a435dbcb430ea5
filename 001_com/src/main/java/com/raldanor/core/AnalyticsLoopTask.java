package com.raldanor.core;

/**
 * AnalyticsLoopTask - Background Lifecycle Thread
 * 
 * Runnable task executed on a background thread by Logger.start().
 * Stays alive while Boot.running is true.
 * Ends when application shutdown is initiated.
 */
final class AnalyticsLoopTask implements Runnable{

	/**
	 * Sleeps in 500ms steps while Boot.running is true.
	 * On shutdown, logs a final separator.
	 */
	@Override
	public final void run(){
		// Checks the flag every 500 ms, so this thread can outlive shutdown by up to half a second
		// and delay main's thread wait by as much.
		while(Boot.running){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Logger.info("\n\n----------------------------");
	}
	
}
