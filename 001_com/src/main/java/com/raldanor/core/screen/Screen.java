package com.raldanor.core.screen;

/** Base of all screens: init when shown, then update and render every frame. */
public class Screen {
    public void init() {
    }

    public void update() {
    }

    public void render() {
    }
}
