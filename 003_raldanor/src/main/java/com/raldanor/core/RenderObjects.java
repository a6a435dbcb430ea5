/*
 * Immediate-mode OpenGL drawing helpers for plain rectangles, textured quads, sprite-sheet cells
 * and rounded rectangles. Each of drawRect, drawImage, drawImageFromSheet and drawRoundedRect
 * works the same way: it shifts its position by Options.translateX/translateY, returns early if
 * the shape lies off screen, optionally records a string key in map, and returns again if render
 * is false. Only after those checks does it issue GL calls and add its elapsed time to drawTime.
 * All state is static and shared: lastImage lets the textured draws skip a rebind, and
 * renderTextureInCenter and allowStretch act as one-shot flags that drawImage reads and then
 * clears.
 */
package com.raldanor.core;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static org.lwjgl.opengl.GL11.*;

import java.util.HashSet;

public class RenderObjects {
	/**
	 * One-shot flag for drawImage: set it just before the call. It is cleared only when drawImage
	 * reaches the end, so a culled or render=false call leaves it set for the next draw.
	 */
	public static boolean renderTextureInCenter = false;

	/**
	 * One-shot flag with the same reset rule as renderTextureInCenter; when renderTextureInCenter
	 * is also set, that mode wins and this flag is ignored.
	 */
	public static boolean allowStretch = false;
	/**
	 * Name of the texture last bound by drawImage or drawImageFromSheet. It is compared with !=
	 * (reference equality), so only the same String instance skips the rebind.
	 */
	public static String lastImage = "";

	/**
	 * When true, every draw that passes culling adds a key to map, even if render is false.
	 */
	public static boolean useMaps = false;
	
	/**
	 * When false, draws still run culling and map recording but make no GL calls and do not count
	 * toward debug_objects.
	 */
	public static boolean render = true;
	
	/**
	 * Raw set of string keys built from the transformed position, size and angle; identical draws
	 * produce equal strings and collapse into one entry.
	 */
	public static HashSet map = new HashSet();
	public static HashSet clone = new HashSet();

	public static float renderTimer = 0.0f;

	/**
	 * Nanoseconds summed across draw calls that reach the end. Early returns add nothing, and
	 * debug_reset does not clear it.
	 */
	public static long drawTime = 0;
	public static long renderTime = 0;

	public static int debug_objects = 0;
	public static int debug_binds = 0;
	
	/**
	 * Clears only the per-frame counters; drawTime and renderTime keep accumulating.
	 */
	public static void debug_reset() {
		debug_objects = 0;
		debug_binds = 0;
	}

	/**
	 * Channels are given on a 0–255 scale and divided down to 0–1 for GL; for example, 128 becomes
	 * about 0.502, a mid grey.
	 */
	public static void setColor(float c) {
		c /= 255.0f;
		glColor3d(c, c, c);
	}

	public static void setColor(float r, float g, float b) {
		r /= 255.0f;
		g /= 255.0f;
		b /= 255.0f;
		glColor3d(r, g, b);
	}

	public static void setColor(float r, float g, float b, float a) {
		r /= 255.0f;
		g /= 255.0f;
		b /= 255.0f;
		a /= 255.0f;
		glColor4d(r, g, b, a);
	}

