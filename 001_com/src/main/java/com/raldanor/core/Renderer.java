package com.raldanor.core;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static org.lwjgl.opengl.GL11.*;

import java.util.HashSet;

/**
 * Static immediate-mode drawing. Every position is a centre, offset by AppConfig.translateX/Y;
 * colours are 0-255 and angles are in degrees. Draw calls use the current GL colour, so a colour
 * set here (or by glColor) stays until the next set.
 */
public class Renderer {

    /** The last colour set; setAlpha keeps r, g and b. */
    private static float r = 255, g = 255, b = 255, a = 255;

    /** One-shot: the next drawTexture stretches the whole texture over the quad. */
    public static boolean stretchNext = false;
    public static String label = "";

    /** Game frames are drawn into the window's framebuffer, cleared and swapped, only while set. */
    public static boolean useFramebuffer = true;

    /**
     * While adaptiveFrameRate is set, each draw call adds a key to renderCalls; Boot compares
     * their hash from frame to frame and stops redrawing (renderNextFrame false) once nothing has
     * changed for idleDelay seconds, dropping to idleFrameLimit.
     */
    public static boolean adaptiveFrameRate = false;
    public static boolean renderNextFrame = true;
    public static HashSet renderCalls = new HashSet();
    public static int lastRenderHash = 0;
    public static boolean forceRedraw = false;
    public static float idleTime = 0;
    public static float idleDelay = 1;
    public static double idleFrameLimit = 20;
    public static long frameCheckTime = 0;
    public static boolean vsync = false;

    /** Draw calls this loop (reset by Boot), and objects and binds since the last flush. */
    public static int frameCounter = 0;
    public static int objects = 0;
    public static int binds = 0;
    private static String lastImage = "";

    public static void flush() {
        objects = 0;
        binds = 0;
    }

    public static void refresh() {
        forceRedraw = true;
    }

    public static void setColor(float c) {
        setColor(c, c, c, 255);
    }

    public static void setColor(float r, float g, float b) {
        setColor(r, g, b, 255);
    }

