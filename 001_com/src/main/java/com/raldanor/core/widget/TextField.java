/*
 * Text input that gains focus from a click inside its bounds and loses it on a click outside.
 * While focused, update applies backspace, Enter, paste and copy, then appends the characters
 * gathered in the shared CharCallback.typed buffer. render draws the background, underline and
 * focus tint, then shows either the end of the text that fits the width with a blinking cursor, or
 * the placeholder when the text is empty. setBounds must be called each frame to keep the field in
 * the list that FocusableWidget.cycleFocus cycles through.
 */
package com.raldanor.core.widget;

import com.raldanor.core.CoreEngine;
import com.raldanor.core.Cursor;
import com.raldanor.core.util.FileUtils;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.AppConfig;
import com.raldanor.core.input.CharCallback;
import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;

import java.time.LocalDateTime;

import org.lwjgl.glfw.GLFW;

public final class TextField extends FocusableWidget {
    private String text = "";
    private float x = 0, y = 0;
    private float width = 140, height = 50;
    private String placeholder = "";

    private boolean wasFocused = false; // focus state seen on the previous update
    // per-key state: set to 1 while held, then counted up and cleared after release
    private static int[] keyState = new int[512];
    private boolean blinking = false;

    private TextRenderer textRenderer;
    private int scrollOffset = 0;
    private int textGreen = 0, textBlue = 0;
    private int textAlpha = 255;
    private int placeholderRed = 0, placeholderGreen = 0, placeholderBlue = 0;
    private int placeholderAlpha = 128;

    private boolean darkTheme = true;

    /**
     * TextField constructor
     */
    public TextField() {
        darkTheme = CoreEngine.isDarkMode();
        placeholder = "";
        textRenderer = new TextRenderer("");
        textRenderer.setAlign(0, 1);
    }

    /**
     * update everything
     */
    public final void update() {
        if (Mouse.leftDown) {
            // The hit box is centred on (x, y), and the mouse y is flipped against screenHeight.
            // Example: x = 100, width = 140 and translateX = 0 accept mouseX from 30 to 170.
            // Cursor.fieldBlocked stops the field from gaining focus, but a click outside still
            // removes it.
            if (!(Mouse.mouseX - AppConfig.translateX - x <= 0 + width / 2f &&
                    Mouse.mouseX - AppConfig.translateX - x >= 0 - width / 2f &&
                    Mouse.mouseY + AppConfig.translateY - AppConfig.screenHeight + y <= 0 + height / 2f &&
                    Mouse.mouseY + AppConfig.translateY - AppConfig.screenHeight + y >= 0 - height / 2f)) {
                focused = false;
            } else if (!Cursor.fieldBlocked) {
                focused = true;
            }
        }

        // discard buffered characters whenever the focus changes
        if (focused != wasFocused) {
            // CharCallback.typed is a single shared buffer, so clearing it on a focus change keeps
            // characters typed before this field gained focus out of its text.
            CharCallback.typed = "";
            wasFocused = focused;
        }

        if (focused) {
            // Keys are handled before the typed characters are appended, so a backspace in the
            // same frame removes a character from the earlier text, not from this frame's input.
            // handleKey treats key code 8 the same way as GLFW_KEY_BACKSPACE.
            handleKey(GLFW.GLFW_KEY_V);
            handleKey(GLFW.GLFW_KEY_C);
            handleKey(8);
            handleKey(GLFW.GLFW_KEY_BACKSPACE);
            handleKey(GLFW.GLFW_KEY_ENTER);
            text += CharCallback.typed;
            CharCallback.typed = "";
        }

        render();
    }

