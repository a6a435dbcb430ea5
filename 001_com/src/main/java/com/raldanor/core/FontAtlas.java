package com.raldanor.core;

import static org.lwjgl.opengl.GL11.*;

import com.raldanor.core.io.TextureQueue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

/**
 * The texture registry. register decodes an image on any thread and queues its name;
 * CoreEngine.renderFrame uploads queued textures on the thread that owns the GL context.
 */
public class FontAtlas {

    /** Files under this folder take the place of classpath resources of the same path. */
    public static String resourceDir = "";

    /** name to FontAtlas; filled on the boot thread, read on the render thread */
    public static Map textures = new ConcurrentHashMap();

    public int sourceWidth, sourceHeight;
    private final String name;
    private ByteBuffer pixels;
    private int textureId = 0;

    private FontAtlas(String name, BufferedImage image) {
        this.name = name;
        sourceWidth = image.getWidth();
        sourceHeight = image.getHeight();
        int[] argb = image.getRGB(0, 0, sourceWidth, sourceHeight, null, 0, sourceWidth);
        pixels = BufferUtils.createByteBuffer(argb.length * 4);
        // Packed ARGB rows, top row first, reordered into RGBA bytes.
        for (int pixel : argb) {
            pixels.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        pixels.flip();
    }

    /** Opens resourceDir + path when that file exists, else the classpath resource. */
    public static InputStream open(String path) throws IOException {
        File file = new File(resourceDir + path);
        if (file.isFile()) return new FileInputStream(file);
        InputStream in = FontAtlas.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IOException("Missing resource " + path);
        return in;
    }

    /** Decodes only (no GL), so it may run on the boot thread. */
    public static void register(String name, String path) {
        try (InputStream in = open(path)) {
            textures.put(name, new FontAtlas(name, ImageIO.read(in)));
            TextureQueue.loadQueue.add(name);
        } catch (Exception e) {
            Logger.error("Could not load texture " + name + ": " + e);
        }
    }

    public void upload() {
        textureId = glGenTextures();
        glBindTexture(GL_TEXTURE_2D, textureId);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, sourceWidth, sourceHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
    }

    public void destroy() {
        glDeleteTextures(textureId);
        textureId = 0;
    }

    public void bind() {
        glBindTexture(GL_TEXTURE_2D, textureId);
    }

    public boolean isUploaded() {
        return textureId != 0;
    }

    public String getName() {
        return name;
    }
}