	/**
	 * Draws a solid quad of full size width × height, centred on (x, y) and rotated by angle
	 * degrees about that centre, using the current GL colour.
	 */
	public static void drawRect(float x, float y, float width, float height, float angle) {
		long start = System.nanoTime();
		
		// Culling pads the screen by a full width or height rather than half. For example, with
		// x+translateX = -50 and width 40, -50 + 40 = -10 is below 0, so the quad is skipped.
		if (x + Options.translateX - width > Options.widthOfScreen) return;
		if (x + Options.translateX + width < 0) return;
		if (y + Options.translateY - height > Options.heightOfScreen) return;
		if (y + Options.translateY + height < 0) return;
		
		if (useMaps) map.add((x + Options.translateX) + "-" + (y + Options.translateY) + "-" + width + "-" + height + "-" + angle);
		
		if (!render) return;

		debug_objects++;
		// Texturing is switched off so the quad is filled with the current colour instead of a
		// bound texture.
		glDisable(GL_TEXTURE_2D);
		
		// Translate and rotate are applied inside a push/pop pair, so they affect only this quad.
		glPushMatrix();

		glTranslatef(x + Options.translateX, y + Options.translateY, 0);
		glRotatef(angle, 0, 0, 1);

		glBegin(GL_QUADS);
		glVertex2f(-width / 2, -height / 2);
		glVertex2f(-width / 2, height / 2);
		glVertex2f(width / 2, height / 2);
		glVertex2f(width / 2, -height / 2);
		glEnd();

		glPopMatrix();
		
		long end = System.nanoTime();
		drawTime += end - start;
	}

	/**
	 * Draws the named texture on a quad centred at (x, y) and rotated by angle degrees. How the
	 * texture is mapped depends on the two one-shot flags.
	 */
	public static void drawImage(String str, float x, float y, float width, float height, float angle) {
		long start = System.nanoTime();
		
		if (x + Options.translateX - width > Options.widthOfScreen) return;
		if (x + Options.translateX + width < 0) return;
		if (y + Options.translateY - height > Options.heightOfScreen) return;
		if (y + Options.translateY + height < 0) return;
		
		if (useMaps) map.add(str + "-" + (x + Options.translateX) + "-" + (y + Options.translateY) + "-" + width + "-" + height + "-" + angle);
		
		if (!render) return;

		debug_objects++;
		
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		glPushMatrix();

		glTranslatef(x + Options.translateX, y + Options.translateY, 0);
		glRotatef(angle, 0, 0, 1);
		
		try {
			// If the lookup returns null or bind throws, the inner catch binds "textAtlas_01"
			// instead. If that also fails, the outer catch swallows the error and whatever texture
			// was bound before stays bound, even though lastImage has already been updated.
			if (str != lastImage) {
				lastImage = str;
				debug_binds++;
				try {
					Texture.textures.get(str).bind();
				}catch(Exception e) {
					Texture.textures.get("textAtlas_01").bind();
				}
			}
		}catch(Exception e) {
		}
		
		if (!renderTextureInCenter) {

			if (!allowStretch) {
				glBegin(GL_QUADS);
				// In the default mode, u runs from 0 to 1 across the width and v from 0 to
				// height/width, so the texture keeps its aspect ratio. For example, a 64×32 quad
				// uses v from 0 to 0.5, the half of the texture nearest v = 0.
				glTexCoord2f(0, height / width);
				glVertex2f(-width / 2, -height / 2);
				glTexCoord2f(0, 0);
				glVertex2f(-width / 2, height / 2);
				glTexCoord2f(1, 0);
				glVertex2f(width / 2, height / 2);
				glTexCoord2f(1, height / width);
				glVertex2f(width / 2, -height / 2);
				glEnd();
			} else {
				// Stretch mode maps the whole texture from 0 to 1 in both directions, whatever the
				// quad's proportions.
				glBegin(GL_QUADS);
				glTexCoord2f(0, 1);
				glVertex2f(-width / 2, -height / 2);
				glTexCoord2f(0, 0);
				glVertex2f(-width / 2, height / 2);
				glTexCoord2f(1, 0);
				glVertex2f(width / 2, height / 2);
				glTexCoord2f(1, 1);
				glVertex2f(width / 2, -height / 2);
				glEnd();
			}
		} else {
			// Centre mode uses the same v span of height/width but places it around 0.5. For a
			// 64×32 quad, v runs from 0.25 to 0.75.
			glBegin(GL_QUADS);
			glTexCoord2f(0, 0.5f + height / width / 2);
			glVertex2f(-width / 2, -height / 2);
			glTexCoord2f(0, 0.5f - height / width / 2);
			glVertex2f(-width / 2, height / 2);
			glTexCoord2f(1, 0.5f - height / width / 2);
			glVertex2f(width / 2, height / 2);
			glTexCoord2f(1, 0.5f + height / width / 2);
			glVertex2f(width / 2, -height / 2);
			glEnd();
		}

		glPopMatrix();
		// Both flags are cleared here, so they only affect a single draw that reaches this point.
		renderTextureInCenter = false;
		allowStretch = false;

		long end = System.nanoTime();
		drawTime += end - start;
	}

