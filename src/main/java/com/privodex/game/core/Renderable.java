package com.privodex.game.core;

/** A system that draws: MainGame gives it the camera provider and adds it to the game screen. */
public interface Renderable {
    void setup(CameraProvider cameraProvider);
}
