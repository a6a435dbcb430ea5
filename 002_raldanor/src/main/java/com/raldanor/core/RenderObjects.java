/*
 * Static immediate-mode OpenGL helpers that draw coloured rectangles, textured quads, sprite-sheet
 * cells and rounded rectangles, all offset by Options.translateX and translateY. Each shape method
 * first skips drawing when the shape lies beyond the screen bounds, and otherwise counts itself in
 * debug_objects. The two textured methods share lastImage so that consecutive draws with the same
 * texture skip rebinding, and debug_binds counts the binds performed. drawRoundedRect builds its
 * shape from drawQuadFan, four edge quads and four drawPie corners.
 */
package com.raldanor.core;

import org.lwjgl.opengl.GL11;

import static org.lwjgl.opengl.GL11.*;

public class RenderObjects {

	/**
	 * Running tallies of drawn shapes and texture binds; they only grow until debug_reset zeroes
	 * them.
	 */
	public static int debug_objects = 0;
	public static int debug_binds   = 0;

	public static void debug_reset() {
		debug_objects = 0;
		debug_binds   = 0;
	}

	/**
	 * Colour channels are taken on a 0-255 scale and divided by 255 for OpenGL, so 128 gives about
	 * 0.502; this one-argument form sets a grey.
	 */
	public static void setColor(float c) {
		GL11.glColor3d(c/255,c/255,c/255);
	}

	public static void setColor(float r, float g, float b) {
		GL11.glColor3d(r/255,g/255,b/255);
	}

	public static void setColor(float r, float g, float b, float a) {
		GL11.glColor4d(r/255,g/255,b/255,a/255);
	}

	public static void drawRect(float x, float y, float width, float height, float rotation) {
		// Culling uses the full width and height as a margin around the centre point x,y: with
		// width 10, translateX 0 and widthOfScreen 800, the quad is skipped when x exceeds 810 or
		// is below -10.
		if (x+Options.translateX-width>Options.widthOfScreen)   return;
		if (x+Options.translateX+width<0) return;
		if (y+Options.translateY-height>Options.heightOfScreen) return;
		if (y+Options.translateY+height<0) return;
		debug_objects += 1;
		// Texturing is turned off so the quad takes only the colour last set by setColor.
		glDisable(GL_TEXTURE_2D);
		glPushMatrix();
		{
			// Translating before rotating makes the quad spin about its own centre; rotation is in
			// degrees about the z axis.
			glTranslatef(x+Options.translateX,y+Options.translateY,0);
			glRotatef(rotation , 0, 0, 1);
			glBegin(GL_QUADS);
			{
				glVertex2f(-width/2,-height/2);
				glVertex2f(-width/2,height/2);
				glVertex2f(width/2,height/2);
				glVertex2f(width/2,-height/2);
			}
			glEnd();
		}
		glPopMatrix();
	}