    /**
     * render everything
     */
    private void render() {
        // Input field background
        if (CoreEngine.overlayVisible) {
            if (darkTheme) {
                Renderer.setColor(0x33);
            } else {
                Renderer.setColor(0xCC);
            }
            Renderer.drawRect(x, y, width, height, 0.0f);
        }

        // Underline line for input field
        if (darkTheme) {
            Renderer.setColor(0x19, 0x19, 0x19, 200.0f);
        } else {
            Renderer.setColor(0xE6, 0xE6, 0xE6, 200.0f);
        }
        // Underline thickness scales with the height: at height 50 it is 2.5, centred at y - 25 +
        // 1.25, so its bottom edge lies on the bottom edge of the field.
        float power = height / 20;
        Renderer.drawRect(x, y - height / 2f + power / 2f, width, power, 0.0f);

        // Painting the field if it focused
        if (focused) {
            Renderer.setColor(0.0f, 0.0f, 0.0f, 100.0f);
            if (!darkTheme) {
                Renderer.setColor(255.0f, 255.0f, 255.0f, 100.0f);
            }
            Renderer.drawRect(x, y, width, height, 0.0f);
        }

        // black draw color, used by the cursor
        Renderer.setColor(0x00);

        // Show the trailing part of the text that fits into the field width,
        // then draw the blinking cursor after it
        float fontSize = height / 3;
        // The static TextRenderer colour is saved here and restored at the end of render, so
        // colour changes made below do not carry over to later drawing.
        int r = TextRenderer.red;
        int g = TextRenderer.green;
        int b = TextRenderer.blue;
        int a = TextRenderer.alpha;
        if (text.length() > 0) {
            textRenderer.setColor(0, 0, 0, textAlpha);
            if (!darkTheme) {
                textRenderer.setColor(255, 255, 255, textAlpha);
            }
            textRenderer.setText(text);
            textRenderer.setFontSize(height - fontSize);
            textRenderer.setShadow(false);
            textRenderer.prepare();

            // Walks backwards from the last character, adding one character at a time while the
            // measured width plus a space allowance stays below the field width. It stops when the
            // next character would not fit or when all characters are taken. The result is the
            // trailing part of the text that fits; the loop relies on the text being non-empty so
            // i starts at a valid index.
            int done = 0;
            String substr = "";
            int i = text.length() - 1;
            char[] charText = text.toCharArray();
            while (done == 0) {
                // One space width, scaled, is added for each gap between space-separated pieces;
                // for example "ab cd" splits into 2 pieces, which adds one space width.
                float spaceOffset = (substr.split(" ").length - 1) * textRenderer.getSpaceWidth()
                        * textRenderer.getScale();
                float descriptorOffset = textRenderer.measureWidth(charText[i] + substr) + spaceOffset;
                if (descriptorOffset < width) {
                    substr = charText[i] + substr;
                    i--;
                    done = (i >= 0) ? 0 : 1;
                } else {
                    done = 1;
                }
            }

            textRenderer.setText(substr);
            // The text is inset by height / 4 on each side. At height 50 and width 140 that is
            // 12.5 per side, giving a maximum width of 115, with the left-aligned text starting
            // 12.5 past the left edge.
            textRenderer.setMaxWidth(width - height / 4 * 2);
            textRenderer.setPosition(x - width / 2f + height / 4f, y);
            if (textRenderer.getStatus() >= 0) {
                System.out.println(textRenderer.getStatus());
            }

            if (focused) {
                // The cursor follows the wall clock: it is drawn on even seconds, and on odd
                // seconds a zero-alpha rectangle is drawn in its place, so it toggles once per
                // second just after the last visible character.
                LocalDateTime now = LocalDateTime.now();
                int second = now.getSecond();
                if (second % 2 == 0) {
                    Renderer.drawRect(
                            x - width / 2f + height / 4f + (textRenderer.getCursorOffset()),
                            y, height / 10, height - height / 5, 0.0f);
                } else {
                    Renderer.setColor(0.0f, 0.0f, 0.0f, 0.0f);
                    Renderer.drawRect(
                            x - width / 2f + height / 4f + (textRenderer.getCursorOffset()),
                            y, height / 5, height - height / 5, 0.0f);
                }
            }
        } else if (placeholder.length() > 0) {
            textRenderer.setColor(0, 0, 0, placeholderAlpha);
            if (!darkTheme) {
                textRenderer.setColor(255, 255, 255, placeholderAlpha);
            }
            textRenderer.setText(placeholder);
            textRenderer.setFontSize(height - fontSize);
            textRenderer.setShadow(false);
            textRenderer.prepare();

            // Same trailing-fit trim as for the text, but without the space allowance.
            int done = 0;
            String substr = "";
            int i = placeholder.length() - 1;
            char[] charText = placeholder.toCharArray();
            while (done == 0) {
                float descriptorOffset = textRenderer.measureWidth(charText[i] + substr);
                if (descriptorOffset < width) {
                    substr = charText[i] + substr;
                    i--;
                    done = (i >= 0) ? 0 : 1;
                } else {
                    done = 1;
                }
            }

            textRenderer.setText(substr);
            textRenderer.setMaxWidth(width - height / 4 * 2);
            textRenderer.setPosition(x - width / 2f + height / 4f, y);
        }
        TextRenderer.restoreColor(r, g, b, a);
    }

    /**
     * Handle the key if it is pressed or pressed continuously
     * 
     * @param keyCode key code
     */
    private void handleKey(int keyCode) {
        /* if a delete key is pressed and text length more than 0 */
        if (keyCode == 8 || keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            // isKeyPressed decides when a character is removed, independent of the keyState
            // counter below, and an empty text is left unchanged.
            if (Input.isKeyPressed(keyCode) && text.length() > 0) {
                text = text.substring(0, text.length() - 1);
                Renderer.drawRect(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
            }
        }
        /* if the key is held down */
        if (Input.isKeyDown(keyCode)) {
            // check for value 0;
            if (keyState[keyCode] == 0) {

                /* new line, or paste from the clipboard */
                if (keyCode == GLFW.GLFW_KEY_ENTER) {
                    text += "\n";
                }
                // Paste and copy need the left Control or left Super key held, and a null
                // clipboard string adds nothing.
                if (keyCode == GLFW.GLFW_KEY_V && (Input.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL)
                        || Input.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER))) {
                    String clipboard = GLFW.glfwGetClipboardString(FileUtils.windowHandle);
                    if (clipboard != null) {
                        text += clipboard;
                    }
                }
                /* copy the text to the clipboard */
                if (keyCode == GLFW.GLFW_KEY_C && (Input.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL)
                        || Input.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER))) {
                    GLFW.glfwSetClipboardString(FileUtils.windowHandle, text);
                }
            }
            keyState[keyCode] = 1; // held
        }
        // Trace: on the first held call the state goes 0, then set to 1, then bumped to 2. On
        // later held calls it is set back to 1 and bumped to 2, so no action fires. On the first
        // call after release it goes from 2 to 3 and is cleared to 0, which arms the key for the
        // next press.
        if (keyState[keyCode] != 0)
            keyState[keyCode] += 1;
        if (keyState[keyCode] == 3) {
            keyState[keyCode] = 0;
        }
    }

    /**
     * setup basic TextField
     */
    public final void setBounds(float x, float y, float width, float height) {
        // Registers the field for Tab focus; cycleFocus empties the list on each call, so this
        // must run every frame.
        widgets.add(this);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * setup a new placeholder text
     */
    public final void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * @return The text content of this TextField.
     */
    public final String getText() {
        // The text can contain newlines added by Enter and anything pasted from the clipboard.
        return text;
    }
}
