package com.raldanor.core;

import com.raldanor.core.graphics.Font;

/**
 * Bitmap text from the atlas atlasName: a 16 x 16 grid of glyphs in character order. Sizes are
 * pixels per glyph; line widths are in glyph units (advances from the default Font). The static
 * calls draw with the shared colour; an instance keeps its own text, colour and size and draws
 * them at setPosition.
 */
public class TextRenderer {

    public static final int left = 0, center = 1, right = 2;

    public static String atlasName = "";
    /** The shared text colour, white until set */
    public static int red = 255, green = 255, blue = 255, alpha = 255;
    public static int alignment = left;

    private String text;
    private int alignH = left, alignV = 0;
    private int r = 255, g = 255, b = 255, a = 255;
    private float fontSize = 12, scale = 12, maxWidth = 0, spaceWidth = 1, cursorOffset = 0;
    private boolean shadow = false;
    private int status = -1;

    public TextRenderer(String text) {
        this.text = text;
    }

    /** Left-aligned text drops by half a glyph, so x, y is its top-left corner. */
    public static void drawText(String text, float x, float y, float size, int maxWidth, int align) {
        layout(text, x, y, size, maxWidth, align, align == left ? -size / 2 : 0);
    }

    public static void setColor(int v) {
        restoreColor(v, v, v, 255);
    }

    public static void setColor(int r, int g, int b) {
        restoreColor(r, g, b, 255);
    }

    public static void setAlpha(int a) {
        alpha = a;
    }

    public static void restoreColor(int r, int g, int b, int a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    public static void setAlignment(int align) {
        alignment = align;
    }

    /**
     * Words wrap once a line reaches maxWidth units. A word that still does not fit is drawn
     * faded, and ends in "..." two units before maxWidth.
     *
     * @return the end of the text in glyph units, and the index of the first glyph that did not
     *         fit (-1 when all fitted)
     */
    private static float[] layout(String text, float x, float y, float size, float maxWidth, int align, float yShift) {
        Font font = CoreEngine.getDefaultFont();
        float width = 0;
        for (char c : text.toCharArray()) {
            if (width <= maxWidth) width += font.advance(c);
        }
        float shift = size / 2;
        if (align == center) shift -= width * size / 2;
        if (align == right) shift -= width * size;

        float textX = 0, textY = 0, end = 0;
        int index = 0, overflow = -1;
        for (String word : text.replace("\n", "\n ").split(" ")) {
            float wordWidth = 0;
            for (char c : word.toCharArray()) wordWidth += font.advance(c);
            if (textX + wordWidth >= maxWidth) {
                textX = 0;
                textY -= 1;
            }
            boolean fitted = textX + wordWidth <= maxWidth;
            for (char c : word.toCharArray()) {
                if (c == '\n') {
                    textX = 0;
                    textY -= 1;
                    continue;
                }
                if (!fitted && overflow < 0) overflow = index;
                Renderer.setColor(red, green, blue, fitted ? alpha : alpha - 80);
                float gx = x + textX * size + shift, gy = y + textY * size + yShift;
                if (fitted || textX < maxWidth - 2) {
                    glyph(c, gx, gy, size);
                } else if (textX < maxWidth) {
                    for (int i = 0; i < 3; i++) glyph('.', gx + i * 0.3f * size, gy, size);
                    textX += 10;
                }
                textX += font.advance(c);
                end = textX;
                index++;
            }
            if (textX != 0) textX += font.getSpaceAdvance();
        }
        return new float[] {end, overflow};
    }

    private static void glyph(char c, float x, float y, float size) {
        Renderer.drawSprite(atlasName, x, y, size, size, 8 * c, 8 * (c / 16), 16, 128, 0);
    }

    /** h: 0 left, 1 centre; v 1 centres the line on y (no half-glyph drop). */
    public void setAlign(int h, int v) {
        alignH = h;
        alignV = v;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /** In pixels; 0 means no limit. */
    public void setMaxWidth(float px) {
        maxWidth = px;
    }

    public void prepare() {
        scale = fontSize;
        spaceWidth = CoreEngine.getDefaultFont().getSpaceAdvance();
    }

    public float getSpaceWidth() {
        return spaceWidth;
    }

    public float getScale() {
        return scale;
    }

    /** Width in pixels of the glyphs other than spaces. */
    public float measureWidth(String s) {
        float w = 0;
        for (char c : s.toCharArray()) {
            if (c != ' ') w += CoreEngine.getDefaultFont().advance(c);
        }
        return w * scale;
    }

    public int getStatus() {
        return status;
    }

    /** Pixels from the draw origin to the end of the last drawn text. */
    public float getCursorOffset() {
        return cursorOffset;
    }

    /** Draws the text at x, y in this renderer's colour; the shared colour is left unchanged. */
    public void setPosition(float x, float y) {
        prepare();
        int sr = red, sg = green, sb = blue, sa = alpha;
        restoreColor(r, g, b, a);
        float[] result = layout(text, x, y, fontSize, maxWidth > 0 ? maxWidth / fontSize : 1000, alignH, alignH == left && alignV != 1 ? -fontSize / 2 : 0);
        restoreColor(sr, sg, sb, sa);
        cursorOffset = result[0] * fontSize;
        status = (int) result[1];
    }
}
