package com.raldanor.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

/**
 * ConsoleCapture - System Output Stream Capture
 * 
 * Redirects application's stdout and stderr to memory buffer.
 * Enables capturing of all console output for log files and crash reporting.
 */
public final class ConsoleCapture {
    
    /** In-memory buffer for captured output */
	private ByteArrayOutputStream buffer;
    
    /** Original stdout stream (restored after capture) */
	private PrintStream originalOut;
    
    /** Original stderr stream (restored after capture) */
	private PrintStream originalErr;
    
    /** Whether currently capturing (prevents nested captures) */
	private boolean capturing = false;
	
	/**
	 * Start capturing stdout and stderr.
	 * Redirects System.out and System.err to a tee stream.
	 * Output goes to both console and memory buffer simultaneously.
	 * No-op if already capturing.
	 */
	public final void startCapture() {
        if (capturing) return;

        capturing = true;
        originalOut = System.out;
		originalErr = System.err;

		buffer = new ByteArrayOutputStream();

		// Each write goes to the original stdout first and then to the buffer; stderr shares the
		// same stream, so the log keeps both in one order.
		TeeOutputStream tee = new TeeOutputStream(Arrays.asList(new OutputStream[]{originalOut, buffer}));
		PrintStream ps = new PrintStream(tee);

		System.setOut(ps);
		System.setErr(ps);
    }
    
    /**
     * Stop capturing and return buffered output.
     * Restores original stdout and stderr streams.
     * 
     * @return Captured output as string, or empty string if not capturing
     */
	public final String stopCapture() {
        // Without a matching startCapture this returns an empty string, and main then writes an
        // empty log file.
        if (!capturing) return "";

        System.setOut(originalOut);
        System.setErr(originalErr);

		// Decodes with the platform default charset, the same one the PrintStream used to encode.
		String result = buffer.toString();

		buffer = null;
		originalOut = null;
		capturing = false;

        return result;
    }

}
