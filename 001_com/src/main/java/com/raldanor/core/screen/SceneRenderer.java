/*
 * Each frame, builds nine status lines from engine, config, window, renderer and download
 * counters. It draws them as white 11-pixel text over a translucent black panel anchored at
 * (-screenWidth/2, screenHeight/2). The shared TextRenderer colour is saved first and restored at
 * the end, so callers' text colour is unchanged.
 */
package com.raldanor.core.screen;

import com.raldanor.core.AppConfig;
import com.raldanor.core.CoreEngine;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.input.Input;
import com.raldanor.core.input.Window;
import com.raldanor.core.util.DownloadState;
import com.raldanor.core.util.FileUtils;

/** The F3 debug overlay: engine, frame, render and download figures, and the keys held down. */
public class SceneRenderer extends Screen {

    @Override
    public void render() {
        int r = TextRenderer.red, g = TextRenderer.green, b = TextRenderer.blue, a = TextRenderer.alpha;
        Window window = FileUtils.window;
        String keys = "";
        // Only key codes below 1000 are checked, and each held code is followed by a comma.
        for (int i = 0; i < 1000; i++) {
            if (Input.isKeyDown(i)) keys += i + ",";
        }
        // The frame-timing line is blank while FileUtils.window is null.
        String[] lines = {
                "Lumonality Core " + CoreEngine.getVersion() + " / " + CoreEngine.getPlatformName(),
                AppConfig.appTitle + " / " + AppConfig.appName + " / " + AppConfig.appVersionTag,
                "FPS: " + Math.round(AppConfig.fps) + " (" + Math.round(AppConfig.framesLastSecond) + " frames, max " + Math.round(AppConfig.fpsHigh) + ", min " + Math.round(AppConfig.fpsLow) + ")",
                window == null ? "" : "Frame: " + window.frameTime() + "MS Update: " + window.updateTime() + "MS Render: " + window.renderTime() + "MS VSync: " + window.isVsync(),
                "Draw Calls: " + Renderer.frameCounter + " Objects: " + Renderer.objects + " Texture Binds: " + Renderer.binds,
                "Render Maps: " + Renderer.adaptiveFrameRate + " Check: " + Renderer.frameCheckTime + "MS",
                "Data Downloaded: " + Math.round(DownloadState.downloadedBytes / 1000000f) + "/" + Math.round(DownloadState.totalBytes / 1000000f) + "MB %" + Math.round(DownloadState.progress * 100),
                "Files Downloaded: " + DownloadState.loadedFiles + "/" + DownloadState.queuedFiles,
                "Keys Down: " + keys};
        float x = -AppConfig.screenWidth / 2 + 5, y = AppConfig.screenHeight / 2 - 5;
        Renderer.setColor(0, 0, 0, 150);
        // The left edge is x-5 and the 600-pixel width runs from there. Height is 16 per line plus
        // 8, e.g. 152 for nine lines, centred 76 below y+5, so the top sits at y+5.
        Renderer.drawRect(x - 5 + 300, y + 5 - lines.length * 8 - 4, 600, lines.length * 16 + 8, 0);
        TextRenderer.setColor(255);
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawText(lines[i], x, y - i * 16, 11, 200, TextRenderer.left);
        }
        TextRenderer.restoreColor(r, g, b, a);
    }
}