	/**
	 * Draws one cell of a texture sheet. uvx and uvy select the cell's offset, and cellCount and
	 * sheetSize together set how wide a cell is in texture space.
	 */
	public static void drawImageFromSheet(String str, float x, float y, float width, float height, float uvx, float uvy, float sheetSize, int cellCount, float angle) {
		long start = System.nanoTime();
		
		if (x + Options.translateX - width > Options.widthOfScreen) return;
		if (x + Options.translateX + width < 0) return;
		if (y + Options.translateY - height > Options.heightOfScreen) return;
		if (y + Options.translateY + height < 0) return;
		
		if (useMaps) map.add(str + "-" + (x + Options.translateX) + "-" + (y + Options.translateY) + "-" + width + "-" + height + "-" + uvx + "-" + uvy + "-" + angle);
		
		if (!render) return;

		debug_objects++;
		
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		glPushMatrix();

		glTranslatef(x + Options.translateX, y + Options.translateY, 0);
		glRotatef(angle, 0, 0, 1);
		
		try {
			if (str != lastImage) {
				lastImage = str;
				debug_binds++;
				try {
					Texture.textures.get(str).bind();
				}catch(Exception e) {
					Texture.textures.get("textAtlas_01").bind();
				}
			}
		}catch(Exception e) {
		}
			
		glBegin(GL_QUADS);
		
		// The u span is (uvx + cellCount/sheetSize − 0.1)/cellCount on the right edge, while the v
		// span gets no 0.1 inset. For example, with cellCount = 8, sheetSize = 8 and uvx = 2, u
		// runs from 0.25 to 0.3625, and with uvy = 3, v runs from 0.375 to 0.5.
		glTexCoord2f((uvx) / cellCount, (uvy + (cellCount / sheetSize)) / cellCount);
		glVertex2f(-width / 2, -height / 2);
		
		glTexCoord2f((uvx) / cellCount, (uvy) / cellCount);
		glVertex2f(-width / 2, height / 2);
		
		glTexCoord2f((uvx + (cellCount / sheetSize) - 0.1f) / cellCount, (uvy) / cellCount);
		glVertex2f(width / 2, height / 2);
		
		glTexCoord2f((uvx + (cellCount / sheetSize) - 0.1f) / cellCount, (uvy + (cellCount / sheetSize)) / cellCount);
		glVertex2f(width / 2, -height / 2);
		
		glEnd();

		glPopMatrix();

		long end = System.nanoTime();
		drawTime += end - start;
	}

