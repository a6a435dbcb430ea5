package com.raldanor.core.io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Texture names waiting for the render thread: CoreEngine.renderFrame uploads the head of
 * loadQueue each frame and destroys everything in destroyQueue.
 */
public class TextureQueue {
    public static List loadQueue = Collections.synchronizedList(new ArrayList());
    public static List destroyQueue = Collections.synchronizedList(new ArrayList());
}