	/**
	 * One-shot flag read by the next drawImage, which clears it afterwards.
	 */
	public static boolean renderTextureInCenter = false;
	/**
	 * Key of the last texture bound, shared by drawImage and drawImageFromSheet.
	 */
	public static String  lastImage = "";
	public static void drawImage(String texture, float x, float y, float width, float height, float rotation) {
		if (x+Options.translateX-width>Options.widthOfScreen)   return;
		if (x+Options.translateX+width<0) return;
		if (y+Options.translateY-height>Options.heightOfScreen) return;
		if (y+Options.translateY+height<0) return;
		debug_objects += 1;
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA,  GL_ONE_MINUS_SRC_ALPHA);
		glPushMatrix();
		{
			glTranslatef(x+Options.translateX,y+Options.translateY,0);
			glRotatef(rotation , 0, 0, 1);
			{
				try {
					// This compares String references, so a bind is skipped only when the same
					// String object as in the previous textured draw is passed. If binding the key
					// throws, the "textAtlas_01" entry is bound instead; an exception there is
					// swallowed by the outer catch, with lastImage already updated.
					if (texture != lastImage) {
						lastImage = texture;
						debug_binds += 1;
						try {
							Texture.textures.get(texture).bind();
						} catch (Exception e) {
							Texture.textures.get("textAtlas_01").bind();
						}
					}
				} catch (Exception e2) {}
				// The v coordinate runs from 0 to height/width, so a 32 by 64 image gets v from 0
				// to 2 while u spans 0 to 1.
				if (!renderTextureInCenter) {
					glBegin(GL_QUADS);
					{
						glTexCoord2f(0,(height/width));
						glVertex2f(-width/2,-height/2);
						glTexCoord2f(0,0);
						glVertex2f(-width/2,height/2);
						glTexCoord2f(1,0);
						glVertex2f(width/2,height/2);
						glTexCoord2f(1,(height/width));
						glVertex2f(width/2,-height/2);
					}
					glEnd();
				} else {
					// Centres the same v range on 0.5: with height/width 2, v runs from -0.5 to
					// 1.5.
					glBegin(GL_QUADS);
					{
						glTexCoord2f(0,0.5f + ((height/width)/2));
						glVertex2f(-width/2,-height/2);
						glTexCoord2f(0,0.5f - ((height/width)/2));
						glVertex2f(-width/2,height/2);
						glTexCoord2f(1,0.5f - ((height/width)/2));
						glVertex2f(width/2,height/2);
						glTexCoord2f(1,0.5f + ((height/width)/2));
						glVertex2f(width/2,-height/2);
					}
					glEnd();
				}
			}
		}
		glPopMatrix();
		// Cleared here so centred mode lasts one call; an early culling return above skips this
		// line and leaves the flag set.
		renderTextureInCenter = false;
	}

	public static void drawImageFromSheet(String texture, float x, float y, float width, float height, float xIndex, float yIndex, float size, int sheetSize, float rotation) {
		if (x+Options.translateX-width>Options.widthOfScreen)   return;
		if (x+Options.translateX+width<0) return;
		if (y+Options.translateY-height>Options.heightOfScreen) return;
		if (y+Options.translateY+height<0) return;
		debug_objects += 1;
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA,  GL_ONE_MINUS_SRC_ALPHA);
		glPushMatrix();
		{
			glTranslatef(x+Options.translateX,y+Options.translateY,0);
			glRotatef(rotation , 0, 0, 1);
			{
				try {
					if (texture != lastImage) {
						lastImage = texture;
						debug_binds += 1;
						try {
							Texture.textures.get(texture).bind();
						} catch (Exception e) {
							Texture.textures.get("textAtlas_01").bind();
						}
					}
				} catch (Exception e2) {}
				// Each cell covers sheetSize/size units of the sheet, normalised by sheetSize:
				// Text passes size 16 and sheetSize 128, so a cell is 8 units and u spans
				// xIndex/128 to (xIndex+8)/128, one sixteenth of the texture.
				glBegin(GL_QUADS);
				{
					glTexCoord2f(xIndex/sheetSize					   , ((yIndex+(sheetSize/size)))/sheetSize);
					glVertex2f(-width/2,-height/2);
					glTexCoord2f(xIndex/sheetSize					   , yIndex/sheetSize);
					glVertex2f(-width/2,height/2);
					glTexCoord2f(((xIndex+(sheetSize/size)))/sheetSize , yIndex/sheetSize);
					glVertex2f(width/2,height/2);
					glTexCoord2f(((xIndex+(sheetSize/size)))/sheetSize , ((yIndex+(sheetSize/size)))/sheetSize);
					glVertex2f(width/2,-height/2);
				}
				glEnd();
			}
		}
		glPopMatrix();
	}

	public static void drawRoundedRect(double x, double y, double z, double width, double height, double radius, int slices) {
		double halfWidth  = width/2;
		double halfHeight = height/2;
		if (x+Options.translateX-width>Options.widthOfScreen)   return;
		if (x+Options.translateX+width<0) return;
		if (y+Options.translateY-height>Options.heightOfScreen) return;
		if (y+Options.translateY+height<0) return;
		debug_objects += 1;
		// This zero-sized drawRect call is used for its glDisable(GL_TEXTURE_2D), so the rounded
		// shape is untextured; it also adds to debug_objects, and it is itself culled when
		// translateX or translateY puts the origin off screen.
		RenderObjects.drawRect(0, 0, 0, 0, 0);
		glPushMatrix();
		{
			// Translation is added to the coordinates directly rather than through glTranslate, so
			// the push and pop leave the matrix unchanged.
			x = x + Options.translateX;
			y = y + Options.translateY;
				// The inner rectangle is inset by radius on every side; the four quads below fill
				// the top, bottom, left and right bands between it and the outer edge.
				drawQuadFan(x, y, z, halfWidth-radius, halfHeight-radius);
				
				glBegin(GL_QUADS);
					glVertex3d(x - halfWidth + radius, y + halfHeight - radius, z);
					glVertex3d(x + halfWidth - radius, y + halfHeight - radius, z);
					glVertex3d(x + halfWidth - radius, y + halfHeight         , z);
					glVertex3d(x - halfWidth + radius, y + halfHeight         , z);
				glEnd();
		
				glBegin(GL_QUADS);
					glVertex3d(x - halfWidth + radius, y - halfHeight + radius, z);
					glVertex3d(x + halfWidth - radius, y - halfHeight + radius, z);
					glVertex3d(x + halfWidth - radius, y - halfHeight         , z);
					glVertex3d(x - halfWidth + radius, y - halfHeight         , z);
				glEnd();
		
				glBegin(GL_QUADS);
					glVertex3d(x - halfWidth         , y - halfHeight + radius, z);
					glVertex3d(x - halfWidth + radius, y - halfHeight + radius, z);
					glVertex3d(x - halfWidth + radius, y + halfHeight - radius, z);
					glVertex3d(x - halfWidth         , y + halfHeight - radius, z);
				glEnd();
		
				glBegin(GL_QUADS);
					glVertex3d(x + halfWidth - radius, y - halfHeight + radius, z);
					glVertex3d(x + halfWidth         , y - halfHeight + radius, z);
					glVertex3d(x + halfWidth         , y + halfHeight - radius, z);
					glVertex3d(x + halfWidth - radius, y + halfHeight - radius, z);
				glEnd();
		
			// Pies centred on the inner rectangle's corners fill the four quarter circles, going
			// counter-clockwise from the +x,+y corner at 0 to 90 degrees.
			drawPie(x + halfWidth - radius, y + halfHeight - radius, z, radius,   0,  90, slices);
			drawPie(x - halfWidth + radius, y + halfHeight - radius, z, radius,  90, 180, slices);
			drawPie(x - halfWidth + radius, y - halfHeight + radius, z, radius, 180, 270, slices);
			drawPie(x + halfWidth - radius, y - halfHeight + radius, z, radius, 270, 360, slices);
		}
		glPopMatrix();
	}

	/**
	 * Fans out from the centre through the four corners, repeating the first corner to close the
	 * last triangle.
	 */
	public static void drawQuadFan(double x, double y, double z, double halfWidth, double halfHeight) {
		debug_objects += 1;
		glBegin(GL11.GL_TRIANGLE_FAN);
		{
			glVertex3d(x, y, z);
			glVertex3d(x - halfWidth, y - halfHeight, z);
			glVertex3d(x + halfWidth, y - halfHeight, z);
			glVertex3d(x + halfWidth, y + halfHeight, z);
			glVertex3d(x - halfWidth, y + halfHeight, z);
			glVertex3d(x - halfWidth, y - halfHeight, z);
		}
		glEnd();
	}

	public static void drawPie(double x, double y, double z, double radius, double start, double end, int slices) {
		debug_objects += 1;
		// Sweeps slices+1 rim points from start to end degrees, so 0 to 90 with 4 slices steps by
		// 22.5 degrees; degrees are converted to radians with 3.1416 as pi.
		double increment = (end - start) / slices;
		glBegin(GL11.GL_TRIANGLE_FAN);
		{
			glVertex3d(x, y, z);
			for (int i = 0; i <= slices; i++) {
				glVertex3d(x + radius * Math.cos(((start + (increment * i)) * 3.1416 / 180)),
						   y + radius * Math.sin(((start + (increment * i)) * 3.1416 / 180)), z);
			}
		}
		glEnd();
	}
}