	/**
	 * centerX and centerY give the centre, z the depth, w and h the full size, and r the corner radius. The
	 * shape is built from a centre fan, four edge strips and four quarter pies.
	 */
	public static void drawRoundedRect(double centerX, double centerY, double z, double w, double h, double r, int resolution) {
		
		long start = System.nanoTime();
		
		if (centerX + Options.translateX - w > Options.widthOfScreen) return;
		if (centerX + Options.translateX + w < 0) return;
		if (centerY + Options.translateY - h > Options.heightOfScreen) return;
		if (centerY + Options.translateY + h < 0) return;
		
		if (useMaps) map.add((centerX + Options.translateX) + "-" + (centerY + Options.translateY) + "-" + w + "-" + h + "-" + r + "-" + resolution);
		if (!render) return;
		debug_objects++;
		
		double hw = w / 2;
		double hh = h / 2;

		// This call is made for its side effects: it disables GL_TEXTURE_2D and adds to
		// debug_objects. It only reaches those lines when (0, 0) plus the current translation
		// passes drawRect's culling test.
		drawRect(0, 0, 0, 0, 0);
		
		glPushMatrix();
		
		// The translation is added directly to the vertex coordinates instead of through the
		// matrix.
		double x = centerX + Options.translateX, y = centerY + Options.translateY;
 
		// The centre block covers the inner rectangle of half-size hw−r by hh−r. For example, with
		// w = 100, h = 60 and r = 10, it is 80×40.
		drawQuadFan(x, y, z, hw - r, hh - r);


		// The four quads that follow are the top, bottom, left and right strips of thickness r.
		// They fill the gap between the inner block and the outer edge, leaving only the corner
		// squares uncovered.
		glBegin(GL_QUADS);
		glVertex3d(x - hw + r, y + hh - r, z);
		glVertex3d(x + hw - r, y + hh - r, z);
		glVertex3d(x + hw - r, y + hh, z);
		glVertex3d(x - hw + r, y + hh, z);
		glEnd();

		glBegin(GL_QUADS);
		glVertex3d(x - hw + r, y - hh + r, z);
		glVertex3d(x + hw - r, y - hh + r, z);
		glVertex3d(x + hw - r, y - hh, z);
		glVertex3d(x - hw + r, y - hh, z);
		glEnd();

		glBegin(GL_QUADS);
		glVertex3d(x - hw, y - hh + r, z);
		glVertex3d(x - hw + r, y - hh + r, z);
		glVertex3d(x - hw + r, y + hh - r, z);
		glVertex3d(x - hw, y + hh - r, z);
		glEnd();

		glBegin(GL_QUADS);
		glVertex3d(x + hw - r, y - hh + r, z);
		glVertex3d(x + hw, y - hh + r, z);
		glVertex3d(x + hw, y + hh - r, z);
		glVertex3d(x + hw - r, y + hh - r, z);
		glEnd();

		// Each corner pie is centred on a corner of the inner block and sweeps 90 degrees
		// counter-clockwise from +x. It starts with the upper-right corner at 0–90 and ends with
		// the lower-right at 270–360.
		drawPie(x + hw - r, y + hh - r, z, r, 0, 90, resolution);
		drawPie(x - hw + r, y + hh - r, z, r, 90, 180, resolution);
		drawPie(x - hw + r, y - hh + r, z, r, 180, 270, resolution);
		drawPie(x + hw - r, y - hh + r, z, r, 270, 360, resolution);

		glPopMatrix();
		
		long end = System.nanoTime();
		drawTime += end - start;
	}

	/**
	 * Fills the rectangle from (x−w, y−h) to (x+w, y+h) as a fan around its centre, repeating the
	 * first corner to close the fan. It does no culling or translation, so callers pass final
	 * coordinates.
	 */
	public static void drawQuadFan(double x, double y, double z, double w, double h) {if (!render) return; debug_objects++;
		glBegin(GL_TRIANGLE_FAN);
		glVertex3d(x, y, z);
		glVertex3d(x - w, y - h, z);
		glVertex3d(x + w, y - h, z);
		glVertex3d(x + w, y + h, z);
		glVertex3d(x - w, y + h, z);
		glVertex3d(x - w, y - h, z);
		glEnd();
		
	}

	/**
	 * Fans res segments from angle sa to ea (in degrees), emitting res+1 rim points. For example,
	 * res = 4 over 0–90 steps 22.5° per segment, and 3.1416/180 converts degrees to radians.
	 */
	public static void drawPie(double x, double y, double z, double r, double sa, double ea, int res) {if (!render) return; debug_objects++;
		double x1, y1;
		double arc = (ea - sa) / res;
		glBegin(GL_TRIANGLE_FAN);
		glVertex3d(x, y, z);
		for (int i = 0; i <= res; i++) {
			x1 = x + r * cos((sa + arc * i) * 3.1416 / 180);
			y1 = y + r * sin((sa + arc * i) * 3.1416 / 180);
			glVertex3d(x1, y1, z);
		}
		glEnd();
	}

}
