/*
 * Button variant that draws no body or shadow: it only outlines its bounds with translucent white
 * while hovered or focused, and prepares the label the same way Button does.
 */
package com.raldanor.core.widget;

import com.raldanor.core.Renderer;

public final class PlainButton extends Button {

    private boolean outlined = true;

    @Override
    protected final void render() {
        if ((hovered || focused) && outlined) {
            Renderer.setColor(255.0f, 255.0f, 255.0f, 100.0f);
            Renderer.drawRect(x, y, width, height, 0.0f);
        }

        // render the label
        float fontSize = height / 3;
        float labelFontSize = height - fontSize;
        textRenderer.setText(label);
        textRenderer.setColor(0, 0, 0, 255);
        if (!darkMode) {
            textRenderer.setColor(255, 255, 255, 255);
        }
        textRenderer.setFontSize(labelFontSize);
        textRenderer.setPosition(x, y);
    }
}
