package com.privodex.game.core;

/**
 * A passive system that draws: MainGame hands it the camera provider and adds it to the game
 * screen, whose RenderGroup runs process() once per drawn frame (EntitySystem.process).
 */
public interface Renderable {
    void setup(CameraProvider cameraProvider);

    void process();
}