    public static void setColor(float r, float g, float b, float a) {
        Renderer.r = r;
        Renderer.g = g;
        Renderer.b = b;
        Renderer.a = a;
        glColor4f(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    public static void setAlpha(float a) {
        setColor(r, g, b, a);
    }

    /**
     * Records the call and tells whether it is drawn: shapes whose centre is more than one size
     * off screen are culled, and nothing is drawn while renderNextFrame is false.
     */
    private static boolean begin(String key, double x, double y, double width, double height) {
        if (x + AppConfig.translateX - width > AppConfig.screenWidth) return false;
        if (x + AppConfig.translateX + width < 0) return false;
        if (y + AppConfig.translateY - height > AppConfig.screenHeight) return false;
        if (y + AppConfig.translateY + height < 0) return false;
        if (adaptiveFrameRate) renderCalls.add(key + "-" + (x + AppConfig.translateX) + "-" + (y + AppConfig.translateY) + "-" + width + "-" + height);
        if (!renderNextFrame) return false;
        objects++;
        frameCounter++;
        return true;
    }

    public static void drawRect(float x, float y, float width, float height, float angle) {
        if (!begin("rect-" + angle, x, y, width, height)) return;
        glDisable(GL_TEXTURE_2D);
        glPushMatrix();
        glTranslatef(x + AppConfig.translateX, y + AppConfig.translateY, 0);
        glRotatef(angle, 0, 0, 1);
        glBegin(GL_QUADS);
        glVertex2f(-width / 2, -height / 2);
        glVertex2f(-width / 2, height / 2);
        glVertex2f(width / 2, height / 2);
        glVertex2f(width / 2, -height / 2);
        glEnd();
        glPopMatrix();
    }

    /**
     * Clears the centred rect to the current colour as it would look blended over black, so an
     * alpha of 0 clears it to black.
     */
    public static void setViewRect(float x, float y, float width, float height, float angle) {
        if (!begin("view", x, y, width, height)) return;
        glEnable(GL_SCISSOR_TEST);
        glScissor(Math.round(x + AppConfig.translateX - width / 2), Math.round(y + AppConfig.translateY - height / 2), Math.round(width), Math.round(height));
        float f = a / 255f / 255f;
        glClearColor(r * f, g * f, b * f, a / 255f);
        glClear(GL_COLOR_BUFFER_BIT);
        glDisable(GL_SCISSOR_TEST);
    }

    /** Binds the texture; false when it is missing or not uploaded yet, and then nothing is drawn. */
    private static boolean bind(String key) {
        FontAtlas atlas = (FontAtlas) FontAtlas.textures.get(key);
        if (atlas == null || !atlas.isUploaded()) return false;
        if (!key.equals(lastImage)) {
            lastImage = key;
            binds++;
        }
        glEnable(GL_TEXTURE_2D);
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        atlas.bind();
        return true;
    }

    /** Without stretchNext, v runs from 0 to height/width, which keeps the texture's aspect. */
    public static void drawTexture(String key, float x, float y, float width, float height, float angle) {
        boolean stretch = stretchNext;
        stretchNext = false;
        if (!begin(key + "-" + angle, x, y, width, height) || !bind(key)) return;
        float v = stretch ? 1 : height / width;
        glPushMatrix();
        glTranslatef(x + AppConfig.translateX, y + AppConfig.translateY, 0);
        glRotatef(angle, 0, 0, 1);
        glBegin(GL_QUADS);
        glTexCoord2f(0, v);
        glVertex2f(-width / 2, -height / 2);
        glTexCoord2f(0, 0);
        glVertex2f(-width / 2, height / 2);
        glTexCoord2f(1, 0);
        glVertex2f(width / 2, height / 2);
        glTexCoord2f(1, v);
        glVertex2f(width / 2, -height / 2);
        glEnd();
        glPopMatrix();
    }

    /**
     * One cell of a sheet: UVs are uvx/cellCount to (uvx + cellCount/sheetSize - 0.1)/cellCount,
     * the same for v. Textures repeat, so u may run past 1.
     */
    public static void drawSprite(String key, float x, float y, float width, float height, float uvx, float uvy, float sheetSize, int cellCount, float angle) {
        if (!begin(key + "-" + uvx + "-" + uvy + "-" + angle, x, y, width, height) || !bind(key)) return;
        float cell = cellCount / sheetSize;
        glPushMatrix();
        glTranslatef(x + AppConfig.translateX, y + AppConfig.translateY, 0);
        glRotatef(angle, 0, 0, 1);
        glBegin(GL_QUADS);
        glTexCoord2f(uvx / cellCount, (uvy + cell) / cellCount);
        glVertex2f(-width / 2, -height / 2);
        glTexCoord2f(uvx / cellCount, uvy / cellCount);
        glVertex2f(-width / 2, height / 2);
        glTexCoord2f((uvx + cell - 0.1f) / cellCount, uvy / cellCount);
        glVertex2f(width / 2, height / 2);
        glTexCoord2f((uvx + cell - 0.1f) / cellCount, (uvy + cell) / cellCount);
        glVertex2f(width / 2, -height / 2);
        glEnd();
        glPopMatrix();
    }

    /**
     * Centre (x, y), full size w by h and corner radius r: a centre fan, four edge strips and four
     * quarter pies of resolution segments each.
     */
    public static void drawRoundedRect(double x, double y, double z, double w, double h, double r, int resolution) {
        if (!begin("round-" + r + "-" + resolution, x, y, w, h)) return;
        glDisable(GL_TEXTURE_2D);
        double hw = w / 2, hh = h / 2;
        x += AppConfig.translateX;
        y += AppConfig.translateY;
        glBegin(GL_QUADS);
        quad(x - hw + r, y - hh, x + hw - r, y + hh, z);
        quad(x - hw, y - hh + r, x - hw + r, y + hh - r, z);
        quad(x + hw - r, y - hh + r, x + hw, y + hh - r, z);
        glEnd();
        drawPie(x + hw - r, y + hh - r, z, r, 0, 90, resolution);
        drawPie(x - hw + r, y + hh - r, z, r, 90, 180, resolution);
        drawPie(x - hw + r, y - hh + r, z, r, 180, 270, resolution);
        drawPie(x + hw - r, y - hh + r, z, r, 270, 360, resolution);
    }

    private static void quad(double x0, double y0, double x1, double y1, double z) {
        glVertex3d(x0, y0, z);
        glVertex3d(x1, y0, z);
        glVertex3d(x1, y1, z);
        glVertex3d(x0, y1, z);
    }

    private static void drawPie(double x, double y, double z, double r, double sa, double ea, int res) {
        double arc = (ea - sa) / res;
        glBegin(GL_TRIANGLE_FAN);
        glVertex3d(x, y, z);
        for (int i = 0; i <= res; i++) {
            glVertex3d(x + r * cos(Math.toRadians(sa + arc * i)), y + r * sin(Math.toRadians(sa + arc * i)), z);
        }
        glEnd();
    }
}
