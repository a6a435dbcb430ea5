package com.raldanor.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * TeeOutputStream - Multi-Output Stream Multiplexer
 * 
 * Writes data to multiple OutputStream destinations simultaneously.
 * Enables output to both the console and a memory buffer at the same time.
 * 
 * Similar to Unix 'tee' command - duplicates input to multiple outputs.
 */
final class TeeOutputStream extends OutputStream {
    
    /** List of output streams receiving duplicated data */
	private List streams;

	/**
	 * Constructor.
	 * 
	 * @param streams Collection of OutputStreams to multiplex to
	 */
	public TeeOutputStream(List streams){
		// The list is kept as given; the Arrays.asList list from ConsoleCapture is fixed-size.
		this.streams = streams;
	}

	/**
	 * Write single byte to all streams.
	 * 
	 * @param i Byte value to write (passed as int, only low 8 bits used)
	 * @throws IOException If any stream write fails
	 */
	@Override
	public final void write(int i) throws IOException{
		// Targets are written in list order; if one throws, the later ones miss this byte. Array
		// writes fall back to this method one byte at a time.
		for(Iterator iterator = streams.iterator(); iterator.hasNext();){
			OutputStream stream = (OutputStream)iterator.next();
			stream.write(i);
		}
	}

	/**
	 * Flush all streams.
	 * 
	 * @throws IOException If any flush fails
	 */
	@Override
	public final void flush() throws IOException{
		for(Iterator iterator = streams.iterator(); iterator.hasNext();){
			OutputStream stream = (OutputStream)iterator.next();
			stream.flush();
		}
	}

	/**
	 * Close all streams.
	 * 
	 * @throws IOException If any close fails
	 */
	@Override
	public final void close() throws IOException{
		for(Iterator iterator = streams.iterator(); iterator.hasNext();){
			OutputStream stream = (OutputStream)iterator.next();
			// Closing the tee closes every target, including the original stdout.
			stream.close();
		}
	}

}
