/*
 * Loads images from the classpath or the filesystem into OpenGL 2D textures and keeps a static
 * name-to-Texture registry that RenderObjects binds from. The constructor decodes ARGB pixels,
 * repacks them as RGBA bytes, uploads them and sets filtering according to the static filter flag.
 * urlToMap either loads a cached file straight away or starts a URLTextureThread to fetch it. The
 * decoded pixel array is kept in memory for getPixel.
 */
package com.raldanor.core;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL30.glGenerateMipmap;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

public class Texture {
	private int textureId;
	
	public int width;
	public int height;
	private int[] pixels = null;
	
	/**
	 * Read only when a texture is constructed, so it must be set before loading to take effect.
	 */
	public static boolean filter = true;
	
	/**
	 * Textures keyed by name.
	 */
	public static Map<String, Texture> textures = new HashMap<String, Texture>();
	
	/**
	 * When custom is true, path is a filesystem path; otherwise it is a classpath resource
	 * resolved from the root. Exceptions are caught and printed here, so a failed load still
	 * produces an object, with textureId left at 0 if GL was never reached.
	 */
	public Texture(String path, boolean custom) {
		
		try {
			BufferedImage image;
			if (!custom) image = (ImageIO.read(Options.class.getResourceAsStream("/" + path)));
			else image = (ImageIO.read(new DataInputStream(new FileInputStream(path))));
			
			width = image.getWidth();
			height = image.getHeight();
			pixels = new int[width * height << 2];
			pixels = image.getRGB(0, 0, width, height, null, 0, width);
			
			// size is the larger of width and height, and the loop writes a size×size square of
			// pixels.
			int size = width > height ? width : height;
			size = height > width ? height : size;
			
			ByteBuffer scratch = BufferUtils.createByteBuffer(size * size << 2);

			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					int pixel = 0;
					try {
						// Indexes past the end of the array fall into the empty catch and leave
						// pixel at 0, which is transparent black.
						pixel = pixels[y * size + x];
					}catch(Exception e) {}
					
					// The packed ARGB int is reordered into R, G, B, A bytes. For example,
					// 0x80FF0000 becomes FF 00 00 80.
					scratch.put((byte) (pixel >> 16));
					scratch.put((byte) (pixel >> 8));
					scratch.put((byte) (pixel));
					scratch.put((byte) (pixel >>> 24));
				}
			}

			// flip sets the limit to the bytes written and rewinds to 0, so glTexImage2D reads
			// from the start of the buffer.
			scratch.flip();
			
			textureId = glGenTextures();
			glBindTexture(GL_TEXTURE_2D, textureId);
			glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, scratch);
			
			// With filter set, mipmaps are generated for trilinear minification and magnification
			// stays at the GL default. Otherwise both minification and magnification use
			// nearest-neighbour sampling.
			if (filter) {
				glGenerateMipmap(GL_TEXTURE_2D);
				glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
			}else {
				glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
				glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
			}
		}catch(Exception e) {e.printStackTrace();}

	}
	
	/**
	 * Returns {r, g, b, a}, each 0–255, from the stored ARGB array using row stride width.
	 * Coordinates outside the image throw an array index exception.
	 */
	public int[] getPixel(int x, int y) {
		int pixel = pixels[y * width + x];
		return new int[] {(pixel >> 16 & 0xff), (pixel >> 8 & 0xff), (pixel & 0xff), (pixel >> 24) & 0xff};
	}
	
	public void bind() {
		glBindTexture(GL_TEXTURE_2D, textureId);
	}
	
	/**
	 * Any existing texture under the same name is replaced.
	 */
	public static void loadToMap(String name, String relative) {
		try {

			textures.put(name, new Texture(relative, false));
		}catch(Exception e) {
			System.out.println("Error loading texture " + name + ":  " + e);
		}
	}

	/**
	 * A cached file is loaded synchronously on the calling thread. Otherwise the download runs on
	 * a new thread, so the texture is not in textures when this method returns.
	 */
	public static void urlToMap(String name, String url) {
		Analytics.Log("Loading Texture from URL");
		
		try {
			File cached = new File(Options.cache + name);
			
			if (!cached.exists()) {
				Analytics.Log("Downloading Texture " + name);
				final URLTextureThread urlTexture = new URLTextureThread(url, name);
				Thread thread = new Thread(urlTexture);
				thread.start();
			}else {
				Analytics.Log("Loading from cache: " + name);
				
				textures.put(name, new Texture(Options.cache + name, true));
			}
			
			
		}catch(Exception e) {
			Analytics.Log("Something went wrong loading " + name + " from url");
		}
		
	}
	
}
