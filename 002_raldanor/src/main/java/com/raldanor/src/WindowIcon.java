/*
 * Reads an image from the classpath and holds its width, height and the image re-encoded as PNG
 * bytes. load_image is the only way to build one: it reads the resource, records the dimensions,
 * writes the image back out as PNG into memory and wraps those bytes in a ByteBuffer.
 */
package com.raldanor.src;

import com.raldanor.core.Options;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class WindowIcon 
{
	private int width;
	
	public int  get_width() 
	{
		return width;
	}

	private int height;

	public int get_height() 
	{
	    return height;
	}

	private ByteBuffer imageData;

	public ByteBuffer get_image(){
	    return imageData;
	}

	private WindowIcon(int width, int height, ByteBuffer imageData) 
	{
	    this.imageData = imageData;
	    this.height = height;
	    this.width = width;
	}

	public static WindowIcon load_image(String filepath)
	{
	    BufferedImage image = null;
	    try 
	    {
	    	// The leading slash resolves the path from the classpath root rather than from the
	    	// Options package.
	    	image = ImageIO.read(Options.class.getResourceAsStream("/"+filepath));
	    } 
	    catch (IOException e) 
	    {
	    	e.printStackTrace();
	    }

	    //save some data for future use before we lose it
	    int width = image.getWidth();
	    int height = image.getHeight();

	    // Re-encode the image as PNG bytes
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    
	    try 
	    {
	    	ImageIO.write(image, "png", out);
	    } 
	    catch (IOException e) 
	    {
	    	e.printStackTrace();
	    }
	    
	    // The buffer holds encoded PNG file bytes, not raw pixels.
	    ByteBuffer imageData  = ByteBuffer.wrap(out.toByteArray());
	    
	    System.out.println("Loaded Icon");
	    return new WindowIcon(width, height, imageData);
	}
}
